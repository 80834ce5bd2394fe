package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEcgListGroupDividerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Group header row of the ECG list ("real time" / "history"). The title goes into the row's text
 * view: the layout root, or its first TextView child.
 */
public class ItemEcgListGroupDividerVM extends BaseViewModel<ViewInterface<ItemEcgListGroupDividerBinding>> {

    private String title;

    @Override
    public void onViewAttached(View view) {
        showTitle();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_list_group_divider;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        showTitle();
    }

    private void showTitle() {
        View root = getRootView();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount() && !(root instanceof TextView); i++) {
                root = group.getChildAt(i);
            }
        }
        if (root instanceof TextView) {
            ((TextView) root).setText(title);
        }
    }
}
