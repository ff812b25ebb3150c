/*
 * Holds int identifiers keyed by attribute name and has no behaviour.
 */
package app.res;

public final class AttrIds {
   /**
    * These three blank finals get their values in the static block, so they are not compile-time
    * constants and callers read them at run time.
    */
   public static final int alpha;
   public static final int lStar;
   public static final int nestedScrollViewStyle;

   /**
    * Constants with initialisers are inlined into any class using them, so changing one requires
    * recompiling those classes.
    */
   public static final int font = 2130968999;
   public static final int fontProviderAuthority = 2130969001;
   public static final int fontProviderCerts = 2130969002;
   public static final int fontProviderFetchStrategy = 2130969003;
   public static final int fontProviderFetchTimeout = 2130969004;
   public static final int fontProviderPackage = 2130969005;
   public static final int fontProviderQuery = 2130969006;
   public static final int fontProviderSystemFontFamily = 2130969007;
   public static final int fontStyle = 2130969008;
   public static final int fontVariationSettings = 2130969009;
   public static final int fontWeight = 2130969010;
   public static final int queryPatterns = 2130969315;
   public static final int shortcutMatchRequired = 2130969520;
   public static final int ttcIndex = 2130969797;

   static {
      alpha = 2130968631;
      lStar = 2130969091;
      nestedScrollViewStyle = 2130969249;
   }
}
