/*
 * Drives two LDUser network requests end to end and checks how their OkGoCallBack is answered. A
 * help-info request must succeed with errorCode 0 and a non-empty manual list, and its callback
 * must run on the main looper's thread; a request with an unknown token must end in onError. Each
 * test turns the main looper through await until the shared callback has filled the reply holder.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The logic layer's OkGo calls reach the backend stand-in and answer on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class LDUserOkGoTest {

    @Test
    public void aRequestReachesTheServerAndAnswersOnTheMainThread() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        LDUser.sharedInstance().requestBaseHelpInfo(callback(reply, thread));
        await(reply);
        JSONObject json = new JSONObject(reply.get());
        assertEquals(0, json.getInt("errorCode"));
        assertTrue(json.getJSONObject("data").getJSONArray("manual").length() > 0);
        // onSuccess records the thread it ran on, so this fails if the callback ran on an OkHttp
        // worker instead of being handed to the main looper.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aRefusedSessionEndsInTheErrorCallback() {
        AtomicReference<String> reply = new AtomicReference<>();
        LDUser.sharedInstance().getAlertFriendMsgList("no-such-token", System.currentTimeMillis(), 0, 20, callback(reply, new AtomicReference<>()));
        await(reply);
        // onError prefixes its message with "error ", so the server's message must be exactly
        // "invalid accessToken".
        assertEquals("error invalid accessToken", reply.get());
    }

    private static OkGoCallBack callback(AtomicReference<String> reply, AtomicReference<Thread> thread) {
        return new OkGoCallBack() {
            @Override
            public void onSuccess(String s) {
                thread.set(Thread.currentThread());
                reply.set(s);
            }

            @Override
            public void onError(String s) {
                reply.set("error " + s);
            }
        };
    }

    private static void await(AtomicReference<String> reply) {
        long end = System.currentTimeMillis() + 20000;   // the reply comes on OkHttp's threads, on the real clock
        while (reply.get() == null && System.currentTimeMillis() < end) {
            // The test's main looper runs posted tasks only when idled, so without this a reply
            // posted to the main thread would never arrive and the loop would run out its 20
            // seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no answer", reply.get() != null);
    }
}
