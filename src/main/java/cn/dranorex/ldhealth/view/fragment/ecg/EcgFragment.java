/*
 * Hosts the ECG screen on an EcgViewModel that receives this fragment's child FragmentManager and
 * a show-title flag. newInstance writes the flag into the arguments and createViewModel reads it
 * back. The no-argument factory shows the title.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentEcgBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class EcgFragment extends ViewModelFragment<FragmentEcgBinding, EcgViewModel> {
    public static final String TAG = "ecg_fragment_tag";
    private Logger logger = LoggerFactory.getLogger(EcgFragment.class);

    public static EcgFragment newInstance() {
        return newInstance(true);
    }

    public static EcgFragment newInstance(boolean isShowTitle) {
        Bundle args = new Bundle();
        // The same literal key is read in createViewModel, so the two strings must change
        // together.
        args.putBoolean("param_fragment_show_title", isShowTitle);
        EcgFragment fragment = new EcgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public EcgViewModel createViewModel() {
        // Defaults to true when the key is absent. Passing the child manager scopes any fragments
        // the view model adds to this fragment.
        return new EcgViewModel(getChildFragmentManager(), getArguments().getBoolean("param_fragment_show_title", true));
    }

    @Override
    public void onViewAttached(EcgViewModel viewModel) {

    }

    @Override
    public void initView() {

    }

}
