/*
 * Fragment over include_hf_recycler that leaves initView and onViewAttached empty. All of its list
 * content comes from the MeFragmentVModel that createViewModel builds anew for each fragment.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.MeFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

/**
 * "Me" tab; created by BottomTab through Fragment.instantiate, so it keeps the no-arg constructor.
 */
public class MeFragment extends ViewModelFragment<IncludeHfRecyclerBinding, MeFragmentVModel> {

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public MeFragmentVModel createViewModel() {
        return new MeFragmentVModel();
    }

    @Override
    public void onViewAttached(MeFragmentVModel viewModel) {

    }
}
