/*
 * Hosts the device connection screen, choosing the view model's device status from an intent extra
 * and relaying Android callbacks onto RxBus. intentFor stores the status under
 * "param_device_status", and createViewModel reads it back with DEVICE_CONNECT as the default, so
 * both must use the same key. Activity and permission results are packed into maps and sent on
 * "param_device_scan_request_result" for listeners elsewhere. A true "training_end" event closes
 * the screen.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.ActivityDeviceConnectBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.breathe.DeviceConnectViewModel;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设备链接界面
 */
public class DeviceConnectActivity extends ViewModelActivity<ActivityDeviceConnectBinding, DeviceConnectViewModel> {

    /**
     * Subscription to "training_end", created in onCreate and released in onDestroy so the
     * receiver does not outlive the activity.
     */
    private Subscription mEndSub;

    /**
     * Opens the screen with device status DEVICE_CONNECT. This is the same value createViewModel falls back to
     * when the extra is absent.
     */
    public static Intent intentFor(Context context) {
        return intentFor(context, DeviceConnectFragmentVModel.DEVICE_CONNECT);
    }

    public static Intent intentFor(Context context, int status) {
        Intent intent = new Intent(context, DeviceConnectActivity.class);
        intent.putExtra("param_device_status", status);
        return intent;
    }

    @Override
    public DeviceConnectViewModel createViewModel() {
        // Read once at view-model creation, so an intent from the one-argument intentFor and an
        // intent with no extra both yield DEVICE_CONNECT.
        return new DeviceConnectViewModel(getIntent().getIntExtra("param_device_status", DeviceConnectFragmentVModel.DEVICE_CONNECT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event is received on a computation thread and observed on the main thread, so
        // finish() runs on the UI thread.
        mEndSub = RxBus.getDefault().receiveEvent(Boolean.class, "training_end")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Only true closes the screen; a false event is ignored.
                        if (aBoolean) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mEndSub);
    }

    @Override
    public void onViewAttached(DeviceConnectViewModel viewModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put("requestCode", requestCode);
        resultMap.put("resultCode", resultCode);
        // Both result callbacks send on this tag, so receivers tell them apart by the keys. This
        // map holds only requestCode and resultCode.
        RxBus.getDefault().send(resultMap, "param_device_scan_request_result");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("requestCode", requestCode);
        resultMap.put("permissions", permissions);
        resultMap.put("grantResults", grantResults);
        // Values here are of mixed types, so the receiver must cast the permissions and
        // grantResults arrays back.
        RxBus.getDefault().send(resultMap, "param_device_scan_request_result");
    }
}
