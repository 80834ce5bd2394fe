/*
 * Composes the heart-rate-variability page from five child view models, all fed from one subhealth
 * item. The constructor only stores the item and logs its summary scores. The children are created
 * and bound to the page's included layouts when the view attaches, and the two indicator children
 * receive their scores last.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHrvPageBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HrvPageVModel extends BaseViewModel<ViewInterface<IncludeHrvPageBinding>> {

    /**
     * Kept for onViewAttached, which builds the three chart children from it and reads both
     * indicator scores from it.
     */
    LDViewDataSubhealthItem mHrvItem;

    private HrvHrDetailVModel mHrDetailVModel;
    private HrvRriHistogramVModel mRriHistogramVModel;
    private HrvRriDiffHistogramVModel mRriDiffHistogramVModel;
    private HrvRecoveryIndicatorVModel mRecoveryIndicatorVModel;
    private HrvStressIndicatorVModel mStressIndicatorVModel;

    public HrvPageVModel(LDViewDataSubhealthItem hrvItem) {
        this.mHrvItem = hrvItem;
        Log.i("subhealth","HrvPageVModel: score_recovery " + mHrvItem.score_recovery + " score_stress " + mHrvItem.score_stress + " sdnn "+ mHrvItem.sdnn+" pNN50 "+mHrvItem.pNN50 + " lf "+mHrvItem.lf+" hf "+mHrvItem.hf+" lf_hf "+mHrvItem.lf_hf_ratio);
    }

    @Override
    public void onViewAttached(View view) {
        // New children are created on each attach, so a second attach replaces the previous ones.
        this.mHrDetailVModel = new HrvHrDetailVModel(this.mHrvItem);
        this.mRriHistogramVModel = new HrvRriHistogramVModel(this.mHrvItem);
        this.mRriDiffHistogramVModel = new HrvRriDiffHistogramVModel(this.mHrvItem);
        this.mRecoveryIndicatorVModel = new HrvRecoveryIndicatorVModel();
        this.mStressIndicatorVModel = new HrvStressIndicatorVModel();
        ViewModelHelper.bind(getView().getBinding().includeHrvHrDetail, this, mHrDetailVModel);
        ViewModelHelper.bind(getView().getBinding().includeHrvRriHistogram, this, mRriHistogramVModel);
        ViewModelHelper.bind(getView().getBinding().includeHrvRriDiffHistogram, this, mRriDiffHistogramVModel);
        ViewModelHelper.bind(getView().getBinding().includeHrvRecoveryIndicator, this, mRecoveryIndicatorVModel);
        ViewModelHelper.bind(getView().getBinding().includeHrvStressIndicator, this, mStressIndicatorVModel);
        // setScore reads the child's own binding, so it has to come after that child is bound.
        mRecoveryIndicatorVModel.setScore(mHrvItem.score_recovery);
        mStressIndicatorVModel.setScore(mHrvItem.score_stress);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_hrv_page;
    }
}
