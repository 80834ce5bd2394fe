/*
 * Shows one user from a search result with name, avatar and phone, plus an apply button. The
 * button is hidden once the user is already a friend or a request has been sent from this row.
 * Tapping it sends a friend request through LDUser. On success a confirmation toast shows and the
 * button hides. On failure the server's message is toasted and the button stays.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemSearchBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

public class ItemSearchVModel extends BaseViewModel<ViewInterface<ItemSearchBinding>> {

    /**
     * Read without null checks by every getter and by the request, so it must be non-null.
     */
    private final LLModelUser mUser;
    private boolean mIsAlreadyFriend;

    public ItemSearchVModel(LLModelUser mUser, boolean isAlreadyFriend) {
        this.mUser = mUser;
        mIsAlreadyFriend = isAlreadyFriend;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_search;
    }

    public String getName() {
        return mUser.name;
    }

    public String getAvatar() {
        return mUser.portraitImagePath;
    }

    public String getPhone() {
        return mUser.phone;
    }

    public void setIsAlreadyFriend(boolean isAlreadyFriend) {
        mIsAlreadyFriend = isAlreadyFriend;
        // Only the apply button's visibility depends on this flag.
        notifyPropertyChanged(BR.isApplyVisible);
    }

    @Bindable
    public int getIsApplyVisible() {
        return mIsAlreadyFriend ? View.GONE : View.VISIBLE;
    }

    public OnClickListener getListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                LDUser.sharedInstance().applyFriend(mUser, new RequestFriendResponseHandler() {
                    @Override
                    public void onRequestFriendSuccess() {
                        super.onRequestFriendSuccess();
                        ToastHelper.showMessage(getContext(), "提交申请成功");
                        // Success marks the row as already a friend, which hides the button so the
                        // request cannot be sent again from this row.
                        setIsAlreadyFriend(true);
                    }

                    @Override
                    public void onRequestFriendFailure(int errorCode, String errorMsg) {
                        super.onRequestFriendFailure(errorCode, errorMsg);
                        ToastHelper.showMessage(getContext(), errorMsg);
                    }
                });

            }
        };
    }
}
