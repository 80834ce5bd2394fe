package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding;
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvStressIndicatorVModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Report item that hosts an HRV stress indicator in its included layout. The indicator is created
 * and bound on attach and starts at a score of 50; setScore forwards later scores to it.
 */
public class ItemAnalysisReportPressureVM extends BaseViewModel<ViewInterface<ItemAnalysisReportPressureBinding>> {

    private HrvStressIndicatorVModel mStressIndicatorVModel;

    @Override
    public void onViewAttached(View view) {
        mStressIndicatorVModel = new HrvStressIndicatorVModel();
        ViewModelHelper.bind(getView().getBinding().includeHrvStressIndicator, this, mStressIndicatorVModel);

        mStressIndicatorVModel.setScore(50);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_pressure;
    }

    /**
     * The indicator exists only after onViewAttached, so scores must be set after the view is
     * attached.
     */
    public void setScore(int score) {
        mStressIndicatorVModel.setScore(score);
    }
}
