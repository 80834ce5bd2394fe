/*
 * Feeds doLogin one login reply holding a user, a health state and a default device, then checks
 * each through its own model: the user row, the default device, and the logged-in session with its
 * access token and health flags. After doLogout the session reads as absent.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A login reply is kept by the logic layer: the user and devices in its database, the session in files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LLModelLoginTest {
    /**
     * One JSON root with user, healthState and devices objects; the birthday is an ISO-8601 string
     * whose Z suffix marks it as UTC.
     */
    private static final String REPLY = "{\"user\":{\"userId\":\"u1\",\"name\":\"Alice\",\"phone\":\"13800000001\","
            + "\"gender\":2,\"height\":165,\"weight\":55,\"birthday\":\"1990-03-01T00:00:00.000Z\",\"accessToken\":\"t1\","
            + "\"isInfoComplete\":true},\"healthState\":{\"isInfoComplete\":true,\"isExerciseRegularly\":true},"
            + "\"devices\":[{\"userId\":\"u1\",\"mac\":\"D0:2E:AB:07:88:16\",\"name\":\"strap\",\"isDefault\":true}]}";

    @Test
    public void aLoggedInUserIsStoredInTheDatabaseAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LLModelLogin.doLogin(app, new JSONObject(REPLY));

        LLModelUser stored = LLModelUser.getUser(app, "u1");
        assertEquals("Alice", stored.name);
        assertEquals("13800000001", stored.phone);
        assertEquals(2, stored.gender);
        assertEquals(165, stored.height);
        // Because the birthday is given in UTC, the stored Date must equal this fixed
        // epoch-millisecond value whatever the test machine's time zone.
        assertEquals(636249600000L, stored.birthday.getTime());
        assertEquals("D0:2E:AB:07:88:16", LLModelDevice.getDeviceDefault(app, "u1").mac);
        assertTrue(LLModelLogin.isLogin(app));
        assertEquals("t1", LLModelLogin.getCurLoginUser(app).accessToken);
        assertTrue(LLModelLogin.getCurLoginUserHealthState(app).isExerciseRegularly);

        LLModelLogin.doLogout(app);
        assertFalse(LLModelLogin.isLogin(app));
        assertNull(LLModelLogin.getCurLoginUser(app));
        assertEquals("the database keeps the user", "Alice", LLModelUser.getUser(app, "u1").name);
    }
}
