/*
 * Shows one energy bar chart item; attaching does nothing, and all drawing happens when update
 * passes three fields of an energy data item to the bound bar view.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEnergyBarChartBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * @desc 心率能量柱状图
 */
public class EnergyBarChartVModel extends BaseViewModel<ViewInterface<ItemEnergyBarChartBinding>> {

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_bar_chart;
    }

    /**
     * 更新UI
     *
     * @param llViewDataEnergyItem 能量柱状图数据
     */
    public void update(LLViewDataEnergyItem llViewDataEnergyItem) {
        // Needs a bound view and a non-null item, since both are dereferenced here.
        getView().getBinding().energyBar.updateStatus(llViewDataEnergyItem.g_o, llViewDataEnergyItem.g_no, llViewDataEnergyItem.f_o);
    }
}
