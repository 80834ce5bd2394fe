/*
 * Wraps a heart-rate graph view model in a report list item. The graph model is created when this
 * object is built, so the host can pass it a callback, point data and a filter type before the
 * view exists. Each setter forwards its value to the graph model. onViewAttached then binds the
 * graph model to the included graph layout.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSet;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemAnalysisReportHrHistoryVM extends BaseViewModel<ViewInterface<ItemAnalysisReportHrHistoryBinding>> {

    private ItemAnalysisReportHrGraphVM mHRGraphVModel = new ItemAnalysisReportHrGraphVM();

    @Override
    public void onViewAttached(View view) {
        // Binds the graph model to the included layout with this item as parent, so the graph
        // shows whatever data was forwarded earlier.
        ViewModelHelper.bind(getView().getBinding().includeHrGraph, this, mHRGraphVModel);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_hr_history;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setHrGraphCallback(ItemAnalysisReportHrGraphVM.AnalysisReportHrGraphInterface callback) {
        if (null != mHRGraphVModel) {
            mHRGraphVModel.setHrGraphCallback(callback);
        }
    }

    public void setData(ItemAnalysisReportHrGraphPointSet graphPointSet) {
        if (null != mHRGraphVModel) {
            mHRGraphVModel.setData(graphPointSet);
        }
    }

    public void setDataType(int dataType) {
        if (null != mHRGraphVModel) {
            mHRGraphVModel.setDataType(dataType);
        }
    }
}
