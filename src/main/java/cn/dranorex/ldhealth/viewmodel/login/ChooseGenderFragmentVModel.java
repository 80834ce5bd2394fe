/*
 * Gender step of a setup flow, built on the shared choose-list layout. It shows a male and a
 * female item, keeps exactly one selected, and on OK writes the choice into the current user model
 * before swapping in the weight fragment. Back finishes the host activity.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.annotation.NonNull;
import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.fragment.login.ChooseWeightFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.ViewModelActivity;

public class ChooseGenderFragmentVModel extends BaseChooseFragmentVModel {
    private ViewModelActivity mActivity = null;
    private LLModelUser mCurUser;
    @Override
    public void onViewAttached(View view) {
        // When the host is not a ViewModelActivity, mActivity stays null and OK records the gender
        // without navigating.
        if(getView().getActivity() instanceof ViewModelActivity){
            mActivity = (ViewModelActivity) getView().getActivity();
        }
        this.mCurUser = getCurrentUser();
        getRecyclerViewModel().isOverScroll(false);

        // The list holds two fixed items, so loading is marked done, the spinner hidden and
        // load-more disabled right after adding them.
        getAdapter().onFinishLoadMore(false);
        getAdapter().add(mMale);
        getAdapter().add(mFemale);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();

        // Posted so the initial selection runs after the view is attached; with no current user it
        // defaults to male.
        view.post(new Runnable() {
            @Override
            public void run() {
                setGender(mCurUser != null ? mCurUser.gender : Constants.MALE);
            }
        });
    }

    @NonNull
    @Override
    protected String getTitle() {
        return getString(R.string.choose_gender_title);
    }

    @NonNull
    @Override
    protected String getBtnContent() {
        return getString(R.string.next);
    }

    @NonNull
    @Override
    protected View.OnClickListener getOkCallback() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads only mMale; setGender always sets the two items to opposite states, so an
                // unselected male means female.
                mCurUser.gender = mMale.getSelected() ? Constants.MALE : Constants.FEMALE;
                toWegihtPage();
            }
        };
    }

    private void toWegihtPage() {
        if(mActivity != null){
            FragmentNavigator nav = mActivity.getNavigator();
            if(nav == null){
                return;
            }
            // The current fragment is hidden rather than removed, and an existing weight fragment
            // is reused by its tag before a new one is created.
            nav.hideFragment(nav.getCurrentFragmentTag());

            ChooseWeightFragment frag = (ChooseWeightFragment) nav.findFragmentByTag("choose_weight_fragment_tag");
            if(frag == null){
                frag = ChooseWeightFragment.newInstance();
            }

            nav.showFragment(R.id.fly_content,frag,"choose_weight_fragment_tag");
        }
    }

    private void setGender(int gender) {
        // Any value other than Constants.FEMALE selects male and deselects female.
        mMale.setSelected(gender != Constants.FEMALE);
        mFemale.setSelected(gender == Constants.FEMALE);
    }

    /**
     * Created at construction, so both items exist before onViewAttached adds them and before
     * getOkCallback reads mMale.
     */
    private ItemGenderVModel mMale = new ItemGenderVModel(true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setGender(Constants.MALE);
        }
    });

    private ItemGenderVModel mFemale = new ItemGenderVModel(false, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setGender(Constants.FEMALE);
        }
    });

    @NonNull
    @Override
    protected View.OnClickListener getOnBackCallback() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        };
    }
}
