/*
 * Fragment that binds the shared IncludeHfRecyclerBinding layout to a new ChangePswViewModel. Its
 * initView and onViewAttached are empty, so the screen's behaviour lives in the view model.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.ChangePswViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChangePswFragment extends ViewModelFragment<IncludeHfRecyclerBinding, ChangePswViewModel> {
    public static final String TAG = "change_psw_fragment_tag";
    @NonNull
    @Override
    public ChangePswViewModel createViewModel() {
        return new ChangePswViewModel();
    }

    /**
     * Sets an empty argument Bundle; nothing in this class reads from it.
     */
    public static ChangePswFragment newInstance() {

        Bundle args = new Bundle();
        ChangePswFragment fragment = new ChangePswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(ChangePswViewModel viewModel) {

    }
}
