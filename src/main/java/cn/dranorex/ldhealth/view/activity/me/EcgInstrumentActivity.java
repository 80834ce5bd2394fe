/*
 * Screen for the user's ECG instrument; its only input is a boolean update flag carried in the
 * Intent and handed to the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.EcgInstrumentViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 *  我的心电仪VIEW
 */

public class EcgInstrumentActivity extends ViewModelActivity<IncludeHfRecyclerBinding,EcgInstrumentViewModel> {

    /**
     * Same as passing false.
     */
    public static Intent intentFor(Context context){
        return intentFor(context,false);
    }

    public static Intent intentFor(Context context,boolean isNeedUpdate){
        Intent intent = new Intent(context, EcgInstrumentActivity.class);
        intent.putExtra("device_update_rom",isNeedUpdate);
        return intent;
    }

    @Override
    public EcgInstrumentViewModel createViewModel() {
        // Uses the same extra key as DeviceDetailActivity; an absent extra reads as false.
        return new EcgInstrumentViewModel(getIntent().getBooleanExtra("device_update_rom",false));
    }

    @Override
    public void onViewAttached(EcgInstrumentViewModel ecgInstrumentViewModel) {

    }
}
