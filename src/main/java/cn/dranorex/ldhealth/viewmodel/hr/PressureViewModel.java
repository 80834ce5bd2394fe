/*
 * Builds the pressure analysis screen from child view models: a pressure graph, the seek-bar pair,
 * a share row and an empty-state text view, each bound to its include in the fragment layout. The
 * empty view starts hidden. A posted step then subscribes to "pressure_share" strings and puts
 * each new non-empty one into the share row; onDestroy ends that subscription. toggleWarningPage
 * flips the empty view and picks its message and icon from mIsDeviceDetached.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentPressureBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Pressure Analysis page, inc pressure & recuperability
 */
public class PressureViewModel extends BaseViewModel<ActivityInterface<FragmentPressureBinding>> {

    private ItemPressureGraphVModel mPressureGraphVModel;
    private PressureSeekBarVModel mLevelVModel;
    private TextViewModel mEmptyVModel;
    private ItemShareVModel mShareVModel;
    private Subscription mShareUpdateSub;

    /**
     * Decides which message toggleWarningPage shows: false selects hr_pressure_lessthanone with
     * the clock icon, true selects hr_pressure_nodevice with the bell icon.
     */
    private boolean mIsDeviceDetached = false;

    @Override
    public void onViewAttached(View view) {

    mPressureGraphVModel = new ItemPressureGraphVModel();
    mLevelVModel = new PressureSeekBarVModel();
    mShareVModel = new ItemShareVModel("");

    // Preset with the same text and icon that toggleWarningPage uses when mIsDeviceDetached is
    // false.
    mEmptyVModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .html(getString(R.string.hr_pressure_lessthanone))
                .drawableTop(R.drawable.ic_clock_empty)
                .backgroundColor(R.color.white)
                .paddingTop(R.dimen.dp_26)
                .maxLine(2)
                .drawablePadding(R.dimen.dp_16)
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_14)
                .build();

        // bind split viewmodel
        ViewModelHelper.bind(getView().getBinding().emptyView, this, mEmptyVModel);

        ViewModelHelper.bind(getView().getBinding().includePressureGraph, this, mPressureGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includePressureBar, this, mLevelVModel);
        ViewModelHelper.bind(getView().getBinding().includeShare, this, mShareVModel);

        // hide empty view
        mEmptyVModel.setVisibility(false);

        // Posted to the view's message queue, so the subscription starts after onViewAttached
        // returns and the bindings above are in place.
        view.post(new Runnable() {
            @Override
            public void run() {
                mShareUpdateSub = RxBus.getDefault().receiveEvent(String.class, "pressure_share")
                                       .filter(new Func1<String, Boolean>() {
                                           @Override
                                           public Boolean call(String share) {
                                               // Drops empty strings and strings equal to the
                                               // current content. Receiving the same text twice
                                               // updates the row only once.
                                               return !Strings.isEmpty(share) && mShareVModel != null && !Strings.isEquals(share, mShareVModel.getContent());
                                           }
                                       })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String share) {
                                // Runs on the main thread, since setContent notifies the bound
                                // view.
                                mShareVModel.setContent(share);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });

    }

    @Override
        public int getItemLayoutId() {
        return R.layout.fragment_pressure;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mShareUpdateSub);
    }

    /**
     * Flips the empty view's visibility. Message and icon are set only when it becomes visible;
     * hiding changes nothing else.
     */
    private void toggleWarningPage() {
        mEmptyVModel.setVisibility(!mEmptyVModel.getVisible());
        if(!mEmptyVModel.getVisible())
            return;

        if(!mIsDeviceDetached) {
            mEmptyVModel.setHtml(getString(R.string.hr_pressure_lessthanone));
            mEmptyVModel.setDrawableTop(R.drawable.ic_clock_empty);
        }
        else {
            mEmptyVModel.setHtml(getString(R.string.hr_pressure_nodevice));
            mEmptyVModel.setDrawableTop(R.drawable.ic_bell_empty);
        }
    }

}
