package app.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The url paths the in-app browsers treat as their own pages. One instance per process.
 */
public class PathRegistry {

    private List<String> paths;

    public List<String> getPaths() {
        return paths;
    }

    private static PathRegistry instance;

    private PathRegistry() {
        paths = new ArrayList<>();
    }

    public static synchronized PathRegistry getInstance() {
        if (instance == null) {
            instance = new PathRegistry();
        }
        return instance;
    }
}
