/*
 * Backs the share dialog. It holds one ShareInfo and one PlatformActionListener from the
 * constructor, and it hands out click listeners for the WeChat, WeChat Moments and Sina Weibo
 * buttons. Each listener copies fields from the ShareInfo into a platform share bean and passes
 * that bean to ShareHelper together with the shared result listener. It then calls the dismiss
 * listener so the dialog closes. setDismissListener must be called before any share button can be
 * clicked.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogShareBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.opensdk.bean.SinaWeiboShare;
import io.galvafen.opensdk.bean.WechatShare;
import io.galvafen.opensdk.share.ShareHelper;

public class ShareViewModel extends BaseViewModel<ViewInterface<DialogShareBinding>> {
    /**
     * Receives the platform's result callbacks for whichever share is started; the same instance
     * is passed to all three ShareHelper calls.
     */
    private PlatformActionListener platformActionListener;
    private ShareInfo shareInfo;
    /**
     * Closes the dialog after a share starts; it is set through setDismissListener and stays null
     * until then, and each share click calls it without a null check.
     */
    private View.OnClickListener dismissListener;

    public ShareViewModel(ShareInfo shareInfo, PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Builds a new listener on each call, and OnSingleClickListener routes taps to onSingleClick.
     * The share bean is built at click time, so it reads the ShareInfo as it stands at that
     * moment.
     */
    public View.OnClickListener getWechatListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WechatShare wechatShare = new WechatShare();
                wechatShare.setContent(shareInfo.getContent());
                wechatShare.setImageUrl(shareInfo.getImageUrl());
                wechatShare.setTitle(shareInfo.getTitle());
                wechatShare.setTitleUrl(shareInfo.getUrl());
                ShareHelper.shareWechat(getContext(), wechatShare, platformActionListener);
                // Dismissal comes after the share call, so the share is launched before the dialog
                // goes away.
                dismissListener.onClick(v);
            }
        };
    }

    public View.OnClickListener getWeiboListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SinaWeiboShare weiboShare = new SinaWeiboShare();
                weiboShare.setImageUrl(shareInfo.getImageUrl());
                // The Weibo bean gets no title field or link, so the title and content are joined
                // with two spaces into one text; for example, title "Tips" and content "Sleep
                // well" give "Tips  Sleep well".
                weiboShare.setContent(shareInfo.getTitle() + "  " + shareInfo.getContent());
                ShareHelper.shareSinaWeibo(getContext(), weiboShare, platformActionListener);
                dismissListener.onClick(v);
            }
        };
    }

    /**
     * Fills the same bean fields as the WeChat listener; only the ShareHelper target differs.
     */
    public View.OnClickListener getMomentsListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WechatShare wechatShare = new WechatShare();
                wechatShare.setContent(shareInfo.getContent());
                wechatShare.setImageUrl(shareInfo.getImageUrl());
                wechatShare.setTitle(shareInfo.getTitle());
                wechatShare.setTitleUrl(shareInfo.getUrl());
                ShareHelper.shareWechatMoments(getContext(), wechatShare, platformActionListener);
                dismissListener.onClick(v);
            }
        };
    }

    public View.OnClickListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public ShareViewModel setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
}
