/*
 * Shows a help detail page in a WebView under a header with a back button and a title. On attach,
 * the code builds the header and enables JavaScript, DOM storage, database storage and the app
 * cache, with both caches in one directory under the app's files directory. It then loads a URL
 * made by appending the "request_detail_help_url" intent extra to the base URL. onDestroy destroys
 * the WebView before the base class cleanup runs.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nortevex.ldlogic.Config.NetConstants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityDetailHelpBinding;
import cn.dranorex.ldhealth.view.activity.me.DetailHelpActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.Networks;

/**
 * Description：健康助手详情
 */

public class DetailHelpVModel extends BaseViewModel<FragmentActivityInterface<ActivityDetailHelpBinding>> {

    /**
     * Appended to the absolute path from getFilesDir, so the cache sits inside the app's private
     * files directory.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    @Override
    public void onViewAttached(View view) {
        initHeader(getHeaderContainer());
        WebView webView = getView().getBinding().webView;
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViewSettings.setJavaScriptEnabled(true);
        //无网络时优先使用缓存
        if (!Networks.isConnected(getContext())) {
            // When the device is connected, the cache mode keeps the WebView default.
            webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //启用DOM存储
        webViewSettings.setDomStorageEnabled(true);

        //设置缓存
        webViewSettings.setAppCacheEnabled(true);
        // The same path serves as both the database path and the app cache path.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        //设置数据库缓存路径
        webViewSettings.setDatabasePath(cacheDirPath);
        //设置Application Caches缓存目录
        webViewSettings.setAppCachePath(cacheDirPath);
        webViewSettings.setDatabaseEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        //获取传进来的参数
        DetailHelpActivity activity = (DetailHelpActivity) getContext();
        Intent data = activity.getIntent();
        String requestUrl = data.getStringExtra("request_detail_help_url");

        // The extra is joined directly after BASE_URL, with no separator added.
        String completeUrl = NetConstants.RequestUrl.BASE_URL + requestUrl;

        webView.loadUrl(completeUrl);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_detail_help;
    }

    public ViewGroup getHeaderContainer() {
        return getView().getBinding().llyHeader;
    }

    public void initHeader(ViewGroup container) {
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder().
                        width(R.dimen.dp_46).
                        height(ViewGroup.LayoutParams.WRAP_CONTENT).
                        src(R.drawable.ic_back).
                        background(R.drawable.ripple_default).
                        onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        }).
                        build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.analysis_hr_report_help_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build());
        // Attaches the built header model to the given container, with this view model passed
        // alongside it.
        ViewModelHelper.bind(container, this, headerBuilder.build());
    }

    @Override
    public void onDestroy() {
        // The WebView is reached through the binding and destroyed before the base class cleanup
        // in super.onDestroy runs.
        getView().getBinding().webView.destroy();
        super.onDestroy();
    }
}
