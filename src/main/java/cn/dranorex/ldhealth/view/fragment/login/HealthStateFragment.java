/*
 * Shows the health-state step on the shared IncludeHfRecyclerBinding layout. newInstance writes a
 * show-back flag under PARAM_HEALTH_STATUS_SHOWARROW, and createViewModel passes that flag to
 * HealthStateFragmentVModel, so the constant keeps the writer and the reader on the same key.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.HealthStateFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HealthStateFragment extends ViewModelFragment<IncludeHfRecyclerBinding,HealthStateFragmentVModel> {


    public static final String TAG = "health_state_fragment_tag";
    /**
     * Public key for the show-back flag, shared by newInstance and createViewModel.
     */
    public static final String PARAM_HEALTH_STATUS_SHOWARROW = "health_status_show_arrow";

    public static HealthStateFragment newInstance(){
        // The no-argument factory turns the back arrow off.
        return newInstance(false);
    }

    public static HealthStateFragment newInstance(boolean isShowBack) {
        HealthStateFragment fragment = new HealthStateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_HEALTH_STATUS_SHOWARROW, isShowBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public HealthStateFragmentVModel createViewModel() {
        // Bundle.getBoolean without a default returns false when the key is missing, the same as
        // the no-argument factory's value. getArguments() must be non-null, which holds when
        // newInstance is used.
        return new HealthStateFragmentVModel(getArguments().getBoolean(PARAM_HEALTH_STATUS_SHOWARROW));
    }

    @Override
    public void onViewAttached(HealthStateFragmentVModel viewModel) {

    }
}
