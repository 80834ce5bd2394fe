/*
 * Exercises urgent contacts and urgent ECG alerts from this app's side. Setup makes Bob and Alice
 * relatives and has Bob's session mark Alice as his emergency contact on the server. alertFromBob
 * posts an alert through LDUser.ecgAlertFriend with Bob's token and returns its id. push then
 * builds the broadcast that the JPush SDK would deliver for that id. The detail checks trace the
 * alert's address, maximum heart rate, PVC count and coordinates back to what alertFromBob posted.
 * Server answers arrive as raw strings through callback and are parsed with Gson.
 */
package cn.dranorex.ldhealth;

import static cn.dranorex.ldhealth.MeJobs.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.dranorex.ldhealth.jpush.UrgentMessageDialogActivity;
import cn.dranorex.ldhealth.view.activity.me.DetailUrgentMessageActivity;
import cn.dranorex.ldhealth.view.activity.me.UrgentMessageListActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.UpdateEmergencyContactResponseHandler;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Me tab, urgent contacts and urgent messages: this app's user (Alice) is the emergency contact of
 * her relative Bob, whose phone sends an alert about his ECG.
 */
@RunWith(RobolectricTestRunner.class)
public class UrgentTest {
    /**
     * The alert's coordinates; the detail map's camera must be centred on them to within 1e-4
     * degrees.
     */
    private static final double LAT = 22.5431, LNG = 114.0579;
    private final MeJobs me = new MeJobs();
    private String alicePhone;
    private LLModelUser alice;
    private OtherPhone bob;

    @Before
    public void relatives() {
        String bobPhone = MeJobs.randomPhone();
        alicePhone = MeJobs.randomPhone();
        me.register(bobPhone, "Bob");
        me.register(alicePhone, "Alice");
        alice = me.login(alicePhone);
        bob = new OtherPhone(bobPhone);
        me.befriend(bob, alicePhone);
        // The contacts argument is a JSON array string that marks Alice as Bob's emergency contact
        // on the server, the relationship the alert tests rely on.
        bob.call("api/v1/user/update_emergency_contact_friend",
                "contacts", "[{\"userId\":\"" + alice.userId + "\",\"isEmergencyContact\":true}]");
        me.openMe();
    }

    @After
    public void closeScreens() {
        me.close();
    }

    @Test
    public void urgentPhoneIsAddedAndDeleted() {
        me.tap(s(R.string.me_urgent_phone));
        me.tap(s(R.string.add_urgent_phone));
        // An eleven-digit number is accepted and shows as a row.
        me.type(0, "13912345678");
        me.tapId(R.id.btn_positive);
        me.await("phone row", 5000, () -> me.textView("13912345678") != null);
        // Leaving and reopening the screen lists the contacts again, so the second wait checks
        // that the row came back from the server.
        reopenUrgentContacts();
        me.await("phone from the server", 5000, () -> me.textView("13912345678") != null);

        // Tapping the row asks to delete it, and btn_positive confirms.
        me.tap("13912345678");
        me.tapId(R.id.btn_positive);
        me.await("phone removed", 5000, () -> me.textView("13912345678") == null);
        reopenUrgentContacts();
        // After a deletion there is nothing to wait for, so a fixed settle gives the reload time
        // before the row's absence is checked.
        me.host.settle(1000);
        assertNull(me.textView("13912345678"));
    }

    @Test
    public void anUrgentPhoneOfWrongLengthIsRefused() {
        me.tap(s(R.string.me_urgent_phone));
        me.tap(s(R.string.add_urgent_phone));
        // Ten digits are refused with the me_urgent_phone_error toast while the input dialog stays
        // open.
        me.type(0, "1391234567");
        me.tapId(R.id.btn_positive);
        assertEquals(s(R.string.me_urgent_phone_error), ShadowToast.getTextOfLatestToast());
        assertNotNull("the dialog stays open", me.view(v -> v.getId() == R.id.et_input));
        me.tapId(R.id.btn_negative);
        reopenUrgentContacts();
        me.host.settle(1000);
        assertNull(me.textView("1391234567"));
    }

    @Test
    public void aRelativeTickedAsUrgentContactIsSaved() {
        me.tap(s(R.string.me_urgent_phone));
        // Tapping Bob's row ticks him as an urgent contact before saving.
        me.tap("Bob");
        me.tap(s(R.string.health_status_save));
        me.await("saved", 5000, () -> s(R.string.me_update_success).equals(ShadowToast.getTextOfLatestToast()));
        // Logging in again reloads the friend record, so the flag checked below is the one the
        // server kept.
        LDUser.sharedInstance().logout();
        me.login(alicePhone);
        me.await("flag from the server", 10000, () -> {
            LLModelFriend f = LLModelFriend.getUserFriend(AppHost.app(), alice.userId, bob.userId);
            return f != null && f.isEmergencyContact == 1;
        });
    }

