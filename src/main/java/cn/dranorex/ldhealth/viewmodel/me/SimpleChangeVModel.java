/*
 * Backs a screen that edits one piece of profile data, chosen by an integer state: the logged-in
 * user's name, a friend's name, a device's name, or the user's urgent contacts and phone numbers.
 * For the three name states, onViewAttached shows one text field whose watcher keeps mCur current,
 * and the header's save button sends mCur through the matching change method. For the contact
 * state it first loads friends on a background thread into selectable rows, then appends a phone
 * section fetched from the server. In that section phoneList is kept in step with the adapter rows
 * that follow lastItemCount. Each successful save finishes the activity and posts an RxBus event
 * so that other screens can reload.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.ObservableInt;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.UpdateNickNameFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.dialog.CommonDialog;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds on the header/footer recycler view model, so the screen is a header bar over a list whose
 * rows are the view models added to getAdapter(); every row here is such an item, including the
 * text field.
 */
public class SimpleChangeVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * Latest text from the field, rewritten by afterTextChanged; it starts empty, and the change
     * methods refuse to send it while it is empty.
     */
    private String mCur = "";
    /**
     * Target of a device rename; only setArg sets it, in the device-name state, and
     * changeDeviceNickname both reads and modifies it.
     */
    private LLModelDevice mDevice = null;
    /**
     * Friend whose name is edited in the pet-name state; only setArg sets it, and it is passed
     * unchanged to updateNickNameFriend.
     */
    private LLModelUser mFriend = null;
    // 0: pet name, 1: nickname, 3: urgent contacts, 7: device name
    private ObservableInt mState;
    private EasyEditTextVModel mEditTextViewModel;
    /**
     * Logged-in user, read in onViewAttached; while it is null the save button refuses every
     * state, and changeNickname edits it in place.
     */
    private LLModelUser mUser;
    /**
     * Phone numbers in the same order as their rows after lastItemCount, so a number's index here
     * plus lastItemCount gives its adapter position; every add and delete updates both together.
     */
    private List<String> phoneList = new ArrayList<>();
    /**
     * Adapter position of the first phone row, taken right after the hint and add rows are added.
     * Example: a header row, two contact rows, the hint row and the add row make five items, so
     * the first phone sits at position 5.
     */
    private int lastItemCount;
    /**
     * Parses the phone-list response text into UrgentPhoneList.
     */
    private Gson mGson = new Gson();

    /**
     * arg is read only for state 7, where it must be an LLModelDevice, and for state 0, where it
     * must be the friend (an LLModelUser). Other states ignore it.
     */
    public SimpleChangeVModel(int state, Serializable arg) {
        // The state is stored first because setArg reads it to decide which field the argument
        // goes into; it is observable so setState can change it after construction.
        this.mState = new ObservableInt(state);
        setArg(arg);
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        mUser = LDUser.sharedInstance().curLoginUser();

        // The contact state has no text field, because its rows are loaded asynchronously by
        // getFriendList. Every other state gets one editable field, prefilled by getContent and
        // configured by getHint and getInputType.
        if (mState.get() != ChangeInfoActivity.CHANGE_URGENT_TEL) {

            mEditTextViewModel = EasyEditTextVModel.Builder()
                    .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .height(R.dimen.dp_46)
                    .background(R.color.white)
                    .hint(getHint())
                    .content(getContent())
                    .paddingLeft(R.dimen.dp_16)
                    .textSize(R.dimen.dp_15)
                    .inputType(getInputType())
                    .textColor(R.color.font_0a)
                    .textWatcher(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s != null) {
                                mCur = s.toString();
                                // device names are limited to 18 bytes
                                if (mState.get() == ChangeInfoActivity.CHANGE_DEVICE_NAME && mCur.getBytes().length > 18) {
                                    // Removes only the last character of the text, not necessarily
                                    // the one just typed. The delete changes the Editable, which
                                    // calls afterTextChanged again, so trimming repeats until the
                                    // text fits. Example: with Android's UTF-8 default, six
                                    // Chinese characters take 18 bytes; a seventh makes 21, so one
                                    // character is cut.
                                    s.delete(mCur.length() - 1, mCur.length());
                                    ToastHelper.showMessage(getContext(), getString(R.string.max_text_length_hint));
                                    // mCur is taken again from the trimmed text so that it matches
                                    // what the field shows.
                                    mCur = s.toString();
                                }
                            }
                        }
                    }).build();
            // A transparent divider with top padding sits above the field, so the field is the
            // second row.
            getAdapter().add(DividerViewModel.Builder()
                    .src(R.color.transparent)
                    .paddingTop(R.dimen.dp_10)
                    .build());
            getAdapter().add(mEditTextViewModel);
        } else {
            getFriendList();
        }
        // These run right away. In the contact state the friend and phone rows are still loading
        // at this point and arrive later through notify calls.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void initHeader(ViewGroup container) {
        // Builds the bar: a back arrow that finishes the activity, the state's title from
        // getTitle, and a save button that dispatches on the current state.
        super.initHeader(container);
        ViewModelHelper.bind(container, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getTitle())
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new TextViewModel.Builder()
                        .width(R.dimen.dp_60)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .backgroundColor(R.drawable.ripple_default)
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_14)
                        .content(getString(R.string.health_status_save))
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null user blocks every save and shows an update error,
                                // including the device and pet-name states, which do not send the
                                // user.
                                if (mUser == null) {
                                    ToastHelper.showMessage(getContext(), getString(R.string.me_update_error));
                                    return;
                                }
                                // The state is read at click time, so a setState call after attach
                                // changes which save runs; a state without a case does nothing.
                                switch (mState.get()){
                                    case ChangeInfoActivity.CHANGE_NICK_NAME:
                                        changeNickname();
                                        break;
                                    case ChangeInfoActivity.CHANGE_PET_NAME:
                                        changePetname();
                                        break;
                                    case ChangeInfoActivity.CHANGE_URGENT_TEL:
                                        changeUrgentTel();
                                        break;
                                    case ChangeInfoActivity.CHANGE_DEVICE_NAME:
                                        changeDeviceNickname();
                                        break;
                                }

                            }
                        })
                        .build())
                .build());
    }

    /**
     * Sends the typed name as the logged-in user's name through LDUser.updateInfo. Success closes
     * the screen and posts PARAM_UPDATE_NICKNAME; failure shows the server message and leaves the
     * screen open for another try.
     */
    private void changeNickname(){
        if (Strings.isEmpty(mCur)) {
            ToastHelper.showMessage(getContext(), getString(R.string.input_null));
            return;
        }

        // The logged-in user object takes the new name before the request, and gets its old name
        // back when the update fails.
        final String oldName = mUser.name;
        mUser.name = mCur;

        LDUser.sharedInstance().updateInfo(mUser, new UpdateUserInfoResponseHandler(){
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                getView().getActivity().finish();
                RxBus.getDefault().send(Constants.PARAM_UPDATE_NICKNAME, "update_signal");
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorMsg) {
                super.onUpdateUserInfoFailure(errorCode, errorMsg);
                mUser.name = oldName;
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    /**
     * Renames mFriend for this user through updateNickNameFriend with the typed text. Unlike
     * changeNickname it changes no local object, so a failure needs no rollback.
     */
    private void changePetname(){
        if (Strings.isEmpty(mCur)) {
            ToastHelper.showMessage(getContext(), getString(R.string.input_null));
            return;
        }

        LDUser.sharedInstance().updateNickNameFriend(mFriend, mCur, new UpdateNickNameFriendResponseHandler(){
            @Override
            public void onUpdateNickNameFriendSuccess() {
                super.onUpdateNickNameFriendSuccess();
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                getView().getActivity().finish();
                // The relative list and the relative's info screen reload on this event.
                RxBus.getDefault().send(true, "relative_accept");
            }

            @Override
            public void onUpdateNickNameFriendFailure(int errorCode, String errorMsg) {
                super.onUpdateNickNameFriendFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    /**
     * Sends the whole contact selection in one request. Every ItemUrgentContactVModel row becomes
     * one entry holding the friend's userId and that row's selected flag, so unselected friends
     * are sent too, with the flag false. Header and phone rows fail the instanceof test and are
     * skipped. With no rows the method returns without any feedback.
     */
    private void changeUrgentTel() {
        if (getAdapter().getItemCount() > 0) {
            LLModelUrgentContact llModelUrgentContact = new LLModelUrgentContact();
            llModelUrgentContact.contacts = new ArrayList<>();
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                if (getAdapter().get(i) instanceof ItemUrgentContactVModel) {
                    ItemUrgentContactVModel itemUrgentContactVModel = (ItemUrgentContactVModel) getAdapter().get(i);
                    LLModelUrgentContact.UrgentContact urgentContact = new LLModelUrgentContact.UrgentContact();
                    urgentContact.userId = itemUrgentContactVModel.mItem.userFriend.userId;
                    urgentContact.isEmergencyContact = itemUrgentContactVModel.mIsSelected;
                    llModelUrgentContact.contacts.add(urgentContact);
                }
            }
            // The loading dialog appears only once the request body is ready, and both callbacks
            // hide it.
            LoadingHelper.showMaterLoading(getContext(),getString(R.string.requesting));
            LDUser.sharedInstance().updateEmergencyContact(mUser, llModelUrgentContact, new OkGoCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                    getView().getActivity().finish();
                    RxBus.getDefault().send(Constants.PARAM_UPDATE_URGENT_PHONE, "update_signal");
                }

                @Override
                public void onError(String responseInfo) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), responseInfo);
                }
            });
        }
    }

    /**
     * Renames the device through LDDeviceStore.setDeviceName, which answers synchronously with a
     * boolean. A null device, empty text or a false result all show an update error, and the
     * screen closes in every case. mDevice.name is set before the store call, so the object holds
     * the new name even when the call returns false.
     */
    private void changeDeviceNickname() {
        if (mDevice != null && Strings.isNotEmpty(mCur)) {
            mDevice.name = mCur;
            LDDeviceStore deviceStore = new LDDeviceStore();
            if (deviceStore.setDeviceName(mDevice)) {
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                // The changed device object itself is posted under device_updated, so listeners
                // receive the new name directly.
                RxBus.getDefault().send(mDevice, "device_updated");
                getView().getActivity().finish();
                return;
            }
        }

        ToastHelper.showMessage(getContext(), getString(R.string.me_update_error));
        getView().getActivity().finish();
    }

    /**
     * Maps the state to the header title; an unknown state falls back to the nickname title.
     */
    private String getTitle() {
        switch (mState.get()) {
            case ChangeInfoActivity.CHANGE_NICK_NAME:
                return getString(R.string.me_nickname);
            case ChangeInfoActivity.CHANGE_PET_NAME:
                return getString(R.string.change_petname_title);
            case ChangeInfoActivity.CHANGE_URGENT_TEL:
                return getString(R.string.me_urgent_phone);
            case ChangeInfoActivity.CHANGE_DEVICE_NAME:
                return getString(R.string.me_device_name);
            default:
                return getString(R.string.me_nickname);
        }
    }

    /**
     * Text prefilled in the field: the current user or device name, or an empty string when that
     * user or device is absent; a friend's new name starts empty. Unknown states behave like the
     * nickname state.
     */
    private String getContent() {
        switch (mState.get()) {
            case ChangeInfoActivity.CHANGE_NICK_NAME:
                return mUser == null ? "" : mUser.name;
            case ChangeInfoActivity.CHANGE_PET_NAME:
                return "";
            case ChangeInfoActivity.CHANGE_URGENT_TEL:
                return LDUser.sharedInstance().curLoginUserEmergencyContact().phone;
            case ChangeInfoActivity.CHANGE_DEVICE_NAME:
                return mDevice != null ? mDevice.name : "";
            default:
                return mUser == null ? "" : mUser.name;
        }
    }

    /**
     * The nickname case has no return and falls through to the pet-name case, so both get an empty
     * hint; only the phone case has one.
     */
    private String getHint() {
        switch (mState.get()) {
            case ChangeInfoActivity.CHANGE_NICK_NAME:

            case ChangeInfoActivity.CHANGE_PET_NAME:
                return "";
            case ChangeInfoActivity.CHANGE_URGENT_TEL:

                return getString(R.string.input_phone);
            case ChangeInfoActivity.CHANGE_DEVICE_NAME:
                return "";
            default:
                return "";
        }
    }

    /**
     * Nickname falls through to plain text, and device names take the default, which is also plain
     * text; only the phone case brings up a phone keypad.
     */
    private int getInputType() {
        switch (mState.get()) {
            case ChangeInfoActivity.CHANGE_NICK_NAME:

            case ChangeInfoActivity.CHANGE_PET_NAME:
                return InputType.TYPE_CLASS_TEXT;

            case ChangeInfoActivity.CHANGE_URGENT_TEL:

                return InputType.TYPE_CLASS_PHONE;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * notifyChange refreshes the data-bound views. Stored arguments are not cleared, so a device
     * or friend kept under an earlier state survives the change.
     */
    public void setState(int state) {
        mState.set(state);
        notifyChange();
    }

    /**
     * This depends on the current state, so setState must come first for a device or friend
     * argument to be kept.
     */
    public void setArg(Serializable arg) {
        // An argument of the wrong class throws ClassCastException here; null passes the cast and
        // is stored as null.
        if (mState.get() == ChangeInfoActivity.CHANGE_DEVICE_NAME) {
            mDevice = (LLModelDevice) arg;
        } else if (mState.get() == ChangeInfoActivity.CHANGE_PET_NAME) {
            mFriend = (LLModelUser) arg;
        }
    }

    /**
     * Adds the phone section: a grey explanation row, a white row that opens addThePhone, and then
     * one row per number from getUrgentPhoneList. Both callbacks hide the loading dialog that
     * getFriendList showed.
     */
    private void getPhoneList() {
        TextViewModel phoneHintViewModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_50)
                .maxLine(3)
                .textColor(R.color.black_999999)
                .gravity(Gravity.START|Gravity.CENTER)
                .paddingLeft(R.dimen.dp_16)
                .textSize(R.dimen.font_14)
                .content(getString(R.string.urgent_phone_effect))
                .build();

        TextViewModel addPhoneViewModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_50)
                .backgroundColor(R.color.white)
                .maxLine(3)
                .textColor(R.color.black)
                .textSize(R.dimen.font_14)
                .gravity(Gravity.START|Gravity.CENTER)
                .content(getString(R.string.add_urgent_phone))
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_16)
                .drawableRight(R.drawable.f5_right)
                .marginBottom(R.dimen.dp_16)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addThePhone();
                    }
                })
                .build();
        getAdapter().add(phoneHintViewModel);
        getAdapter().add(addPhoneViewModel);
        getAdapter().notifyItemInserted(getAdapter().getItemCount());
        // phone items start at this adapter position
        lastItemCount = getAdapter().getItemCount();

        LDUser.sharedInstance().getUrgentPhoneList(new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                UrgentPhoneList urgentPhoneList = mGson.fromJson(responseInfo, UrgentPhoneList.class);
                // A response without data skips building rows, but the loading dialog is still
                // hidden.
                if (urgentPhoneList.data != null )
                initUrgentPhoneData(urgentPhoneList);
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onError(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),responseInfo);
            }
        });
    }

    /**
     * Adds one row per contact with a delete icon whose click confirms and deletes that number.
     * Each number is appended to phoneList in the same order, so its index plus lastItemCount
     * stays equal to its row's position.
     */
    private void initUrgentPhoneData(UrgentPhoneList calendarData){
        for (int i = 0; i < calendarData.data.contacts.size();i++){
            final UrgentPhoneList.PhoneContact phoneContact = calendarData.data.contacts.get(i);

            TextViewModel phoneViewModel = new TextViewModel.Builder()
                    .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .height(R.dimen.dp_50)
                    .backgroundColor(R.color.white)
                    .maxLine(3)
                    .gravity(Gravity.START|Gravity.CENTER)
                    .drawableRight(R.drawable.blue_delete)
                    .paddingLeft(R.dimen.dp_16)
                    .marginBottom(R.dimen.dp_1)
                    .paddingRight(R.dimen.dp_16)
                    .textColor(R.color.black)
                    .textSize(R.dimen.font_14)
                    .content(phoneContact.phone)
                    .onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures the number rather than a position, because
                            // positions shift as rows are removed; deleteThePhone looks up the
                            // current position through phoneList.
                            deleteThePhone(phoneContact.phone);
                        }
                    })
                    .build();
            phoneList.add(phoneContact.phone);
            getAdapter().add(phoneViewModel);
            getAdapter().notifyItemInserted(getAdapter().getItemCount());
        }
    }

    /**
     * Asks for a number in a dialog with an input field. The positive button needs exactly 11
     * characters that are not already in phoneList; a wrong length or a repeat shows a message and
     * keeps the dialog open, while a valid number closes it and is sent to addTheUrgentPhone.
     */
    private void addThePhone() {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.getViewModel().setContent(getString(R.string.add_urgent_phone));
        dialog.getViewModel().setNeedInput(true);
        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String newPhone = dialog.getViewModel().getNeedInputContent();
                // Example: a 12-digit entry fails the length test and shows the format error,
                // while an 11-character entry equal to a number in phoneList shows the repeat
                // message.
                if (!newPhone.equals("")&&newPhone.length() == 11) {
                    for (String phone:phoneList){
                        if (newPhone.equals(phone)){
                            ToastHelper.showMessage(getContext(), getString(R.string.me_urgent_phone_repeat));
                            return;
                        }
                    }
                    // The dialog is dismissed only after validation, so the user can correct a
                    // rejected entry without reopening it.
                    dialog.dismiss();
                    List<UrgentPhoneList.PhoneContact> phoneParam = new ArrayList<>();
                    UrgentPhoneList.PhoneContact phoneContact = new UrgentPhoneList.PhoneContact();
                    phoneContact.phone = newPhone;
                    phoneParam.add(phoneContact);
                    LDUser.sharedInstance().addTheUrgentPhone(phoneParam, new OkGoCallBack() {
                        @Override
                        public void onSuccess(String responseInfo) {
                                TextViewModel phoneViewModel = new TextViewModel.Builder()
                                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .height(R.dimen.dp_50)
                                        .backgroundColor(R.color.white)
                                        .maxLine(3)
                                        .gravity(Gravity.START|Gravity.CENTER)
                                        .drawableRight(R.drawable.blue_delete)
                                        .paddingLeft(R.dimen.dp_16)
                                        .marginBottom(R.dimen.dp_1)
                                        .paddingRight(R.dimen.dp_16)
                                        .textColor(R.color.black)
                                        .textSize(R.dimen.font_14)
                                        .content(newPhone)
                                        .onClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                deleteThePhone(newPhone);
                                            }
                                        })
                                        .build();
                                // The row is added and the number appended only after the server
                                // accepts it, and both go at the end, so phoneList order still
                                // matches the rows.
                                getAdapter().add(phoneViewModel);
                                getAdapter().notifyItemInserted(getAdapter().getItemCount());
                                phoneList.add(newPhone);
                                LoadingHelper.hideMaterLoading();
                        }

                        @Override
                        public void onError(String responseInfo) {
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), responseInfo);
                        }
                    });
                } else {
                    ToastHelper.showMessage(getContext(), getString(R.string.me_urgent_phone_error));
                }
            }
        });
        dialog.getViewModel().setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirms the removal with a dialog that shows the number. On confirm it sends a one-contact
     * list to deleteTheUrgentPhone and removes the row only after the server reports success.
     */
    private void deleteThePhone(final String phone) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.getViewModel().setContent(getString(R.string.is_delete_urgent_phone) + " \n\n" + phone);
        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<UrgentPhoneList.PhoneContact> paramPhone = new ArrayList<>();
                UrgentPhoneList.PhoneContact phoneContact = new UrgentPhoneList.PhoneContact();
                phoneContact.phone = phone;
                paramPhone.add(phoneContact);
                dialog.dismiss();
                LoadingHelper.showMaterLoading(getContext(),getString(R.string.requesting));
                LDUser.sharedInstance().deleteTheUrgentPhone(paramPhone, new OkGoCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        // The position is computed before phoneList.remove, because afterwards the
                        // index would point at the next number. Example: with phoneList [a, b, c]
                        // and lastItemCount 5, deleting b removes position 6; then c moves to
                        // index 1 and its row to position 6, so the two stay aligned.
                        getAdapter().remove(phoneList.indexOf(phone) + lastItemCount);
                        getAdapter().notifyItemRemoved(phoneList.indexOf(phone) + lastItemCount);
                        phoneList.remove(phone);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), "删除成功");
                    }

                    @Override
                    public void onError(String responseInfo) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), responseInfo);
                    }
                });
            }
        });
        dialog.getViewModel().setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Calls LDUser.getFriendList on the computation scheduler and builds the rows on the main
     * thread. The first step clears the adapter and adds the explanation header for any emitted
     * list, even an empty one. An empty list then stops; other lists are split into items, null
     * items are dropped, and each remaining item with a userFriend becomes one selectable contact
     * row.
     */
    private void getFriendList() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        Observable.create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {
            @Override
            public void call(Subscriber<? super List<LLViewDataFriendListItem>> subscriber) {
                try {
                    subscriber.onNext(LDUser.sharedInstance().getFriendList());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<LLViewDataFriendListItem>>() {
                    @Override
                    public void call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                        // The count is taken before clear so that notifyItemRangeRemoved covers
                        // every row that was there.
                        int size = getAdapter().getItemCount();
                        getAdapter().clear();
                        getAdapter().notifyItemRangeRemoved(0, size);
                        TextViewModel textViewModel = new TextViewModel.Builder()
                                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .height(R.dimen.dp_50)
                                .gravity(Gravity.START | Gravity.CENTER)
                                .paddingLeft(R.dimen.dp_16)
                                .maxLine(3)
                                .textColor(R.color.black_999999)
                                .textSize(R.dimen.font_14)
                                .content(getString(R.string.urgent_cotanct_effect))
                                .build();
                        getAdapter().add(textViewModel);
                    }
                })
                .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                        return llViewDataFriendListItems != null && llViewDataFriendListItems.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
                    @Override
                    public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                        return Observable.from(llViewDataFriendListItems);
                    }
                })
                .filter(new Func1<LLViewDataFriendListItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataFriendListItem llViewDataFriendListItem) {
                        return llViewDataFriendListItem != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataFriendListItem>() {
                    @Override
                    public void call(LLViewDataFriendListItem llViewDataFriendListItem) {
                        // Only items with a userFriend get a row, because changeUrgentTel reads
                        // mItem.userFriend.userId from each contact row.
                        if (llViewDataFriendListItem.userFriend != null) {
                            getAdapter().add(new ItemUrgentContactVModel(llViewDataFriendListItem));
                            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getPhoneList();

                    }
                });
    }
}
