package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 关于
 *
 */

public class AboutVM extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    @Override
    public void onViewAttached(View view) {
        // The list is fixed: version item, divider, terms row, divider, in that order, with each
        // divider coming from a new getDivider() call.
        getAdapter().add(new ItemAboutVersion());
        getAdapter().add(getDivider());
        getAdapter().add(getTextViewModel(getString(R.string.register_terms), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms screen is started from the hosting activity, using the intent that
                // TermsActivity.intentFor builds for it.
                getView().getActivity().startActivity(TermsActivity.intentFor(getView().getActivity()));
            }
        }));
        getAdapter().add(getDivider());
        // Nothing is fetched for this list, so the loading view is hidden and load-more is turned
        // off right after the items are added.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }

    @Override
    public void initHeader(ViewGroup container) {
        // The super call runs first, so the base class's own header setup happens before this
        // header is bound into the same container.
        super.initHeader(container);
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // The back arrow just finishes the hosting activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.me_about))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build());
        ViewModelHelper.bind(container, this, headerBuilder.build());
    }

    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        getView().getBinding().getData().setEnableFooterElevation(false);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // The year is read from the device clock each time the footer is set up, so the text
        // follows the current calendar year.
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String company_name = getString(R.string.m_company_name);
        String company_english = getString(R.string.m_company_name_english_short);
        // Format arguments go in the order company name, year, short English name, which the
        // me_about_copyright_des string must expect.
        String content = getString(R.string.me_about_copyright_des, company_name, year, company_english);
        ViewModelHelper.bind(container, this, new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .gravity(Gravity.CENTER)
                .paddingBottom(R.dimen.dp_5)
                .content(content)
                .textColor(R.color.gray)
                .textSize(R.dimen.font_12)
                .maxLine(3)
                .build()
        );
    }

    /**
     * Builds a left-aligned clickable text row of height dp_40 with a white ripple background; the
     * listener is handed straight to the builder.
     */
    private TextViewModel getTextViewModel(String content, View.OnClickListener listener){
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_40)
                .backgroundColor(R.drawable.ripple_bg_white)
                .content(content)
                .textSize(R.dimen.font_15)
                .textColor(R.color.black)
                .gravity(Gravity.LEFT)
                .padding(R.dimen.dp_10)
                .onClickListener(listener)
                .build();
    }

    /**
     * Builds a divider line drawn in bg_dc on a white background.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel
                .Builder()
                .src(R.color.bg_dc)
                .background(R.color.white)
                .build();
    }
}
