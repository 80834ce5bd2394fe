/*
 * Runs the account screens through WeChat login and binding, with AccountSteps playing the WeChat
 * side: it can install it, record the intents sent out of the app and feed an auth code back in.
 * Each test launches at LoginActivity and uses its own phone. After the screen flow,
 * serverSaysBound does a separate phone login through LDUser and reads the server's bindWeChat
 * flag. The tests therefore check the locally stored WeChat info and also what the server kept.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Map;

import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindThePhoneActivity;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.login.PasswordSettingActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.view.activity.login.UnBindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;

/**
 * WeChat and the account: binding after a phone login and from the profile, unbinding, and a new
 * WeChat user binding a phone and setting a password. The WeChat app itself is outside: its answer
 * comes in through WXEntryActivity as it would on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeChatJobsTest {
    /**
     * Static, so it counts across the instances JUnit creates per test: the phones run
     * 13500000000, 13500000001 and so on. From the eleventh instance on, the suffix has two digits
     * and the phone twelve characters.
     */
    private static int accounts;
    /** The stand-in keeps its accounts for the whole class: each test uses its own phone. */
    private final String phone = "1350000000" + accounts++;
    private final AccountSteps app = new AccountSteps();

    @Before
    public void start() {
        app.host.launch();
        app.shows(LoginActivity.class);
    }

    @After
    public void closeAll() {
        app.close();
    }

    private void loginOnScreen(String password) {
        app.type(R.id.include_account, phone);
        app.type(R.id.include_password, password);
        // The login button is found by its label.
        app.tap("登录");
    }

    /** Whether the server's phone login reports a bound WeChat for this account, or null if refused. */
    private Boolean serverSaysBound(String password) {
        // Logging out first makes the login below a fresh answer from the server.
        LDUser.sharedInstance().logout();
        // The callback fills this holder: a Boolean on success, the error message String on
        // failure.
        final Object[] bound = {null};
        LDUser.sharedInstance().login(phone, password, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map mapInfo) {
                bound[0] = mapInfo.get("bindWeChat");
            }

            @Override
            public void onLoginUserFailure(int errorCode, String errorMsg) {
                bound[0] = errorMsg;
            }
        });
        assertTrue(app.until(() -> bound[0] != null, 10000));
        // A refused login leaves a String, which maps to null. A success without the flag never
        // fills the holder, so the wait above fails instead.
        return bound[0] instanceof Boolean ? (Boolean) bound[0] : null;
    }

    @Test
    public void bindWeChatAfterPhoneLogin() {
        app.account(phone, "secret1");
        loginOnScreen("secret1");
        app.shows(BindTheWeChatActivity.class);
        app.tap("Bind");
        // The server is expected to derive the WeChat openId from this code: with phone
        // 13500000000 the code is code-13500000000 and the openId is wx-code-13500000000.
        app.weChatAnswers("code-" + phone);

        app.shows(RegisterActivity.class);
        String userId = LDUser.sharedInstance().curLoginUserId();
        assertEquals("wx-code-" + phone, LLModelWeChatInfo.getWeChatInfo(AppHost.app(), userId).openIdWX);
        assertEquals(Boolean.TRUE, serverSaysBound("secret1"));
    }

    @Test
    public void bindAndUnbindWeChatFromTheProfile() {
        app.account(phone, "secret1");
        loginOnScreen("secret1");
        app.shows(BindTheWeChatActivity.class);
        // Relaunching passes the binding screen and reaches MainActivity with the session already
        // logged in.
        app.relaunch();
        MainActivity main = app.shows(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.pager_tabs);
        // The tabs fill in asynchronously, so the test waits for all four before selecting the
        // last one (index 3).
        assertTrue(app.until(() -> tabs.getTabCount() == 4, 5000));
        tabs.getTabAt(3).select();
        app.host.settle(300);
        // Tapping the name placeholder opens the profile.
        app.tap(AppHost.app().getString(R.string.name_holder));
        app.shows(PersonInfoActivity.class);

        // The label of the unbound state opens the binding screen.
        app.tap("未绑定");
        app.shows(BindTheWeChatActivity.class);
        app.tap("Bind");
        app.weChatAnswers("code-" + phone);
        app.shows(PersonInfoActivity.class);
        // The nickname comes from the WeChat info stored by the binding, and the profile must then
        // show it.
        String nickname = LLModelWeChatInfo.getWeChatInfo(AppHost.app(), LDUser.sharedInstance().curLoginUserId()).nicknameWX;
        assertTrue(app.until(() -> AccountSteps.find(app.top().getWindow().getDecorView(), nickname) != null, 5000));

        app.tap(nickname);
        app.shows(UnBindTheWeChatActivity.class);
        app.tap("Unbind");
        app.tap("确定");
        app.shows(PersonInfoActivity.class);
        assertTrue(app.until(() -> AccountSteps.find(app.top().getWindow().getDecorView(), "未绑定") != null, 5000));
        // Unbinding also removes the local WeChat info.
        assertNull(LLModelWeChatInfo.getWeChatInfo(AppHost.app(), LDUser.sharedInstance().curLoginUserId()));
        assertEquals(Boolean.FALSE, serverSaysBound("secret1"));
    }

    @Test
    public void newWeChatUserBindsAPhoneAndLogsInWithThePasswordSetThere() throws Exception {
        app.host.settle(500);
        app.tap("微信");
        // Before WeChat is installed, the tap only raises a toast and sends no intent out of the
        // app.
        assertEquals("未安装微信客户端", AccountSteps.toast());
        assertTrue(app.host.outside.isEmpty());
        AccountSteps.installWeChat();
        app.tap("微信");
        // The request goes to the WeChat package as a SendAuth request with the snsapi_userinfo
        // scope.
        Intent request = app.host.outside.remove(0);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        // A code that belongs to no account leads to binding a phone instead of logging in.
        app.weChatAnswers("new-" + phone);
        BindThePhoneActivity bind = app.shows(BindThePhoneActivity.class);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        // Requesting the code sends an SMS whose code sms reads back for this phone.
        app.press(R.id.tv_get_code);
        ((EditText) bind.findViewById(R.id.etCheckCode)).setText(app.sms(phone, null));
        ((CheckBox) bind.findViewById(R.id.cbCheckRead)).setChecked(true);
        app.press(R.id.btn_next);

        PasswordSettingActivity password = app.shows(PasswordSettingActivity.class);
        ((EditText) password.findViewById(R.id.etPassword)).setText("chosen1");
        app.press(R.id.btn_next);
        // The new account lands on the profile screen, logged in with the bound phone.
        app.shows(RegisterActivity.class);
        assertEquals(phone, LDUser.sharedInstance().curLoginUser().phone);

        // The password set during binding works for a phone login, and the server reports WeChat
        // as bound.
        assertEquals(Boolean.TRUE, serverSaysBound("chosen1"));
        // one profile screen: back leaves it rather than showing a second one under it
        app.top().onBackPressed();
        app.host.settle(300);
        assertFalse("a second profile screen under the first", app.top() instanceof RegisterActivity);
    }
}
