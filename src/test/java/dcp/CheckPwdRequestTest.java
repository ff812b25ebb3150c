/*
 * Checks what CheckPwdRequest puts on the wire: its function name, and JSON params where the room
 * ID passes through as an int and the password field carries the digest, not the text.
 */
package dcp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckPwdRequestTest {

    /** The room password leaves the app only as its MD5 hex digest. */
    @Test
    public void sendsTheMd5OfThePassword() throws Exception {
        // The params are parsed as JSON, so key order does not affect the assertions.
        JSONObject params = new JSONObject(new CheckPwdRequest(1, 2001, "123456").getParams());

        assertEquals("checkPwdInfo", new CheckPwdRequest(1, 2001, "123456").getFuncName());
        assertEquals(2001, params.getInt("_roomID"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", params.getString("_password"));
    }
}
