/*
 * Tests the Me tab's own-account features against the test backend: nickname, password, avatar,
 * health state and logout. Before each test a new random phone is registered as "Alice", logged
 * in, the Me tab opened and the name tapped to reach the profile screen; after each test, close
 * finishes every screen and logs out. A change counts as stored on the server only when it
 * survives a logout and a fresh login, whose user comes back from the server's login reply. The
 * avatar test plays the system gallery and crop screens itself, by answering the app's requests
 * for results.
 */
package cn.dranorex.ldhealth;

import static cn.dranorex.ldhealth.MeJobs.s;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Me tab, own account: profile edit with avatar, health state, logout. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {
    private final MeJobs me = new MeJobs();
    private String phone;

    @Before
    public void logInAndOpenMe() {
        // A fresh phone per test keeps accounts apart on the shared backend: nextInt gives 42, for
        // example, which becomes "13000000042".
        phone = MeJobs.randomPhone();
        me.register(phone, "Alice");
        me.login(phone);
        me.openMe();
        me.tap("Alice");
        // Every test starts from the profile screen, so a failed setup stops here rather than
        // inside a test.
        assertTrue(me.top() instanceof PersonInfoActivity);
    }

    @After
    public void closeScreens() {
        me.close();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShownOnTheMeTab() {
        me.tap(s(R.string.me_nickname));
        me.type(0, "Alicia");
        me.tap(s(R.string.health_status_save));
        me.await("profile screen", 5000, () -> me.top() instanceof PersonInfoActivity);
        assertNotNull(me.textView("Alicia"));
        // Leaving the profile screen, the Me tab must show the new name too, not only the profile
        // screen.
        me.tapId(R.id.item_image);
        me.await("Me tab", 5000, () -> me.textView("Alicia") != null);

        LDUser.sharedInstance().logout();
        // Logging out and back in reads the name from the server rather than from the local user.
        assertEquals("Alicia", me.login(phone).name);
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        me.tap(s(R.string.me_nickname));
        me.type(0, "");
        me.tap(s(R.string.health_status_save));
        // The save is refused on the spot: the edit screen stays open and the stored name is still
        // the old one.
        assertTrue(me.top() instanceof ChangeInfoActivity);
        assertEquals(s(R.string.input_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", LDUser.sharedInstance().curLoginUser().name);
    }

    @Test
    public void passwordIsChanged() {
        me.tap(s(R.string.me_reset_pst));
        // The three fields are the old password, the new one and its confirmation, in that order.
        me.type(0, MeJobs.PASSWORD);
        me.type(1, "newSecret1");
        me.type(2, "newSecret1");
        me.tap(s(R.string.ok));
        me.await("changed", 5000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        LDUser.sharedInstance().logout();
        // Only a login with the new password proves the server changed it.
        assertEquals(phone, me.login(phone, "newSecret1").phone);
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        me.tap(s(R.string.me_reset_pst));
        me.type(0, "notMyPassword");
        me.type(1, "newSecret1");
        me.type(2, "newSecret1");
        me.tap(s(R.string.ok));
        me.await("refusal", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
        // Any toast other than the success message counts as a refusal.
        assertTrue(!"修改成功".equals(ShadowToast.getTextOfLatestToast()));
        LDUser.sharedInstance().logout();
        // The old password must still log in after the refusal.
        assertEquals(phone, me.login(phone).phone);
    }

    @Test
    public void avatarPickedInTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        Activity screen = me.top();
        ShadowActivity host = shadowOf(screen);
        ContentResolver resolver = screen.getContentResolver();
        me.tap(s(R.string.me_avatar));
        me.tapId(R.id.btn_pick);

        // The system gallery: the user picks a picture.
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A fixed seed gives the same 4096 bytes on every run; they need not form an image,
        // because the test only checks that they come back unchanged.
        byte[] picture = new byte[4096];
        new Random(7).nextBytes(picture);
        File file = new File(screen.getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // The picked file is sent back as the gallery's result, which makes the app ask for a crop
        // next.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The system crop screen: reads the picture, writes the square to the output the app named.
        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        try (InputStream in = resolver.openInputStream(crop.intent.getData())) {
            // Written through the app's file provider; the stream is left open: closing a provider's
            // descriptor needs java.io opened to Robolectric on this JDK.
            resolver.openOutputStream((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).write(read(in));
        }
        // The crop result carries no data, since the app reads the picture from the output it
        // named.
        host.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Upload runs off the real clock; the profile is saved once the portrait path becomes an
        // https URL.
        me.await("avatar saved", 20000, () -> {
            String path = LDUser.sharedInstance().curLoginUser().portraitImagePath;
            return path != null && path.startsWith("https://");
        });
        String url = LDUser.sharedInstance().curLoginUser().portraitImagePath;
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Downloading the saved URL must give back exactly the bytes the crop wrote.
            assertArrayEquals(picture, r.body().bytes());
        }
    }

    /** A portrait download that fails is only logged: nothing is thrown at the main thread, which would end the app. */
    @Test
    public void failedPortraitDownloadDoesNotCrashTheApp() {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Any exception reaching the main thread is collected instead of ending the test run.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            LDUser.sharedInstance().downloadPortrait(LDUser.sharedInstance().curLoginUser(),
                    "https://api.health.example:5000/portraits/none.png");
            // The looper is run for 3 s of real time so that the failed download has time to be
            // reported.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                me.host.settle(50);
            }
        } finally {
            // The previous handler is restored even if the call throws.
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void healthStateAnswersAreSaved() {
        me.tapId(R.id.item_image);
        me.tap(s(R.string.me_health_status));
        // The user scrolls through the five questions; each shows its stored answer.
        RecyclerView list = MeJobs.first(me.top().getWindow().getDecorView(), RecyclerView.class::isInstance);
        // Scrolling to the end and back binds every question row, so each shows its stored answer
        // before one is changed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        me.host.settle(600);
        list.scrollToPosition(0);
        me.host.settle(600);
        // The test expects the first "yes" shown to belong to the professional-athlete question,
        // which is checked after a fresh login.
        me.tap(s(R.string.yes));
        me.tap(s(R.string.health_status_save));
        me.await("state saved", 5000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        LDUser.sharedInstance().logout();
        me.login(phone);
        assertTrue(LDUser.sharedInstance().curLoginUserHealthState().isProfessionalAthletes);
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        me.tap(s(R.string.me_logout));
        // Confirms the logout in its dialog.
        me.tapId(R.id.btn_positive);
        me.await("login screen", 5000, () -> me.top() instanceof LoginActivity);
        assertFalse(LDUser.sharedInstance().isLogin());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at the end of the stream, keeping each chunk of up to 8192
        // bytes in order.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
