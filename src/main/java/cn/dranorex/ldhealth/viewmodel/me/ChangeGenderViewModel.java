/*
 * Shows the gender editor screen: a header with a back button and title, then a recycler list
 * holding a top spacer and one ItemChangeGenderVModel row. onViewAttached fills the adapter, and
 * initHeader binds the header into the container it is given.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

/**
 * <p>
 * 修改性别
 */
public class ChangeGenderViewModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {

    @Override
    public void onViewAttached(View view) {

        // Over-scroll is turned off and the list background is set to bg_f5, so the rows sit on
        // that colour.
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // A transparent divider with dp_10 top padding acts only as a gap above the gender row.
        getAdapter().add(DividerViewModel.Builder()
                .paddingTop(R.dimen.dp_10)
                .src(R.color.transparent)
                .build()
        );
        getAdapter().add(new ItemChangeGenderVModel());
        // The list holds only these two fixed items, so load-more is disabled and the loading view
        // is hidden at once.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ViewModelHelper.bind(container, builder
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The back arrow finishes the hosting activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.change_gender_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build()).build());
    }
}
