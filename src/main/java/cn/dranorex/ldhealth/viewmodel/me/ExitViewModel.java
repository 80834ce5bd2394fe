/*
 * Backs an exit confirmation screen: the layout gets a title that names the app and two click
 * listeners. One logs the exit and quits the whole app through AppManager. The other only closes
 * this screen.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityExitBinding;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class ExitViewModel extends BaseViewModel<FragmentActivityInterface<ActivityExitBinding>> {

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_exit;
    }

    public View.OnClickListener getPositiveListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Llog.i(ExitViewModel.class.getSimpleName(),"user exit app");
                AppManager.exitApp();
            }
        };
    }

    public View.OnClickListener getNegativeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes just this activity, so cancelling leaves the rest of the app running.
                getView().getActivity().finish();
            }
        };
    }

    /**
     * The app name string is formatted into the exit_confirm string to build the question text.
     */
    public String getTitle() {
        return getString(R.string.exit_confirm, getString(R.string.m_app_name));
    }
}
