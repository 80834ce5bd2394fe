/*
 * Backs a two-option gender picker for the logged-in user. On attach it reads the current user and
 * keeps the choice in an observable flag, which decides which option shows a tick. A change is
 * sent to the server through LDUser.updateInfo. The user object's gender is written before the
 * request and restored if the request fails. On success the screen is finished when its context is
 * an Activity, and a gender-update signal is sent on RxBus.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemChangeGenderBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

public class ItemChangeGenderVModel extends BaseViewModel<ViewInterface<ItemChangeGenderBinding>> {

    private ObservableBoolean mIsMale;
    private LLModelUser mUser;

    @Override
    public void onViewAttached(View view) {
        mUser = LDUser.sharedInstance().curLoginUser();
        // When no user is logged in, getGender returns true, so the picker starts on male.
        mIsMale = new ObservableBoolean(getGender());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_change_gender;
    }

    public OnClickListener getChangeMale() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already chosen returns early, so no request is sent.
                if (mIsMale.get()) return;
                mIsMale.set(true);
                // notifyChange refreshes every binding, including both tick drawables read from
                // getMaleSelected and getFemaleSelected.
                notifyChange();
                updateGender();
            }
        };
    }

    public OnClickListener getChangeFemale() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMale.get()) return;
                mIsMale.set(false);
                notifyChange();
                updateGender();
            }
        };
    }

    public Drawable getMaleSelected() {
        // At any time exactly one of these two getters returns the tick; the other returns null,
        // so no icon shows.
        return mIsMale.get() ? getDrawable(R.drawable.ic_tick) : null;
    }

    public Drawable getFemaleSelected() {
        return !mIsMale.get() ? getDrawable(R.drawable.ic_tick) : null;
    }

    private void updateGender() {
        // With no logged-in user, no request is made.
        if (mUser == null) return;
        // 1 = male, 2 = female
        final int oldGender = mUser.gender;
        // The shared user object is changed in place before the request, so the object passed to
        // updateInfo already carries the new choice.
        mUser.gender = mIsMale.get() ? Constants.MALE : Constants.FEMALE;
        LDUser.sharedInstance().updateInfo(mUser, new UpdateUserInfoResponseHandler() {

            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                ToastHelper.showMessage(getContext(), "修改成功");
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                RxBus.getDefault().send(Constants.PARAM_UPDATE_GENDER, "update_signal");

            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorMsg) {
                super.onUpdateUserInfoFailure(errorCode, errorMsg);
                // Failure rolls back: the saved gender is restored, the flag is recomputed from
                // it, and both ticks are redrawn before the error toast.
                mUser.gender = oldGender;
                mIsMale.set(getGender());
                notifyChange();
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    private boolean getGender() {
        if (mUser == null) {
            return true;
        }
        // Any value other than FEMALE counts as male, so an unset or unknown gender shows as male.
        return mUser.gender != Constants.FEMALE;
    }
}
