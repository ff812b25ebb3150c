/*
 * Holds int identifiers keyed by dimension name. Most are compile-time constants, and two are set
 * in the static initializer instead.
 */
package app.res;

public final class DimenIds {
   public static final int compat_button_inset_horizontal_material = 2131165272;
   public static final int compat_button_inset_vertical_material = 2131165273;
   public static final int compat_button_padding_horizontal_material = 2131165274;
   public static final int compat_button_padding_vertical_material = 2131165275;
   public static final int compat_control_corner_material = 2131165276;
   /**
    * These two are declared blank and assigned in the static block, so they are not constant
    * variables. Callers read them once the class is initialised rather than having the value
    * inlined at compile time.
    */
   public static final int compat_notification_large_icon_max_height;
   public static final int compat_notification_large_icon_max_width;
   /**
    * The notification values run one apart from 2131165443 to 2131165457 in declaration order, so
    * each name maps to its own value.
    */
   public static final int notification_action_icon_size = 2131165443;
   public static final int notification_action_text_size = 2131165444;
   public static final int notification_big_circle_margin = 2131165445;
   public static final int notification_content_margin_start = 2131165446;
   public static final int notification_large_icon_height = 2131165447;
   public static final int notification_large_icon_width = 2131165448;
   public static final int notification_main_column_padding_top = 2131165449;
   public static final int notification_media_narrow_margin = 2131165450;
   public static final int notification_right_icon_size = 2131165451;
   public static final int notification_right_side_padding_top = 2131165452;
   public static final int notification_small_icon_background_padding = 2131165453;
   public static final int notification_small_icon_size_as_large = 2131165454;
   public static final int notification_subtext_size = 2131165455;
   public static final int notification_top_pad = 2131165456;
   public static final int notification_top_pad_large_text = 2131165457;

   static {
      // These continue the compat run: 2131165276 for the corner entry above, then 2131165277 and
      // 2131165278 here.
      compat_notification_large_icon_max_height = 2131165277;
      compat_notification_large_icon_max_width = 2131165278;
   }
}
