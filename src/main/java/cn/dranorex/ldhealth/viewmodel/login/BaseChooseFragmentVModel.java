/*
 * Abstract base for choice screens built on a recycler with a header and footer. It fills the
 * header with a back icon on the left and a centered white title. It fills the footer with a
 * single button. The title, button text and both click listeners come from four abstract methods,
 * which subclasses must supply with non-null values. Each hook calls the superclass version before
 * binding its own content into the container. Subclasses can also read the logged-in user through
 * a helper.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class BaseChooseFragmentVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * The logger is tagged with this base class rather than the subclass, so all subclasses log
     * under one name.
     */
    protected Logger logger = LoggerFactory.getLogger(BaseChooseFragmentVModel.class);
    @Override
    public void initHeader(ViewGroup container) {
        // The superclass hook runs before binding so its own setup of the container is already in
        // place.
        super.initHeader(container);
        // The back icon is 46dp wide, and its click goes straight to the subclass listener, so
        // this class never finishes the screen itself. The title text comes from getTitle,
        // centered at font_18 size.
        ViewModelHelper.bind(container, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(getOnBackCallback())
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getTitle())
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        // Footer elevation is turned off and the container is painted white, so the button sits
        // flat on a white strip.
        setEnableFooterElevation(false);
        container.setBackgroundResource(R.color.white);
        // The button is WRAP_CONTENT wide and 43dp tall, with 16dp left and right margins and 9dp
        // top and bottom margins. Its text comes from getBtnContent and its click from
        // getOkCallback.
        ViewModelHelper.bind(container, EasyButtonVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .background(R.drawable.ripple_cornor_btn_main)
                .content(getBtnContent())
                .textColor(R.color.white)
                .textSize(R.dimen.font_15)
                .marginLeft(R.dimen.dp_16)
                .marginRight(R.dimen.dp_16)
                .marginTop(R.dimen.dp_9)
                .marginBottom(R.dimen.dp_9)
                .onClick(getOkCallback())
                .build());
    }
    /**
     * Asks the LDUser singleton for the user currently logged in; each call reads it anew, with no
     * caching here.
     */
    protected LLModelUser getCurrentUser() {
        return LDUser.sharedInstance().curLoginUser();
    }

    @NonNull
    protected abstract View.OnClickListener getOkCallback();

    @NonNull
    protected abstract String getBtnContent();

    @NonNull
    protected abstract View.OnClickListener getOnBackCallback();

    @NonNull
    protected abstract String getTitle();
}
