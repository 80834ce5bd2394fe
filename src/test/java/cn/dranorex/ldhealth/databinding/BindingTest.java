package cn.dranorex.ldhealth.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

/** The app's generated bindings on inflated views: a view model's change reaches its view on the next rebind. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    private static String rebind(TextView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.getText().toString();
    }

    @Test
    public void aPropertyChangeReachesTheViewOnRebind() {
        ItemTextViewModelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_text_view_model, parent, false);
        TextViewModel model = new TextViewModel.Builder().content("first").build();
        binding.setData(model);
        assertEquals("first", rebind(binding.tvContent));

        model.setContent("second");
        assertEquals("first", binding.tvContent.getText().toString());
        assertEquals("second", rebind(binding.tvContent));
    }

    @Test
    public void anIncludedLayoutRebindsThroughItsContainer() {
        ItemGenderBinding binding = ViewModelHelper.bind(parent, new ItemGenderVModel(null)).getView().getBinding();
        TextView shown = parent.findViewById(R.id.include_gender_text);
        assertSame(binding.includeGenderText.tvContent, shown);
        assertEquals(context.getString(R.string.choose_gender_male), rebind(shown));

        binding.includeGenderText.getData().setContent("changed");
        assertEquals("changed", rebind(shown));
    }
}
