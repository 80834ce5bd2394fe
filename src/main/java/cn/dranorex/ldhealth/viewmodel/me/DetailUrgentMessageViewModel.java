/*
 * Shows the detail screen for one friend's urgent alert: a map marker at the alert location, the
 * friend's name and masked phone, the alert time span, arrhythmia counts and heart-rate figures,
 * and a button that dials the friend. Data comes either from a locally stored
 * LLModelUrgentMessageFriend passed to the constructor, or, when only an alert id is given, from a
 * server request whose parsed response is rendered and then saved as a new local record.
 * onViewAttached must run initData before initUI, because initData shows the loading dialog and
 * obtains the AMap that initUI draws on; each outcome of initUI hides that dialog. Pause, resume
 * and destroy are forwarded to the map view.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import android.view.ViewGroup;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityDetailUrgentMessgaeBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailUrgentMessageViewModel extends BaseViewModel<FragmentActivityInterface<ActivityDetailUrgentMessgaeBinding>> {
    /**
     * Map obtained from the binding's map view in initData; initUI relies on it being set before
     * it adds markers or moves the camera.
     */
    private AMap aMap;
    /**
     * Alert id used only when no local record was given; it is sent to requestHelpSeekerContent to
     * fetch the details.
     */
    private String alertMsgId;
    /**
     * Locally stored alert; when non-null, initUI renders from it without any network request.
     */
    private LLModelUrgentMessageFriend llModelUrgentMessageFriend;
    /**
     * Friend looked up by id in initUI; initDetailUI reads its name and phone and
     * callUrgentContact dials its phone, so both require it to be set first.
     */
    private LLModelUser friendInfo;

    public DetailUrgentMessageViewModel(String alertMsgId) {
        this.alertMsgId = alertMsgId;
    }

    public DetailUrgentMessageViewModel(LLModelUrgentMessageFriend llModelUrgentMessageFriend) {
        this.llModelUrgentMessageFriend = llModelUrgentMessageFriend;
    }

    @Override
    public void onViewAttached(View view) {
        // Order matters: initData shows the loading dialog and sets aMap before initUI uses them.
        initData();
        initUI();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_detail_urgent_messgae;
    }

    public View.OnClickListener onClickCallUrgentContact() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE granted, the click only asks for the permission with request
                // code 110 and returns, so this click places no call.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 110);
                    return;
                }
                callUrgentContact();
            }
        };
    }

    /**
     * Lint's missing-permission check is suppressed, so callers must have confirmed CALL_PHONE, as
     * onClickCallUrgentContact does. ACTION_CALL places the call directly rather than opening the
     * dialer, and friendInfo must be non-null.
     */
    @SuppressLint("MissingPermission")
    public void callUrgentContact() {
        getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friendInfo.phone)));
    }


    private void initHeader() {
        // Builds the title bar: a back image on the left that finishes the activity and a centered
        // title text on the right of it.
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder().appendItemLeft(new ImageViewModel.Builder().width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .src(R.drawable.ic_back).background(R.drawable.ripple_default).onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().finish();
                    }
                }).build()).appendItemCenter(new TextViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER).content(getString(R.string.msg_detail_content)).textColor(R.color.white).textSize(R.dimen.font_18).build()).build());
    }


    private void initUI() {
        initHeader();
        if (llModelUrgentMessageFriend != null) {
            // A latitude of exactly 0 is treated as no location, leaving the map without a marker
            // or camera move. Otherwise the zoom is set to level 15 first and the camera is then
            // centered on the marker.
            if (llModelUrgentMessageFriend.latitude != 0) {
                LatLng latlng = new LatLng(llModelUrgentMessageFriend.latitude, llModelUrgentMessageFriend.longitude);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
                aMap.addMarker(new MarkerOptions().position(latlng));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            }
            // Friend comes from local user storage by friendId and must be set before initDetailUI
            // reads it.
            friendInfo = LLModelUser.getUser(getContext(), llModelUrgentMessageFriend.friendId);
            initDetailUI(llModelUrgentMessageFriend.totalDateStart, llModelUrgentMessageFriend.totalDateEnd
                    , llModelUrgentMessageFriend.desc, llModelUrgentMessageFriend.count
                    , llModelUrgentMessageFriend.pvcCount, llModelUrgentMessageFriend.pncCount
                    , llModelUrgentMessageFriend.pacCount, llModelUrgentMessageFriend.max
                    , llModelUrgentMessageFriend.mean, llModelUrgentMessageFriend.min);

            // Address is shown after a fixed label prefix; this path hides the loading dialog
            // right away because nothing is pending.
            getView().getBinding().tvLocation.setText("地址" + llModelUrgentMessageFriend.address);
            LoadingHelper.hideMaterLoading();
        } else {
            // No local record, so details are fetched by alert id; both callbacks hide the loading
            // dialog, and failures show a server-error toast and close the screen.
            LDUser.sharedInstance().requestHelpSeekerContent(alertMsgId, new OkGoCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    try {
                        // The payload sits as a string under the top-level data key; a missing key
                        // or a non-JSON body throws JSONException, handled below.
                        String json = new JSONObject(responseInfo).getString("data");
                        LLModelFriendAlertEcgResponse llModelFriendAlertEcgResponse = new Gson().fromJson(json, LLModelFriendAlertEcgResponse.class);

                        // Same zero-latitude rule as the local path; here the marker also gets a
                        // title and a snippet.
                        if (llModelFriendAlertEcgResponse.alertMsg.location.gd.latitude != 0) {
                            LatLng latlng = new LatLng(llModelFriendAlertEcgResponse.alertMsg.location.gd.latitude, llModelFriendAlertEcgResponse.alertMsg.location.gd.longitude);
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
                            aMap.addMarker(new MarkerOptions().position(latlng).title("告警者").snippet("求助位置"));

                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                        }
                        // The friend id comes from dataItem.userId, which saveMessageInfo stores
                        // as friendId, so a later open from the local record looks up the same
                        // user.
                        friendInfo = LLModelUser.getUser(getContext(), llModelFriendAlertEcgResponse.dataItem.userId);
                        initDetailUI(llModelFriendAlertEcgResponse.dataItem.totalDateStart, llModelFriendAlertEcgResponse.dataItem.totalDateEnd
                                , llModelFriendAlertEcgResponse.alertMsg.des, llModelFriendAlertEcgResponse.alertMsg.arrhythmia.highFreqInfo.count
                                , llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pvcCount, llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pncCount
                                , llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pacCount, llModelFriendAlertEcgResponse.alertMsg.hr.max
                                , llModelFriendAlertEcgResponse.alertMsg.hr.mean, llModelFriendAlertEcgResponse.alertMsg.hr.min);
                        getView().getBinding().tvLocation.setText("地址" + llModelFriendAlertEcgResponse.alertMsg.location.gd.address);
                        // Saving comes after rendering, so the screen is already filled when the
                        // record is written.
                        saveMessageInfo(llModelFriendAlertEcgResponse);
                        LoadingHelper.hideMaterLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.ex_server_error));
                        getView().getActivity().finish();
                    }
                }

                @Override
                public void onError(String responseInfo) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), getString(R.string.ex_server_error));
                    getView().getActivity().finish();
                }
            });
        }
    }

    /**
     * Flattens the server response into a new local record: location fields from
     * alertMsg.location.gd, counts from arrhythmia, heart-rate max, mean and min from hr, and span
     * and ids from dataItem; userId is the logged-in user and friendId the alert's owner. The
     * record is then handed to updateReadStatus.
     */
    private void saveMessageInfo(LLModelFriendAlertEcgResponse llModelFriendAlertEcgResponse) {
        LLModelUrgentMessageFriend llModelUrgentMessageFriend = new LLModelUrgentMessageFriend();

        llModelUrgentMessageFriend.alertMsgId = llModelFriendAlertEcgResponse.alertMsg.alertMsgId;
        llModelUrgentMessageFriend.accuracy = llModelFriendAlertEcgResponse.alertMsg.location.gd.accuracy;
        llModelUrgentMessageFriend.adcode = llModelFriendAlertEcgResponse.alertMsg.location.gd.adcode;
        llModelUrgentMessageFriend.address = llModelFriendAlertEcgResponse.alertMsg.location.gd.address;
        llModelUrgentMessageFriend.country = llModelFriendAlertEcgResponse.alertMsg.location.gd.country;
        llModelUrgentMessageFriend.district = llModelFriendAlertEcgResponse.alertMsg.location.gd.district;
        llModelUrgentMessageFriend.latitude = llModelFriendAlertEcgResponse.alertMsg.location.gd.latitude;
        llModelUrgentMessageFriend.longitude = llModelFriendAlertEcgResponse.alertMsg.location.gd.longitude;
        llModelUrgentMessageFriend.province = llModelFriendAlertEcgResponse.alertMsg.location.gd.province;
        llModelUrgentMessageFriend.street = llModelFriendAlertEcgResponse.alertMsg.location.gd.street;
        llModelUrgentMessageFriend.streetnum = llModelFriendAlertEcgResponse.alertMsg.location.gd.streetnum;
        llModelUrgentMessageFriend.type = llModelFriendAlertEcgResponse.alertMsg.location.gd.type;
        llModelUrgentMessageFriend.pacCount = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pacCount;
        llModelUrgentMessageFriend.pncCount = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pncCount;
        llModelUrgentMessageFriend.pvcCount = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.pvcCount;
        llModelUrgentMessageFriend.count = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.highFreqInfo.count;
        llModelUrgentMessageFriend.timestampEnd = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.highFreqInfo.timestampEnd;
        llModelUrgentMessageFriend.timestampStart = llModelFriendAlertEcgResponse.alertMsg.arrhythmia.highFreqInfo.timestampStart;

        llModelUrgentMessageFriend.max = llModelFriendAlertEcgResponse.alertMsg.hr.max;
        llModelUrgentMessageFriend.mean = llModelFriendAlertEcgResponse.alertMsg.hr.mean;
        llModelUrgentMessageFriend.min = llModelFriendAlertEcgResponse.alertMsg.hr.min;

        llModelUrgentMessageFriend.dataItemId = llModelFriendAlertEcgResponse.dataItem.dataItemId;
        llModelUrgentMessageFriend.dataItemType = llModelFriendAlertEcgResponse.dataItem.dataItemType;
        llModelUrgentMessageFriend.totalDateEnd = llModelFriendAlertEcgResponse.dataItem.totalDateEnd;
        llModelUrgentMessageFriend.totalDateStart = llModelFriendAlertEcgResponse.dataItem.totalDateStart;

        llModelUrgentMessageFriend.userId = LDUser.sharedInstance().curLoginUserId();
        llModelUrgentMessageFriend.friendId = llModelFriendAlertEcgResponse.dataItem.userId;
        llModelUrgentMessageFriend.desc = llModelFriendAlertEcgResponse.alertMsg.des;
        llModelUrgentMessageFriend.alertType = llModelFriendAlertEcgResponse.alertMsg.alertType;
        LLModelUrgentMessageFriend.updateReadStatus(getContext(), llModelUrgentMessageFriend);
    }

    private void initDetailUI(long totalDateStart, long totalDateEnd, String des, int count, int pvcCount, int pncCount, int pacCount
            , int max, int mean, int min) {
        String duration;
        // Spans longer than 86,400,000 ms (24 h) show the end as a full date-time; shorter ones
        // format the end with formatForhms. For example, start 0 and end 90,000,000 differ by more
        // than the limit, so the first form is used, while exactly 24 h falls in the short branch.
        if ((totalDateEnd - totalDateStart) > 24 * 60 * 60 * 1000) {
            duration = DateTime.formatFor(new BaseDate(totalDateStart)) + "—" + new DateTime(totalDateEnd).toDateTime();
        } else {
            duration = DateTime.formatFor(new BaseDate(totalDateStart)) + "—"
                    + DateTime.formatForhms(new BaseDate(totalDateEnd));
        }
        getView().getBinding().tvDuration.setText(duration);

        getView().getBinding().tvNickName.setText(friendInfo.name);
        // Masks the phone as its first three characters, four asterisks, then everything from
        // index 7; the phone must have at least 7 characters or substring throws. For example,
        // 13812345678 becomes 138****5678.
        getView().getBinding().tvPhone.setText(friendInfo.phone.substring(0, 3) + "****" + friendInfo.phone.substring(7));
        getView().getBinding().tvDesc.setText(des);

        // A count of zero or less leaves the high-frequency text unchanged; the PVC, PNC and PAC
        // rows below are made visible only for positive counts, so otherwise their layout default
        // applies.
        if (count > 0) {
            getView().getBinding().tvHighFrequent.setText("最高频率" + count + "次/分");
        }
        if (pvcCount > 0) {
            getView().getBinding().rlPvc.setVisibility(View.VISIBLE);
            getView().getBinding().tvMaxPvc.setText(pvcCount + "次");
        }
        if (pncCount > 0) {
            getView().getBinding().rlPnc.setVisibility(View.VISIBLE);
            getView().getBinding().tvMaxPnc.setText(pncCount + "次");
        }
        if (pacCount > 0) {
            getView().getBinding().rlPac.setVisibility(View.VISIBLE);
            getView().getBinding().tvMaxPac.setText(pacCount + "次");
        }

        // Heart-rate figures are always written with a per-minute unit suffix, even when zero.
        getView().getBinding().tvMaxHr.setText(max + "次/分");
        getView().getBinding().tvMinHr.setText(min + "次/分");
        getView().getBinding().tvMeanHr.setText(mean + "次/分");

        // Runs after each render, on both the local and the network path.
        UrgentMessageListViewModel.isShowTheRedPoint(getContext());
    }

    private void initData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));

        // The map is fetched once; later calls keep the existing instance.
        if (aMap == null) {
            aMap = getView().getBinding().mapView.getMap();
        }
    }

    @Override
    public void onDestroy() {
        // Each lifecycle callback runs the base handling first and then forwards the event to the
        // map view.
        super.onDestroy();
        getView().getBinding().mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getBinding().mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().getBinding().mapView.onPause();
    }


}
