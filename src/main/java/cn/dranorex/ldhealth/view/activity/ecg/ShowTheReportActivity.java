/*
 * Displays one ECG history report. actionStar puts the item and a received flag into the intent
 * and starts the screen, and createViewModel reads both back into ShowTheReportViewModel. Back
 * presses first close any loading indicator that is still showing.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.dranorex.ldhealth.databinding.ActivityShowTheReportBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.ShowTheReportViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.LoadingHelper;

public class ShowTheReportActivity extends ViewModelActivity<ActivityShowTheReportBinding, ShowTheReportViewModel> {

    public static void actionStar(Context context, LLViewDataHistoryEcgItem llViewDataHistoryEcgItem, boolean isReceived) {
        Intent intent = new Intent(context, ShowTheReportActivity.class);
        // Stored as a Serializable extra. The key must match the one read in createViewModel,
        // where the value is cast back to LLViewDataHistoryEcgItem.
        intent.putExtra("LLViewDataHistoryEcgItem", llViewDataHistoryEcgItem);
        intent.putExtra("isReceived", isReceived);
        context.startActivity(intent);
    }

    @Override
    public void onViewAttached(ShowTheReportViewModel viewModel) {
    }

    @Override
    public ShowTheReportViewModel createViewModel() {
        // A missing item extra yields null, and a missing flag defaults to false.
        return new ShowTheReportViewModel((LLViewDataHistoryEcgItem) getIntent().getSerializableExtra("LLViewDataHistoryEcgItem")
                , getIntent().getBooleanExtra("isReceived", false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        if (LoadingHelper.isShow()) {
            LoadingHelper.hideMaterLoading();
        }
        super.onBackPressed();
    }
}
