/*
 * Represents one friend-request message in a list, with accept and reject buttons, a status text,
 * and an edit mode with a checkbox. Accept and reject call LDUser. On success they change the
 * message's type in place and refresh the status text and button visibility; accept also sends a
 * signal on RxBus. Failures only toast the server's error text. The status text comes from a
 * string array that is loaded once into a static field on first attach and indexed by type. Edit
 * mode hides the buttons and shows the checkbox. The checkbox's checked state lives in the bound
 * view, not in this model.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.DenyFriendResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemMsgBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

public class ItemMsgVModel extends BaseViewModel<ViewInterface<ItemMsgBinding>> {

    private final LLViewDataMessageFriend mItem;
    private boolean mIsEditable;

    public ItemMsgVModel(LLViewDataMessageFriend item) {
        mItem = item;
        mIsEditable = false;
    }

    /**
     * Shared by all instances and filled in onViewAttached. getMsg reads its length, so some item
     * must have attached before getMsg is evaluated.
     */
    private static String[] MSG_CONTENT;

    @Override
    public void onViewAttached(View view) {
        // Loaded only on the first attach; later instances reuse the same array.
        if (MSG_CONTENT == null) {
            MSG_CONTENT = getContext().getResources().getStringArray(R.array.me_friend_msg);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg;
    }

    public OnClickListener getAcceptListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                LDUser.sharedInstance()
                        .acceptFriend(mItem.userFriend, new AcceptFriendResponseHandler() {
                            @Override
                            public void onAcceptFriendSuccess() {
                                super.onAcceptFriendSuccess();
                                // friend request accepted
                                mItem.type = LLViewDataMessageFriend.TypeAcceptMine;
                                notifyPropertyChanged(BR.msg);
                                notifyPropertyChanged(BR.isShow);
                                RxBus.getDefault()
                                        .send(true, "relative_accept");
                            }

                            @Override
                            public void onAcceptFriendFailure(int errorCode, String errorMsg) {
                                super.onAcceptFriendFailure(errorCode, errorMsg);
                                ToastHelper.showMessage(getContext(), errorMsg);
                            }
                        });
            }
        };
    }

    public OnClickListener getRejectListener() {

        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                LDUser.sharedInstance()
                        .denyFriend(mItem.userFriend, new DenyFriendResponseHandler() {
                            @Override
                            public void onDenyFriendSuccess() {
                                super.onDenyFriendSuccess();
                                // friend request denied
                                mItem.type = LLViewDataMessageFriend.TypeDenyMine;
                                notifyPropertyChanged(BR.msg);
                                notifyPropertyChanged(BR.isShow);
                            }

                            @Override
                            public void onDenyFriendFailure(int errorCode, String errorMsg) {
                                super.onDenyFriendFailure(errorCode, errorMsg);
                                ToastHelper.showMessage(getContext(), errorMsg);
                            }
                        });

            }
        };
    }

    public String getName() {
        // This getter and the next ones fall back to an empty string when the message has no
        // friend user.
        return mItem.userFriend != null ? mItem.userFriend.name : "";
    }

    public String getPhone() {
        return mItem.userFriend != null ? mItem.userFriend.phone : "";
    }

    public Drawable getGender() {
        // The male icon shows only when a user exists and its gender is not FEMALE. A missing user
        // gets the female icon; getPlaceHolder follows the same rule.
        return getDrawable(mItem.userFriend != null && mItem.userFriend.gender != Constants.FEMALE ? R.drawable.ic_male : R.drawable.ic_female);
    }

    public String getAvatar() {
        return mItem.userFriend != null ? mItem.userFriend.portraitImagePath : "";
    }

    @Bindable
    public int getIsShow() {
        // The accept and reject buttons show only for a pending request (TypeRequestFriend) while
        // edit mode is off.
        return !getIsEditable() && mItem.type == LLViewDataMessageFriend.TypeRequestFriend ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getMsg() {
        // The type is a 1-based index into the array, so type 1 reads index 0. Zero, negative
        // values and values past the array length give an empty string.
        return mItem.type > 0 && mItem.type <= MSG_CONTENT.length ? MSG_CONTENT[mItem.type - 1] : "";
    }

    public void setIsEditable(boolean isEditable) {
        // Edit mode affects three bindings: the flag itself, the buttons through isShow, and the
        // checkbox through isCheckedVisible.
        this.mIsEditable = isEditable;
        notifyPropertyChanged(BR.isEditable);
        notifyPropertyChanged(BR.isShow);
        notifyPropertyChanged(BR.isCheckedVisible);
    }

    @Bindable
    public boolean getIsEditable() {
        return mIsEditable;
    }

    @Bindable
    public int getIsCheckedVisible() {
        return getIsEditable() ? View.VISIBLE : View.GONE;
    }

    public LLViewDataMessageFriend getMessageFriend() {
        return mItem;
    }

    public boolean getIsChecked() {
        // Reads the checkbox in the binding, so the result depends on the bound view, not on a
        // field here.
        return getView().getBinding().cbOption.isChecked();
    }

    public void setIsChecked(boolean isChecked) {
        getView().getBinding().cbOption.setChecked(isChecked);
    }


    @Bindable
    public Drawable getPlaceHolder() {

        return getDrawable(mItem.userFriend != null && mItem.userFriend.gender != Constants.FEMALE ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
    }

    public OnClickListener getListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the checkbox directly in the view.
                setIsChecked(!getIsChecked());
            }
        };
    }

}
