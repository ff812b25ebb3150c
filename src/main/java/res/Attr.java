/*
 * Final class of named int constants for attributes; it has only static fields and is never meant
 * to be instantiated or extended.
 */
package res;

public final class Attr {

    /**
     * Each value is a compile-time constant, so Java copies it into every calling class at compile
     * time. Changing a value here has no effect on callers that are already compiled until they
     * are rebuilt.
     */
    public static final int alpha = 2130968631;
    public static final int coordinatorLayoutStyle = 2130968894;
    public static final int font = 2130968999;
    public static final int fontProviderAuthority = 2130969001;
    public static final int fontProviderCerts = 2130969002;
    public static final int fontProviderFetchStrategy = 2130969003;
    public static final int fontProviderFetchTimeout = 2130969004;
    public static final int fontProviderPackage = 2130969005;
    public static final int fontProviderQuery = 2130969006;
    public static final int fontStyle = 2130969008;
    public static final int fontVariationSettings = 2130969009;
    public static final int fontWeight = 2130969010;
    public static final int keylines = 2130969090;
    public static final int layout_anchor = 2130969097;
    public static final int layout_anchorGravity = 2130969098;
    public static final int layout_behavior = 2130969099;
    public static final int layout_dodgeInsetEdges = 2130969143;
    public static final int layout_insetEdge = 2130969155;
    public static final int layout_keyline = 2130969156;
    public static final int statusBarBackground = 2130969637;
    public static final int ttcIndex = 2130969797;

}
