/*
 * Accounts by key, kept in the order their keys were first added.
 */
import java.util.LinkedHashMap;
import java.util.Map;

class AccountRegistry {
    static final Map<String, ServerAddress> accounts = new LinkedHashMap<>();
}