    /** The handler form of the contacts update sends its contacts, and the server takes them. */
    @Test
    public void urgentContactsSentThroughTheHandlerAreAccepted() {
        // Builds the update request directly, without the screens. answer receives "saved" on
        // success or the server's error text, so a failure shows its message in the assertion.
        LLModelUrgentContact.UrgentContact bobUrgent = new LLModelUrgentContact.UrgentContact();
        bobUrgent.userId = bob.userId;
        bobUrgent.isEmergencyContact = true;
        LLModelUrgentContact contact = new LLModelUrgentContact();
        contact.contacts = Collections.singletonList(bobUrgent);
        AtomicReference<String> answer = new AtomicReference<>();
        LDUser.sharedInstance().updateEmergencyContact(alice, contact, new UpdateEmergencyContactResponseHandler() {
            @Override
            public void onUpdateEmergencyContactSuccess() {
                answer.set("saved");
            }

            @Override
            public void onUpdateEmergencyContactFailure(int errorCode, String errorString) {
                answer.set(errorString);
            }
        });
        // The handler is called later, so the test waits up to 10 seconds for either answer.
        me.await("the answer", 10000, () -> answer.get() != null);
        assertEquals("saved", answer.get());
    }

    @Test
    public void urgentMessageIsListedWithItsDetailAndMap() {
        alertFromBob();
        openUrgentMessages();
        me.await("Bob's alert", 5000, () -> me.textView("Bob") != null);
        me.tap("Bob");
        assertTrue(me.top() instanceof DetailUrgentMessageActivity);
        assertDetailOfBobsAlert();
    }

