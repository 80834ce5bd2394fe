/*
 * Pairs HrvVModel with its own FragmentHrvBinding layout rather than the shared recycler layout.
 * The factory sets an empty argument bundle and the view hooks do nothing.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentHrvBinding;
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HrvFragment extends ViewModelFragment<FragmentHrvBinding, HrvVModel> {
    public static HrvFragment newInstance() {

        // An empty bundle keeps getArguments() non-null; no value is passed through it.
        Bundle args = new Bundle();

        HrvFragment fragment = new HrvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public HrvVModel createViewModel() {
        return new HrvVModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(HrvVModel viewModel) {

    }
}
