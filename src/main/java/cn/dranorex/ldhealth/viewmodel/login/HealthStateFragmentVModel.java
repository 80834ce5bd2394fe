/*
 * Shows the user's health-state questionnaire as a list of five question rows, then sends the
 * answers either as a plain update or as the last step of completing the user's profile.
 * onViewAttached loads the logged-in user and their health state from the LDUser singleton and
 * builds the rows. Each row's callback writes its checked options straight into mCurState. The
 * mIsShowBack flag picks the mode: true gives a header Save action that calls updateHealthState,
 * false gives a footer Finish button that calls completeInfo and then opens MainActivity.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateHealthStateResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class HealthStateFragmentVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {

    /**
     * Picks the screen mode for header, footer and submit path: true means edit mode (back arrow
     * and Save), false means the Finish footer.
     */
    private boolean mIsShowBack;

    private EasyButtonVModel mFooterVModel;

    /**
     * Stays null unless the hosting activity is a ViewModelActivity, in which case
     * toDeviceConnectPage does nothing.
     */
    private ViewModelActivity mActivity;

    /**
     * Filled by initQuestion; a question row is added to the list only when its option array is
     * non-empty.
     */
    private String []mOptionSingle;
    private String []mOptionsThree;
    private String []mOptionsFour;

    private ItemHealthVModel mQuesOne;
    private ItemHealthVModel mQuesTwo;
    private ItemHealthVModel mQuesThree;
    private ItemHealthVModel mQuesFour;
    private ItemHealthVModel mQuesFive;


    /**
     * The object every question callback edits in place and that is later passed to
     * updateHealthState or completeInfo.
     */
    private LLModelUserHealthState mCurState;
    private LLModelUser mCurUser;

    private Logger logger = LoggerFactory.getLogger(HealthStateFragmentVModel.class);

    public HealthStateFragmentVModel(boolean isShowBack) {
        mIsShowBack = isShowBack;
    }

    @Override
    public void onViewAttached(View view) {

        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerView().setPadding(0, getDimensionPixelOffset(R.dimen.dp_5), 0, 0);

        // The cast is guarded, so a host of another type leaves mActivity null instead of
        // throwing.
        if(getView().getActivity() instanceof ViewModelActivity) {
            mActivity = (ViewModelActivity) getView().getActivity();
        }

        mCurUser = LDUser.sharedInstance().curLoginUser();
        // A missing health state is replaced by a default-constructed one, because initQuestion
        // reads its boolean fields to set the initial selections.
        mCurState =  LDUser.sharedInstance().curLoginUserHealthState();

        if(mCurState == null) {
            mCurState = new LLModelUserHealthState();
        }

        // Must run after mCurState is assigned, since the initial checked options are read from
        // it.
        initQuestion();

        getAdapter().onFinishLoadMore(false);

        // Questions one and two share the yes/no options, so both depend on mOptionSingle.
        if(mOptionSingle != null && mOptionSingle.length > 0) {
            getAdapter().add(mQuesOne);
            getAdapter().add(mQuesTwo);
        }
        if(mOptionsThree != null && mOptionsThree.length > 0) {
            getAdapter().add(mQuesThree);
        }
        if(mOptionsFour != null && mOptionsFour.length > 0) {
            getAdapter().add(mQuesFour);
        }
        // Question five also uses the yes/no options; it is added last so the rows appear in order
        // one to five.
        if(mOptionSingle != null && mOptionSingle.length > 0) {
            getAdapter().add(mQuesFive);
        }

        getAdapter().onFinishLoadMore(true);

        // The questionnaire is a fixed list, so the loading view is hidden and load-more is turned
        // off once the rows are in.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }


    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder()
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.health_status_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build());

        // The back arrow and the Save action exist only in edit mode; otherwise the header shows
        // just the title.
        if (mIsShowBack) {
            builder.appendItemLeft(new ImageViewModel.Builder()
                    .width(R.dimen.dp_46)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .src(R.drawable.ic_back)
                    .background(R.drawable.ripple_default)
                    .onClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           getView().getActivity().finish();
                       }
                   })
                    .build())
            .appendItemRight(new TextViewModel.Builder()
                    .width(ViewGroup.LayoutParams.MATCH_PARENT)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .backgroundColor(R.drawable.ripple_default)
                    .paddingLeft(R.dimen.dp_16)
                    .paddingRight(R.dimen.dp_16)
                    .content(getString(R.string.health_status_save))
                    .textSize(R.dimen.dp_14)
                    .textColor(R.color.white)
                    .onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only the yes/no questions one, two and five must be answered; the
                            // multi-select questions three and four may be left with nothing
                            // checked.
                            if(mQuesOne.getIsSelected()
                                    && mQuesTwo.getIsSelected()
                                    && mQuesFive.getIsSelected() ) {
                                saveHealthState();
                            } else {
                                // Nothing is sent while a required question is unanswered; the
                                // user only sees a toast.
                                ToastHelper.showMessage(getContext(), "请完善健康状态信息");
                            }

                        }
                    })
                    .build());
        }

        ViewModelHelper.bind(container, builder.build());

    }

    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        setEnableFooterElevation(false);
        // In edit mode saving is done from the header, so the footer stays empty and mFooterVModel
        // is null.
        if (mIsShowBack) {
            container.setBackgroundResource(R.color.transparent);
            mFooterVModel = null;
            return;
        }

        mFooterVModel = EasyButtonVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .background(R.drawable.shape_main_bg)
                .content(getString(R.string.finish))
                .textColor(R.color.white)
                .textSize(R.dimen.font_15)
                .marginLeft(R.dimen.dp_16)
                .marginRight(R.dimen.dp_16)
                .marginTop(R.dimen.dp_9)
                .marginBottom(R.dimen.dp_9)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same required-answer check as the header Save action, but sends
                        // through completeInfo.
                        if(mQuesOne.getIsSelected()
                                && mQuesTwo.getIsSelected()
                                && mQuesFive.getIsSelected() ) {
                            completeUserInfoAndHealthState();
                        } else {
                            ToastHelper.showMessage(getContext(), "请完善健康状态信息");
                        }

                    }
                })
                .build();
        container.setBackgroundResource(R.color.white);
        ViewModelHelper.bind(container, mFooterVModel);
    }

    private void initQuestion() {

        // The two-item yes/no array backs questions one, two and five; questions three and four
        // load their option lists from string-array resources.
        mOptionSingle = new String[] {getString(R.string.yes), getString(R.string.no)};
        mOptionsThree = getContext().getResources().getStringArray(R.array.question_three);
        mOptionsFour = getContext().getResources().getStringArray(R.array.question_four);

        // Each single-choice row gets a one-element initial array, 1 when the stored flag is true
        // and 0 otherwise; the callback writes back checkedOptions[0] == 1, so {1} sets
        // isProfessionalAthletes to true.
        mQuesOne = new ItemHealthVModel("您是否是专业运动员或准专业运动员，并且" +
                "近期没有伤病？", mOptionSingle, new int[] {mCurState.isProfessionalAthletes ? 1 : 0}, new ItemHealthVModel.OptionsChangedCallback() {
            @Override
            public void onOptionsChange(int []checkedOptions) {
                if(checkedOptions != null && checkedOptions.length > 0) {
                    mCurState.isProfessionalAthletes = (checkedOptions[0] == 1);
                }
            }
        });

        mQuesTwo = new ItemHealthVModel("您是否每周锻炼不少于4次，已经坚持" +
                "2年以上了，并且没有伤病？", mOptionSingle, new int[] {mCurState.isExerciseRegularly ? 1 : 0}, new ItemHealthVModel.OptionsChangedCallback() {
            @Override
            public void onOptionsChange(int []checkedOptions) {
                if(checkedOptions != null && checkedOptions.length > 0) {
                    mCurState.isExerciseRegularly = checkedOptions[0] == 1;
                }
            }
        });

        // The five initial values must follow the order of the question_three array; for example
        // isSlightPain and isAllergiesOrAsthmaEver set gives {0, 1, 0, 0, 1}.
        mQuesThree = new ItemHealthVModel("您是否满足以下之一的状况？(可多选)", mOptionsThree,
                new int[] {mCurState.isNoExercise ? 1 : 0,
                            mCurState.isSlightPain ? 1: 0,
                            mCurState.isExercisePerformanceDeclined ? 1: 0,
                            mCurState.isColdTwiceAYear ? 1 : 0, mCurState.isAllergiesOrAsthmaEver ? 1 : 0}, true,
                            new ItemHealthVModel.OptionsChangedCallback() {
            @Override
            public void onOptionsChange(int []checkedOptions) {
                // An array of any length other than five is ignored and leaves every flag
                // unchanged, so question_three must keep exactly five entries for edits to be
                // stored.
                if(checkedOptions != null && checkedOptions.length == 5) {
                    mCurState.isNoExercise = (checkedOptions[0] == 1);
                    mCurState.isSlightPain = (checkedOptions[1] == 1);
                    mCurState.isExercisePerformanceDeclined = (checkedOptions[2] == 1);
                    mCurState.isColdTwiceAYear = (checkedOptions[3] == 1);
                    mCurState.isAllergiesOrAsthmaEver = (checkedOptions[4] == 1);
                }
            }
        });

        // Same scheme with three flags, which must follow the order of the question_four array; a
        // callback array of any other length is ignored.
        mQuesFour = new ItemHealthVModel("您是否在以下情况的恢复期？(可多选)", mOptionsFour,
                new int[] {mCurState.isInRecoveryFromHospital ? 1 : 0,
                mCurState.isInRecoveryFromSurgery ? 1: 0,
                mCurState.isInRecoveryFromDrug ? 1: 0}, true, new ItemHealthVModel.OptionsChangedCallback() {
            @Override
            public void onOptionsChange(int []checkedOptions) {
                if(checkedOptions != null && checkedOptions.length == 3) {
                    mCurState.isInRecoveryFromHospital = (checkedOptions[0] == 1);
                    mCurState.isInRecoveryFromSurgery = (checkedOptions[1] == 1);
                    mCurState.isInRecoveryFromDrug = (checkedOptions[2] == 1);
                }
            }
        });

        mQuesFive = new ItemHealthVModel("您是否曾经被确诊过心血管疾病？", mOptionSingle,
                new int[] {mCurState.isAngiocardiopathyConfirmed ? 1: 0}, new ItemHealthVModel.OptionsChangedCallback() {
            @Override
            public void onOptionsChange(int []checkedOptions) {
                if(checkedOptions != null && checkedOptions.length > 0) {
                    mCurState.isAngiocardiopathyConfirmed = (checkedOptions[0] == 1);
                }
            }
        });

        // All five rows are given one RecycledViewPool, so they reuse views from a single pool
        // instead of each keeping its own.
        RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
        mQuesOne.setRecycledViewPool(sharedViewPool);
        mQuesTwo.setRecycledViewPool(sharedViewPool);
        mQuesThree.setRecycledViewPool(sharedViewPool);
        mQuesFour.setRecycledViewPool(sharedViewPool);
        mQuesFive.setRecycledViewPool(sharedViewPool);
    }

    /**
     * 跳转到设备绑定页面
     */
    private void toDeviceConnectPage() {
        // Opens MainActivity with fade animations and finishes the current activity, so Back does
        // not return to the questionnaire.
        if(mActivity != null) {
            mActivity.startActivity(MainActivity.intentFor(mActivity, true));
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            mActivity.finish();
        }
    }

    private void saveHealthState() {
        // Edit-mode save: on success it shows a toast and posts true under the "update_zone" tag
        // on RxBus; on failure it shows the server's error message.
        LDUser.sharedInstance().updateHealthState(mCurUser, mCurState, new UpdateHealthStateResponseHandler(){
            @Override
            public void onUpdateHealthStateSuccess() {
                super.onUpdateHealthStateSuccess();
                ToastHelper.showMessage(getContext(), "修改成功");
                RxBus.getDefault().send(true,"update_zone");
            }

            @Override
            public void onUpdateHealthStateFailure(int errorCode, String errorMsg) {
                super.onUpdateHealthStateFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    private void completeUserInfoAndHealthState() {
        // Onboarding path: sends the user and the edited state together and moves on only on
        // success; on failure the user stays here and sees the error message.
        LDUser.sharedInstance().completeInfo(mCurUser, mCurState, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                super.onCompleteUserInfoSuccess();
                toDeviceConnectPage();
            }

            @Override
            public void onCompleteUserInfoFailure(int errorCode, String errorMsg) {
                super.onCompleteUserInfoFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }
}
