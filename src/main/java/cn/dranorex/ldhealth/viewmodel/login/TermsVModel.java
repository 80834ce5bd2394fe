/*
 * Shows a terms page inside the screen's WebView under a header with a back button and a title.
 * When the view attaches, the header is built first, then the WebView is set up and given the page
 * URL. That URL is a fixed host plus mReleativeUrl. The layout comes from getItemLayoutId and the
 * header container from getHeaderContainer.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityTermsBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class TermsVModel extends BaseViewModel<FragmentActivityInterface<ActivityTermsBinding>>{

    /**
     * Path appended to the fixed host in onViewAttached; it is public, so a caller can set another
     * page before the view attaches and it takes effect on the next load.
     */
    public String mReleativeUrl = "/terms_kuanshun.html";

    @Override
    public void onViewAttached(View view) {
        initHeader(getHeaderContainer());
        WebView webView = getView().getBinding().webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = "https://api.health.example:5000" + mReleativeUrl;
        webView.loadUrl(url);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.activity_terms;
    }


    public ViewGroup getHeaderContainer() {
        return getView().getBinding().llyHeader;
    }


    /**
     * The back item finishes the hosting activity; the title text comes from
     * R.string.register_terms.
     */
    public void initHeader(ViewGroup container) {
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.appendItemLeft(new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .src(R.drawable.ic_back)
                .background(R.drawable.ripple_default)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                }).build());

        headerBuilder.appendItemCenter(new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .content(getString(R.string.register_terms))
                .textColor(R.color.white)
                .textSize(R.dimen.font_18)
                .build());
        ViewModelHelper.bind(container, this, headerBuilder.build());
    }


}
