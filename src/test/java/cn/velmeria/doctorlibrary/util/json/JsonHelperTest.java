/*
 * Exercises JsonHelper's field mapping with FastReplayTemplateInfo as the model. One test reads a
 * nested object, with key lookup, type conversion and a nested list. The other covers null input,
 * array conversion and writing a template back to JSON.
 */
package cn.velmeria.doctorlibrary.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    /** Fields are read by their JsonField key, values converted to the field's type, lists recursively. */
    @Test
    public void readsByKeyWithTypeConversion() throws Exception {
        JSONObject json = new JSONObject("{\"group_id\":12,\"group_name\":\"常用\",\"sub_list\":"
                + "[{\"template_content\":\"请按时服药\",\"template_id\":\"t1\",\"weights\":\"3\",\"shownLines\":5}]}");

        FastReplayTemplateInfo group = JsonHelper.toObject(json, FastReplayTemplateInfo.class);

        // The JSON number 12 lands in a String field as "12". Further down, the string "3" becomes
        // the int 3, so conversion works in both directions.
        assertEquals("12", group.getGroupId());
        FastReplayTemplateInfo.TemplateInfo template = group.getTemplateInfoList().get(0);
        assertEquals("请按时服药", template.getTemplateContent());
        assertEquals(3, template.getWeights());
        // shownLines is present in the input yet stays at -1, so that field is not filled from
        // JSON.
        assertEquals(-1, template.getShownLines());
    }

    /** Null input gives null or an empty list; writing back uses the same keys and skips transparent fields. */
    @Test
    public void nullInputAndWritingBack() throws Exception {
        assertNull(JsonHelper.toObject(null, FastReplayTemplateInfo.class));
        List<String> none = JsonHelper.toList(null, String.class);
        assertTrue(none.isEmpty());
        // A mixed array is converted element by element to String, so the number 7 comes back as
        // "7".
        assertEquals(List.of("a", "7"), JsonHelper.toList(new JSONArray("[\"a\",7]"), String.class));

        FastReplayTemplateInfo.TemplateInfo template = new FastReplayTemplateInfo.TemplateInfo();
        template.setTemplateId("t2");
        template.setWeights(4);
        template.setShownLines(2);
        JSONObject written = JsonHelper.toJSONObject(template);

        assertEquals("t2", written.getString("template_id"));
        assertEquals(4, written.getInt("weights"));
        // shownLines was set to 2 yet is absent from the output, matching the read side above.
        assertFalse(written.has("shownLines"));
    }
}
