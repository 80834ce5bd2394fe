/*
 * Bottom sheet with three buttons: take a photo with the camera, pick one, or cancel. It belongs
 * to either an Activity or a support Fragment, depending on the constructor used, and take and
 * pick launch through that owner. onCreate inflates the layout, finds the buttons and wires them
 * to onClick, which runs the chosen action and then always dismisses. The file requested for a
 * camera shot is kept in mFile for the owner to read through getFile.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.R;

import io.galvafen.library.Config;
import io.galvafen.utils.util.Photos;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.File;

public class PhotoPickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private Button takeBtn;
    private Button pickBtn;
    private Button cancelBtn;

    /**
     * Each constructor sets exactly one of mActivity and mFragment, and take and pick test them in
     * that order.
     */
    private Activity mActivity = null;
    private Fragment mFragment = null;
    /**
     * Stays null until take gets past its permission check; after that it holds the file returned
     * for the camera image.
     */
    private File mFile = null;
    /**
     * The last Fragment constructor does not assign this, so it keeps its initial value there.
     */
    private String mAppId = "";

    public PhotoPickerDialog(@NonNull Activity context, @StyleRes int theme, String appId) {
        super(context, theme);

        mActivity = context;
        mAppId = appId;

    }

    public PhotoPickerDialog(@NonNull Activity context, String appId) {
        super(context);

        mActivity = context;
        mAppId = appId;

    }

    public PhotoPickerDialog(@NonNull Activity context, boolean cancelable, String appId, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mActivity = context;
        mAppId = appId;

    }

    public PhotoPickerDialog(@NonNull Fragment fragment, @StyleRes int theme, String appId) {
        super(fragment.getActivity(), theme);

        mFragment = fragment;
        mAppId = appId;

    }

    public PhotoPickerDialog(@NonNull Fragment fragment, String appId) {
        super(fragment.getActivity());

        mFragment = fragment;
        mAppId = appId;

    }

    public PhotoPickerDialog(@NonNull Fragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment.getActivity(), cancelable, cancelListener);

        mFragment = fragment;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView, because findViewById looks up the buttons in
        // it.
        setContentView(R.layout.dialog_photo_picker);

        initView();
        initListener();
        initData();
    }

    private void initView() {
        takeBtn = (Button) findViewById(R.id.btn_take);
        pickBtn = (Button) findViewById(R.id.btn_pick);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);

        // adjust the bottom sheet dialog
        FrameLayout bottomSheet = (FrameLayout)findViewById(R.id.design_bottom_sheet);
        // design_bottom_sheet is the container BottomSheetDialog puts the content in.
        // STATE_EXPANDED shows the whole sheet at once, and the transparent resource replaces the
        // container's own background.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setBackgroundResource(R.color.transparent);
        }
    }

    private void initListener() {
        takeBtn.setOnClickListener(this);
        pickBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take:
                take();
                break;
            case R.id.btn_pick:
                pick();
                break;
            case R.id.btn_cancel:
                cancel();
                break;
        }

        // This runs after every click. cancel() already closes the dialog and also fires any
        // OnCancelListener given to the constructor.
        dismiss();
    }

    /**
     * The camera permission is checked against the owning activity. When the check returns false
     * the method stops, so no capture is launched and mFile keeps its previous value.
     */
    public void take() {

        // check the permission
        if (!Photos.checkAndRequestPermissionCamera(mActivity != null ? mActivity : mFragment.getActivity())) return;

        // The target path is the image directory plus the current time in milliseconds, with no
        // extension; for example, a time of 1234567 gives <image dir>/1234567.
        if (mActivity != null)
            mFile = Photos.takePhoto(mActivity, mAppId, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis());

        if (mFragment != null)
            mFile = Photos.takePhoto(mFragment, mAppId, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis());

    }

    /**
     * Follows the same flow as take but checks the pick permission. The picked photo is not stored
     * here, so getFile only reflects camera shots.
     */
    public void pick() {

        // check the permission
        if (!Photos.checkAndRequestPermissionPick(mActivity != null ? mActivity : mFragment.getActivity())) return;
        if (mActivity != null)
            Photos.pickPhoto(mActivity);

        if (mFragment != null)
        Photos.pickPhoto(mFragment);

    }

    /**
     * Returns null until a take call passes its permission check.
     */
    public File getFile() {
        return mFile;
    }
}
