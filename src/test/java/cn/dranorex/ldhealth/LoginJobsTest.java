/*
 * Drives the login screens through the app's own UI and logic layer, against a test backend whose
 * accounts last for the whole class. A fresh test instance per method gives each test its own
 * phone, which it signs up through the account helper before logging in. The tests cover launching
 * into login or, once logged in, the four-tab main screen, wrong and right passwords, the prompts
 * for empty fields, the WeChat-binding and profile steps, the agreement and permission prompts,
 * logout from the profile, and leaving and reopening the main screen. After each test, closeAll
 * tears the screens down through the same helper.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.Util.SimpleSHA1;

/** The app's start, phone login with its prompts, logout and exit, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobsTest {
    private static final String PASSWORD = "secret1";
    /**
     * Static so the count carries across instances: JUnit builds a new instance per test, so each
     * test takes the next number.
     */
    private static int accounts;
    /** The stand-in keeps its accounts for the whole class: each test signs up its own phone. */
    private final String phone = "1370000000" + accounts++;
    private final AccountSteps app = new AccountSteps();

    /**
     * Runs after every test, passed or failed, so no screen or session carries into the next test.
     */
    @After
    public void closeAll() {
        app.close();
    }

    /** Logs in through the screen, the way the user does. */
    private void loginOnScreen(String password) {
        // Waits for the login screen before typing, so the fields exist when they are filled.
        app.shows(LoginActivity.class);
        app.type(R.id.include_account, phone);
        app.type(R.id.include_password, password);
        app.tap("登录");
    }

    @Test
    public void startShowsLoginAndSendsLoggedInUserToMainWithFourTabs() {
        app.host.launch();
        app.shows(LoginActivity.class);

        app.account(phone, PASSWORD);
        loginOnScreen(PASSWORD);
        app.shows(BindTheWeChatActivity.class);

        // Starting the app again once logged in must skip the login screen and open the main
        // screen.
        app.relaunch();
        MainActivity main = app.shows(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.pager_tabs);
        // The tabs fill in asynchronously, so the count is polled for up to 5000 ms rather than
        // read once.
        assertTrue(app.until(() -> tabs.getTabCount() == 4, 5000));
    }

    @Test
    public void loginChecksThePasswordWithTheServer() {
        app.host.launch();
        app.account(phone, PASSWORD);
        // Slot 0 takes the success map and slot 1 the failure message; an array lets the anonymous
        // handler write results the test polls.
        final Object[] result = new Object[2];
        LoginUserResponseHandler handler = new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map mapInfo) {
                result[0] = mapInfo;
            }

            @Override
            public void onLoginUserFailure(int errorCode, String errorMsg) {
                result[1] = errorMsg;
            }
        };
        // The wrong password goes first: it must come back as a failure with that message and
        // leave no one logged in.
        LDUser.sharedInstance().login(phone, "wrong-one", handler);
        assertTrue(app.until(() -> result[1] != null, 10000));
        assertEquals("密码错误", result[1]);
        assertFalse(LDUser.sharedInstance().isLogin());

        LDUser.sharedInstance().login(phone, PASSWORD, handler);
        assertTrue(app.until(() -> result[0] != null, 10000));
        assertTrue(LDUser.sharedInstance().isLogin());
        assertEquals(phone, LDUser.sharedInstance().curLoginUser().phone);
        // A new account has no WeChat binding, which is why the login screen sends it to the
        // binding screen.
        assertEquals(Boolean.FALSE, ((Map) result[0]).get("bindWeChat"));
        // the request's params, the password among them, stay out of the log
        String sent = SimpleSHA1.sha1(PASSWORD);
        // String.valueOf keeps a log entry with a null message from throwing during the scan.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains(sent)));
    }

    @Test
    public void loginScreenSendsAnUnboundAccountToBindWeChatThenToItsProfile() {
        app.host.launch();
        app.account(phone, PASSWORD);
        loginOnScreen(PASSWORD);
        app.shows(BindTheWeChatActivity.class);
        assertEquals(phone, LDUser.sharedInstance().curLoginUser().phone);

        // Skipping the binding must lead to the register screen, which then asks for the gender.
        app.tap("忽略");
        app.shows(RegisterActivity.class);
        assertTrue(app.until(() -> AccountSteps.find(app.top().getWindow().getDecorView(), "选择性别") != null, 5000));
    }

    @Test
    public void loginScreenAsksForTheEmptyField() {
        app.host.launch();
        app.shows(LoginActivity.class);
        app.tap("登录");
        assertEquals("请输入手机号", AccountSteps.toast());
        app.type(R.id.include_account, phone);
        // The second tap must bring the password prompt; the toast read afterwards is the latest
        // one.
        app.host.settle(600);
        app.tap("登录");
        assertEquals("请输入密码", AccountSteps.toast());
        assertTrue(app.top() instanceof LoginActivity);
        assertFalse(LDUser.sharedInstance().isLogin());
    }

    /** A password typed and then cleared counts as empty: the screen asks for it and does not log in. */
    @Test
    public void loginScreenAsksForAPasswordClearedAfterTyping() {
        app.host.launch();
        app.account(phone, PASSWORD);
        app.shows(LoginActivity.class);
        app.type(R.id.include_account, phone);
        app.type(R.id.include_password, PASSWORD);
        // Typing the empty string clears the password that was typed just before.
        app.type(R.id.include_password, "");
        app.tap("登录");
        assertEquals("请输入密码", AccountSteps.toast());
        // until returns false if the condition never holds within 3000 ms, so this asserts that no
        // login happened in that time.
        assertFalse("logged in with the cleared password", app.until(() -> LDUser.sharedInstance().isLogin(), 3000));
        assertTrue(app.top() instanceof LoginActivity);
    }

    @Test
    public void agreementThenPermissionPrompts() throws Exception {
        // Started from the launcher intent rather than launch(), so this is a first start and the
        // agreement dialog must show.
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        app.host.start(launcher);
        app.host.settle(500);
        LoginActivity login = app.shows(LoginActivity.class);
        // The agreement dialog must be up before any link or button in it is tapped.
        assertNotNull(AccountSteps.dialog());
        app.tap(AppHost.app().getString(R.string.register_terms));
        assertTrue(AppHost.webPage(app.shows(TermsActivity.class)).contains("<h1>用户协议</h1>"));
        // Closing the terms screen returns to login with the dialog still shown, so the privacy
        // link can be tried next.
        app.top().finish();
        app.shows(LoginActivity.class);
        app.tap("Privacy");
        assertTrue(AppHost.webPage(app.shows(TermsActivity.class)).contains("<h1>隐私政策</h1>"));
        app.top().finish();
        app.shows(LoginActivity.class);

        app.tap("Agree");
        app.tap("OK");
        // Agreeing and confirming must first request coarse location.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is made on the application shadow and then the test itself calls
        // onRequestPermissionsResult with request code 100, since the test runner does not call
        // it.
        login.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        app.host.settle(100);
        app.tap("OK");
        // Only after location is granted does the next confirm request external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);

        app.relaunch();
        app.shows(LoginActivity.class);
        // Once agreed, a later launch still shows a dialog, but it no longer offers "Agree".
        assertNull(AccountSteps.find(AccountSteps.dialog().getWindow().getDecorView(), "Agree"));
    }

    @Test
    public void logoutFromPersonInfoReturnsToLogin() {
        app.host.launch();
        app.account(phone, PASSWORD);
        loginOnScreen(PASSWORD);
        app.shows(BindTheWeChatActivity.class);
        app.tap("忽略");
        app.shows(RegisterActivity.class);
        app.relaunch();
        MainActivity main = app.shows(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.pager_tabs);
        assertTrue(app.until(() -> tabs.getTabCount() == 4, 5000));
        // Index 3 is the fourth tab, the one whose name_holder text leads to the profile screen.
        tabs.getTabAt(3).select();
        app.host.settle(300);
        app.tap(AppHost.app().getString(R.string.name_holder));
        app.shows(PersonInfoActivity.class);
        app.tap("退出登录");
        app.tap("OK");

        app.shows(LoginActivity.class);
        assertFalse(LDUser.sharedInstance().isLogin());
        // Logout must end the main screen as well, not just put the login screen on top of it.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void exitFromMainAndComeBackLoggedIn() {
        app.host.launch();
        app.account(phone, PASSWORD);
        loginOnScreen(PASSWORD);
        app.shows(BindTheWeChatActivity.class);
        app.relaunch();
        MainActivity main = app.shows(MainActivity.class);

        main.onBackPressed();
        app.host.settle(300);
        // Back from the main screen must end it, which isExist reports.
        assertFalse(MainActivity.isExist());

        app.relaunch();
        // The session survives leaving the app: a new start goes straight to the main screen.
        app.shows(MainActivity.class);
    }
}
