/*
 * View model for a heart-rate list item: it supplies the ring's layout and forwards each new value
 * to the bound ring widget.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrRingBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 当前心率环VViewModel
 */

public class ItemHeartRateRingVModel extends BaseViewModel<ViewInterface<ItemHrRingBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hr_ring;
    }

    @Override
    public void onViewAttached(View view) {
    }

    public void updateHrValue(int hrValue) {
        // Zero and negative readings reach the ring as 0, so -5 is drawn as 0.
        if (hrValue <= 0)
            hrValue = 0;
        getView().getBinding().hrRing.update(hrValue);
    }
}
