/*
 * Wraps item_recover_level_bar and passes a level straight to the bar's setCurLevel. setLevel
 * reads the binding through getView(), so callers use it once a view is bound.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemRecoverLevelBarBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class RecoverLevelBarVModel extends BaseViewModel<ViewInterface<ItemRecoverLevelBarBinding>> {
    /**
     * Nothing to set up on attach; the bar changes only through setLevel.
     */
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_recover_level_bar;
    }

    public void setLevel(int level){
        getView().getBinding().recoverLevelBar.setCurLevel(level);
    }
}