    @Test
    public void urgentMessageIsDeleted() throws Exception {
        alertFromBob();
        openUrgentMessages();
        me.await("Bob's alert", 5000, () -> me.textView("Bob") != null);
        // Edit mode lets Bob's row be selected and removed with tv_delete.
        me.tap(s(R.string.me_msg_edit));
        me.tap("Bob");
        me.tapId(R.id.tv_delete);
        me.await("list emptied", 5000, () -> me.textView("Bob") == null);
        assertTrue(me.top() instanceof UrgentMessageListActivity);
        AtomicReference<String> list = new AtomicReference<>();
        // Reads Alice's alert list straight from the server with her token; its messages array
        // must be empty after the deletion.
        LDUser.sharedInstance().getAlertFriendMsgList(alice.accessToken, System.currentTimeMillis(), 0, 20, callback(list));
        me.await("server list", 5000, () -> list.get() != null);
        assertEquals(0, JsonParser.parseString(list.get()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("messages").size());
    }

    @Test
    public void pushNotificationOpensTheUrgentDialogAndItsDetail() {
        String id = alertFromBob();
        // The push carries the alert's id and the text the dialog must show.
        push(id, "Bob needs help");
        me.await("dialog", 5000, () -> me.top() instanceof UrgentMessageDialogActivity);
        assertNotNull(me.textView("Bob needs help"));
        // Confirming the dialog opens the detail of that alert.
        me.tapId(R.id.btn_confirm);
        me.await("detail", 5000, () -> me.top() instanceof DetailUrgentMessageActivity);
        assertDetailOfBobsAlert();
    }

    @Test
    public void pushesArrivingTogetherArePagedInOneDialog() {
        // The first push opens the dialog, and the second arrives while it is shown. The counter
        // "(1/2)" then shows that both are paged in it, and btn_next moves to the second.
        push(alertFromBob(), "first alert");
        me.await("dialog", 5000, () -> me.top() instanceof UrgentMessageDialogActivity);
        push(alertFromBob(), "second alert");
        me.await("counter", 5000, () -> me.textView("(1/2)") != null);
        assertNotNull(me.textView("first alert"));
        me.tapId(R.id.btn_next);
        assertNotNull(me.textView("(2/2)"));
        assertNotNull(me.textView("second alert"));
    }

    private void reopenUrgentContacts() {
        me.tapHeader(R.id.lly_item_container_left);
        me.tap(s(R.string.me_urgent_phone));
    }

    private void openUrgentMessages() {
        me.tap(s(R.string.me_msg_title));
        me.tapId(R.id.rl_urgent);
    }

    /**
     * Checks the detail screen against alertFromBob's post: the address row, the maximum heart
     * rate 176 and the PVC count 3 as the screen formats them, and the map camera on LAT and LNG.
     */
    private void assertDetailOfBobsAlert() {
        me.await("detail shown", 5000, () -> me.textView("Bob") != null);
        assertNotNull(me.textView("地址Nanshan, Shenzhen"));
        assertNotNull(me.textView("176次/分"));
        assertNotNull(me.textView("3次"));
        // Finds the first MapView in the top window, so its camera can be compared with the posted
        // location.
        MapView map = MeJobs.first(me.top().getWindow().getDecorView(), MapView.class::isInstance);
        LatLng target = map.getMap().getCameraPosition().target;
        assertEquals(LAT, target.latitude, 1e-4);
        assertEquals(LNG, target.longitude, 1e-4);
    }

    /** Bob's phone sends an alert about an abnormal ECG through the app's logic with his session; returns its id. */
    private String alertFromBob() {
        // now makes the dataItemId unique and places the data window before the alert: now -
        // 600000 ms is ten minutes ago and now - 60000 ms is one minute ago.
        long now = System.currentTimeMillis();
        LLModelFriendAlertEcgPost post = new LLModelFriendAlertEcgPost();
        post.dataItem = new LLModelFriendAlertEcgPost.DataItem();
        post.dataItem.dataItemId = "di-" + now;
        post.dataItem.userId = bob.userId;
        post.dataItem.totalDateStart = now - 600000;
        post.dataItem.totalDateEnd = now - 60000;
        // The chained assignment sets post.alertMsg and keeps m as a short name for filling it.
        LLModelFriendAlertEcgPost.AlertMsg m = post.alertMsg = new LLModelFriendAlertEcgPost.AlertMsg();
        m.des = "发现较为严重的心律失常";
        m.alertType = 1;
        m.hr = new LLModelFriendAlertEcgPost.AlertMsg.Hr();
        m.hr.min = 48;
        m.hr.max = 176;
        m.hr.mean = 120;
        m.arrhythmia = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia();
        m.arrhythmia.pvcCount = 3;
        m.arrhythmia.highFreqInfo = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia.HighFreqInfo();
        m.arrhythmia.highFreqInfo.count = 9;
        m.location = new LLModelFriendAlertEcgPost.AlertMsg.Location();
        m.location.gd = new LLModelFriendAlertEcgPost.AlertMsg.Location.GaoDe();
        m.location.gd.latitude = LAT;
        m.location.gd.longitude = LNG;
        m.location.gd.address = "Nanshan, Shenzhen";
        AtomicReference<String> reply = new AtomicReference<>();
        // Bob's token makes the server take the alert as his.
        LDUser.sharedInstance().ecgAlertFriend(bob.token, post, callback(reply));
        me.await("alert sent", 5000, () -> reply.get() != null);
        // The id is read from data.alertMsgId. An error reply, stored with the "error " prefix, is
        // not JSON of that shape, so this parse or lookup fails and the test stops here.
        return JsonParser.parseString(reply.get()).getAsJsonObject().getAsJsonObject("data").get("alertMsgId").getAsString();
    }

    /**
     * The push service delivers a notification about the alert, as the JPush SDK broadcasts it. The
     * dialog is a singleTask activity: while one is shown, the system hands a new start to that
     * instance instead of creating another (AppHost creates one per start, so this host step does it).
     */
    private void push(String alertMsgId, String text) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.szksjk.xinbao").setPackage(AppHost.app().getPackageName())
                .putExtra("msgId", "m-" + alertMsgId).putExtra("notificationId", 1)
                .putExtra("notificationContent", text).putExtra("alertMsgId", alertMsgId);
        // Taken before the broadcast, because only a dialog already on top makes the receiver's
        // start an update of that dialog.
        boolean shown = me.top() instanceof UrgentMessageDialogActivity;
        AppHost.app().sendBroadcast(intent);
        // Idling the main looper runs the receiver for the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // In that case the started intent is taken off the queue after checking that it names the
        // dialog class, so the host does not open a second dialog.
        if (shown) {
            Intent start = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(UrgentMessageDialogActivity.class.getName(), start.getComponent().getClassName());
        }
        // Gives the dialog time to show or update before the caller checks it.
        me.host.settle(300);
    }

    /**
     * Turns an OkGoCallBack into a reference. Success stores the raw response and error stores it
     * prefixed with "error ", so a waiting test sees either one as non-null.
     */
    private static OkGoCallBack callback(AtomicReference<String> into) {
        return new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                into.set(responseInfo);
            }

            @Override
            public void onError(String responseInfo) {
                into.set("error " + responseInfo);
            }
        };
    }
}
