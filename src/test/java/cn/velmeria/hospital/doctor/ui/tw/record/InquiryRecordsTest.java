package cn.velmeria.hospital.doctor.ui.tw.record;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 41: the user centre's inquiry record lists the finished text inquiries, and its phone tab
 * the phone inquiries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquiryRecordsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/records.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void textAndPhoneRecordsAreListed() throws Exception {
        Activity records = TwRun.fromUserCentre(run, "问诊记录");
        TwRun.waitFor(records, "王五");
        TwRun.waitFor(records, "李四");
        assertEquals(1, run.server.requests("path:im/record").get(0).getInt("page"));
        assertEquals("2,3,5,6", run.server.requests("path:im/record").get(0).getString("inquiry_state"));

        AppRun.click(records, R.id.act_inquiry_record_phone_inquiry_rb);
        TwRun.waitFor(records, "赵六");
        assertEquals(1001, run.server.requests("path:order/phone/list").get(0).getInt("doc_uid"));
    }
}
