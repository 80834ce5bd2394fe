package cn.dranorex.ldhealth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import io.galvafen.library.AppManager;
import standin.BackendStandIn;

/**
 * What the account tests do as the user and as the outside world (the WeChat app, the SMS the
 * stand-in logs), on top of AppHost. The test classes using it run with Robolectric's Conscrypt
 * off: the app's android-async-http client uses the JVM's own TLS, whose tables cannot be set up
 * while Conscrypt is the first security provider.
 */
final class AccountSteps {
    final AppHost host = new AppHost();

    /** Ends a test's session of the app: logged out and every activity closed (statics outlive a test). */
    void close() {
        LLModelLogin.doLogout(AppHost.app());
        for (int i = 0; i < 10 && top() != null; i++) {
            AppManager.finishAllActivity();
            top().finish();
            host.settle(100);
        }
    }

    /** Runs the app until the condition holds; false after about ms of wall time. */
    boolean until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            host.settle(50);
        }
        return true;
    }

    Activity top() {
        return host.top();
    }

    /** Waits until the top activity is of this class. */
    <T extends Activity> T shows(Class<T> cls) {
        assertTrue("expected " + cls.getSimpleName() + " but " + name(top()) + " shows",
                until(() -> cls.isInstance(top()) && !top().isFinishing(), 15000));
        return cls.cast(top());
    }

    private static String name(Activity a) {
        return a == null ? "nothing" : a.getClass().getSimpleName() + AppHost.texts(a.getWindow().getDecorView());
    }

    /** The last toast's text, or "". */
    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown view in the tree whose text is exactly text (one that handles taps first), or null. */
    static View find(View root, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, text, found);
        for (View v : found) if (v.hasOnClickListeners()) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, java.util.List<View> found) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    /** Taps the text in the showing dialog, else in the top activity (its nearest clickable view). */
    void tap(String text) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(top().getWindow().getDecorView(), text);
        if (v == null && scrollDown(top().getWindow().getDecorView())) {
            host.settle(100);
            v = find(top().getWindow().getDecorView(), text);
        }
        assertNotNull("no \"" + text + "\" on " + name(top()), v);
        View hit = v;
        while (!hit.hasOnClickListeners() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        if (hit.hasOnClickListeners()) v = hit;
        v.performClick();
        host.settle(100);
    }

    /** Taps the view with this id on the top activity. */
    void press(int id) {
        assertTrue(top().findViewById(id).performClick());
        host.settle(100);
    }

    /** Scrolls the lists in the tree to their end, as the user's swipe does; false when there is none. */
    private static boolean scrollDown(View root) {
        boolean any = false;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            ((RecyclerView) root).scrollToPosition(((RecyclerView) root).getAdapter().getItemCount() - 1);
            any = true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) any |= scrollDown(((ViewGroup) root).getChildAt(i));
        }
        return any;
    }

    /** Types into the EditText with this id (or inside the include with this id) on the top activity. */
    void type(int id, String text) {
        View v = top().findViewById(id);
        EditText e = v instanceof EditText ? (EditText) v : v.findViewById(R.id.et_content);
        e.setText(text);
    }

    /** The captcha the stand-in sent to this phone by SMS after the given one (waits for it). */
    String sms(String phone, String previous) {
        assertTrue("no captcha for " + phone, until(() -> {
            String c = BackendStandIn.captcha(phone);
            return c != null && !c.equals(previous);
        }, 10000));
        return BackendStandIn.captcha(phone);
    }

    /** An account on the server (through the app's own sign-up calls), then logged out again. */
    LLModelUser account(String phone, String password) {
        final boolean[] sent = {false};
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                sent[0] = true;
            }
        });
        assertTrue(until(() -> sent[0], 10000));
        final LLModelUser[] user = {null};
        LDUser.sharedInstance().signup(phone, password, BackendStandIn.captcha(phone), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser u) {
                user[0] = u;
            }
        });
        assertTrue(until(() -> user[0] != null, 10000));
        LDUser.sharedInstance().logout();
        return user[0];
    }

    /** The WeChat app is installed, signed as its SDK expects. */
    static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(AppHost.app().getPackageManager()).installPackage(weChat);
    }

    /** The WeChat app answers a sign-in request with this code, the way it starts WXEntryActivity. */
    void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_we_chat";
        weChatAnswers(resp);
        host.settle(100);
    }

    /** The WeChat app sends its answer, which comes in through WXEntryActivity as on a phone. */
    static void weChatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppHost.app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        Context weChat = new ContextWrapper(AppHost.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
    }

    /** The user closes the app's screens and taps its icon again. */
    Activity relaunch() {
        AppManager.finishAllActivity();
        host.settle(100);
        Context app = AppHost.app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        host.start(intent);
        return host.settle(500);
    }
}
