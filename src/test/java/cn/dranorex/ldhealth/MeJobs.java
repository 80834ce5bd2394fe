package cn.dranorex.ldhealth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dranorex.ldhealth.util.LoginManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.BackendStandIn;

/**
 * Shared steps of the Me-tab tests (test helper): accounts made and logged in through LDUser against
 * the backend stand-in as the app does, the Me tab opened from the launcher, views of the top
 * window (a shown dialog first, then the top activity) found by text or id, scrolling lists, and tapped.
 */
final class MeJobs {
    static final String PASSWORD = "secret123";
    final AppHost host = new AppHost();

    /**
     * Runs the app (looper, started activities) until cond holds; fails once ms of app time and ms of real time have
     * both passed, as the app's network, database and analysis threads run on the real clock.
     */
    void await(String what, long ms, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + ms;
        for (long t = 0; !cond.getAsBoolean(); t += 50) {
            if (t > ms && System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; shown: " + shown());
            host.settle(50);
        }
    }

    /** Signs up (captcha from the stand-in) and completes the profile as the register steps do; the user stays logged in. */
    LLModelUser register(String phone, String name) {
        AtomicReference<Object> done = new AtomicReference<>();
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                done.set(true);
            }
        });
        await("signup captcha", 10000, () -> done.get() != null);
        done.set(null);
        LDUser.sharedInstance().signup(phone, PASSWORD, BackendStandIn.captcha(phone), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser user) {
                done.set(user);
            }
        });
        await("signup", 10000, () -> done.get() != null);
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        user.name = name;
        user.gender = 1;
        user.height = 175;
        user.weight = 70;
        user.birthday = new Date(631152000000L);
        user.isInfoComplete = true;
        LLModelUserHealthState state = new LLModelUserHealthState();
        state.isInfoComplete = true;
        done.set(null);
        LDUser.sharedInstance().completeInfo(user, state, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                done.set(true);
            }
        });
        await("complete info", 10000, () -> done.get() != null);
        return user;
    }

    /** Phone login through LDUser and the app's login settings, as the login screen does. */
    LLModelUser login(String phone) {
        return login(phone, PASSWORD);
    }

    LLModelUser login(String phone, String password) {
        AtomicReference<Map> done = new AtomicReference<>();
        LDUser.sharedInstance().login(phone, password, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map mapInfo) {
                done.set(mapInfo);
            }
        });
        await("login", 10000, () -> done.get() != null);
        LLModelUser user = (LLModelUser) done.get().get("user");
        // The server pushes to a session once the socket's heartbeat is accepted: wait for that.
        AtomicReference<Object> joined = new AtomicReference<>();
        LLSocketIOEventHandler heartbeat = new LLSocketIOEventHandler() {
            @Override
            public void onServerHeartbeat(org.json.JSONObject data) {
                if (data.optInt("errorCode", -1) == 0) joined.set(true);
            }
        };
        LLSocketIOManager.sharedInstance().addEventHandler(heartbeat);
        LoginManager.instance().initLoginSetting(user.accessToken, 0);
        await("socket session", 10000, () -> joined.get() != null);
        LLSocketIOManager.sharedInstance().removeEventHandler(heartbeat);
        return user;
    }

    /** The other user applies from his phone; this app gets his message and accepts it through the logic layer. */
    LLModelUser befriend(OtherPhone other, String myPhone) {
        other.call("api/v1/user/apply_friend", "requestPhone", myPhone);
        await("application synced", 10000, () -> messageFrom(other.userId) != null);
        AtomicReference<Object> done = new AtomicReference<>();
        LDUser.sharedInstance().acceptFriend(messageFrom(other.userId).userFriend, new AcceptFriendResponseHandler() {
            @Override
            public void onAcceptFriendSuccess() {
                done.set(true);
            }
        });
        await("accepted", 5000, () -> done.get() != null);
        return messageFrom(other.userId).userFriend;
    }

    static LLViewDataMessageFriend messageFrom(String userId) {
        for (LLViewDataMessageFriend m : LDUser.sharedInstance().getMessageList()) if (m.userFriend.userId.equals(userId)) return m;
        return null;
    }

    /** Launches the app (logged in: the main screen) and selects the Me tab. */
    Activity openMe() {
        Activity main = host.launch();
        TabLayout tabs = first(main.getWindow().getDecorView(), TabLayout.class::isInstance);
        assertNotNull("no tabs on " + main, tabs);
        await("four tabs", 5000, () -> tabs.getTabCount() == 4);
        if (textView("Agree") != null) tap("Agree");
        tabs.getTabAt(3).select();
        await("Me rows", 5000, () -> textView(s(R.string.me_health_status)) != null);
        return main;
    }

    /** Closes every screen and logs out as the app does (app state lives on between the tests of a class). */
    void close() {
        io.galvafen.library.AppManager.finishAllActivity();
        host.settle(200);
        LDUser.sharedInstance().logout();
    }

    static String randomPhone() {
        return String.format("13%09d", new java.util.Random().nextInt(1000000000));
    }

    static String s(int id, Object... args) {
        return AppHost.app().getString(id, args);
    }

    Activity top() {
        return host.top();
    }

    /** Roots of what is shown: showing dialogs (latest first), then the top activity's window. */
    List<View> roots() {
        List<View> out = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) out.add(dialogs.get(i).getWindow().getDecorView());
        if (host.top() != null) out.add(host.top().getWindow().getDecorView());
        return out;
    }

    List<String> shown() {
        List<String> out = new ArrayList<>();
        for (View r : roots()) out.addAll(AppHost.texts(r));
        return out;
    }

    View textView(String text) {
        return view(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown view matching p in the roots; lists are scrolled through when it is not on screen. */
    View view(Predicate<View> p) {
        for (View r : roots()) {
            View v = first(r, p);
            if (v != null) return v;
        }
        for (View r : roots()) {
            List<RecyclerView> lists = new ArrayList<>();
            all(r, RecyclerView.class, lists);
            for (RecyclerView rv : lists) {
                if (rv.getAdapter() == null) continue;
                for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                    rv.scrollToPosition(i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    View v = first(r, p);
                    if (v != null) return v;
                }
            }
        }
        return null;
    }

    /** Taps the shown view showing text (or its nearest clickable parent), once it shows (lists fill asynchronously). */
    void tap(String text) {
        for (int t = 0; t < 5000 && textView(text) == null; t += 50) host.settle(50);
        tap(textView(text), text);
    }

    void tapId(int id) {
        for (int t = 0; t < 5000 && view(v -> v.getId() == id) == null; t += 50) host.settle(50);
        tap(view(v -> v.getId() == id), "id " + AppHost.app().getResources().getResourceEntryName(id));
    }

    private void tap(View v, String what) {
        if (v == null) fail("nothing shows " + what + "; shown: " + shown());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.settle(300);
    }

    /** Taps the item in a header container (R.id.lly_item_container_left/center/right) of the top window. */
    void tapHeader(int container) {
        View c = view(v -> v.getId() == container);
        tap(c == null ? null : first(c, View::isClickable), "header item");
    }

    /** Types into the n-th shown EditText. */
    void type(int n, String text) {
        List<EditText> edits = new ArrayList<>();
        for (View r : roots()) all(r, EditText.class, edits);
        edits.get(n).setText(text);
        host.settle(100);
    }

    static <T extends View> T first(View v, Predicate<View> p) {
        if (!v.isShown()) return null;
        if (p.test(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = first(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static <T extends View> void all(View v, Class<T> type, List<T> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
    }
}
