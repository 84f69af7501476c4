/*
 * Shared Engine and loaded targets; ActionPanel labels its tree with the last.
 */
import java.util.ArrayList;
import java.util.List;

class AppContext {
    static final Engine engine = new Engine();
    static final List<String> loadedTargets = new ArrayList<>();
}
