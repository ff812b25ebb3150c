/*
 * Pins values of the generated R class that other code uses as bare numbers. Each styleable test
 * checks the array length and the index of every attribute in it. Adding, removing or renaming an
 * attribute shifts these indices, and the assertions fail before a view silently reads the wrong
 * one. The last test does the same for literal view ids.
 */
package cn.velmeria.hospital.doctor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The custom views read their attributes by position (for example AppActionBar reads the title
 * with {@code ta.getString(20)}), and a few click handlers keep literal view ids. These checks
 * hold the generated R to the positions and numbers the code uses.
 */
public class ResourceStyleablesTest {

    @Test
    public void appActionBarAttributesSitWhereTheBarReadsThem() {
        // The array has 21 entries, so index 20, where the title is read, is the last one. A 22nd
        // attribute fails the length check even if the existing indices happen not to move.
        assertEquals(21, R.styleable.AppActionBar.length);
        assertEquals(0, R.styleable.AppActionBar_aab_background);
        assertEquals(1, R.styleable.AppActionBar_aab_function);
        assertEquals(2, R.styleable.AppActionBar_aab_leftIcon);
        assertEquals(3, R.styleable.AppActionBar_aab_onBackClick);
        assertEquals(4, R.styleable.AppActionBar_aab_leftText);
        assertEquals(5, R.styleable.AppActionBar_aab_onLeftClick);
        assertEquals(6, R.styleable.AppActionBar_aab_leftTextColor);
        assertEquals(7, R.styleable.AppActionBar_aab_onRightIconClick);
        assertEquals(8, R.styleable.AppActionBar_aab_rightIcon);
        assertEquals(9, R.styleable.AppActionBar_aab_rightSecondText);
        assertEquals(10, R.styleable.AppActionBar_aab_onRightSecondClick);
        assertEquals(11, R.styleable.AppActionBar_aab_rightSecondTextColor);
        assertEquals(12, R.styleable.AppActionBar_aab_rightText);
        assertEquals(13, R.styleable.AppActionBar_aab_onRightClick);
        assertEquals(14, R.styleable.AppActionBar_aab_rightTextColor);
        assertEquals(15, R.styleable.AppActionBar_aab_showStatusBar);
        assertEquals(16, R.styleable.AppActionBar_aab_statusBarColor);
        assertEquals(17, R.styleable.AppActionBar_aab_titleMaxLength);
        assertEquals(18, R.styleable.AppActionBar_aab_onTitleClick);
        assertEquals(19, R.styleable.AppActionBar_aab_titleColor);
        assertEquals(20, R.styleable.AppActionBar_aab_title);
    }

    @Test
    public void titleAndValueItemAttributesSitWhereTheItemReadsThem() {
        // Index 0 is the divider flag, 1 the title and 2 the value. A fourth attribute would
        // change the length and could displace the title and value.
        assertEquals(3, R.styleable.DCIssueOrderTitleAndValueItem.length);
        assertEquals(0, R.styleable.DCIssueOrderTitleAndValueItem_dtv_showDivider);
        assertEquals(1, R.styleable.DCIssueOrderTitleAndValueItem_dtv_title);
        assertEquals(2, R.styleable.DCIssueOrderTitleAndValueItem_dtv_value);
    }

    @Test
    public void dateMonthViewAttributesSitWhereTheViewReadsThem() {
        // Year is at 0 and month at 1, and code that reads them by number depends on exactly this
        // order.
        assertEquals(2, R.styleable.DateMonthView.length);
        assertEquals(0, R.styleable.DateMonthView_dmv_year);
        assertEquals(1, R.styleable.DateMonthView_dmv_month);
    }

    @Test
    public void datePickerAttributesSitWhereThePickerReadsThem() {
        // The title flag comes first, followed by the start, end and current dates at 1 through 3.
        assertEquals(4, R.styleable.DatePicker.length);
        assertEquals(0, R.styleable.DatePicker_dp_showTitle);
        assertEquals(1, R.styleable.DatePicker_dp_startDate);
        assertEquals(2, R.styleable.DatePicker_dp_endDate);
        assertEquals(3, R.styleable.DatePicker_dp_currentDate);
    }

    @Test
    public void stringPickerAttributesSitWhereThePickerReadsThem() {
        // Six entries, ending with the value list at 4 and the current item at 5.
        assertEquals(6, R.styleable.StringPicker.length);
        assertEquals(0, R.styleable.StringPicker_sp_textSize);
        assertEquals(1, R.styleable.StringPicker_sp_itemColor);
        assertEquals(2, R.styleable.StringPicker_sp_selectedColor);
        assertEquals(3, R.styleable.StringPicker_sp_itemHeight);
        assertEquals(4, R.styleable.StringPicker_sp_values);
        assertEquals(5, R.styleable.StringPicker_sp_currentItem);
    }

    /** The @OnClick literals of MainActivity, MessageInputView and the others stay these ids. */
    @Test
    public void literalClickIdsKeepTheirNames() {
        // Each id is compared with a fixed integer. If a resource change shifts the generated ids,
        // this test fails, signalling that the literals in the click handlers no longer match.
        assertEquals(2131362135, R.id.act_main_newbie_guide_ib);
        assertEquals(2131362134, R.id.act_main_newbie_guide_close_ib);
        assertEquals(2131362114, R.id.act_inquiry_configure_tw_item_ll);
        assertEquals(2131362355, R.id.act_remote_outpatient_and_online_referral_item_ll);
        assertEquals(2131362743, R.id.activity_dr_issue_opinion_sure_btn);
        assertEquals(2131362882, R.id.activity_emr_doctor_choice_sure_btn);
        assertEquals(2131363413, R.id.audio_btn);
        assertEquals(2131366327, R.id.send_btn);
        assertEquals(2131366238, R.id.reply_btn);
        assertEquals(2131366463, R.id.title_left_iv);
        assertEquals(2131365511, R.id.layout_dcissue_order_dialog_referral_submit_btn);
        assertEquals(2131366310, R.id.see_details);
    }
}
