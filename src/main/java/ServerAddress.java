/**
 * A database account: its key, where the database runs and who signs in.
 */
class ServerAddress {
    final String key;
    final String host;
    final String password;
    final String db;
    final String port;
    final String user;
    final boolean encoded;

    ServerAddress(String key, String host, String password, String db, String port, String user, boolean encoded) {
        this.key = key;
        this.host = host;
        this.password = password;
        this.db = db;
        this.port = port;
        this.user = user;
        this.encoded = encoded;
    }

    /** The user that signs in. */
    String getUser() {
        return user;
    }

    /** The password of that user. */
    String getPassword() {
        return password;
    }

    /** The JDBC URL of the database, served by an H2 TCP server. */
    String getUrl() {
        return "jdbc:h2:tcp://" + host + ":" + port + "/" + db;
    }
}
