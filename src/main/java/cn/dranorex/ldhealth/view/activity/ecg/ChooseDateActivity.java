/*
 * Shows a date-choosing screen driven by ChooseDateViewModel and keeps a list of dates that other
 * code reads and fills through getExistingTimes.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityChooseDateBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.ChooseDateViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDateActivity extends ViewModelActivity<ActivityChooseDateBinding, ChooseDateViewModel> {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public static Intent intentFor(Context context) {
        return new Intent(context, ChooseDateActivity.class);
    }

    @Override
    public ChooseDateViewModel createViewModel() {
        return new ChooseDateViewModel();
    }

    @Override
    public void onViewAttached(ChooseDateViewModel viewModel) {

    }

    /**
     * Starts empty and is never reassigned, so the reference handed out stays the same for the
     * activity's lifetime.
     */
    private List<Date> mExistingTimes = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by one caller are seen by every other
     * holder.
     */
    public List<Date> getExistingTimes() {
        return mExistingTimes;
    }

}
