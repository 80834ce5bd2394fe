/*
 * Fragment for one user's heart-rate data. newInstance stores the LLModelUser under
 * "param_health_data", and createViewModel passes it to a RelativeHRViewModel. It uses the raw
 * ViewModelFragment type, so the view model is typed as BaseViewModel.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.viewmodel.me.RelativeHRViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelFragment;

public class RelativesHRFragment extends ViewModelFragment {
    public static final String TAG = "relative_fragment_hr_tag";

    public static RelativesHRFragment newInstance(LLModelUser mUser) {
        Bundle arg = new Bundle();
        RelativesHRFragment fragment = new RelativesHRFragment();
        arg.putSerializable("param_health_data", mUser);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public BaseViewModel createViewModel() {
        // The key must match newInstance's key, and it differs from the ECG fragment's key. A
        // missing entry yields a null user for the view model.
        LLModelUser mUser = (LLModelUser) getArguments().getSerializable(
                "param_health_data");
        return new RelativeHRViewModel(mUser);

    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {

    }

}
