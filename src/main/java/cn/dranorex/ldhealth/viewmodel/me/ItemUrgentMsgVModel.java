/*
 * Backs one row of the urgent message list by wrapping one message record, loading the sending
 * friend when the row's view attaches and exposing text and visibility values for data binding. An
 * edit flag switches clicks between toggling the row's checkbox and marking the message read,
 * saving that status and opening its detail screen. The checked state lives only in the bound
 * checkbox, so the checked accessors need an attached view.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemUrgentMsgBinding;
import cn.dranorex.ldhealth.view.activity.me.DetailUrgentMessageActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

/**
 * 文件描述：紧急消息数据列表 itemViewModel
 */

public class ItemUrgentMsgVModel extends BaseViewModel<ViewInterface<ItemUrgentMsgBinding>> {

    private LLModelUrgentMessageFriend llModelUrgentMessageFriend;
    /**
     * Stays null until onViewAttached runs, so the name and phone getters return empty strings
     * before then.
     */
    private LLModelUser friend = null;
    private boolean mIsEditable;

    public ItemUrgentMsgVModel(LLModelUrgentMessageFriend item) {
        llModelUrgentMessageFriend = item;
        mIsEditable = false;
    }

    @Override
    public void onViewAttached(View view) {
        friend = LLModelUser.getUser(getContext(), llModelUrgentMessageFriend.friendId);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_urgent_msg;
    }

    public String getName() {
        return friend != null ? friend.name : "";
    }

    public String getPhone() {
        // Keeps the first three characters and everything from index 7, so "13812345678" becomes
        // "138****5678".
        return friend != null ? friend.phone.substring(0, 3) + "****" + friend.phone.substring(7) : "";
    }

    public String getDesc() {
        return llModelUrgentMessageFriend.desc != null ? llModelUrgentMessageFriend.desc : "";
    }

    @Bindable
    public int getIsRead() {
        // Hides the unread marker once the status is HAD_READ; any other status shows it.
        return llModelUrgentMessageFriend.isRead == LLModelUrgentMessageFriend.HAD_READ ? View.GONE : View.VISIBLE;
    }

    public String getTime() {

        // 24 * 60 * 60 * 1000 is one day (86,400,000 ms); a longer span shows the end with full
        // date and time, a shorter one with only hours, minutes and seconds.
        if ((llModelUrgentMessageFriend.totalDateEnd - llModelUrgentMessageFriend.totalDateStart) > (24 * 60 * 60 * 1000)) {//跨天的，全显示
            return DateTime.formatFor(new BaseDate(llModelUrgentMessageFriend.totalDateStart)) + "—" + new DateTime(llModelUrgentMessageFriend.totalDateEnd).toDateTime();
        } else {//未跨天，只显示时分秒
            return DateTime.formatFor(new BaseDate(llModelUrgentMessageFriend.totalDateStart)) + "—" + DateTime.formatForhms(new BaseDate(llModelUrgentMessageFriend.totalDateEnd));
        }
    }

    @Bindable
    public int getIsShow(){
        return getIsEditable() ? View.GONE :  View.VISIBLE;
    }

    /**
     * isShow and isCheckedVisible are derived from this flag and are always opposite, so all three
     * properties are notified together.
     */
    public void setIsEditable(boolean isEditable){
        mIsEditable = isEditable;
        notifyPropertyChanged(BR.isEditable);
        notifyPropertyChanged(BR.isShow);
        notifyPropertyChanged(BR.isCheckedVisible);
    }

    @Bindable
    public boolean getIsEditable(){
        return mIsEditable;
    }


    @Bindable
    public int getIsCheckedVisible(){
        return getIsEditable() ? View.VISIBLE : View.GONE;
    }


    public LLModelUrgentMessageFriend getAlertMessage(){
        return llModelUrgentMessageFriend;
    }

    public boolean getIsChecked(){
        return getView().getBinding().cbOption.isChecked();
    }

    public void setIsChecked(boolean isChecked){
         getView().getBinding().cbOption.setChecked(isChecked);
    }


    public View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEditable){
                    setIsChecked(!getIsChecked());
                }else {
                    // Only an unread message is changed; the record and marker update before the
                    // status is saved, and the detail screen opens either way.
                    if (llModelUrgentMessageFriend.isRead == LLModelUrgentMessageFriend.UN_READ) {
                        llModelUrgentMessageFriend.isRead = LLModelUrgentMessageFriend.HAD_READ;
                        notifyPropertyChanged(BR.isRead);
                        LLModelUrgentMessageFriend.updateReadStatus(getContext(), llModelUrgentMessageFriend);
                    }
                    DetailUrgentMessageActivity.actionStar(ItemUrgentMsgVModel.this.getContext(), llModelUrgentMessageFriend);
                }
            }
        };
    }

}
