/*
 * Puts a single health-state fragment into fly_content when the view attaches. It reuses the
 * fragment found under its tag, or else creates one with newInstance(true).
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityHealthStateBinding;
import cn.dranorex.ldhealth.view.fragment.login.HealthStateFragment;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class HealthStateViewModel extends BaseViewModel<FragmentActivityInterface<ActivityHealthStateBinding>>{

    private Logger logger = LoggerFactory.getLogger(HealthStateViewModel.class);

    @Override
    public void onViewAttached(View view) {
        showFragment();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_health_state;
    }


    private void showFragment(){
        // If a fragment is already registered under this tag, it is shown rather than a new
        // instance being created.
        HealthStateFragment fragment = (HealthStateFragment) getView().getNavigator().findFragmentByTag("health_state_fragment_tag");
        if(fragment == null){
            fragment = HealthStateFragment.newInstance(true);
        }
        getView().getNavigator().showFragment(R.id.fly_content,fragment,"health_state_fragment_tag");
    }
}
