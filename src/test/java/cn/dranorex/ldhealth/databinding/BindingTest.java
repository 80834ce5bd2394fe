/*
 * Checks that the app's generated data bindings change views only when pending bindings run, which
 * here happens when the main looper is idled. rebind idles the looper before reading, so a text
 * read without it still shows the old value. The second test binds a gender item through
 * ViewModelHelper. It shows that the included text layout's binding owns the same TextView found
 * in the parent, and that a change to the included model reaches that view after a rebind.
 */
package cn.dranorex.ldhealth.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

/** The app's generated bindings on inflated views: a view model's change reaches its view on the next rebind. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(context);

    {
        context.setContentView(parent); // bindings run for views in a window, as on a device
    }

    /**
     * Idling the main looper runs the pending bindings, and only then is the text read.
     */
    private static String rebind(TextView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.getText().toString();
    }

    @Test
    public void aPropertyChangeReachesTheViewOnRebind() {
        ItemTextViewModelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_text_view_model, parent, false);
        // Adding the root to the parent puts the bound view into the activity's window.
        parent.addView(binding.getRoot());
        TextViewModel model = new TextViewModel.Builder().content("first").build();
        binding.setData(model);
        assertEquals("first", rebind(binding.tvContent));

        model.setContent("second");
        // Before the looper runs, the view still shows the old content.
        assertEquals("first", binding.tvContent.getText().toString());
        assertEquals("second", rebind(binding.tvContent));
    }

    @Test
    public void anIncludedLayoutRebindsThroughItsContainer() {
        // The gender item is bound by the library helper, and its binding comes back through the
        // view.
        ItemGenderBinding binding = ViewModelHelper.bind(parent, new ItemGenderVModel(null)).getView().getBinding();
        TextView shown = parent.findViewById(R.id.include_gender_text);
        assertSame(binding.includeGenderText.tvContent, shown);
        // The included text starts with the choose_gender_male string.
        assertEquals(context.getString(R.string.choose_gender_male), rebind(shown));

        binding.includeGenderText.getData().setContent("changed");
        assertEquals("changed", rebind(shown));
    }
}
