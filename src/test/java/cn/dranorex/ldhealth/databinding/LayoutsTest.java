/*
 * Runs one parameterized test for each file in src/main/res/layout, named after the file. Layouts
 * listed in PLAIN are inflated without data binding and must contain each listed id, with tv_ ids
 * as TextViews and iv_ ids as ImageViews. Every other layout must get a binding from
 * DataBindingUtil. setPlainModels then sets BR.data on it and on each public included binding,
 * using models built reflectively. executePendingBindings finally runs the binding expressions, so
 * errors in them surface in this test.
 */
package cn.dranorex.ldhealth.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;

/**
 * Every layout of the app: the mapper's layouts inflate through DataBindingUtil into their binding
 * (root tag, binding_N tags, ids, includes and view classes as the binding reads them) and bind
 * their view model where one can be built plainly; the plain layouts hold the views the code finds.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutsTest {
    /** The layouts inflated without a binding, with the ids the code finds in them. */
    private static final Map<String, String> PLAIN = new HashMap<>();

    static {
        // Ids are separated by single spaces; an empty string leaves only the inflation to check.
        PLAIN.put("view_share_report", "iv_share_head tv_share_name tv_heart_score tv_time tv_hr_mean_value "
                + "tv_hr_max_value tv_hr_min_value tv_hr_size1 tv_hr_value1 tv_hr_size2 tv_hr_value2 tv_hr_size3 "
                + "tv_hr_value3 tv_hr_size4 tv_hr_value4 tv_hr_size5 tv_hr_value5 tv_hr_size6 tv_hr_value6 "
                + "tv_hr_size7 tv_hr_value7 tv_hr_size8 tv_hr_value8 tv_hr_size9 tv_hr_value9 tv_hr_size10 "
                + "tv_hr_value10 tv_error v_line_error tv_pac tv_pac_value tv_pnc tv_pnc_value tv_pvc tv_pvc_value "
                + "tv_tachycardia_sinus tv_tachycardia_sinus_time tv_tachycardia_ventricular "
                + "tv_tachycardia_ventricular_time tv_tachycardia_supraventricular "
                + "tv_tachycardia_supraventricular_time tv_bradycardia_sinus tv_bradycardia_sinus_time "
                + "tv_atrial_flutter tv_atrial_flutterTime tv_atrial_fibrillation tv_atrial_fibrillationTime "
                + "tv_ventricular_fibrillation tv_ventricular_fibrillation_time rl_pressure_reover tv_pressure_value "
                + "tv_reover_value v_line_pressure2 tv_blood1 v_line_blood1 tv_st_up tv_st_up_value tv_st_down "
                + "tv_st_down_value");
        PLAIN.put("dialog_share_report", "fl_we_chat_friend fl_we_chat_moment fl_qq_friend fl_qzone btn_cancel");
        PLAIN.put("activity_urgent_message_dialog", "btn_cancel btn_confirm btn_next tv_content tv_index");
        PLAIN.put("activity_show_the_app", "");
        PLAIN.put("item_mark_view", "");
    }

    /** Layouts whose view model makes its state when attached to a screen; they bind without one. */
    private static final List<String> ATTACHED_ONLY = Arrays.asList("item_change_gender");

    /**
     * The layout file name without its extension, also the name of its R.layout field.
     */
    private final String layout;

    public LayoutsTest(String layout) {
        this.layout = layout;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        List<Object[]> out = new ArrayList<>();
        // The path is relative to the working directory. File.list returns null when the directory
        // is absent, and the sort then throws.
        String[] files = new File("src/main/res/layout").list();
        Arrays.sort(files);
        // Strips the four characters of ".xml", so item_text.xml becomes item_text; any other file
        // name would lose its last four characters instead.
        for (String f : files) out.add(new Object[] {f.substring(0, f.length() - ".xml".length())});
        return out;
    }

    @Test
    public void inflatesAndBinds() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        // Looks up the R.layout field by name; a file without a matching field fails with
        // NoSuchFieldException.
        int id = R.layout.class.getField(layout).getInt(null);
        String ids = PLAIN.get(layout);
        if (ids != null) {
            View root = inflater.inflate(id, null);
            if (layout.equals("view_share_report")) assertTrue("its share image is drawn from a ScrollView", root instanceof ScrollView);
            for (String name : ids.split(" ")) {
                // "".split(" ") yields one empty token, which is skipped so the layouts with no
                // ids check only inflation.
                if (name.isEmpty()) continue;
                View v = root.findViewById(R.id.class.getField(name).getInt(null));
                assertNotNull(layout + " has no " + name, v);
                if (name.startsWith("tv_")) assertTrue(name + " is a TextView", v instanceof TextView);
                if (name.startsWith("iv_")) assertTrue(name + " is an ImageView", v instanceof ImageView);
            }
            return;
        }
        // attachToParent is false, so the FrameLayout only supplies layout parameters.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, new FrameLayout(host), false);
        // A null binding means DataBindingUtil has no binding class for this layout.
        assertNotNull("the mapper binds no class to " + layout, binding);
        // ATTACHED_ONLY layouts skip the models and only run their bindings.
        if (!ATTACHED_ONLY.contains(layout)) setPlainModels(binding);
        binding.executePendingBindings();
    }

    /** Sets the plain view model of a binding and, as its parent's view model would, of each included binding. */
    private static void setPlainModels(ViewDataBinding binding) throws Exception {
        // Recurses through included bindings, so nested includes get their own models too.
        Object model = plainModel(binding);
        if (model != null) binding.setVariable(BR.data, model);
        // getFields returns only public fields, so only includes the binding exposes publicly are
        // visited.
        for (Field f : binding.getClass().getFields()) {
            if (ViewDataBinding.class.isAssignableFrom(f.getType())) setPlainModels((ViewDataBinding) f.get(binding));
        }
    }

    /** The binding's view model built with a public no-argument constructor or its Builder, or null. */
    private static Object plainModel(ViewDataBinding binding) throws Exception {
        // Uses the first one-argument setData whose type has a public no-argument constructor or a
        // public nested Builder with one. An abstract type, which includes interfaces, stops the
        // search with null, since it cannot be instantiated.
        for (Method m : binding.getClass().getMethods()) {
            if (!m.getName().equals("setData") || m.getParameterTypes().length != 1) continue;
            Class<?> type = m.getParameterTypes()[0];
            if (Modifier.isAbstract(type.getModifiers())) return null;
            if (plain(type)) return type.getConstructor().newInstance();
            for (Class<?> inner : type.getClasses()) {
                if (inner.getSimpleName().equals("Builder") && plain(inner)) return inner.getMethod("build").invoke(inner.getConstructor().newInstance());
            }
        }
        return null;
    }

    /**
     * True when any public constructor takes no arguments; getConstructors lists only public ones.
     */
    private static boolean plain(Class<?> type) {
        for (Constructor<?> c : type.getConstructors()) if (c.getParameterTypes().length == 0) return true;
        return false;
    }
}
