/*
 * Writes the app version into the about item's version text when the view attaches, as "V " +
 * version name + "." + version code; for example, name 1.2 and code 5 give "V 1.2.5".
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAboutVersionBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

public class ItemAboutVersion extends BaseViewModel<ViewInterface<ItemAboutVersionBinding>>{
    @Override
    public void onViewAttached(View view) {
        String version = "V " + Systems.getVersionName(getContext()) + "." + Systems.getVersionCode(getContext());
        getView().getBinding().tvVersion.setText(version);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_about_version;
    }
}
