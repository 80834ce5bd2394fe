/*
 * Fills a header-and-list screen with fixed wearing instructions. initHeader sets a centered title
 * on top of what the base class adds. onViewAttached appends two image-and-caption pairs, then a
 * button that closes the activity. Since the list never grows, the loading view is hidden and
 * load-more is turned off after the items are added. The two helper builders give all images and
 * captions the same size, margins and padding.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

public class WearingMannerFragmentVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>>{

    @Override
    public void initHeader(ViewGroup container) {
        // The base class prepares the container first; this override then binds a title-only
        // header, with no back item.
        super.initHeader(container);
        HeaderViewModel.Builder headBuilder = new HeaderViewModel.Builder();
        headBuilder.appendItemCenter(new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .content(getString(R.string.wearing_title))
                .textColor(R.color.white)
                .textSize(R.dimen.font_18)
                .build());
        ViewModelHelper.bind(container, headBuilder.build());
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // Only the first image gets a top margin (dp_28); the second uses the one-argument
        // overload, which passes dp_0.
        getAdapter().add(getImageViewModel(R.drawable.bg_wear_sticky,R.dimen.dp_28));
        getAdapter().add(getTextViewModel(getString(R.string.wearing_sticky)));
        getAdapter().add(getImageViewModel(R.drawable.bg_wear_ring));
        getAdapter().add(getTextViewModel(getString(R.string.wearing_ring)));
        getAdapter().add(EasyButtonVModel.Builder().width(R.dimen.dp_145)
                .height(R.dimen.dp_37)
                .marginBottom(R.dimen.dp_10)
                .content(getString(R.string.wearing_ok))
                .background(R.drawable.ripple_bg_btn_main)
                .textColor(R.color.white)
                .textSize(R.dimen.font_15)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                }).build());
        // All items are added at once, so the base loading indicator and load-more paging are
        // switched off to keep the list static.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();

    }

    public TextViewModel getTextViewModel(String content){
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .content(content)
                .paddingTop(R.dimen.dp_12)
                .paddingBottom(R.dimen.dp_20)
                .textColor(R.color.black)
                .textSize(R.dimen.font_15)
                .build();
    }

    /**
     * Convenience overload for images that need no top margin.
     */
    public ImageViewModel getImageViewModel(int src){
        return getImageViewModel(src, R.dimen.dp_0);
    }

    /**
     * Every image has a fixed height of dp_191 and dp_40 side margins; ScaleType.CENTER places the
     * drawable unscaled in that box, cropping it if it is larger.
     */
    public ImageViewModel getImageViewModel(int src, @DimenRes int marginTop){
        return new ImageViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_191)
                .marginTop(marginTop)
                .marginLeft(R.dimen.dp_40)
                .marginRight(R.dimen.dp_40)
                .scaleType(ImageView.ScaleType.CENTER)
                .src(src)
                .build();
    }

}
