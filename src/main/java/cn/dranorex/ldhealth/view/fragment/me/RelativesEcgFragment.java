/*
 * Fragment for one user's ECG data. newInstance stores the LLModelUser in the arguments under
 * "params_common_data", and createViewModel reads it back to build a RelativeEcgViewModel. It
 * extends the raw ViewModelFragment type, so the view model is handled as a plain BaseViewModel.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.viewmodel.me.RelativeEcgViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelFragment;

public class RelativesEcgFragment extends ViewModelFragment {
    public static final String TAG = "relative_fragment_ecg_tag";

    public static RelativesEcgFragment newInstance(LLModelUser llModelUser) {
        Bundle arg = new Bundle();
        arg.putSerializable("params_common_data", llModelUser);
        RelativesEcgFragment ecgFragment = new RelativesEcgFragment();
        ecgFragment.setArguments(arg);

        return ecgFragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public BaseViewModel createViewModel() {
        // This key must match the one in newInstance; if the key is absent, getSerializable
        // returns null and the view model gets a null user.
        LLModelUser tmpUser = (LLModelUser) getArguments().getSerializable(
                "params_common_data");

        return new RelativeEcgViewModel(tmpUser);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {

    }
}
