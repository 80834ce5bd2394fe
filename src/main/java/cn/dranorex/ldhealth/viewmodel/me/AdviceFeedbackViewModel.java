/*
 * Builds the header and the picture grid when the view attaches, keeps the picked picture uris in
 * mPictures, and on submit copies them into cache files. It adds the log files if the box is
 * checked and uploads everything in one call. The picture grid always ends with the add button,
 * and picked pictures are inserted ahead of it. Each submit rebuilds both file lists from scratch,
 * so a failed upload can be sent again with the same input.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityAdviceFeedbackBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: the advice text, a contact, pictures picked from the gallery and, when checked, the
 * app's log files, sent with LDUser.uploadAdviceFeedback. The activity hands picked pictures back
 * through addPicture (request code 2).
 */
public class AdviceFeedbackViewModel extends BaseViewModel<ActivityInterface<ActivityAdviceFeedbackBinding>> {

    /**
     * Sent with the gallery pick intent below, so the activity can tell this result apart from its
     * other requests.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 2;

    /**
     * Picked uris in the order they were picked; at submit, index i becomes the cache file
     * feedback_i.jpg.
     */
    private List<Uri> mPictures = new ArrayList<>();
    /**
     * Grid items: one image per picked picture, then the add button as the last item.
     */
    private ViewModelAdapter mPictureAdapter = new ViewModelAdapter();

    @Override
    public void onViewAttached(View view) {
        initHeader();
        // The add button is added first, so it starts as the only item and every later picture
        // goes in ahead of it.
        mPictureAdapter.add(new ImageViewModel.Builder()
                .width(R.dimen.dp_70)
                .height(R.dimen.dp_70)
                .marginLeft(R.dimen.dp_10)
                .marginTop(R.dimen.dp_10)
                .src(R.drawable.ic_add)
                .scaleType(ImageView.ScaleType.CENTER)
                .background(R.color.bg_f5)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_PICK on the external image store lets the user choose one image;
                        // the result goes back to the activity, not to this model.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getView().getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
                    }
                })
                .build());
        // Four items per row, so the fifth item, picture or add button, wraps to a second row.
        getView().getBinding().rcvPicture.setLayoutManager(new GridLayoutManager(getContext(), 4));
        getView().getBinding().rcvPicture.setAdapter(mPictureAdapter);
        // The hint text next to the check box toggles it too.
        getView().getBinding().tvUploadTheLogHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getBinding().cbUpload.toggle();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_advice_feedback;
    }

    private void initHeader() {
        // The header holds a back arrow that closes the screen, the title, and a right-hand text
        // button that runs submit.
        HeaderViewModel headerViewModel = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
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
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.advice_feedback))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new TextViewModel.Builder()
                        .width(R.dimen.dp_57)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .backgroundColor(R.drawable.ripple_default)
                        .content("提交")
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_16)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submit();
                            }
                        })
                        .build())
                .build();
        ViewModelHelper.bind(getView().getBinding().includeHeader, headerViewModel);
    }

    /**
     * Shows the picture in the list, before the add button, and keeps it for the upload.
     */
    public void addPicture(Uri uri) {
        mPictures.add(uri);
        // Inserted at size() - 1, just ahead of the add button: with two pictures the adapter
        // holds three items, so the new one goes to index 2 and the button moves to 3. This relies
        // on the button already being there, which onViewAttached ensures.
        mPictureAdapter.add(mPictureAdapter.size() - 1, new ImageViewModel.Builder()
                .width(R.dimen.dp_70)
                .height(R.dimen.dp_70)
                .marginLeft(R.dimen.dp_10)
                .marginTop(R.dimen.dp_10)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .url(uri.toString())
                .build());
        mPictureAdapter.notifyDataSetChanged();
    }

    private void submit() {
        // Both fields are trimmed, so text of only spaces counts as empty; the contact may be
        // empty and is sent as it is.
        String question = getView().getBinding().etAdvice.getText().toString().trim();
        String contact = getView().getBinding().etContactWay.getText().toString().trim();
        if (Strings.isEmpty(question)) {
            ToastHelper.showMessage(getContext(), getString(R.string.input_null));
            return;
        }
        // Pictures that cannot be copied are dropped, so images may hold fewer files than
        // mPictures; a second submit writes the same names and overwrites the earlier copies.
        List<File> images = new ArrayList<>();
        for (int i = 0; i < mPictures.size(); i++) {
            File file = copyToCache(mPictures.get(i), "feedback_" + i + ".jpg");
            if (file != null) {
                images.add(file);
            }
        }
        List<File> logs = new ArrayList<>();
        if (getView().getBinding().cbUpload.isChecked()) {
            // Only plain files directly in the log folder are taken. listFiles gives null when the
            // path is missing or is not a folder, which leaves logs empty.
            File[] files = new File(Llog.logPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        logs.add(file);
                    }
                }
            }
        }
        // The loading dialog is hidden again in both callbacks below, on success and on error.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        LDUser.sharedInstance().uploadAdviceFeedback(contact, question, logs, images, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), getString(R.string.upload_success));
                // Success closes the screen. On error it stays open with the input kept, so the
                // user can submit again.
                getView().getActivity().finish();
            }

            @Override
            public void onError(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), getString(R.string.upload_failure));
            }
        });
    }

    /**
     * Copies a picked picture (content or file uri) into the cache directory; null when it cannot
     * be read.
     */
    private File copyToCache(Uri uri, String name) {
        // The target is in the app cache; an existing file with the same name is overwritten.
        File file = new File(getContext().getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            // ContentResolver.openInputStream can return null, which is treated like an unreadable
            // picture.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, and each pass writes only the count bytes actually
            // read.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            logger.i("copy picture failed: " + e.getMessage());
            return null;
        } finally {
            // Both streams are closed whatever happened; a failure while closing is ignored and
            // does not change the value already being returned.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
