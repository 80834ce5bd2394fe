/*
 * Drives the Me tab's relatives screens under Robolectric. Each test registers two fresh users,
 * logs this app in as Alice and keeps Bob's session in an OtherPhone, so the test can call the
 * server directly as him. Screen steps go through MeJobs (tap, type, tapHeader, await, textView).
 * Checks read either Alice's local friend list through friend() or Bob's own server answers
 * through hasMessage and get_friend_list. Tests that need an existing relationship call
 * MeJobs.befriend first, and the application tests build it through the message flow in
 * openApplicationFromBob.
 */
package cn.dranorex.ldhealth;

import static cn.dranorex.ldhealth.MeJobs.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.dranorex.ldhealth.view.activity.me.RelativeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.RelativeListActity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Me tab, relatives: this app's user (Alice) and another user (Bob) on his own phone, both on the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest {
    private final MeJobs me = new MeJobs();
    private String alicePhone, bobPhone;
    private LLModelUser alice;
    private OtherPhone bob;

    @Before
    public void twoUsers() {
        // Each test gets freshly drawn phones, so its accounts stay apart from those other tests
        // registered.
        bobPhone = MeJobs.randomPhone();
        alicePhone = MeJobs.randomPhone();
        me.register(bobPhone, "Bob");
        me.register(alicePhone, "Alice");
        // The returned user model gives the userId that Bob's server answers must name.
        alice = me.login(alicePhone);
        // Bob acts only through calls on his own session, never through this app's screens.
        bob = new OtherPhone(bobPhone);
        // Every test starts from the Me tab opened here.
        me.openMe();
    }

    @After
    public void closeScreens() {
        // Closes what the test opened, so the next test's screens start from the host again.
        me.close();
    }

    @Test
    public void searchFindsTheOtherUserAndTheApplicationReachesHim() {
        me.tap(s(R.string.me_relatives));
        // The right header button leads to the search that the next steps fill in.
        me.tapHeader(R.id.lly_item_container_right);
        me.type(0, bobPhone);
        me.tap(s(R.string.me_search_title));
        me.await("Bob found", 5000, () -> me.textView("Bob") != null);
        me.tap("Add");
        // The toast is matched by its exact text, so a change to that wording in the app makes
        // this wait time out.
        me.await("applied", 5000, () -> "提交申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // Bob's message list must hold a message of type 2 from Alice's userId, which shows the
        // application reached the server under her identity.
        assertTrue(hasMessage(bob.call("api/v1/user/get_message_friend_list"), 2, alice.userId));
    }

    @Test
    public void searchingAnUnknownPhoneFindsNoOne() {
        me.tap(s(R.string.me_relatives));
        me.tapHeader(R.id.lly_item_container_right);
        me.type(0, MeJobs.randomPhone());
        me.tap(s(R.string.me_search_title));
        // The wait accepts any toast, and the next line checks that it is the logic library's
        // user-not-found message.
        me.await("refusal", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s(cn.nortevex.ldlogic.R.string.LLConfigDataManager_SearchUserErrorMsg_UserNonExist), ShadowToast.getTextOfLatestToast());
        // With no Add button on screen, the search produced no result row.
        assertNull(me.textView("Add"));
    }

    @Test
    public void acceptingAnApplicationMakesThemRelatives() {
        openApplicationFromBob();
        // Tapping text_view2 on the application row accepts it, and the wait then reads Alice's
        // local friend list until Bob appears.
        me.tapId(R.id.text_view2);
        me.await("Bob is a relative", 5000, () -> friend() != null);
        // Bob's server-side friend list must also name Alice, so the acceptance reached both
        // sides.
        assertTrue(bob.call("api/v1/user/get_friend_list").toString().contains(alice.userId));
        // Two back steps through the header return to the screen that holds the Relatives entry.
        me.tapHeader(R.id.lly_item_container_left);
        me.tapHeader(R.id.lly_item_container_left);
        me.tap(s(R.string.me_relatives));
        me.await("Bob listed", 5000, () -> me.textView("Bob") != null);
    }

    @Test
    public void denyingAnApplicationMakesNoRelative() {
        openApplicationFromBob();
        // Tapping tv_action on the application row denies it, and the Accept button then
        // disappears.
        me.tapId(R.id.tv_action);
        me.await("denied", 5000, () -> me.textView("Accept") == null);
        assertNull(friend());
        // After a denial, Bob's messages are expected to hold a type 8 message from Alice.
        assertTrue(hasMessage(bob.call("api/v1/user/get_message_friend_list"), 8, alice.userId));
        assertEquals(0, bob.call("api/v1/user/get_friend_list").getAsJsonArray("friendsInfo").size());
    }

    @Test
    public void aRelativeShowsUnderItsRemarkAndBecomesAnEmergencyContact() {
        // Sets up the relationship directly, so this test starts from an existing relative rather
        // than an application.
        me.befriend(bob, alicePhone);
        me.tap(s(R.string.me_relatives));
        me.tap("Bob");
        me.tap(s(R.string.change_petname_title));
        me.tap(s(R.string.health_status_save));
        // Saving with the field still empty is refused with the input_null toast, and only the
        // typed remark goes through.
        assertEquals(s(R.string.input_null), ShadowToast.getTextOfLatestToast());
        me.type(0, "Bobby");
        me.tap(s(R.string.health_status_save));
        me.await("remark shown", 5000, () -> me.top() instanceof RelativeInfoActivity && me.textView("Bobby") != null);
        me.tap(s(R.string.add_one_urgent_contact));
        me.await("emergency contact", 5000, () -> me.textView(s(R.string.delete_one_urgent_contact)) != null);
        me.tapHeader(R.id.lly_item_container_left);
        me.await("listed under the remark", 5000, () -> me.textView("Bobby") != null);

        // Logging out and back in reloads the friend record, so the wait checks the stored
        // LLModelFriend. Both the emergency flag (1) and the remark must have come back from the
        // server, not just from what the screens kept.
        LDUser.sharedInstance().logout();
        me.login(alicePhone);
        me.await("flag from the server", 10000, () -> {
            LLModelFriend f = LLModelFriend.getUserFriend(AppHost.app(), alice.userId, bob.userId);
            return f != null && f.isEmergencyContact == 1 && "Bobby".equals(f.nickNameFriend);
        });
    }

    @Test
    public void cancellingARelativeEndsItOnBothSides() {
        me.befriend(bob, alicePhone);
        me.tap(s(R.string.me_relatives));
        me.tap("Bob");
        me.tap(s(R.string.unfollow));
        // btn_positive confirms the cancel dialog.
        me.tapId(R.id.btn_positive);
        me.await("back on the list", 5000, () -> me.top() instanceof RelativeListActity);
        assertNull(friend());
        // An empty friendsInfo array on Bob's side shows the cancel ended the relationship on the
        // server too.
        assertEquals(0, bob.call("api/v1/user/get_friend_list").getAsJsonArray("friendsInfo").size());
    }

    @Test
    public void leavingARelativesDataScreenReturnsToTheRelative() {
        me.befriend(bob, alicePhone);
        me.tap(s(R.string.me_relatives));
        me.tap("Bob");
        // The right header button on a relative's screen opens that relative's health data.
        me.tapHeader(R.id.lly_item_container_right);
        assertTrue(me.top() instanceof HealthDataActivity);
        // The data screen raises a prompt first, which is dismissed by its button before going
        // back.
        me.await("download prompt", 5000, () -> me.textView("取消") != null);
        me.tap("取消");
        me.tapHeader(R.id.lly_item_container_left);
        assertTrue(me.top() instanceof RelativeInfoActivity);
    }

    /** Bob applies from his phone; the push reaches this app, which shows his application under messages. */
    private void openApplicationFromBob() {
        // Bob applies to Alice by naming her phone in his own call.
        bob.call("api/v1/user/apply_friend", "requestPhone", alicePhone);
        // The iv_news badge appears once the push about the application reaches this app; the wait
        // allows 10 seconds.
        me.await("message badge", 10000, () -> me.view(v -> v.getId() == R.id.iv_news) != null);
        me.tap(s(R.string.me_msg_title));
        me.tap(s(R.string.apply_message));
        me.await("Bob's application", 5000, () -> me.textView("Bob") != null && me.textView("Accept") != null);
    }

    /**
     * Scans Alice's friend list held by LDUser for Bob's userId; null means he is not a relative
     * on this app.
     */
    private LLViewDataFriendListItem friend() {
        for (LLViewDataFriendListItem f : LDUser.sharedInstance().getFriendList()) if (f.userFriend.userId.equals(bob.userId)) return f;
        return null;
    }

    /**
     * True when any entry of the messages array has msg.type equal to type and msg.userIdFriend
     * equal to from, and false for an empty array. An entry without msg or either field makes it
     * throw instead of returning false.
     */
    private static boolean hasMessage(JsonObject data, int type, String from) {
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().getAsJsonObject("msg");
            if (m.get("type").getAsInt() == type && m.get("userIdFriend").getAsString().equals(from)) return true;
        }
        return false;
    }
}
