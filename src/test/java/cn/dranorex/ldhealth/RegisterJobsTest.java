package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Calendar;
import java.util.Map;

import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.ForgetPasswordActivity;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;

/** Registration with an SMS captcha, the profile steps after it, and the forgotten-password reset. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegisterJobsTest {
    /**
     * Shared by every instance: each test instance takes the next value for its phone, so the
     * first gets 13600000000 and the second 13600000001.
     */
    private static int accounts;
    /** The stand-in keeps its accounts for the whole class: each test uses its own phone. */
    private final String phone = "1360000000" + accounts++;
    private final AccountSteps app = new AccountSteps();

    @Before
    public void start() {
        // The test asserts that the launched app starts on the login screen.
        app.host.launch();
        app.shows(LoginActivity.class);
    }

    @After
    public void closeAll() {
        app.close();
    }

    /** Fills the sign-up form up to the captcha the stand-in sent by SMS. */
    private void signUpForm(String password) {
        app.tap("注册账号");
        app.shows(RegisterActivity.class);
        app.type(R.id.include_phone, phone);
        app.tap("获取验证码");
        app.type(R.id.include_check, app.sms(phone, null));
        app.type(R.id.include_psw, password);
    }

    /** Logs in through LDUser and returns the account as the server now has it. */
    private LLModelUser serverAccount(String password) {
        // Logging out first makes the login fetch the user from the server instead of keeping the
        // one the screens left behind.
        LDUser.sharedInstance().logout();
        // An array, so the anonymous handler can set it while the local stays effectively final.
        final boolean[] in = {false};
        LDUser.sharedInstance().login(phone, password, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map mapInfo) {
                in[0] = true;
            }
        });
        // Null when no login succeeds within 10 s, so the caller's assertNotNull reports that.
        return app.until(() -> in[0], 10000) ? LDUser.sharedInstance().curLoginUser() : null;
    }

    @Test
    public void registerWithCaptchaThenCompleteTheProfile() {
        signUpForm("secret1");
        ((CheckBox) app.top().findViewById(R.id.include_checkbox)).setChecked(true);
        app.tap("注册");
        app.shows(BindTheWeChatActivity.class);
        // Sign-up already logs the user in, before any profile step.
        assertTrue(LDUser.sharedInstance().isLogin());

        // Skipping the WeChat binding returns to RegisterActivity, which now shows the profile
        // steps.
        app.tap("忽略");
        app.shows(RegisterActivity.class);
        // This choice is stored as gender 2, as checked further down.
        app.tap("女");
        app.tap("下一步");
        // A 120 px drag to the left on the weight selector; the weight it lands on is read from
        // the screen and later compared with the server's.
        drag(app.top().findViewById(R.id.select_view), -120, 0);
        int weight = shown("(\\d+)kg");
        app.tap("下一步");
        drag(app.top().findViewById(R.id.height_scroller), 0, -120);
        int height = shown("(\\d+)cm");
        app.tap("下一步");
        // The first shown EditText on the last step is the nickname.
        findEditText(app.top().getWindow().getDecorView()).setText("Mei");
        app.tap("1980年6月");
        // A tap near the top of the month column of the picker; the test expects it to pick May
        // over the shown June once OK is pressed.
        tapAt(AccountSteps.dialog().findViewById(R.id.item_month), 0.1f);
        app.tap("OK");
        assertNotNull(AccountSteps.find(app.top().getWindow().getDecorView(), "1980年5月"));
        app.tap("完成");
        app.shows(MainActivity.class);

        LLModelUser saved = serverAccount("secret1");
        assertNotNull(saved);
        assertTrue(saved.isInfoComplete);
        assertEquals("Mei", saved.name);
        assertEquals(2, saved.gender);
        assertEquals(weight, saved.weight);
        assertEquals(height, saved.height);
        Calendar birth = Calendar.getInstance();
        birth.setTime(saved.birthday);
        assertEquals(1980, birth.get(Calendar.YEAR));
        // Calendar months count from zero, so MAY is 4.
        assertEquals(Calendar.MAY, birth.get(Calendar.MONTH));
    }

    /** Signs up and skips WeChat: the profile steps show, logged in. */
    private void toProfileSteps() {
        signUpForm("secret1");
        ((CheckBox) app.top().findViewById(R.id.include_checkbox)).setChecked(true);
        app.tap("注册");
        app.shows(BindTheWeChatActivity.class);
        app.tap("忽略");
        app.shows(RegisterActivity.class);
    }

    /** Cancel on the birth picker keeps the date shown, and that date is the birthday saved. */
    @Test
    public void birthPickerCancelKeepsTheShownBirthday() {
        toProfileSteps();
        // The three next taps pass the weight and height steps with their preset values.
        app.tap("女");
        app.tap("下一步");
        app.tap("下一步");
        app.tap("下一步");
        findEditText(app.top().getWindow().getDecorView()).setText("Mei");
        app.tap("1980年6月");
        tapAt(AccountSteps.dialog().findViewById(R.id.item_month), 0.1f);
        // Cancel drops the month tapped in the dialog, so June stays.
        app.tap("Cancel");
        assertNotNull(AccountSteps.find(app.top().getWindow().getDecorView(), "1980年6月"));
        app.tap("完成");
        app.shows(MainActivity.class);

        Calendar birth = Calendar.getInstance();
        birth.setTime(serverAccount("secret1").birthday);
        assertEquals(1980, birth.get(Calendar.YEAR));
        assertEquals("the month saved", Calendar.JUNE, birth.get(Calendar.MONTH));
    }

    /** Recreated while the profile is filled in (as on rotation), the screen keeps one fragment per step. */
    @Test
    public void profileStepsSurviveARecreatedScreen() {
        toProfileSteps();
        // Rebuilds the activity as a configuration change would; the settle lets the new instance
        // come up.
        app.top().recreate();
        app.host.settle(300);
        RegisterActivity again = app.shows(RegisterActivity.class);
        assertTrue(app.until(() -> AccountSteps.find(again.getWindow().getDecorView(), "选择性别") != null, 5000));
        // Each step's tag must appear exactly once: a restored fragment plus a newly added one
        // would count 2.
        for (String tag : new String[]{"choose_gender_fragment_tag", "choose_weight_fragment_tag",
                "choose_height_fragment_tag", "choose_nickname_birth_fragment_tag"}) {
            assertEquals(tag, 1, again.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> tag.equals(f.getTag())).count());
        }
    }

    @Test
    public void registerRefusesAWrongCaptchaAndUnacceptedTerms() {
        signUpForm("secret1");
        app.tap("注册");
        // With the terms box unticked the form is refused locally with a toast.
        assertEquals("请阅读并同意“隐私协议”", AccountSteps.toast());

        ((CheckBox) app.top().findViewById(R.id.include_checkbox)).setChecked(true);
        // Picks a code that always differs from the one issued: "111111" if the issued code is
        // "000000", otherwise "000000".
        app.type(R.id.include_check, "000000".equals(app.sms(phone, null)) ? "111111" : "000000");
        app.tap("注册");
        // A wrong captcha is caught by the server, so the toast comes after a round trip.
        assertTrue(app.until(() -> "验证码错误".equals(AccountSteps.toast()), 10000));
        assertTrue(app.top() instanceof RegisterActivity);
        assertFalse(LDUser.sharedInstance().isLogin());
    }

    /** The eye beside the password shows it and hides it again. */
    @Test
    public void registerPasswordIsShownAndHiddenByItsEye() {
        app.tap("注册账号");
        app.shows(RegisterActivity.class);
        EditText password = app.top().findViewById(R.id.include_psw);
        View eye = app.top().findViewById(R.id.iv_show_psw);
        app.host.touch(eye);
        // The mask keeps only the variation bits of the input type, dropping its class bits.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        app.host.touch(eye);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCaptcha() {
        app.account(phone, "oldpass1");
        String signupCode = app.sms(phone, null);
        app.tap("忘记密码");
        app.shows(ForgetPasswordActivity.class);
        app.type(R.id.include_edit_text_one, "13900000000");
        app.tap("获取验证码");
        // Any non-empty toast counts as the refusal.
        assertTrue("no account: the request fails", app.until(() -> !AccountSteps.toast().isEmpty(), 10000));
        app.type(R.id.include_edit_text_one, phone);
        app.tap("获取验证码");
        String code = app.sms(phone, signupCode);
        // Moves only the app clock past the 60 s countdown so the button works again; real time
        // barely moves.
        app.host.settle(61000);
        app.tap("获取验证码");
        // After the countdown the request goes out again; the server's own 60 s (real time) refuses it.
        assertTrue(app.until(() -> "请求过于频繁，请稍后再试".equals(AccountSteps.toast()), 10000));
        app.type(R.id.include_edit_text_two, code);
        app.tap("下一步");
        assertTrue(app.until(() -> AccountSteps.find(app.top().getWindow().getDecorView(), "确定") != null, 10000));

        app.type(R.id.include_edit_text_one, "newpass1");
        app.type(R.id.include_edit_text_two, "newpass2");
        app.tap("确定");
        // The mismatch is caught before any request, so the toast is already there without
        // waiting.
        assertEquals("两次输入不一致, 请重新输入", AccountSteps.toast());
        app.type(R.id.include_edit_text_two, "newpass1");
        app.tap("确定");
        app.shows(LoginActivity.class);

        // A login with the new password proves the server stored the reset.
        assertNotNull(serverAccount("newpass1"));
    }

    /**
     * Depth-first; only an EditText that is itself shown is returned.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The number in the shown text that matches regex (its first group). */
    private int shown(String regex) {
        // The whole text must match and group 1 holds the number: "70kg" with "(\\d+)kg" gives 70.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex);
        for (String t : AppHost.texts(app.top().getWindow().getDecorView())) {
            java.util.regex.Matcher m = p.matcher(t);
            if (m.matches()) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no " + regex + " in " + AppHost.texts(app.top().getWindow().getDecorView()));
    }

    /** A slow finger drag across the view (too slow to fling). */
    private void drag(View v, float dx, float dy) {
        // Eleven events over 1100 ms: for dx -120 each of the ten moves adds -12 px every 100 ms,
        // slow enough that the view sees no fling.
        long t = SystemClock.uptimeMillis();
        // The centre of the view, in its own coordinates.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the selector settle on its value before the text is read.
        app.host.settle(500);
    }

    /** A finger tap at this fraction of the view's height. */
    private void tapAt(View v, float fraction) {
        long t = SystemClock.uptimeMillis();
        // x is the centre and y the fraction of the height: 0.1 of a 500 px column is 50 px.
        float x = v.getWidth() / 2f, y = v.getHeight() * fraction;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point, so the view sees a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.host.settle(100);
    }
}
