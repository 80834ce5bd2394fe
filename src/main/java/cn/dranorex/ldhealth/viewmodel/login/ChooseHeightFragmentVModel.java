/*
 * Height step, used either in the setup flow or, when constructed with isFromPerson true, as a
 * standalone editor. A large height display and a horizontal scroller sit in one list; each
 * scroller selection updates the display. In setup mode OK stores the height in the user model and
 * moves to the nickname and birth fragment, while back returns to the weight fragment. In
 * standalone mode OK sends the new height to the server and finishes, and back just finishes.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import android.support.v7.widget.LinearLayoutManager;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.fragment.login.ChooseNicknameAndBirthFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseWeightFragment;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class ChooseHeightFragmentVModel extends BaseChooseFragmentVModel {
    private ViewModelActivity mActivity;
    private boolean mIsFromPerson;
    private ItemHeightViewModel mHeightVModel;
    private LLModelUser mCurUser;

    @NonNull
    @Override
    protected String getTitle() {
        return getString(R.string.choose_height_title);
    }

    @NonNull
    @Override
    protected String getBtnContent() {
        // The standalone editor ends on this screen, so its button reads OK rather than Next.
        return getString(mIsFromPerson ? R.string.ok : R.string.next);
    }

    @NonNull
    @Override
    protected View.OnClickListener getOkCallback() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ChooseHeightFragmentVModel.this.mIsFromPerson) {
                    fromPersonOk();
                } else {
                    defaultOnOkCallback();
                }
            }
        };
    }

    @NonNull
    @Override
    protected View.OnClickListener getOnBackCallback() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ChooseHeightFragmentVModel.this.mIsFromPerson) {
                    fromPersonBack();
                } else {
                    defautlOnBackCallback();
                }
            }
        };
    }

    private void fromPersonOk() {
        if(mCurUser == null){
            ToastHelper.showMessage(getContext(),"修改异常");
            return;
        }
        // Remembered so that a failed server update can restore the in-memory model.
        final int oldHeight = mCurUser.height;
        mCurUser.height = mHeightVModel.getHeightValue();
        LDUser.sharedInstance().updateInfo(mCurUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess()
            {
                super.onUpdateUserInfoSuccess();

                // Broadcasts PARAM_UPDATE_HEIGHT on "update_signal" before closing, so subscribers
                // can refresh the height they show.
                RxBus.getDefault().send(Constants.PARAM_UPDATE_HEIGHT, "update_signal");
                ToastHelper.showMessage(getContext(),"修改成功");
                getView().getActivity().finish();
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String response)
            {
                super.onUpdateUserInfoFailure(errorCode,response);
                // Rolls the model back, so a failed save leaves the old height in memory.
                mCurUser.height = oldHeight;

                ToastHelper.showMessage(getContext(),response);
            }
        });
    }

    private void defaultOnOkCallback() {
        toNickAndBirthPage();
    }

    private void fromPersonBack() {
        getView().getActivity().finish();
    }

    private void defautlOnBackCallback() {
        if (mActivity != null) {
            FragmentNavigator nav = mActivity.getNavigator();
            if (nav == null) {
                return;
            }
            // Hides by the fixed height tag, while forward navigation hides whatever fragment is
            // current.
            nav.hideFragment("choose_height_fragment_tag");
            ChooseWeightFragment frag = (ChooseWeightFragment) nav.findFragmentByTag("choose_weight_fragment_tag");
            if (frag == null) {
                frag = ChooseWeightFragment.newInstance();
            }
            nav.showFragment(R.id.fly_content, frag, "choose_weight_fragment_tag");
        }
    }

    @Override
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> initRecyclerViewModel() {
        // A horizontal list, so the display item and the scroller sit side by side.
        return RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.HORIZONTAL);
    }

    public ChooseHeightFragmentVModel(boolean isFromPerson) {
        this.mIsFromPerson = isFromPerson;
    }

    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() instanceof ViewModelActivity) {
            this.mActivity = (ViewModelActivity) getView().getActivity();
        }
        mCurUser = getCurrentUser();

        getRecyclerViewModel().isOverScroll(false);
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_20));
        getAdapter().onFinishLoadMore(false);
        // Starts at 170 when there is no user or the stored height is not positive, e.g. 0 shows
        // 170.
        mHeightVModel = new ItemHeightViewModel(mCurUser != null && mCurUser.height > 0 ? mCurUser.height : 170);
        mHeightVModel.setGender(mCurUser.gender);
        getAdapter().add(mHeightVModel);
        // Scroller callback: an empty value is ignored, otherwise the text is parsed as an
        // integer, so "172" shows 172.
        getAdapter().add(new HeightScrollerVModel(new HeightSelectorView.onSelect() {
            @Override
            public void onSelectItem(String val) {
                if (Strings.isEmpty(val)) {
                    return;
                }
                mHeightVModel.setHeight(Integer.valueOf(val));
            }
        }).setCurrentValue(mCurUser.height));
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();

    }

    private void toNickAndBirthPage() {
        if(mCurUser != null){
            // In setup mode the height is only written to the in-memory model here; no server call
            // is made at this step.
            mCurUser.height = mHeightVModel.getHeightValue();
        };
        if (mActivity != null) {
            FragmentNavigator nav = mActivity.getNavigator();
            if (nav == null) {
                return;
            }
            // Hides the current fragment and reuses the nickname and birth fragment by tag, or
            // creates one if none exists yet.
            nav.hideFragment(nav.getCurrentFragmentTag());
            ChooseNicknameAndBirthFragment frag = (ChooseNicknameAndBirthFragment)
                    nav.findFragmentByTag("choose_nickname_birth_fragment_tag");
            if (frag == null) {
                frag = ChooseNicknameAndBirthFragment.newInstance();
            }
            nav.showFragment(R.id.fly_content, frag, "choose_nickname_birth_fragment_tag");
        }
    }
}
