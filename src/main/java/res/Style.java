/*
 * Named int constants for styles; like those in Attr, they are inlined into callers, which keep
 * the old numbers until recompiled.
 */
package res;

public final class Style {

    public static final int TextAppearance_Compat_Notification = 2131886411;
    public static final int TextAppearance_Compat_Notification_Info = 2131886412;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886414;
    public static final int TextAppearance_Compat_Notification_Time = 2131886417;
    public static final int TextAppearance_Compat_Notification_Title = 2131886419;
    public static final int Widget_Compat_NotificationActionContainer = 2131886595;
    public static final int Widget_Compat_NotificationActionText = 2131886596;
    public static final int Widget_Support_CoordinatorLayout = 2131886643;

}
