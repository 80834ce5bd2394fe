/*
 * Shows one month of the ECG calendar. The year and month go from newInstance through the
 * arguments bundle into createViewModel, which builds an IncludeMonthVModel for that month. A
 * RecyclerView pool passed to setRecycledViewPool is applied to the view model's list once the
 * view is attached, so fragments given the same pool share recycled item views.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import cn.dranorex.ldhealth.databinding.IncludeMonthBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.IncludeMonthVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class EcgCalendarFragment extends ViewModelFragment<IncludeMonthBinding, IncludeMonthVModel> {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private static final String PARAM_ECG_YEAR = "ecg_fragment_year";
    private static final String PARAM_ECG_MONTH = "ecg_fragment_month";

    public static EcgCalendarFragment newInstance(int year, int month) {

        Bundle args = new Bundle();
        args.putInt(PARAM_ECG_YEAR, year);
        args.putInt(PARAM_ECG_MONTH, month);
        EcgCalendarFragment fragment = new EcgCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @NonNull
    public IncludeMonthVModel createViewModel() {
        // Falls back to year 2016 and month 8 only when a key is missing. getArguments() must be
        // non-null, which newInstance ensures.
        return new IncludeMonthVModel(getArguments().getInt(PARAM_ECG_YEAR, 2016), getArguments().getInt(PARAM_ECG_MONTH, 8));
    }

    @Override
    public void onViewAttached(IncludeMonthVModel viewModel) {
        // Skipped when no pool was set or the view model has no RecyclerView. The pool is applied
        // only here, so it must be set before attachment to take effect.
        if (viewModel.getRecyclerView() != null && mRecycledViewPool != null) {
            viewModel.getRecyclerView().setRecycledViewPool(mRecycledViewPool);
        }
    }

    @Override
    public void initView() {

    }

    private RecyclerView.RecycledViewPool mRecycledViewPool;

    /**
     * Only stores the pool; onViewAttached applies it.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        mRecycledViewPool = recycledViewPool;
    }
}
