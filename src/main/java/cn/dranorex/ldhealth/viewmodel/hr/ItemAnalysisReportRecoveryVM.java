package cn.dranorex.ldhealth.viewmodel.hr;

import android.support.annotation.NonNull;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding;
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvRecoveryIndicatorVModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Report item that hosts an HRV recovery indicator and a help button. The indicator is created and
 * bound to its included layout on attach, starts at a score of 50, and receives later scores
 * through setScore. Each help click builds a new dialog from string resources with a single button
 * that closes it.
 */
public class ItemAnalysisReportRecoveryVM extends BaseViewModel<ViewInterface<ItemAnalysisReportRecoveryBinding>> {

    private HrvRecoveryIndicatorVModel mRecoveryIndicatorVModel;

    @Override
    public void onViewAttached(View view) {
        // The indicator is created here rather than at construction, so setScore depends on the
        // view already being attached.
        mRecoveryIndicatorVModel = new HrvRecoveryIndicatorVModel();
        ViewModelHelper.bind(getView().getBinding().includeHrvRecoveryIndicator, this, mRecoveryIndicatorVModel);

        mRecoveryIndicatorVModel.setScore(50);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_recovery;
    }

    public void setScore(int score) {
        mRecoveryIndicatorVModel.setScore(score);
    }

    public View.OnClickListener onClickHelp() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title, body and button text all come from string resources; the positive
                // callback only dismisses, so the dialog is purely informational.
                MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                        .title(getString(R.string.analysis_hr_report_help_title))
                        .content(getString(R.string.analysis_hr_report_help_detail))
                        .positiveText(getString(R.string.analysis_hr_report_help_positive))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            }
        };
    }
}
