/*
 * Reusable edit screen whose mode is chosen by an int state plus an optional Serializable
 * argument. newInstance writes both into the fragment arguments, and createViewModel reads them to
 * build SimpleChangeVModel. Later, setState pushes a new state and argument into the existing view
 * model without recreating the fragment.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.SimpleChangeVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.Serializable;

public class SimpleChangeInfoFragment extends ViewModelFragment<IncludeHfRecyclerBinding, SimpleChangeVModel> {

    private static final String PARAM_STATE = "simple_change_state";
    private static final String PARAM_ARG = "simple_change_arg";
    public static final String TAG = "simple_change_info_fragment";
    private Logger logger = LoggerFactory.getLogger(SimpleChangeInfoFragment.class);

    public static SimpleChangeInfoFragment newInstance(int state, Serializable arg) {
        SimpleChangeInfoFragment fragment = new SimpleChangeInfoFragment();
        Bundle b = new Bundle();
        b.putInt(PARAM_STATE, state);
        // A null arg is left out of the Bundle, and getSerializable then returns null for it, so
        // both paths give the view model the same value.
        if (arg != null) {
            b.putSerializable(PARAM_ARG, arg);
        }
        fragment.setArguments(b);
        return fragment;
    }

    public static SimpleChangeInfoFragment newInstance(int state) {
        return newInstance(state, null);

    }

    @NonNull
    @Override
    public SimpleChangeVModel createViewModel() {
        // State falls back to 1 if the key is missing.
        return new SimpleChangeVModel(getArguments().getInt(PARAM_STATE, 1), getArguments().getSerializable(PARAM_ARG));

    }

    @Override
    public void initView() {

    }


    @Override
    public void onViewAttached(SimpleChangeVModel viewModel) {
    }

    public void setState(int state) {
        setState(state, null);
    }

    public void setState(int state, Serializable arg) {
        // Before the view model exists the call does nothing, and the requested state is not kept
        // for later.
        if (getViewModel() == null) return;
        getViewModel().setState(state);
        // The argument is always overwritten, so setState(state) clears an earlier argument by
        // passing null.
        getViewModel().setArg(arg);
    }
}
