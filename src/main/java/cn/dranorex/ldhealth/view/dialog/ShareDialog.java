/*
 * Bottom-sheet share dialog: it stores the ShareInfo and the PlatformActionListener given at
 * construction and hands both to a ShareViewModel, together with a listener that closes the sheet.
 * The sharing itself is done by that view model.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.databinding.DialogShareBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.dranorex.ldhealth.viewmodel.ShareViewModel;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.ViewModelBottomSheetDialog;

public class ShareDialog extends ViewModelBottomSheetDialog<DialogShareBinding, ShareViewModel> {

    private ShareInfo shareInfo;
    private PlatformActionListener platformActionListener;

    public ShareDialog(Context context, ShareInfo shareInfo, PlatformActionListener platformActionListener) {
        super(context);

        this.shareInfo = shareInfo;
        this.platformActionListener = platformActionListener;

    }

    @Override
    public ShareViewModel createViewModel() {
        // setDismissListener returns the view model, which lets the dismiss hook be chained onto
        // the constructor call.
        return new ShareViewModel(shareInfo, platformActionListener).setDismissListener(getDismissListener());
    }

    @Override
    public void onViewAttached(ShareViewModel viewModel) {

    }

    private View.OnClickListener getDismissListener() {
        // The listener dismisses the sheet from onSingleClick instead of onClick.
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        };
    }
}
