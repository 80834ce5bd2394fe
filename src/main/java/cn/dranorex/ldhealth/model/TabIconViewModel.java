/*
 * View model for one item_tab_icon cell. It holds an icon id and a title that are fixed by the
 * constructor and read by the layout through the bindable getters and getIsIconVisible.
 */
package cn.dranorex.ldhealth.model;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTabIconBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * A tab showing an optional icon above its title. An icon of -1 means text only.
 */
public class TabIconViewModel extends BaseViewModel<ViewInterface<ItemTabIconBinding>> {

    private int icon;
    private String title;

    public TabIconViewModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_tab_icon;
    }

    @Bindable
    public int getIcon() {
        return icon;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    /**
     * Maps the icon to a visibility: -1 gives GONE, while any other value, including 0, gives
     * VISIBLE.
     */
    public int getIsIconVisible() {
        return icon == -1 ? View.GONE : View.VISIBLE;
    }
}
