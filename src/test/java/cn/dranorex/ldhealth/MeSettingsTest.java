package cn.dranorex.ldhealth;

import static cn.dranorex.ldhealth.MeJobs.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.view.activity.me.AboutActivity;
import cn.dranorex.ldhealth.view.activity.me.AdviceFeedbackActivity;
import cn.dranorex.ldhealth.view.activity.me.DetailHelpActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.SPUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import standin.BackendStandIn;

/** Me tab: settings (data upload, ECG vibration, feedback), help pages, about and terms. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own MeJobs and its
     * own AppHost.
     */
    private final MeJobs me = new MeJobs();
    /**
     * Kept from login because the settings keys end in it, so the asserts check the value stored
     * for this user.
     */
    private String userId;

    @Before
    public void logInAndOpenMe() {
        // A fresh random number, so registering does not run into an account that an earlier test
        // of the class made.
        String phone = MeJobs.randomPhone();
        me.register(phone, "Alice");
        userId = me.login(phone).userId;
        me.openMe();
    }

    @After
    public void closeScreens() {
        me.close();
    }

    @Test
    public void wifiOnlyUploadIsChosenForThisUser() {
        me.tap(s(R.string.setting));
        me.tap(s(R.string.data_upload));
        // Before any choice the stored mode is expected to be 0, and the wifi-only row then stores
        // 1.
        assertEquals(0, SPUtil.getInt(AppHost.app(), "data_upload_mode_" + userId));
        me.tap(s(R.string.only_wifi));
        assertEquals(1, SPUtil.getInt(AppHost.app(), "data_upload_mode_" + userId));
        List<CheckBox> boxes = new java.util.ArrayList<>();
        MeJobs.all(me.top().getWindow().getDecorView(), CheckBox.class, boxes);
        // Both states are joined into one string so that a failure shows both; index 0 and 1
        // follow MeJobs.all's depth-first order of shown boxes.
        assertEquals("only the second row is ticked", "[false, true]", "[" + boxes.get(0).isChecked() + ", " + boxes.get(1).isChecked() + "]");
    }

    @Test
    public void ecgVibrationIsTurnedOffForThisUser() {
        me.tap(s(R.string.setting));
        me.tap(s(R.string.ecg_setting));
        // The first shown CheckBox in depth-first order of the window is taken as the vibration
        // box.
        CheckBox box = MeJobs.first(me.top().getWindow().getDecorView(), CheckBox.class::isInstance);
        assertTrue("vibration starts on", box.isChecked());
        me.tap(s(R.string.ecg_vibrate_setting));
        // For this key 1 means vibration off, while for the upload key 1 means wifi-only: each key
        // has its own values.
        assertEquals(1, SPUtil.getInt(AppHost.app(), "ecg_vibrate_hint_mode_" + userId));
        // Looked up again so that the assert reads the box as it is shown after the tap.
        box = MeJobs.first(me.top().getWindow().getDecorView(), CheckBox.class::isInstance);
        assertTrue(!box.isChecked());
    }

    @Test
    public void feedbackWithAPictureAndTheLogsReachesTheServer() throws Exception {
        me.tap(s(R.string.setting));
        me.tap(s(R.string.advice_feedback));
        Activity screen = me.top();
        assertTrue(screen instanceof AdviceFeedbackActivity);
        // Indices follow the depth-first order of shown EditTexts: 0 is the question and 1 the
        // contact, matching the fields the server receives.
        me.type(0, "The chart is hard to read");
        me.type(1, "alice@example.com");
        View add = me.view(v -> v.getId() == R.id.rcv_picture);
        // The first clickable view inside the picture list is the add item.
        add = MeJobs.first(add, View::isClickable);
        add.performClick();
        // The system gallery hands back the picked picture.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bytes start with the JPEG start-of-image marker, enough for a file the picker
            // could return.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // Delivers onActivityResult with the file's Uri, as a real picker would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        me.tapId(R.id.tv_upload_the_log_hint);
        me.tap("提交");
        // Finishing the screen is the sign that the upload completed; the network work runs on the
        // real clock, hence await.
        me.await("sent", 10000, screen::isFinishing);
        assertEquals(s(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        JsonObject sent = feedbackOnServer().get(feedbackOnServer().size() - 1);
        assertEquals(userId, sent.get("userId").getAsString());
        assertEquals("The chart is hard to read", sent.get("question").getAsString());
        assertEquals("alice@example.com", sent.get("contact").getAsString());
        assertEquals(1, sent.get("images").getAsInt());
        assertTrue("log files sent", sent.get("logs").getAsInt() > 0);
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        me.tap(s(R.string.setting));
        me.tap(s(R.string.advice_feedback));
        // Counted first, because earlier tests may already have added entries.
        int before = feedbackOnServer().size();
        me.tap("提交");
        // Gives any send a second of app time to happen before checking that none arrived.
        me.host.settle(1000);
        assertTrue(me.top() instanceof AdviceFeedbackActivity);
        assertEquals(s(R.string.input_null), ShadowToast.getTextOfLatestToast());
        assertEquals(before, feedbackOnServer().size());
    }

    @Test
    public void helpPagesListedByTheServerOpenInTheBrowserView() {
        me.tap(s(R.string.user_manual));
        // The rows come from the server's help list and fill in asynchronously.
        me.await("help list", 5000, () -> me.textView("Reading your ECG report") != null);
        me.tap("Reading your ECG report");
        assertTrue(me.top() instanceof DetailHelpActivity);
        WebView web = MeJobs.first(me.top().getWindow().getDecorView(), WebView.class::isInstance);
        assertEquals("https://api.health.example:5000/manual/ecg-report.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() throws Exception {
        me.tap(s(R.string.me_about));
        assertTrue(me.top() instanceof AboutActivity);
        // Built as "V " + name + "." + code: name 1.2 with code 7 shows "V 1.2.7".
        assertNotNull("version shown: " + me.shown(), me.textView("V " + BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE));
        me.tap(s(R.string.register_terms));
        assertTrue(me.top() instanceof TermsActivity);
        WebView web = MeJobs.first(me.top().getWindow().getDecorView(), WebView.class::isInstance);
        assertEquals("https://api.health.example:5000/terms_kuanshun.html", shadowOf(web).getLastLoadedUrl());
        // Checks the content of the loaded page as well as its URL.
        assertTrue(AppHost.webPage(me.top()).contains("<h1>用户协议</h1>"));
    }

    /** A screen's header shows its title, and its back item finishes the activity. */
    @Test
    public void headerShowsTheTitleAndBackFinishesTheScreen() {
        me.tap(s(R.string.me_about));
        Activity about = me.top();
        // The title is searched only inside the centre container, so the same text elsewhere on
        // screen would not pass.
        View center = me.view(v -> v.getId() == R.id.lly_item_container_center);
        assertNotNull(MeJobs.first(center, v -> v instanceof android.widget.TextView
                && s(R.string.me_about).equals(((android.widget.TextView) v).getText().toString())));
        me.tapHeader(R.id.lly_item_container_left);
        // Destroyed, not just finishing: the settle after the tap runs the lifecycle through.
        assertTrue(about.isDestroyed());
        assertTrue(me.top() instanceof MainActivity);
    }

    /** What the feedback endpoint of the backend stand-in has received. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> feedbackOnServer() throws Exception {
        Object standIn = field(BackendStandIn.class, null, "instance");
        Object api = field(BackendStandIn.class, standIn, "api");
        // The api object's class is taken at runtime because its type is not named here.
        return (List<JsonObject>) field(api.getClass(), api, "feedback");
    }

    private static Object field(Class<?> c, Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
