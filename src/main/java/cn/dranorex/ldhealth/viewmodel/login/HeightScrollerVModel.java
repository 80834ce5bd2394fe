/*
 * Wraps the height picker widget, feeding it the heights 140 to 200 as strings along with the
 * selection callback from the caller. A preset value set through setCurrentValue before the view
 * attaches is applied only when it is positive.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHeightScrollerBinding;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class HeightScrollerVModel extends BaseViewModel<ViewInterface<IncludeHeightScrollerBinding>> {

    private List<String> heightValues = new ArrayList<>();

    public HeightScrollerVModel(HeightSelectorView.onSelect onSelect) {
        // The range is inclusive at both ends, so the list holds 61 entries, "140" through "200".
        for(int i=140; i <= 200; i ++) {
            heightValues.add(""+i);
        }
        mSelectCallback = onSelect;
    }

    private HeightSelectorView.onSelect mSelectCallback;

    private int currentValue = 0;
    @Override
    public void onViewAttached(View view) {
        getView().getBinding().heightScroller.showValue(heightValues, mSelectCallback);
        // Zero, the starting value, means no preset, so the widget keeps its own default position.
        if(currentValue > 0)
        getView().getBinding().heightScroller.setDefaultValue(currentValue);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.include_height_scroller;
    }

    /**
     * Returns this so it can be chained after the constructor; it takes effect only if called
     * before onViewAttached.
     */
    public HeightScrollerVModel setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        return this;
    }
}
