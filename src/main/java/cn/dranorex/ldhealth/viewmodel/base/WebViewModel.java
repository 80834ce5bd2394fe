package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.BindingAdapter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeWebViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

/**
 * A WebView showing one url (include_web_view_model).
 */
public class WebViewModel extends BaseViewModel<ViewInterface<IncludeWebViewModelBinding>> {

    private String url;

    public WebViewModel(String url) {
        this.url = url;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_web_view_model;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Loads the model's url, keeping link navigation inside the WebView. A null model or an empty
     * url leaves the page as it is.
     */
    @BindingAdapter("loadUrl")
    public static void loadUrl(WebView webView, WebViewModel webViewModel) {
        if (webViewModel == null || Strings.isEmpty(webViewModel.getUrl())) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webViewModel.getUrl());
    }
}
