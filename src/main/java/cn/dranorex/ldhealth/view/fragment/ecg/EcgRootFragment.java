/*
 * Hosts the ECG root screen. newInstance stores a header-info flag in the arguments, and
 * createViewModel passes it to a new EcgRootVM. The hooks here are empty.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentEcgRootBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgRootVM;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class EcgRootFragment extends ViewModelFragment<FragmentEcgRootBinding, EcgRootVM>{

    public static EcgRootFragment newInstance(boolean isShowHeaderInfo){
        Bundle args = new Bundle();
        // Stored under the same key EcgFragment uses for its title flag.
        args.putBoolean("param_fragment_show_title", isShowHeaderInfo);
        EcgRootFragment ecgRootFragment = new EcgRootFragment();
        ecgRootFragment.setArguments(args);

        return ecgRootFragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(EcgRootVM viewModel) {

    }

    @Override
    @NonNull
    public EcgRootVM createViewModel() {
        // Defaults to true when the flag is missing from the arguments.
        return new EcgRootVM(getArguments().getBoolean("param_fragment_show_title", true));
    }
}
