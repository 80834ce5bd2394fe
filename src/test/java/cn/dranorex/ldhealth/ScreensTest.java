/*
 * Starts real app screens through AppHost and checks what a user sees on them. The launcher test
 * confirms that the login activity runs under the manifest's AppTheme, that the theme's
 * colorPrimary resolves to the app's color resource, and that the phone field has its hint and a
 * left drawable. The list test opens the About screen and lets it settle. It then checks that the
 * view model is attached and that its four adapter items are laid out with the version and terms
 * texts.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.me.AboutActivity;
import cn.dranorex.ldhealth.viewmodel.me.AboutVM;

/** App screens as the host starts them: the launcher's themed login, and a list screen built on io.galvafen.library. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final AppHost host = new AppHost();

    @Test
    public void theLauncherShowsTheLoginInTheManifestTheme() {
        Activity login = host.launch();
        assertTrue(login instanceof LoginActivity);
        assertEquals(R.style.AppTheme, login.getApplicationInfo().theme);
        TypedValue primary = new TypedValue();
        assertTrue(login.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true));
        // resolveAttribute with resolveRefs true follows the reference down to the final color, so
        // primary.data equals the resource's color.
        assertEquals(ContextCompat.getColor(login, R.color.colorPrimary), primary.data);

        EditText phone = login.findViewById(R.id.include_account);
        assertEquals(login.getString(R.string.login_input_phone), phone.getHint().toString());
        // Index 0 of the compound drawables is the left one.
        assertNotNull(phone.getCompoundDrawables()[0]);
    }

    @Test
    public void aListScreenShowsItsHeaderAndItems() {
        AboutActivity about = (AboutActivity) host.start(AboutActivity.intentFor(AppHost.app()));
        // The settle gives the adapter time to fill and the RecyclerView time to lay out its four
        // children.
        host.settle(500);
        AboutVM model = about.getViewModel();
        assertTrue(model.isAttach());
        assertEquals(4, model.getAdapter().getItemCount());

        RecyclerView list = model.getRecyclerView();
        assertEquals(4, list.getChildCount());
        // The first text found in the window is the header title.
        assertEquals(about.getString(R.string.me_about), AppHost.texts(about.getWindow().getDecorView()).get(0));
        // The four rows show exactly two texts. The version text is built as "V " + name + "." +
        // code, so name 1.2 and code 7 give "V 1.2.7".
        assertEquals(Arrays.asList("V " + BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE,
                about.getString(R.string.register_terms)), AppHost.texts(list));
    }
}
