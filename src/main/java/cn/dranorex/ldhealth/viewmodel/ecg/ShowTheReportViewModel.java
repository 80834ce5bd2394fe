/*
 * Builds the detail screen for one recorded ECG session. A background pass in initData turns the
 * session's analysis result into one SomeItem per report section, and initUI then hands that list
 * to ItemSettingAdapter, which picks a row layout from each item's type. The heart-rate row also
 * holds a 60-slot line chart: setData loads a point buffer, resetChartWithBuffer fills the slots,
 * and touch drags move a window over the buffer through scrollToRight/scrollToLeft and
 * moveToNext/moveToPrevious. Sharing draws an off-screen report layout into a bitmap, saves it as
 * a PNG and passes the file to WeChat, QQ or QZone; the bitmap and file path are cached after the
 * first share. When neither the item nor the database holds a heart score, initData recomputes the
 * score from the durations and counts and writes it back.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityShowTheReportBinding;
import cn.dranorex.ldhealth.model.DynamicMinMaxYBounds;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSet;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetBuffer;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetHistory;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrRealTimePointSetCurrent;
import cn.dranorex.ldhealth.util.TimeUtil;
import cn.dranorex.ldhealth.util.WeChatManager;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.DateFormatXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.FillEffectChartRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.OffsetYAxisRenderer;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.stetho.common.LogUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.date.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * View model bound to the report activity's layout binding. Its lifecycle is constructor, then
 * onViewAttached, which loads data off the main thread and builds the UI. After that, user actions
 * drive chart dragging and sharing. Most state lives in fields that several of these paths share.
 */
public class ShowTheReportViewModel extends BaseViewModel<FragmentActivityInterface<ActivityShowTheReportBinding>> {

    private static final String TAG = "ShowTheReportViewModel";
    /**
     * Session being reported. Its historyEcgItemResult supplies every number on screen and in the
     * share image, and initData may overwrite its heartScore with a recomputed value.
     */
    private LLViewDataHistoryEcgItem llViewDataHistoryEcgItem;
    /**
     * Chooses the heart-rate source. When true, initData and the adapter read the live realtime
     * point set and take max/min from the result object. When false, they reload history for the
     * session's time span and read max/min from the database.
     */
    private boolean isReceiving;
    /**
     * The order of this array is the order of report rows, because initData appends one item per
     * entry or skips it. The referenced constants are compile-time constants, so using them before
     * their declarations compiles.
     */
    private int[] itemType = new int[]{HR_TYPE, SPEED_TYPE, PULSATE_TYPE, VIBRATE_TYPE, BLOOD_TYPE, PRESSURE_TYPE, REOVER_TYPE};
    /**
     * These type codes also serve as RecyclerView view types, so each code initData can produce
     * needs a case in onCreateViewHolder.
     */
    private static final int HR_TYPE = 0;
    private static final int SPEED_TYPE = 1;
    private static final int PULSATE_TYPE = 2;
    private static final int VIBRATE_TYPE = 3;
    private static final int BLOOD_TYPE = 4;
    private static final int PRESSURE_TYPE = 5;
    private static final int REOVER_TYPE = 6;
    /**
     * Negative view type used in place of the recovery row when no stress/recovery data exists for
     * the session. onCreateViewHolder inflates a separate layout for it.
     */
    private static final int NO_ENOUGH_TIME_TYPE = -1;
    /**
     * Filled on the io thread by initData and read afterwards on the main thread by initUI, the
     * adapter and shareReport. The completion callback in onViewAttached provides that ordering.
     */
    private List<SomeItem> someItems;
    /**
     * Looked up only for sessions longer than 5 minutes and null otherwise. A null value removes
     * the pressure row and turns the recovery row into the not-enough-time row.
     */
    private LDViewDataSubhealthItem subhealthItem;
    /**
     * Session length in minutes. For example, a span of 600000 ms gives 10.0.
     */
    private double totalDuration;
    /**
     * Written by the Glide callbacks in shareReport and polled by the worker thread started there.
     * It is volatile so the polling thread sees the write made on another thread.
     */
    private volatile boolean isOk;
    /**
     * Verdict text. It starts with the suspected prefix, and initData appends each detected
     * finding's label followed by a '、' separator; initUI later trims the last separator.
     */
    private StringBuffer stringBuffer;

    public ShowTheReportViewModel(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem, boolean isReceiving) {
        this.llViewDataHistoryEcgItem = llViewDataHistoryEcgItem;
        this.isReceiving = isReceiving;
    }

    /**
     * Shows a loading dialog keyed by the class name, runs initData on the io scheduler and builds
     * the UI on the main thread once it completes. Every show and hide call in the class uses the
     * same tag, so any path can dismiss the dialog.
     */
    @Override
    public void onViewAttached(View view) {
        LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.loading), ShowTheReportViewModel.class.getSimpleName());
        Observable.create(initDataObservable()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // The observable emits no items, only completion or an error, so this onNext
                    // handler has nothing to do.
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure initUI never runs, so the loading dialog is dismissed here
                        // and a generic data-error toast is shown. The screen keeps its
                        // uninitialised layout.
                        Llog.e(TAG, throwable.getLocalizedMessage());
                        LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
                        ToastHelper.showMessage(getContext(), getString(R.string.error_data_hint));
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Reached only after initData returned without throwing, so someItems,
                        // hrDatas, dfPercent and stringBuffer are all populated when the UI is
                        // built.
                        initUI();
                    }
                });
    }

    /**
     * Wraps initData so any exception it throws reaches the subscriber as onError and does not
     * escape on the io thread. On success only onCompleted is signalled.
     */
    private Observable.OnSubscribe<Void> initDataObservable() {
        return new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    initData();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        };
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_show_the_report;
    }

    /**
     * Builds the header with three parts: a back arrow that finishes the activity, a centred title
     * from getTitle, and a share icon that opens showShareDialog. The API 21 annotation covers
     * setElevation below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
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
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getTitle())
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_share)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog();
                            }
                        })
                        .build())
                .build());
        // Removes the header's elevation shadow. setElevation exists only from API 21, which is
        // why the method carries the TargetApi annotation.
        getView().getBinding().includeHeader.rlHeader.setElevation(0);
    }

    /**
     * Builds the shareable report image off-screen. It inflates view_share_report, fills it from
     * someItems and the session, then waits for the user's avatar before the layout is drawn into
     * a bitmap. The loading dialog shown here stays up until toShare hides it.
     */
    private void shareReport(int sharePlatform) {
        LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.requesting), ShowTheReportViewModel.class.getSimpleName());
        // Inflated without a parent and never attached to the window. layoutShareView later
        // measures, lays out and draws it by hand.
        final View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_report, null);
        //获取屏幕宽高
        WindowManager manager = getView().getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // The screen width becomes the exact width of the share image. The height is passed along,
        // but layoutShareView replaces it with the measured content height.
        int sharyWidth = outMetrics.widthPixels;
        int shareHeight = outMetrics.heightPixels;
        final ImageView ivShareHead = (ImageView) mView.findViewById(R.id.iv_share_head);
        TextView tv_share_name = (TextView) mView.findViewById(R.id.tv_share_name);
        // Name and avatar come from the currently logged-in user, not from the session record.
        tv_share_name.setText(LDUser.sharedInstance().curLoginUser().name);
        TextView tv_heart_score = (TextView) mView.findViewById(R.id.tv_heart_score);
        // Shows the score after initData, which may have recomputed it when the stored value was
        // zero.
        tv_heart_score.setText(llViewDataHistoryEcgItem.historyEcgItemResult.heartScore + "");
        TextView tv_time = (TextView) mView.findViewById(R.id.tv_time);
        tv_time.setText(getTitle());
        TextView tv_hr_mean_value = (TextView) mView.findViewById(R.id.tv_hr_mean_value);
        //峰值追加单位 分钟
        TextView tv_hr_max_value = (TextView) mView.findViewById(R.id.tv_hr_max_value);

        //谷值增加单位 分钟
        TextView tv_hr_min_value = (TextView) mView.findViewById(R.id.tv_hr_min_value);
        TextView tv_hr_size1 = (TextView) mView.findViewById(R.id.tv_hr_size1);
        TextView tv_hr_value1 = (TextView) mView.findViewById(R.id.tv_hr_value1);
        TextView tv_hr_size2 = (TextView) mView.findViewById(R.id.tv_hr_size2);
        TextView tv_hr_value2 = (TextView) mView.findViewById(R.id.tv_hr_value2);
        TextView tv_hr_size3 = (TextView) mView.findViewById(R.id.tv_hr_size3);
        TextView tv_hr_value3 = (TextView) mView.findViewById(R.id.tv_hr_value3);
        TextView tv_hr_size4 = (TextView) mView.findViewById(R.id.tv_hr_size4);
        TextView tv_hr_value4 = (TextView) mView.findViewById(R.id.tv_hr_value4);
        TextView tv_hr_size5 = (TextView) mView.findViewById(R.id.tv_hr_size5);
        TextView tv_hr_value5 = (TextView) mView.findViewById(R.id.tv_hr_value5);
        TextView tv_hr_size6 = (TextView) mView.findViewById(R.id.tv_hr_size6);
        TextView tv_hr_value6 = (TextView) mView.findViewById(R.id.tv_hr_value6);
        TextView tv_hr_size7 = (TextView) mView.findViewById(R.id.tv_hr_size7);
        TextView tv_hr_value7 = (TextView) mView.findViewById(R.id.tv_hr_value7);
        TextView tv_hr_size8 = (TextView) mView.findViewById(R.id.tv_hr_size8);
        TextView tv_hr_value8 = (TextView) mView.findViewById(R.id.tv_hr_value8);
        TextView tv_hr_size9 = (TextView) mView.findViewById(R.id.tv_hr_size9);
        TextView tv_hr_value9 = (TextView) mView.findViewById(R.id.tv_hr_value9);
        TextView tv_hr_size10 = (TextView) mView.findViewById(R.id.tv_hr_size10);
        TextView tv_hr_value10 = (TextView) mView.findViewById(R.id.tv_hr_value10);
        TextView tv_error = (TextView) mView.findViewById(R.id.tv_error);
        //心脏心律失常和节律错乱外层标签
        final View v_line_error = mView.findViewById(R.id.v_line_error);
        //pvcpacpnc
        TextView tv_pac = (TextView) mView.findViewById(R.id.tv_pac);
        TextView tv_pac_value = (TextView) mView.findViewById(R.id.tv_pac_value);
        TextView tv_pnc = (TextView) mView.findViewById(R.id.tv_pnc);
        TextView tv_pnc_value = (TextView) mView.findViewById(R.id.tv_pnc_value);
        TextView tv_pvc = (TextView) mView.findViewById(R.id.tv_pvc);
        TextView tv_pvc_value = (TextView) mView.findViewById(R.id.tv_pvc_value);
        //窦性心动过速
        TextView tv_tachycardia_sinus = (TextView) mView.findViewById(R.id.tv_tachycardia_sinus);
        TextView tv_tachycardia_sinus_time = (TextView) mView.findViewById(R.id.tv_tachycardia_sinus_time);
        //室性心动过速
        TextView tv_tachycardia_ventricular = (TextView) mView.findViewById(R.id.tv_tachycardia_ventricular);
        TextView tv_tachycardia_ventricular_time = (TextView) mView.findViewById(R.id.tv_tachycardia_ventricular_time);
        //室上性心动过速
        TextView tv_tachycardia_supraventricular = (TextView) mView.findViewById(R.id.tv_tachycardia_supraventricular);
        TextView tv_tachycardia_supraventricular_time = (TextView) mView.findViewById(R.id.tv_tachycardia_supraventricular_time);
        //窦性心动过缓
        TextView tv_bradycardia_sinus = (TextView) mView.findViewById(R.id.tv_bradycardia_sinus);
        TextView tv_bradycardia_sinus_time = (TextView) mView.findViewById(R.id.tv_bradycardia_sinus_time);
        //心房扑动
        TextView tv_atrial_flutter = (TextView) mView.findViewById(R.id.tv_atrial_flutter);
        TextView tv_atrial_flutterTime = (TextView) mView.findViewById(R.id.tv_atrial_flutterTime);
        //心房颤动
        TextView tv_atrial_fibrillation = (TextView) mView.findViewById(R.id.tv_atrial_fibrillation);
        TextView tv_atrial_fibrillationTime = (TextView) mView.findViewById(R.id.tv_atrial_fibrillationTime);
        //室颤
        TextView tv_ventricular_ibrillation = (TextView) mView.findViewById(R.id.tv_ventricular_fibrillation);
        TextView tv_ventricular_ibrillation_time = (TextView) mView.findViewById(R.id.tv_ventricular_fibrillation_time);
        //压力恢复,恢复力在一起
        final View rl_pressure_reover = mView.findViewById(R.id.rl_pressure_reover);
        TextView tv_pressure_value = (TextView) mView.findViewById(R.id.tv_pressure_value);
        TextView tv_reover_value = (TextView) mView.findViewById(R.id.tv_reover_value);
        final View v_line_pressure2 = mView.findViewById(R.id.v_line_pressure2);
        //ST 外层
        final View tv_blood1 = mView.findViewById(R.id.tv_blood1);
        final View v_line_blood1 = mView.findViewById(R.id.v_line_blood1);
        //ST抬高
        TextView tv_st_up = (TextView) mView.findViewById(R.id.tv_st_up);
        TextView tv_st_up_value = (TextView) mView.findViewById(R.id.tv_st_up_value);
        //ST压低
        TextView tv_st_down = (TextView) mView.findViewById(R.id.tv_st_down);
        TextView tv_st_down_value = (TextView) mView.findViewById(R.id.tv_st_down_value);

        // Each item type fills its own block of the share layout. Rows and values are made visible
        // only when there is something to report, and a type with no findings leaves its block as
        // inflated.
        for (SomeItem someItem : someItems) {
            switch (someItem.itemType) {
                case HR_TYPE:
                    tv_hr_mean_value.setText(someItem.hrMean + getString(R.string.time_per_min));
                    tv_hr_max_value.setText(someItem.maxHr + getString(R.string.time_per_min));
                    tv_hr_min_value.setText(someItem.minHr + getString(R.string.time_per_min));
                    // A zone's share is its count divided by hrDatas.length, rounded to two
                    // decimals. For example, 37 of 120 samples gives 0.3083, Math.round(30.83) is
                    // 31, v2 is 0.31, and dfPercent prints 31%. With 1 of 300 samples the share
                    // rounds to 0, so the row stays hidden even though its count is positive. A
                    // count can only be positive when hrDatas has elements, so the divisor is not
                    // zero here.
                    if (someItem.hrLevel0 > 0) {
                        double v1 = someItem.hrLevel0 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size1.setVisibility(View.VISIBLE);
                            tv_hr_value1.setVisibility(View.VISIBLE);
                            tv_hr_value1.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel1 > 0) {
                        double v1 = someItem.hrLevel1 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size2.setVisibility(View.VISIBLE);
                            tv_hr_value2.setVisibility(View.VISIBLE);
                            tv_hr_value2.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel2 > 0) {
                        double v1 = someItem.hrLevel2 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size3.setVisibility(View.VISIBLE);
                            tv_hr_value3.setVisibility(View.VISIBLE);
                            tv_hr_value3.setText(dfPercent.format(v2));
                        }
                    }

                    if (someItem.hrLevel3 > 0) {
                        double v1 = someItem.hrLevel3 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size4.setVisibility(View.VISIBLE);
                            tv_hr_value4.setVisibility(View.VISIBLE);
                            tv_hr_value4.setText(dfPercent.format(v2));
                        }
                    }

                    if (someItem.hrLevel4 > 0) {
                        double v1 = someItem.hrLevel4 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size5.setVisibility(View.VISIBLE);
                            tv_hr_value5.setVisibility(View.VISIBLE);
                            tv_hr_value5.setText(dfPercent.format(v2));
                        }
                    }

                    if (someItem.hrLevel5 > 0) {
                        double v1 = someItem.hrLevel5 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size6.setVisibility(View.VISIBLE);
                            tv_hr_value6.setVisibility(View.VISIBLE);
                            tv_hr_value6.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel6 > 0) {
                        double v1 = someItem.hrLevel6 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size7.setVisibility(View.VISIBLE);
                            tv_hr_value7.setVisibility(View.VISIBLE);
                            tv_hr_value7.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel7 > 0) {
                        double v1 = someItem.hrLevel7 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size8.setVisibility(View.VISIBLE);
                            tv_hr_value8.setVisibility(View.VISIBLE);
                            tv_hr_value8.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel8 > 0) {
                        double v1 = someItem.hrLevel8 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size9.setVisibility(View.VISIBLE);
                            tv_hr_value9.setVisibility(View.VISIBLE);
                            tv_hr_value9.setText(dfPercent.format(v2));
                        }
                    }
                    if (someItem.hrLevel9 > 0) {
                        double v1 = someItem.hrLevel9 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            tv_hr_size10.setVisibility(View.VISIBLE);
                            tv_hr_value10.setVisibility(View.VISIBLE);
                            tv_hr_value10.setText(dfPercent.format(v2));
                        }
                    }
                    break;
                // isHadError sums the rhythm fields of this item. When any is positive, the
                // no-error text is hidden and the divider shown; each of the three counts is then
                // revealed on its own if positive.
                case PULSATE_TYPE:
                    if (isHadError(someItem)) {
                        tv_error.setVisibility(View.GONE);
                        v_line_error.setVisibility(View.VISIBLE);
                        if (someItem.pncCount > 0) {
                            tv_pnc.setVisibility(View.VISIBLE);
                            tv_pnc_value.setVisibility(View.VISIBLE);
                            tv_pnc_value.setText(getErrorCount(someItem.pncCount));
                        }
                        if (someItem.pacCount > 0) {
                            tv_pac.setVisibility(View.VISIBLE);
                            tv_pac_value.setVisibility(View.VISIBLE);
                            tv_pac_value.setText(getErrorCount(someItem.pacCount));
                        }
                        if (someItem.pvcCount > 0) {
                            tv_pvc.setVisibility(View.VISIBLE);
                            tv_pvc_value.setVisibility(View.VISIBLE);
                            tv_pvc_value.setText(getErrorCount(someItem.pvcCount));
                        }
                    }
                    break;
                case SPEED_TYPE:
                    if (isHadError(someItem)) {
                        // 将窦性心动过速、室性心动过速、室上性心动过速、窦性心动过缓合成一个小节：
                        tv_error.setVisibility(View.GONE);
                        v_line_error.setVisibility(View.VISIBLE);
                        // Durations are in milliseconds and tested in whole seconds by integer
                        // division. A value of 999 ms or less is therefore not listed, while 1000
                        // ms is.
                        if (someItem.tachycardiaSinusTime / 1000 > 0) {
                            tv_tachycardia_sinus.setVisibility(View.VISIBLE);
                            tv_tachycardia_sinus_time.setVisibility(View.VISIBLE);
                            tv_tachycardia_sinus_time.setText(timeParse(someItem.tachycardiaSinusTime));
                        }
                        if (someItem.tachycardiaVentricularTime / 1000 > 0) {
                            tv_tachycardia_ventricular.setVisibility(View.VISIBLE);
                            tv_tachycardia_ventricular_time.setVisibility(View.VISIBLE);
                            tv_tachycardia_ventricular_time.setText(timeParse(someItem.tachycardiaVentricularTime));
                        }
                        if (someItem.tachycardiaSupraventricularTime / 1000 > 0) {
                            tv_tachycardia_supraventricular.setVisibility(View.VISIBLE);
                            tv_tachycardia_supraventricular_time.setVisibility(View.VISIBLE);
                            tv_tachycardia_supraventricular_time.setText(timeParse(someItem.tachycardiaSupraventricularTime));
                        }
                        if (someItem.bradycardiaSinusTime / 1000 > 0) {
                            tv_bradycardia_sinus.setVisibility(View.VISIBLE);
                            tv_bradycardia_sinus_time.setVisibility(View.VISIBLE);
                            tv_bradycardia_sinus_time.setText(timeParse(someItem.bradycardiaSinusTime));
                        }
                    }
                    break;
                case VIBRATE_TYPE:
                    if (isHadError(someItem)) {
                        //将心房扑动、心房颤动、室性纤颤合成一个小节：
                        tv_error.setVisibility(View.GONE);
                        v_line_error.setVisibility(View.VISIBLE);
                        if (someItem.atrialFlutterTime / 1000 > 0) {
                            tv_atrial_flutter.setVisibility(View.VISIBLE);
                            tv_atrial_flutterTime.setVisibility(View.VISIBLE);
                            tv_atrial_flutterTime.setText(timeParse(someItem.atrialFlutterTime));
                        }
                        if (someItem.atrialFibrillationTime / 1000 > 0) {
                            tv_atrial_fibrillation.setVisibility(View.VISIBLE);
                            tv_atrial_fibrillationTime.setVisibility(View.VISIBLE);
                            tv_atrial_fibrillationTime.setText(timeParse(someItem.atrialFibrillationTime));
                        }
                        if (someItem.ventricularFibrillationTime / 1000 > 0) {
                            tv_ventricular_ibrillation.setVisibility(View.VISIBLE);
                            tv_ventricular_ibrillation_time.setVisibility(View.VISIBLE);
                            tv_ventricular_ibrillation_time.setText(timeParse(someItem.ventricularFibrillationTime));
                        }
                    }
                    break;
                case BLOOD_TYPE:
                    // The ST block replaces its placeholder once either ST duration reaches one
                    // whole second. Each direction is then shown on its own.
                    if (someItem.stDownTime / 1000 + someItem.stUpTime / 1000 > 0) {
                        tv_blood1.setVisibility(View.GONE);
                        v_line_blood1.setVisibility(View.VISIBLE);
                        if (someItem.stDownTime / 1000 > 0) {
                            tv_st_down.setVisibility(View.VISIBLE);
                            tv_st_down_value.setVisibility(View.VISIBLE);
                            tv_st_down_value.setText(timeParse(someItem.stDownTime));
                        }
                        if (someItem.stUpTime / 1000 > 0) {

                            tv_st_up.setVisibility(View.VISIBLE);
                            tv_st_up_value.setVisibility(View.VISIBLE);
                            tv_st_up_value.setText(timeParse(someItem.stUpTime));
                        }
                    }
                    break;
                // Pressure is rendered together with recovery in the REOVER_TYPE case, so this
                // case does nothing.
                case PRESSURE_TYPE:
                    break;
                // Reached only when subhealthItem is non-null, because initData relabels the
                // recovery item as NO_ENOUGH_TIME_TYPE otherwise. This makes the subhealthItem
                // reads below valid.
                case REOVER_TYPE:
                    // 将压力和恢复力合成一个小节：
                    rl_pressure_reover.setVisibility(View.VISIBLE);
                    v_line_pressure2.setVisibility(View.VISIBLE);
                    tv_pressure_value.setText(getPressure(subhealthItem.score_stress));
                    tv_reover_value.setText(getReover(subhealthItem.score_recovery));
                    break;
            }
        }

        // 等待头像加载完成后再生成分享图片
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Polls the volatile flag in a tight loop with no sleep. Once it is set, toShare
                // and everything it calls run on this worker thread.
                while (true) {
                    if (isOk) {
                        toShare(mView, sharyWidth, shareHeight, sharePlatform);
                        break;
                    }
                }
            }
        };
        // Started before the Glide request, so the thread is already polling when either Glide
        // callback sets the flag.
        new Thread(task).start();

        // Loads the avatar as a bitmap, centre-cropped and drawn as a circle. Both the success and
        // the failure callback set isOk, so the share goes ahead either way; on failure a
        // placeholder background is used instead.
        Glide.with(getView().getActivity())
                .load(LDUser.sharedInstance().curLoginUser().portraitImagePath)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(ivShareHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivShareHead.setImageDrawable(circularBitmapDrawable);
                        isOk = true;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        ivShareHead.setBackgroundResource(R.drawable.ic_male_placeholder);
                        isOk = true;
                    }
                });
    }

    @Override
    public void onPause() {
        // Dismisses the tag-keyed loading dialog whenever the screen pauses, for example when
        // another app comes to the front during sharing, so it is not left up on return.
        LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
        super.onPause();
    }

    /**
     * Formats a count as the suspected prefix followed by the count and its times unit in
     * parentheses. For example, 3 gives prefix + "(3" + unit + ")".
     */
    private String getErrorCount(int count) {
        return getString(R.string.suspected) + "(" + count + getString(R.string.ecg_arrhythmia_time) + ")";
    }

    /**
     * Scores below 20 read as lower, 20 to 59 as normal, and 60 or more as higher. For example, 45
     * yields "45（" + normal + "）" with full-width parentheses.
     */
    private String getPressure(int score_stress) {
        String pressureString;
        if (score_stress < 20)
            pressureString = getString(R.string.lower);
        else if (score_stress < 60)
            pressureString = getString(R.string.normal);
        else
            pressureString = getString(R.string.higher);
        return score_stress + "（" + pressureString + "）";
    }

    /**
     * Uses the same bands as getPressure with weaker/normal/stronger labels. For example, 75
     * yields the stronger label.
     */
    private String getReover(int score_reover) {
        String reoverString;
        if (score_reover < 20)
            reoverString = getString(R.string.weaker);
        else if (score_reover < 60)
            reoverString = getString(R.string.normal);
        else
            reoverString = getString(R.string.stronger);
        return score_reover + "（" + reoverString + "）";
    }

    /**
     * True when the sum of the ten rhythm fields is positive. Durations count only in whole
     * seconds, so an item with just 800 ms of tachycardia and no counts returns false. The share
     * view uses this for the SPEED, PULSATE and VIBRATE blocks.
     */
    private boolean isHadError(SomeItem someItem) {
        if (someItem.tachycardiaSinusTime / 1000
                + someItem.tachycardiaVentricularTime / 1000
                + someItem.tachycardiaSupraventricularTime / 1000
                + someItem.bradycardiaSinusTime / 1000
                + someItem.pncCount
                + someItem.pacCount
                + someItem.pvcCount
                + someItem.atrialFlutterTime / 1000
                + someItem.atrialFibrillationTime / 1000
                + someItem.ventricularFibrillationTime / 1000 > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Share image cache. toShare builds the bitmap once and later shares from showShareDialog
     * reuse it; lastPicPath caches the saved PNG path in the same way.
     */
    private Bitmap lastBitmap;
    /**
     * Passed by showShareDialog together with a cached bitmap. toShare renders only when
     * lastBitmap is null, so their values do not change the result of those calls.
     */
    private int lastWidth;
    private int lastHeigh;
    private String lastPicPath;

    /**
     * Makes sure the loading dialog is up, renders the share view into lastBitmap on first use,
     * then dispatches to the platform helper. When lastBitmap is null, shareView must be the
     * ScrollView inflated in shareReport. Dialog callers pass null only after a bitmap exists.
     */
    private void toShare(final View shareView, int width, int height, int sharePlatform) {
        if (!LoadingHelper.isShowByTag(ShowTheReportViewModel.class.getSimpleName()))
            LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.requesting), ShowTheReportViewModel.class.getSimpleName());

        if (lastBitmap == null) {
            lastBitmap = layoutShareView(shareView, width, height);
        }
        LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
        // Each of the four platform codes maps to one helper call. Any other code falls through
        // and nothing is shared.
        switch (sharePlatform) {
            case WE_CHAT_FRIEND:
                weChatShare(WeChatManager.ShareType.FRIENDS);
                break;
            case WE_CHAT_MOMENT:
                weChatShare(WeChatManager.ShareType.FRIENDSCIRCLE);
                break;
            case QQ_FRIEND:
                qqShare(QQ.Name);
                break;
            case QZONE:
                qqShare(QZone.Name);
                break;
        }
    }

    /**
     * Saves the cached bitmap as a PNG on first use and shares that local file. A null path means
     * saving failed, so the loading dialog is dismissed and a missing-picture toast is shown.
     */
    private void weChatShare(WeChatManager.ShareType shareType) {
        if (lastPicPath == null)
            lastPicPath = saveBitmap(lastBitmap);
        if (lastPicPath == null) {
            LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
            ToastHelper.showMessage(getContext(), getString(R.string.pic_nonexistence));
            return;
        }
        // Loading is dismissed whatever the result, which is shown as the QQ share shows it.
        WeChatManager.instance().shareLocalPic(lastPicPath, "", "", shareType, new WeChatManager.ShareResultListener() {
            @Override
            public void onShareResult(boolean success, int errCode) {
                LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
                ToastHelper.showMessage(getContext(), getString(success ? R.string.share_succeed : R.string.share_fail));
            }
        });
    }

    /**
     * Draws a detached ScrollView into a bitmap. The width is forced to the given screen width and
     * the height is left unspecified, so the content measures its full height. The view must be a
     * ScrollView with at least one child, because of the cast and getChildAt(0).
     */
    private Bitmap layoutShareView(View view, int screenWidth, int screenHeigh) {
        ScrollView mView = (ScrollView) view;
        int w = View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.EXACTLY);
        // UNSPECIFIED height lets the content grow past the screen height instead of being clipped
        // to it.
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 最重要的方法，一定要调用此方法测量mView的宽高
        mView.measure(w, h);
        // 确定mView视图的尺寸（上,下,左,右）
        mView.layout(0, 0, mView.getMeasuredWidth(),
                mView.getMeasuredHeight());
        // 获取mView视图实际宽高
        int width = mView.getWidth();
        int height = mView.getHeight();
        // Replaces the ScrollView's height with its child's height, so the bitmap covers the whole
        // report. For example, 1080 px of width and 3200 px of content give an ARGB_8888 bitmap of
        // 1080 × 3200 × 4 = 13,824,000 bytes.
        height = mView.getChildAt(0).getHeight();
        // 创建一个空的Bitmap
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 将该Bitmap绑定的画布
        Canvas canvas = new Canvas(bmp);
        // Fills the canvas with white first, so areas the layout leaves transparent come out white
        // in the saved PNG.
        canvas.drawColor(Color.WHITE);
        // 将mView视图绘制到该Bitmap上,这样mBitmap已经有图
        mView.draw(canvas);
        return bmp;
    }

    /**
     * Accumulator for recomputing the heart score. It is non-null only when the score is zero both
     * on the item and in the stored result, and each section in initData adds its part while it
     * exists.
     */
    private SomeItem oldDataAboutScoreBean;

    /**
     * Builds the session's time range. When start and end fall on the same day, the end shows only
     * hour:minute; for example, 08:10 to 08:40 gives the start's month-day 08:10 followed by
     * -08:40. Otherwise both ends carry month and day.
     */
    private String getTitle() {
        String format1 = "MM月dd日 HH:mm";
        String format2 = "HH:mm";
        // Two timestamps fall on the same calendar day exactly when their day-end timestamps are
        // equal.
        if (DateUtils.getDayEndTimestamp(llViewDataHistoryEcgItem.dateEnd.getTime()) == DateUtils.getDayEndTimestamp(llViewDataHistoryEcgItem.dateStart.getTime())) {
            return DateUtils.format(format1, llViewDataHistoryEcgItem.dateStart) + "-" + DateUtils.format(format2, llViewDataHistoryEcgItem.dateEnd);
        } else {
            return DateUtils.format(format1, llViewDataHistoryEcgItem.dateStart) + "-" + DateUtils.format(format1, llViewDataHistoryEcgItem.dateEnd);
        }
    }

    /**
     * Builds the UI on the main thread after initData: header, score, verdict and the report list,
     * and finally dismisses the loading dialog.
     */
    private void initUI() {
        initHeader();
        getView().getBinding().tvHeartScore.setText(llViewDataHistoryEcgItem.historyEcgItemResult.heartScore + "");
        String string = stringBuffer.toString();
        // Shows the verdict only when it is longer than 2 characters. The substring drops the
        // final character, which is the '、' after the last appended finding.
        if (string.length() > 2) {
            getView().getBinding().tvVerdict.setVisibility(View.VISIBLE);
            getView().getBinding().tvVerdict.setText(string.substring(0, string.length() - 1));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager refuses vertical scrolling, and nested scrolling is off, so the list
        // does not scroll on its own.
        getView().getBinding().rcvReport.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        getView().getBinding().rcvReport.setNestedScrollingEnabled(false);
        getView().getBinding().rcvReport.setHasFixedSize(true);
        getView().getBinding().rcvReport.setFocusable(false);
        // The adapter receives the same list instance as someItems, so bind code can read either
        // one.
        ItemSettingAdapter itemSettingAdapter = new ItemSettingAdapter(someItems);
        getView().getBinding().rcvReport.setAdapter(itemSettingAdapter);
        LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
    }

    private void initData() {
        // Runs on the io thread. It builds the verdict buffer, the session length and one SomeItem
        // per entry of itemType, and recomputes and stores the heart score when none exists.
        stringBuffer = new StringBuffer(getString(R.string.suspected));
        // Milliseconds to minutes. For example, a start and end 12 minutes apart give 720000 /
        // 1000 / 60 = 12.0.
        totalDuration = (llViewDataHistoryEcgItem.dateEnd.getTime() - llViewDataHistoryEcgItem.dateStart.getTime()) / 1000.0 / 60.0;
        someItems = new ArrayList<>();
        // Stress/recovery data is requested only for sessions over 5 minutes. Shorter sessions
        // leave subhealthItem null, which decides the pressure and recovery rows below.
        if (totalDuration > 5) {
            subhealthItem = LLPersistenceDataManager.sharedInstance().getSubhealthItem(llViewDataHistoryEcgItem.dateStart.getTime(), llViewDataHistoryEcgItem.dateEnd.getTime());
        }
        // Zero means the item has no score. The stored result is consulted first, and only when
        // that is zero too is the recomputation accumulator created.
        if (llViewDataHistoryEcgItem.historyEcgItemResult.heartScore == 0) {
            llViewDataHistoryEcgItem.historyEcgItemResult.heartScore = LLModelEcgResult.getEcgResultForDataItem(getContext(), llViewDataHistoryEcgItem.dataItemId).heartScore;
            if (llViewDataHistoryEcgItem.historyEcgItemResult.heartScore == 0) {
                oldDataAboutScoreBean = new SomeItem();
                oldDataAboutScoreBean.totalDuration = totalDuration;
            }
        }
        // Each type builds its own item. PRESSURE may be skipped with continue and REOVER may be
        // relabelled, so the list ends with 6 or 7 rows.
        for (int i : itemType) {
            SomeItem someItem = new SomeItem();
            someItem.itemType = i;
            switch (i) {
                case HR_TYPE:
                    someItem.hrMean = llViewDataHistoryEcgItem.historyEcgItemResult.hrMean;
                    // hrDatas is a field shared with the share view and the adapter, which divide
                    // zone counts by its length. It is cleared before a source is chosen.
                    hrDatas = null;
                    if (isReceiving) {
                        someItem.maxHr = llViewDataHistoryEcgItem.historyEcgItemResult.maxHr;
                        someItem.minHr = llViewDataHistoryEcgItem.historyEcgItemResult.minHr;
                        // Live sessions take their samples from the realtime point set's buffer,
                        // and max/min from the result object.
                        hrDatas = ItemAnalysisReportHrRealTimePointSetCurrent.instance().getItemAnalysisReportHrGraphPointSetBuffer().hrDatas();
                    } else {
                        // Finished sessions take max/min from the database record for this data
                        // item.
                        LLModelEcgItemResultHr bestLlModelEcgItemResultHr = LLModelEcgItemResultHr.getMaxMInHrByDB(getContext(), llViewDataHistoryEcgItem.dataItemId);
                        someItem.maxHr = bestLlModelEcgItemResultHr.hrMax;
                        someItem.minHr = bestLlModelEcgItemResultHr.hrMin;

                        // Reloads the history point set for the session's span. The same instance
                        // later draws the chart in loadHistoryData, so this must run first.
                        mPointSetHistory.reloadData(llViewDataHistoryEcgItem.dateStart.getTime(), llViewDataHistoryEcgItem.dateEnd.getTime());
                        hrDatas = mPointSetHistory.getItemAnalysisReportHrGraphPointSetBuffer().hrDatas();
                    }
                    // Buckets samples in 20-unit steps from 50: under 50 goes to hrLevel0, 50–69
                    // to hrLevel2, 70–89 to hrLevel3, 90–109 to hrLevel4, 110–129 to hrLevel5,
                    // 130–149 to hrLevel6, 150–169 to hrLevel7, and 170 or more to hrLevel8. For
                    // example, a sample of 72 lands in hrLevel3.
                    for (short hrData : hrDatas) {
                        if (hrData < 50) {
                            someItem.hrLevel0++;
                        } else if (hrData < 70) {
                            someItem.hrLevel2++;
                        } else if (hrData < 90) {
                            someItem.hrLevel3++;
                        } else if (hrData < 110) {
                            someItem.hrLevel4++;
                        } else if (hrData < 130) {
                            someItem.hrLevel5++;
                        } else if (hrData < 150) {
                            someItem.hrLevel6++;
                        } else if (hrData < 170) {
                            someItem.hrLevel7++;
                        } else {
                            someItem.hrLevel8++;
                        }
                    }
                    // The pattern "0.00%" with at most 0 fraction digits prints whole percents, so
                    // 0.31 becomes 31%. The formatter is created here, so it exists only once the
                    // HR item has been built.
                    dfPercent = new DecimalFormat("0.00%");
                    dfPercent.setMaximumFractionDigits(0);
                    break;
                case SPEED_TYPE:
                    someItem.tachycardiaSinusTime = llViewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSinusTime;
                    someItem.tachycardiaVentricularTime = llViewDataHistoryEcgItem.historyEcgItemResult.tachycardiaVentricularTime;
                    someItem.tachycardiaSupraventricularTime = llViewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSupraventricularTime;
                    someItem.bradycardiaSinusTime = llViewDataHistoryEcgItem.historyEcgItemResult.bradycardiaSinusTime;
                    // Each rate finding lasting at least one whole second appends its label and a
                    // '、' separator to the verdict.
                    if (someItem.tachycardiaSinusTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.tachycardia_sinus)).append("、");
                    }
                    if (someItem.tachycardiaVentricularTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.tachycardia_ventricular)).append("、");
                    }
                    if (someItem.tachycardiaSupraventricularTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.tachycardia_supraventricular)).append("、");
                    }
                    if (someItem.bradycardiaSinusTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.bradycardia_sinus)).append("、");
                    }
                    // Sum of the four rate durations in minutes. For example, a total of 90000 ms
                    // gives 1.5.
                    if (oldDataAboutScoreBean != null) {
                        oldDataAboutScoreBean.tachycardiaDuration = (someItem.tachycardiaSinusTime
                                + someItem.tachycardiaVentricularTime
                                + someItem.tachycardiaSupraventricularTime
                                + someItem.bradycardiaSinusTime) / 1000.0 / 60;
                    }
                    break;
                case PULSATE_TYPE:
                    someItem.pacCount = llViewDataHistoryEcgItem.historyEcgItemResult.pacCount;
                    someItem.pvcCount = llViewDataHistoryEcgItem.historyEcgItemResult.pvcCount;
                    someItem.pncCount = llViewDataHistoryEcgItem.historyEcgItemResult.pncCount;
                    // Each positive beat count appends its label and a separator to the verdict.
                    if (someItem.pacCount > 0) {
                        stringBuffer.append(getString(R.string.ecg_arrhythmia_pac)).append("、");
                    }
                    if (someItem.pvcCount > 0) {
                        stringBuffer.append(getString(R.string.ecg_arrhythmia_pvc)).append("、");
                    }
                    if (someItem.pncCount > 0) {
                        stringBuffer.append(getString(R.string.ecg_arrhythmia_pnc)).append("、");
                    }
                    // baseFreq is graded by the high-frequency arrhythmia count: 8 or more gives
                    // 15, 5 to 7 gives 10, and 1 to 4 gives 5. With none, it is set to 10 only
                    // when any PAC/PVC/PNC was counted; otherwise it keeps its initial value.
                    if (oldDataAboutScoreBean != null) {
                        oldDataAboutScoreBean.totalFreq = someItem.pacCount + someItem.pvcCount + someItem.pncCount;
                        if (llViewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount >= 8) {
                            oldDataAboutScoreBean.baseFreq = 15;
                        } else if (llViewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount >= 5) {
                            oldDataAboutScoreBean.baseFreq = 10;
                        } else if (llViewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount > 0) {
                            oldDataAboutScoreBean.baseFreq = 5;
                        } else {
                            if (oldDataAboutScoreBean.totalFreq > 0) {
                                oldDataAboutScoreBean.baseFreq = 10;
                            }
                        }
                    }
                    break;
                case VIBRATE_TYPE:
                    someItem.atrialFlutterTime = llViewDataHistoryEcgItem.historyEcgItemResult.atrialFlutterTime;
                    someItem.atrialFibrillationTime = llViewDataHistoryEcgItem.historyEcgItemResult.atrialFibrillationTime;
                    someItem.ventricularFibrillationTime = llViewDataHistoryEcgItem.historyEcgItemResult.ventricularFibrillationTime;
                    // These three are tested in raw milliseconds, not whole seconds, so any
                    // positive duration adds its label to the verdict.
                    if (someItem.atrialFlutterTime > 0) {
                        stringBuffer.append(getString(R.string.atrial_flutter)).append("、");
                    }
                    if (someItem.atrialFibrillationTime > 0) {
                        stringBuffer.append(getString(R.string.atrial_fibrillation)).append("、");
                    }
                    if (someItem.ventricularFibrillationTime > 0) {
                        stringBuffer.append(getString(R.string.ventricular_fibrillation)).append("、");
                    }
                    // Sum of the three fibrillation/flutter durations in minutes. For example, a
                    // total of 30000 ms gives 0.5.
                    if (oldDataAboutScoreBean != null) {
                        oldDataAboutScoreBean.atrialDuration = (someItem.atrialFlutterTime
                                + someItem.atrialFibrillationTime
                                + someItem.ventricularFibrillationTime) / 1000.0 / 60;
                    }
                    break;
                case BLOOD_TYPE:
                    someItem.stDownTime = llViewDataHistoryEcgItem.historyEcgItemResult.stDownTime;
                    someItem.stUpTime = llViewDataHistoryEcgItem.historyEcgItemResult.stUpTime;
                    // ST findings lasting at least one whole second append their labels to the
                    // verdict.
                    if (someItem.stDownTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.st_down)).append("、");
                    }
                    if (someItem.stUpTime / 1000 > 0) {
                        stringBuffer.append(getString(R.string.st_up)).append("、");
                    }
                    // Sum of both ST durations in minutes, used for the baseST1 weight later.
                    if (oldDataAboutScoreBean != null) {
                        oldDataAboutScoreBean.stDuration = (someItem.stDownTime + someItem.stUpTime) / 1000.0 / 60;
                    }
                    break;
                case PRESSURE_TYPE:
                    // Without subhealth data this type is skipped entirely by continue, so no
                    // pressure row reaches the list.
                    if (subhealthItem == null) continue;
                    someItem.pressure = subhealthItem.score_stress;
                    if (oldDataAboutScoreBean != null) {
                        oldDataAboutScoreBean.pressure = someItem.pressure;
                    }
                    break;
                case REOVER_TYPE:
                    if (subhealthItem != null) {
                        someItem.recovery = subhealthItem.score_recovery;
                        if (oldDataAboutScoreBean != null) {
                            oldDataAboutScoreBean.recovery = someItem.recovery;
                        }
                    } else {
                        // Without subhealth data the recovery slot becomes the not-enough-time
                        // row, which holds a place in the list instead of a recovery value.
                        someItem.itemType = NO_ENOUGH_TIME_TYPE;
                    }
                    break;
            }
            someItems.add(someItem);
        }
        // Turns durations into the base weights getHeartScore takes. Each pair compares a
        // finding's minutes with 1 and the session's minutes with 5. For example, a 12-minute
        // session with 0.5 minutes of tachycardia gives basaeTachycardia1 = 5 and
        // basaeTachycardia2 = 10.
        if (oldDataAboutScoreBean != null) {
            int basaeTachycardia1;
            if (oldDataAboutScoreBean.tachycardiaDuration > 1)
                basaeTachycardia1 = 10;
            else
                basaeTachycardia1 = 5;
            int basaeTachycardia2;
            if (oldDataAboutScoreBean.totalDuration > 5)
                basaeTachycardia2 = 10;
            else
                basaeTachycardia2 = 5;
            int baseAtrial1;
            if (oldDataAboutScoreBean.atrialDuration > 1)
                baseAtrial1 = 15;
            else
                baseAtrial1 = 10;
            int baseAtrial2;
            if (oldDataAboutScoreBean.totalDuration > 5)
                baseAtrial2 = 10;
            else
                baseAtrial2 = 5;
            int baseST1;
            if (oldDataAboutScoreBean.stDuration > 1)
                baseST1 = 10;
            else
                baseST1 = 5;
            int baseST2;
            if (oldDataAboutScoreBean.totalDuration > 5)
                baseST2 = 10;
            else
                baseST2 = 5;
            // When subhealthItem was null, pressure and recovery were never copied into the
            // accumulator, so its own initial values are passed.
            int pressure = oldDataAboutScoreBean.pressure;
            int recovery = oldDataAboutScoreBean.recovery;
            // The result is stored as a double in the heartScore field and then truncated to int
            // for both the item and the database.
            heartScore = LDEcgRealtime.getHeartScore(
                    oldDataAboutScoreBean.totalDuration,
                    oldDataAboutScoreBean.totalFreq,
                    oldDataAboutScoreBean.tachycardiaDuration,
                    oldDataAboutScoreBean.atrialDuration,
                    oldDataAboutScoreBean.stDuration,
                    oldDataAboutScoreBean.baseFreq,
                    basaeTachycardia1,
                    basaeTachycardia2,
                    baseAtrial1,
                    baseAtrial2,
                    baseST1,
                    baseST2,
                    pressure,
                    recovery);
            // The item is updated so the screen and share image show the new score. The stored
            // result is reloaded and written back so a later visit finds a non-zero score.
            llViewDataHistoryEcgItem.historyEcgItemResult.heartScore = (int) heartScore;
            LLModelEcgResult ecgResultForDataItem = LLModelEcgResult.getEcgResultForDataItem(getContext(), llViewDataHistoryEcgItem.dataItemId);
            ecgResultForDataItem.heartScore = (int) heartScore;
            LLModelEcgResult.insertOrUpdate(getContext(), ecgResultForDataItem);
        }
    }

    /**
     * RecyclerView adapter whose view type is each item's itemType. The list built by initData
     * therefore maps one to one onto row layouts, including the not-enough-time row.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SomeItem> mDatas;

        public ItemSettingAdapter(List<SomeItem> someItems) {
            mDatas = someItems;

        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the item, so NO_ENOUGH_TIME_TYPE (-1) is used as a
            // view type too.
            return mDatas.get(position).itemType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case HR_TYPE:
                    final HRHolder hrHolder = (HRHolder) holder;
                    hrHolder.tvHrMean.setText(mDatas.get(position).hrMean + getString(R.string.time_per_min));
                    // The max and min rows are shown only when a positive maximum is known;
                    // otherwise both stay as inflated.
                    if (mDatas.get(position).maxHr > 0) {
                        hrHolder.rlMaxHr.setVisibility(View.VISIBLE);
                        hrHolder.rlMinHr.setVisibility(View.VISIBLE);
                        hrHolder.tvMaxHr.setText(mDatas.get(position).maxHr + getString(R.string.time_per_min));
                        hrHolder.tvMinHr.setText(mDatas.get(position).minHr + getString(R.string.time_per_min));
                    }
                    // Uses the same rounded-percent rule as the share view. Each progress bar
                    // compares the raw count against hrDatas.length; for example, 37 of 120 fills
                    // 37/120 of the bar and reads 31%.
                    if (mDatas.get(position).hrLevel0 > 0) {
                        double v1 = mDatas.get(position).hrLevel0 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize0.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize0.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize0.setMax(hrDatas.length);
                            hrHolder.pbHrSize0.setProgress(mDatas.get(position).hrLevel0);
                            hrHolder.tvHrValue0.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel1 > 0) {
                        double v1 = mDatas.get(position).hrLevel1 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize1.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize1.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize1.setMax(hrDatas.length);
                            hrHolder.pbHrSize1.setProgress(mDatas.get(position).hrLevel1);
                            hrHolder.tvHrValue1.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel2 > 0) {
                        double v1 = mDatas.get(position).hrLevel2 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize2.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize2.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize2.setMax(hrDatas.length);
                            hrHolder.pbHrSize2.setProgress(mDatas.get(position).hrLevel2);
                            hrHolder.tvHrValue2.setText(dfPercent.format(v2));
                        }
                    }

                    if (mDatas.get(position).hrLevel3 > 0) {
                        double v1 = mDatas.get(position).hrLevel3 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize3.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize3.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize3.setMax(hrDatas.length);
                            hrHolder.pbHrSize3.setProgress(mDatas.get(position).hrLevel3);
                            hrHolder.tvHrValue3.setText(dfPercent.format(v2));
                        }
                    }

                    if (mDatas.get(position).hrLevel4 > 0) {
                        double v1 = mDatas.get(position).hrLevel4 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize4.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize4.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize4.setMax(hrDatas.length);
                            hrHolder.pbHrSize4.setProgress(mDatas.get(position).hrLevel4);
                            hrHolder.tvHrValue4.setText(dfPercent.format(v2));
                        }
                    }

                    if (mDatas.get(position).hrLevel5 > 0) {
                        double v1 = mDatas.get(position).hrLevel5 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize5.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize5.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize5.setMax(hrDatas.length);
                            hrHolder.pbHrSize5.setProgress(mDatas.get(position).hrLevel5);
                            hrHolder.tvHrValue5.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel6 > 0) {
                        double v1 = mDatas.get(position).hrLevel6 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize6.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize6.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize6.setMax(hrDatas.length);
                            hrHolder.pbHrSize6.setProgress(mDatas.get(position).hrLevel6);
                            hrHolder.tvHrValue6.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel7 > 0) {
                        double v1 = mDatas.get(position).hrLevel7 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize7.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize7.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize7.setMax(hrDatas.length);
                            hrHolder.pbHrSize7.setProgress(mDatas.get(position).hrLevel7);
                            hrHolder.tvHrValue7.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel8 > 0) {
                        double v1 = mDatas.get(position).hrLevel8 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize8.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize8.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize8.setMax(hrDatas.length);
                            hrHolder.pbHrSize8.setProgress(mDatas.get(position).hrLevel8);
                            hrHolder.tvHrValue8.setText(dfPercent.format(v2));
                        }
                    }
                    if (mDatas.get(position).hrLevel9 > 0) {
                        double v1 = mDatas.get(position).hrLevel9 / (double) hrDatas.length;
                        double v2 = (double) Math.round(v1 * 100) / 100;
                        if (v2 > 0) {
                            hrHolder.tvHrSize9.setVisibility(View.VISIBLE);
                            hrHolder.llHrSize9.setVisibility(View.VISIBLE);
                            hrHolder.pbHrSize8.setMax(hrDatas.length);
                            hrHolder.pbHrSize9.setProgress(mDatas.get(position).hrLevel9);
                            hrHolder.tvHrValue9.setText(dfPercent.format(v2));
                        }
                    }

                    // Call order matters. touchSetting creates mDynamicMinMaxYBounds, which
                    // setData's main-thread step uses, and initChart sets axes and renderers
                    // before any data is loaded.
                    touchSetting(hrHolder.lineChart, hrHolder.hrZoneView);
                    initChart(hrHolder.lineChart);
                    // Live sessions draw the realtime point set. Finished sessions draw
                    // mPointSetHistory, which initData loaded for this session's span.
                    if (isReceiving) {
                        setData(ItemAnalysisReportHrRealTimePointSetCurrent.instance(), hrHolder.lineChart);
                    } else {
                        loadHistoryData(hrHolder.lineChart);
                    }
                    // Posted so it runs after the chart has been laid out, because converting the
                    // limit line to pixels needs the final viewport size.
                    hrHolder.lineChart.post(new Runnable() {
                        @Override
                        public void run() {
                            calSportYMaxOffset(hrHolder.lineChart, hrHolder.hrZoneView);
                        }
                    });
                    // Turns off vertical zoom after setup, leaving horizontal scaling as the only
                    // zoom.
                    hrHolder.lineChart.setScaleYEnabled(false);

                    break;
                case SPEED_TYPE:
                    SpeedHolder speedHolder = (SpeedHolder) holder;
                    // 将窦性心动过速、室性心动过速、室上性心动过速、窦性心动过缓合成一个小节：
                    if (mDatas.get(position).tachycardiaSinusTime / 1000 > 0) {
                        // Only durations of at least one whole second overwrite the row text;
                        // shorter ones leave the text as inflated.
                        speedHolder.tv_tachycardia_sinus_time.setText(timeParse(mDatas.get(position).tachycardiaSinusTime));
                    }
                    if (mDatas.get(position).tachycardiaVentricularTime / 1000 > 0) {
                        speedHolder.tv_tachycardia_ventricular_time.setText(timeParse(mDatas.get(position).tachycardiaVentricularTime));
                    }
                    if (mDatas.get(position).tachycardiaSupraventricularTime / 1000 > 0) {
                        speedHolder.tv_tachycardia_supraventricular_time.setText(timeParse(mDatas.get(position).tachycardiaSupraventricularTime));
                    }
                    if (mDatas.get(position).bradycardiaSinusTime / 1000 > 0) {
                        speedHolder.tv_bradycardia_sinus_sime.setText(timeParse(mDatas.get(position).bradycardiaSinusTime));
                    }
                    break;
                case PULSATE_TYPE:
                    PulsateHolder pulsateHolder = (PulsateHolder) holder;
                    // PAC、PVC、PNC合成一个小节：
                    if (mDatas.get(position).pncCount > 0) {
                        // Each positive count is written as a suspected-count label; zero counts
                        // leave the row as inflated.
                        pulsateHolder.tvPnc.setText(getErrorCount(mDatas.get(position).pncCount));
                    }
                    if (mDatas.get(position).pacCount > 0) {
                        pulsateHolder.tvPac.setText(getErrorCount(mDatas.get(position).pacCount));
                    }
                    if (mDatas.get(position).pvcCount > 0) {
                        pulsateHolder.tvPvc.setText(getErrorCount(mDatas.get(position).pvcCount));
                    }
                    break;
                case VIBRATE_TYPE:
                    // These cases read someItems directly, which is the same list instance the
                    // adapter stores in mDatas.
                    VibrateHolder vibrateHolder = (VibrateHolder) holder;
                    //将心房扑动、心房颤动、室性纤颤合成一个小节：
                    if (someItems.get(position).atrialFlutterTime / 1000 > 0) {
                        vibrateHolder.tv_atrial_flutterTime.setText(timeParse(someItems.get(position).atrialFlutterTime));
                    }
                    if (someItems.get(position).atrialFibrillationTime / 1000 > 0) {
                        vibrateHolder.tv_atrial_fibrillationTime.setText(timeParse(someItems.get(position).atrialFibrillationTime));
                    }
                    if (someItems.get(position).ventricularFibrillationTime / 1000 > 0) {
                        vibrateHolder.tv_ventricular_ibrillation_time.setText(timeParse(someItems.get(position).ventricularFibrillationTime));
                    }
                    break;
                case BLOOD_TYPE:
                    BloodHolder bloodHolder = (BloodHolder) holder;
                    if (someItems.get(position).stUpTime / 1000 > 0) {
                        bloodHolder.stUp.setText(timeParse(someItems.get(position).stUpTime));
                    }
                    if (someItems.get(position).stDownTime / 1000 > 0) {
                        bloodHolder.stDown.setText(timeParse(someItems.get(position).stDownTime));
                    }
                    break;
                case PRESSURE_TYPE:
                    PressureHolder pressureHolder = (PressureHolder) holder;
                    // Gives the pressure slider its score and PRESSURE_TYPE mode. The recovery
                    // case sets up the same widget class in REOVER_TYPE mode.
                    pressureHolder.reportSeekBarView.setValue(someItems.get(position).pressure);
                    pressureHolder.reportSeekBarView.setType(ReportSeekBarView.PRESSURE_TYPE);

                    break;
                case REOVER_TYPE:
                    ReOverHolder reOverHolder = (ReOverHolder) holder;
                    reOverHolder.reportSeekBarView.setType(ReportSeekBarView.REOVER_TYPE);
                    reOverHolder.reportSeekBarView.setValue(someItems.get(position).recovery);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case HR_TYPE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hr_report, parent, false);
                    return new HRHolder(v);
                case SPEED_TYPE:
                    View speedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speed_report, parent, false);
                    return new SpeedHolder(speedView);
                case PULSATE_TYPE:
                    View pulsateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pulsate_report, parent, false);
                    return new PulsateHolder(pulsateView);
                case VIBRATE_TYPE:
                    View vibrateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vibrate_report, parent, false);
                    return new VibrateHolder(vibrateView);
                case BLOOD_TYPE:
                    View bloodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blood_report, parent, false);
                    return new BloodHolder(bloodView);
                case PRESSURE_TYPE:
                    View pressureView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pressure_report, parent, false);
                    return new PressureHolder(pressureView);
                case REOVER_TYPE:
                    View reOverView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reover_report, parent, false);
                    return new ReOverHolder(reOverView);
                case NO_ENOUGH_TIME_TYPE:
                    View noEnoughTimeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_enough_time_report, parent, false);
                    return new NoEnoughTimeHolder(noEnoughTimeView);
            }
            return null;
        }

        /**
         * Holds ten zone rows, each with a label, container, progress bar and percent text. It
         * also holds the max/min rows and the chart with its zone overlay.
         */
        public class HRHolder extends RecyclerView.ViewHolder {

            private final TextView tvHrMean;
            private final RelativeLayout rlMaxHr;
            private final TextView tvMaxHr;
            private final RelativeLayout rlMinHr;
            private final TextView tvMinHr;
            private final TextView tvHrSize0;
            private final LinearLayout llHrSize0;
            private final ProgressBar pbHrSize0;
            private final TextView tvHrValue0;
            private final TextView tvHrSize1;
            private final LinearLayout llHrSize1;
            private final ProgressBar pbHrSize1;
            private final TextView tvHrValue1;
            private final TextView tvHrSize2;
            private final LinearLayout llHrSize2;
            private final ProgressBar pbHrSize2;
            private final TextView tvHrValue2;
            private final TextView tvHrSize3;
            private final LinearLayout llHrSize3;
            private final ProgressBar pbHrSize3;
            private final TextView tvHrValue3;
            private final TextView tvHrSize4;
            private final LinearLayout llHrSize4;
            private final ProgressBar pbHrSize4;
            private final TextView tvHrValue4;
            private final TextView tvHrSize5;
            private final LinearLayout llHrSize5;
            private final ProgressBar pbHrSize5;
            private final TextView tvHrValue5;
            private final TextView tvHrSize6;
            private final LinearLayout llHrSize6;
            private final ProgressBar pbHrSize6;
            private final TextView tvHrValue6;
            private final TextView tvHrSize7;
            private final LinearLayout llHrSize7;
            private final ProgressBar pbHrSize7;
            private final TextView tvHrValue7;
            private final TextView tvHrSize8;
            private final LinearLayout llHrSize8;
            private final ProgressBar pbHrSize8;
            private final TextView tvHrValue8;
            private final TextView tvHrSize9;
            private final LinearLayout llHrSize9;
            private final ProgressBar pbHrSize9;
            private final TextView tvHrValue9;
            private final LineChart lineChart;
            private final HRZoneView hrZoneView;

            public HRHolder(View v) {
                super(v);
                tvHrMean = (TextView) v.findViewById(R.id.tv_hr_mean);
                rlMaxHr = (RelativeLayout) v.findViewById(R.id.rl_max_hr);
                tvMaxHr = (TextView) v.findViewById(R.id.tv_max_hr);
                rlMinHr = (RelativeLayout) v.findViewById(R.id.rl_min_hr);
                tvMinHr = (TextView) v.findViewById(R.id.tv_min_hr);
                tvHrSize0 = (TextView) v.findViewById(R.id.tv_hr_size0);
                llHrSize0 = (LinearLayout) v.findViewById(R.id.ll_hr_size0);
                pbHrSize0 = (ProgressBar) v.findViewById(R.id.pb_hr_size0);
                tvHrValue0 = (TextView) v.findViewById(R.id.tv_hr_value0);
                tvHrSize1 = (TextView) v.findViewById(R.id.tv_hr_size1);
                llHrSize1 = (LinearLayout) v.findViewById(R.id.ll_hr_size1);
                pbHrSize1 = (ProgressBar) v.findViewById(R.id.pb_hr_size1);
                tvHrValue1 = (TextView) v.findViewById(R.id.tv_hr_value1);
                tvHrSize2 = (TextView) v.findViewById(R.id.tv_hr_size2);
                llHrSize2 = (LinearLayout) v.findViewById(R.id.ll_hr_size2);
                pbHrSize2 = (ProgressBar) v.findViewById(R.id.pb_hr_size2);
                tvHrValue2 = (TextView) v.findViewById(R.id.tv_hr_value2);
                tvHrSize3 = (TextView) v.findViewById(R.id.tv_hr_size3);
                llHrSize3 = (LinearLayout) v.findViewById(R.id.ll_hr_size3);
                pbHrSize3 = (ProgressBar) v.findViewById(R.id.pb_hr_size3);
                tvHrValue3 = (TextView) v.findViewById(R.id.tv_hr_value3);
                tvHrSize4 = (TextView) v.findViewById(R.id.tv_hr_size4);
                llHrSize4 = (LinearLayout) v.findViewById(R.id.ll_hr_size4);
                pbHrSize4 = (ProgressBar) v.findViewById(R.id.pb_hr_size4);
                tvHrValue4 = (TextView) v.findViewById(R.id.tv_hr_value4);
                tvHrSize5 = (TextView) v.findViewById(R.id.tv_hr_size5);
                llHrSize5 = (LinearLayout) v.findViewById(R.id.ll_hr_size5);
                pbHrSize5 = (ProgressBar) v.findViewById(R.id.pb_hr_size5);
                tvHrValue5 = (TextView) v.findViewById(R.id.tv_hr_value5);
                tvHrSize6 = (TextView) v.findViewById(R.id.tv_hr_size6);
                llHrSize6 = (LinearLayout) v.findViewById(R.id.ll_hr_size6);
                pbHrSize6 = (ProgressBar) v.findViewById(R.id.pb_hr_size6);
                tvHrValue6 = (TextView) v.findViewById(R.id.tv_hr_value6);
                tvHrSize7 = (TextView) v.findViewById(R.id.tv_hr_size7);
                llHrSize7 = (LinearLayout) v.findViewById(R.id.ll_hr_size7);
                pbHrSize7 = (ProgressBar) v.findViewById(R.id.pb_hr_size7);
                tvHrValue7 = (TextView) v.findViewById(R.id.tv_hr_value7);
                tvHrSize8 = (TextView) v.findViewById(R.id.tv_hr_size8);
                llHrSize8 = (LinearLayout) v.findViewById(R.id.ll_hr_size8);
                pbHrSize8 = (ProgressBar) v.findViewById(R.id.pb_hr_size8);
                tvHrValue8 = (TextView) v.findViewById(R.id.tv_hr_value8);
                tvHrSize9 = (TextView) v.findViewById(R.id.tv_hr_size9);
                llHrSize9 = (LinearLayout) v.findViewById(R.id.ll_hr_size9);
                pbHrSize9 = (ProgressBar) v.findViewById(R.id.pb_hr_size9);
                tvHrValue9 = (TextView) v.findViewById(R.id.tv_hr_value9);
                lineChart = (LineChart) v.findViewById(R.id.heart_chart);
                hrZoneView = (HRZoneView) v.findViewById(R.id.hr_zone);
            }
        }

        /**
         * Caches the four duration texts of the rate row.
         */
        public class SpeedHolder extends RecyclerView.ViewHolder {

            private final TextView tv_tachycardia_sinus_time;
            private final TextView tv_tachycardia_ventricular_time;
            private final TextView tv_tachycardia_supraventricular_time;
            private final TextView tv_bradycardia_sinus_sime;

            public SpeedHolder(View v) {
                super(v);
                tv_tachycardia_sinus_time = (TextView) v.findViewById(R.id.tv_tachycardia_sinus_time);
                tv_tachycardia_ventricular_time = (TextView) v.findViewById(R.id.tv_tachycardia_ventricular_time);
                tv_tachycardia_supraventricular_time = (TextView) v.findViewById(R.id.tv_tachycardia_supraventricular_time);
                tv_bradycardia_sinus_sime = (TextView) v.findViewById(R.id.tv_bradycardia_sinus_time);
            }
        }

        /**
         * Caches the PAC, PNC and PVC rows and their texts.
         */
        public class PulsateHolder extends RecyclerView.ViewHolder {

            private final RelativeLayout rlPac;
            private final TextView tvPac;
            private final RelativeLayout rlPnc;
            private final TextView tvPnc;
            private final RelativeLayout rlPvc;
            private final TextView tvPvc;

            public PulsateHolder(View v) {
                super(v);
                rlPac = (RelativeLayout) v.findViewById(R.id.rl_pac);
                tvPac = (TextView) v.findViewById(R.id.tv_pac);
                rlPnc = (RelativeLayout) v.findViewById(R.id.rl_pnc);
                tvPnc = (TextView) v.findViewById(R.id.tv_pnc);
                rlPvc = (RelativeLayout) v.findViewById(R.id.rl_pvc);
                tvPvc = (TextView) v.findViewById(R.id.tv_pvc);
            }
        }

        /**
         * Caches the three fibrillation/flutter duration texts.
         */
        public class VibrateHolder extends RecyclerView.ViewHolder {

            private final TextView tv_ventricular_ibrillation_time;
            private final TextView tv_atrial_fibrillationTime;
            private final TextView tv_atrial_flutterTime;

            public VibrateHolder(View v) {
                super(v);
                tv_ventricular_ibrillation_time = (TextView) v.findViewById(R.id.tv_ventricular_fibrillation_time);
                tv_atrial_fibrillationTime = (TextView) v.findViewById(R.id.tv_atrial_fibrillationTime);
                tv_atrial_flutterTime = (TextView) v.findViewById(R.id.tv_atrial_flutterTime);
            }
        }

        /**
         * Caches the ST-down and ST-up rows and their texts.
         */
        public class BloodHolder extends RecyclerView.ViewHolder {

            private final View rlDown;
            private final TextView stDown;
            private final TextView stUp;
            private final View rlUp;

            public BloodHolder(View v) {
                super(v);
                rlDown = v.findViewById(R.id.rl_st_down);
                stDown = (TextView) v.findViewById(R.id.tv_st_down);
                stUp = (TextView) v.findViewById(R.id.tv_st_up);
                rlUp = v.findViewById(R.id.rl_st_up);

            }
        }

        /**
         * Caches the pressure slider widget and its hint text.
         */
        public class PressureHolder extends RecyclerView.ViewHolder {
            private final ReportSeekBarView reportSeekBarView;
            private final TextView tvHint;

            public PressureHolder(View v) {
                super(v);
                reportSeekBarView = (ReportSeekBarView) v.findViewById(R.id.rsb_pressure);
                tvHint = (TextView) v.findViewById(R.id.tv_pressure_hint);
            }
        }

        /**
         * Caches the recovery slider widget and its hint text.
         */
        public class ReOverHolder extends RecyclerView.ViewHolder {
            private final ReportSeekBarView reportSeekBarView;
            private final TextView tvHint;

            public ReOverHolder(View v) {
                super(v);
                reportSeekBarView = (ReportSeekBarView) v.findViewById(R.id.rsb_re_over);
                tvHint = (TextView) v.findViewById(R.id.tv_pressure_hint);
            }
        }

        /**
         * Holds no view references; nothing is bound for this row.
         */
        public class NoEnoughTimeHolder extends RecyclerView.ViewHolder {
            public NoEnoughTimeHolder(View v) {
                super(v);
            }
        }
    }


    /**
     * Platform codes passed from the share dialog through shareReport to the switch in toShare.
     */
    public static final int WE_CHAT_FRIEND = 1;
    public static final int WE_CHAT_MOMENT = 2;
    public static final int QQ_FRIEND = 3;
    public static final int QZONE = 4;

    /**
     * Created in touchSetting each time an HR row is bound. It recalculates the visible Y bounds
     * and calls updateZone through its callback.
     */
    private DynamicMinMaxYBounds mDynamicMinMaxYBounds;
    /**
     * Buffer currently shown on the chart. The scroll methods read its arrays, and
     * resetChartWithBuffer replaces it.
     */
    private ItemAnalysisReportHrGraphPointSetBuffer mCurrentPointBuffer;
    /**
     * When non-null, the touch handler fetches the buffer again from it on every move event.
     */
    private ItemAnalysisReportHrGraphPointSet mCurrentPointSet;
    /**
     * Colors given to real points. initChartDatas loads them from resources, and the update and
     * move methods apply them.
     */
    private int mPointColorHr = 0;
    private int mPointColorSport = 0;
    /**
     * Whole-session HR samples set by initData. Its length is the denominator of every zone
     * percentage.
     */
    private short[] hrDatas;
    private DecimalFormat dfPercent;
    /**
     * History source for finished sessions. It is filled in initData and drawn later by
     * loadHistoryData.
     */
    private ItemAnalysisReportHrGraphPointSetHistory mPointSetHistory = new ItemAnalysisReportHrGraphPointSetHistory();
    /**
     * Next chart slot to fill while the 60-slot window is not yet full. resetChartWithBuffer
     * resets it to 0.
     */
    private int mRefreshIndexRight = 0;
    /**
     * Buffer index of the sample in the rightmost slot. It is -1 before any data, which blocks
     * scrolling right.
     */
    private int mCurrentPointIndexRight = -1;
    /**
     * Merge level and data type passed to getData whenever a buffer is fetched.
     */
    private int mCurrentMergeLevel = 1;
    private int mDataType = 0;
    /**
     * Per-slot color lists for the HR and sport datasets. initChartDatas resets each entry to 0,
     * which is a fully transparent color.
     */
    private List<Integer> mPointColorsHr = new ArrayList<>();
    private List<Integer> mPointColorsSport = new ArrayList<>();


    private AlertDialog shareDialog;

    /**
     * Holds the recomputed score. Its initial 90 is replaced before initData reads it.
     */
    private double heartScore = 90;

    /**
     * Number of slots in the chart window. Drag distance is converted into points in units of this
     * window.
     */
    public static final int FULL_SCREEN_POINT_NUM = 60;
    public static final int MERGE_LEVEL_MAX = 60;
    public static final int MERGE_LEVEL_MIN = 1;

    /**
     * Direction codes that scroll passes to choose between scrollToLeft and scrollToRight.
     */
    private int ORIENTATION_LEFT = 0;
    private int ORIENTATION_RIGHT = 1;


    /**
     * Creates the Y-bounds helper, whose update callback redraws the HR zones, and attaches the
     * drag handler. It must run before setData, which uses the helper.
     */
    private void touchSetting(final LineChart lineChart, final HRZoneView hrZoneView) {
        mDynamicMinMaxYBounds = new DynamicMinMaxYBounds(new DynamicMinMaxYBounds.OnBoundsUpdatedCallback() {
            @Override
            public void onUpdate() {
                updateZone(lineChart, hrZoneView);
            }
        });
        bindChartGestureCallback(lineChart);
    }

    /**
     * 初始化图表
     */
    private void initChart(LineChart lineChart) {
        // Enables drag and scaling but turns off tap and drag highlighting and double-tap zoom.
        // The custom handler from bindChartGestureCallback works alongside the chart's own touch
        // handling.
        lineChart.setLogEnabled(false);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        lineChart.setDrawGridBackground(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisRight().setEnabled(true);
        lineChart.setDrawMarkerViews(true);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setContentDescription("");
        lineChart.setNoDataText("");

        lineChart.getLegend().setEnabled(false);
        initXAxis(lineChart.getXAxis(), lineChart);
        initYAxis(lineChart.getAxisLeft());
        initSportAxis(lineChart.getAxisRight());


        // Fixed offsets of 30, 30, 15 and 45 dp replace the chart's automatic offset calculation.
        // calSportYMaxOffset and HRZoneView therefore work against a known content rectangle.
        lineChart.setViewPortOffsets(getDimensionPixelOffset(R.dimen.dp_30), getDimensionPixelOffset(R.dimen.dp_30), getDimensionPixelOffset(R.dimen.dp_15), getDimensionPixelOffset(R.dimen.dp_45));
        // Custom renderers for the left axis, the dated X axis and the fill effect. Each is built
        // from this chart's viewport handler and transformer.
        lineChart.setRendererLeftYAxis(new OffsetYAxisRenderer(lineChart.getViewPortHandler(), lineChart.getAxisLeft(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setXAxisRenderer(new DateFormatXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setRenderer(new FillEffectChartRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
    }

    /**
     * Granularity 1 keeps X labels on whole entry indices. The formatter receives the chart, so
     * labels can be drawn from the chart's entries.
     */
    private void initXAxis(XAxis xAxis, LineChart lineChart) {
        xAxis.removeAllLimitLines();
        xAxis.setLabelCount(3);
        xAxis.setAxisMinimum(0);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(new CustomXDateValueFormatter(lineChart));
    }

    /**
     * The left axis is fixed at 0–220 with 6 forced labels, so ticks fall at 0, 44, 88, 132, 176
     * and 220. Values are printed as truncated ints.
     */
    private void initYAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();

        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });
        yAxis.setAxisMaximum(220f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisLineColor(getColor(R.color.font_a0));
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(12);
        yAxis.setLabelCount(6, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setGranularity(1f);
        yAxis.setSpaceBottom(10);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * The right axis carries the sport line, fixed at 0–60 with a limit line at 9.
     * calSportYMaxOffset later passes that line's pixel position to HRZoneView. Labels and the
     * axis line are hidden, and only dashed grid lines are drawn.
     */
    private void initSportAxis(YAxis yAxis) {
        LimitLine hrSportLimitLine = new LimitLine(9f);
        hrSportLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        hrSportLimitLine.setLabel(getString(R.string.hr_sport_level));
        hrSportLimitLine.setTextSize(9f);
        hrSportLimitLine.setTextColor(getColor(R.color.font_a6));
        hrSportLimitLine.setLineWidth(0.5f);
        hrSportLimitLine.setLineColor(getColor(R.color.bg_red_line));
        yAxis.removeAllLimitLines();
        yAxis.setAxisMinValue(0f);
        yAxis.setAxisMaxValue(60f);
        yAxis.addLimitLine(hrSportLimitLine);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.setLabelCount(25);
        yAxis.enableGridDashedLine(6f, 6f, 1f);
        yAxis.setGridColor(getColor(R.color.bg_dc));
        yAxis.setGridLineWidth(0.5f);
        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
    }


    /**
     * setData only schedules the work, so the loading dialog shown here is hidden as soon as the
     * request is queued, not when the chart is filled.
     */
    private void loadHistoryData(LineChart lineChart) {
        LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.loading), ShowTheReportViewModel.class.getSimpleName());
        setData(mPointSetHistory, lineChart);
        LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
    }

    /**
     * Fetches a buffer from the point set on the computation scheduler, then resets the chart and
     * its Y bounds on the main thread. mDataType is reset to 0 first, so the fetch always uses
     * type 0. Errors are only printed.
     */
    public synchronized void setData(final ItemAnalysisReportHrGraphPointSet pointSet, LineChart lineChart) {
        mDataType = 0;
        Observable.just(pointSet)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<ItemAnalysisReportHrGraphPointSet, ItemAnalysisReportHrGraphPointSetBuffer>() {
                    @Override
                    public ItemAnalysisReportHrGraphPointSetBuffer call(ItemAnalysisReportHrGraphPointSet itemAnalysisReportHrGraphPointSet) {
                        return pointSet.getData(mCurrentMergeLevel, mDataType);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ItemAnalysisReportHrGraphPointSetBuffer>() {
                    @Override
                    public void call(ItemAnalysisReportHrGraphPointSetBuffer mItemAnalysisReportHrGraphPointSetBuffer) {
                        // Runs on the main thread because it rebuilds chart data and calls
                        // invalidate.
                        resetChartWithBuffer(mItemAnalysisReportHrGraphPointSetBuffer, lineChart);
                        mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
                    }
                })
                .subscribe(Actions.empty(),
                        RxActions.<Throwable>printThrowable());
    }

    /**
     * Makes the buffer current, rebuilds the 60 placeholder slots and feeds in the newest samples.
     * Scrolling then starts from the right end of the buffer.
     */
    private void resetChartWithBuffer(ItemAnalysisReportHrGraphPointSetBuffer buffer, LineChart lineChart) {
        //首先初始化图表
        mCurrentPointBuffer = buffer;
        mRefreshIndexRight = 0;
        initChartDatas(lineChart);
        //重新设置曲线
        int dataNum = buffer.dataNum();
        short[] hrDatas = buffer.hrDatas();
        byte[] sportDatas = buffer.sportDatas();
        long[] timestampDatas = buffer.timestampDatas();

        // Only the last 60 samples are shown at first. With 150 samples, indices 90 to 149 are fed
        // in; with 20, all are fed into slots 0 to 19 and slots 20 to 59 keep their placeholders.
        int indexStart = dataNum - FULL_SCREEN_POINT_NUM;
        if (indexStart < 0) indexStart = 0;

        for (int i = indexStart; i < dataNum; i++) {
            short hr = hrDatas[i];
            byte sportLevel = sportDatas[i];
            long timestamp = timestampDatas[i];
            updateChartViewToRight(hr, sportLevel, timestamp, lineChart);
        }
        // Marks the last buffer sample as the rightmost one shown, for example 149 for 150
        // samples. This is where scrollToRight and scrollToLeft start counting.
        mCurrentPointIndexRight = dataNum - 1;
        refreshChart(lineChart);
        mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
    }

    /**
     * Posts invalidate to the UI thread, so callers need not be on it.
     */
    private void refreshChart(final LineChart lineChart) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineChart.invalidate();
            }
        });

    }

    /**
     * Replaces the chart's data with two 60-entry datasets, HR on the left axis and sport on the
     * right, and resets both color lists.
     */
    private void initChartDatas(LineChart lineChart) {
        mPointColorHr = getColor(R.color.colorPrimary);
        mPointColorSport = getColor(R.color.a60_sport_color);

        mPointColorsHr.clear();
        mPointColorsSport.clear();

        //首先添加数据
        List<Entry> entryListHr = new ArrayList<Entry>();
        List<Entry> entryListSport = new ArrayList<Entry>();
        for (int i = 0; i < FULL_SCREEN_POINT_NUM; i++) {
            //针对数据为空做处理，在位置为0的地方放置头部数据, 头数据为最大值
            if (i == 0) {
                entryListHr.add(new Entry(i, 210F));
            } else {
                entryListHr.add(new Entry(i, 0F));
            }
            entryListSport.add(new Entry(i, 0F));
            // Color 0 is fully transparent, so placeholder segments are not drawn. A segment
            // becomes visible once a real sample recolors it.
            mPointColorsHr.add(0);
            mPointColorsSport.add(0);

        }

        LineDataSet hrDataSet = new LineDataSet(entryListHr, "HR");
        LineDataSet sportDataSet = new LineDataSet(entryListSport, "SPORT");
        initDataSetSetting(hrDataSet);
        initDataSetSetting(sportDataSet);


        // HR is drawn as straight, unfilled segments. The update and move methods later recolor
        // individual points through getColors().
        hrDataSet.setColors(mPointColorsHr);
        hrDataSet.setDrawHorizontalHighlightIndicator(true);
        hrDataSet.setDrawVerticalHighlightIndicator(true);
        hrDataSet.setDrawFilled(false);
        hrDataSet.setMode(LineDataSet.Mode.LINEAR);

        sportDataSet.setColors(mPointColorsSport);
        sportDataSet.setFillColor(getColor(R.color.sport_color));
        sportDataSet.setDrawFilled(true);
        sportDataSet.setFillDrawable(null);
        sportDataSet.setLineWidth(1.0f);
        sportDataSet.setFillAlpha(77);
        sportDataSet.setHighlightEnabled(false);
        // Sport is drawn as a smoothed, filled curve on the right axis and cannot be highlighted.
        sportDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        sportDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(hrDataSet);
        dataSets.add(sportDataSet);
        LineData lineData = new LineData(dataSets);

        lineChart.setData(lineData);
        lineChart.notifyDataSetChanged();
        lineData.notifyDataChanged();
        lineChart.invalidate();

    }

    private void initDataSetSetting(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighlightLineWidth(0.5f);
    }


    /**
     * Writes one sample into the window. While fewer than 60 slots are filled it writes the next
     * slot; after that it shifts every slot left by one and writes the newest sample into the last
     * slot.
     */
    private void updateChartViewToRight(int hr, int sportValue, long timestamp, LineChart lineChart) {
        //在结尾增补数据
        ILineDataSet hrDataSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet sportDataSet = lineChart.getLineData().getDataSets().get(1);

        //如果到达边界或者大于边界，则整体左移 并将新的值放到结尾
        if (mRefreshIndexRight >= FULL_SCREEN_POINT_NUM) {
            // Copies in ascending order, so each source slot i is read before it is overwritten as
            // slot i-1 in the next step.
            for (int i = 1; i < FULL_SCREEN_POINT_NUM; i++) {
                float hrPointReplace = hrDataSet.getEntryForIndex(i).getY();
                Object dataReplace = hrDataSet.getEntryForIndex(i).getData();
                float sportPointReplace = sportDataSet.getEntryForIndex(i).getY();
                hrDataSet.getEntryForIndex(i - 1).setY(hrPointReplace);
                hrDataSet.getEntryForIndex(i - 1).setData(dataReplace);
                hrDataSet.getColors().set(i - 1, mPointColorHr);
                sportDataSet.getEntryForIndex(i - 1).setY(sportPointReplace);
                sportDataSet.getColors().set(i - 1, mPointColorSport);
            }
            // The newest sample takes the last slot, with its timestamp kept as the entry's data.
            hrDataSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setY(hr);
            hrDataSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setData(new Date(timestamp));
            hrDataSet.getColors().set(FULL_SCREEN_POINT_NUM - 1, mPointColorHr);
            sportDataSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setY(sportValue);
            sportDataSet.getColors().set(FULL_SCREEN_POINT_NUM - 1, mPointColorSport);
        } else {
            hrDataSet.getEntryForIndex(mRefreshIndexRight).setY(hr);
            hrDataSet.getEntryForIndex(mRefreshIndexRight).setData(new Date(timestamp));
            sportDataSet.getEntryForIndex(mRefreshIndexRight).setY(sportValue);
            // Writing slot N recolors slot N-1, so the segment from N-1 to N appears only once
            // both ends hold real samples. Slot 0 alone leaves nothing drawn.
            if (mRefreshIndexRight > 0) {
                hrDataSet.getColors().set(mRefreshIndexRight - 1, mPointColorHr);
                sportDataSet.getColors().set(mRefreshIndexRight - 1, mPointColorSport);
            }
            mRefreshIndexRight++;
        }
    }

    private float x1;

    /**
     * Tracks horizontal drags on the chart and turns each move into a scroll by a number of
     * points. It does nothing while the buffer holds 60 or fewer samples.
     */
    private void bindChartGestureCallback(LineChart lineChart) {
        final LineChart lineChart2 = lineChart;
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if(mCurrentPointSet != null) {
                        mCurrentPointBuffer = mCurrentPointSet.getData(mCurrentMergeLevel, mDataType);
                    }

                    //如果数据还没超过一屏或者还没有数据
                    if(mCurrentPointBuffer== null || mCurrentPointBuffer.dataNum() <= FULL_SCREEN_POINT_NUM) return false;
                    // x1 is updated on every move that has a direction, so each move event is
                    // converted on its own rather than from the start of the drag.
                    float x2 = event.getX();
                    // Positive distance means the finger moved left, which scrolls toward later
                    // samples; negative distance scrolls toward earlier ones.
                    float distance = x1 - x2;
                    if (distance > 0) {
                        x1 = event.getX();
                        scroll(ORIENTATION_RIGHT, distance, lineChart2);
                    } else if (distance < 0) {
                        x1 = event.getX();
                        scroll(ORIENTATION_LEFT, distance, lineChart2);
                    }
                    mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart2);
                }
                // Always returns false, so the chart's own drag and scale handling also receives
                // the event.
                return false;
            }
        });
    }

    /**
     * Converts pixels into window points. For example, a 54 px drag on a 1080 px screen gives 54 ×
     * 60 / 1080 = 3, while 17 px gives 0.94, which truncates to 0 and moves nothing.
     */
    private int getRealDistancePoint(float fakeDistancePoint) {
        return (int) (Math.abs(fakeDistancePoint) * FULL_SCREEN_POINT_NUM / getScreenWidth());
    }

    //获取屏幕宽度
    private int getScreenWidth() {
        // Uses the full screen width, not the chart's width, as the pixel width of one 60-point
        // window.
        return Systems.getScreenWidth(getContext());
    }

    /**
     * Posts the scroll to a Handler on the calling thread, which is the touch thread. The chart is
     * then changed after the current touch event finishes.
     */
    private void scroll(final int orientation, float distance, final LineChart lineChart) {
        final int distancePoint = getRealDistancePoint(distance);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (orientation == ORIENTATION_LEFT) {
                    scrollToLeft(distancePoint, lineChart);
                } else if (orientation == ORIENTATION_RIGHT) {
                    scrollToRight(distancePoint, lineChart);
                }
            }
        });
    }

    /**
     * 卡尺向右移动
     *
     * @param distanceCount 滑动的距离（即滑动过的点的个数，需要根据当前的分辨率算出来）
     */
    private void scrollToRight(int distanceCount, LineChart lineChart) {
        // Takes samples after mCurrentPointIndexRight and moves the index forward. It stops
        // at the end of the buffer.
        ItemAnalysisReportHrGraphPointSetBuffer pointSet = mCurrentPointBuffer;
        // Without a current buffer there is nothing to scroll.
        if (pointSet == null) {
            return;
        }
        List<Short> heart = new ArrayList<Short>();
        List<Byte> sport = new ArrayList<Byte>();
        List<Long> timestamp = new ArrayList<Long>();
        //当前头部的index
        int dataNum = pointSet.dataNum();
        short[] hrDatas = pointSet.hrDatas();
        byte[] sportDatas = pointSet.sportDatas();
        long[] timestampDatas = pointSet.timestampDatas();
        // Moves the right index forward once per point and collects that sample. For example,
        // index 100 and distance 3 collect samples 101, 102 and 103 and leave the index at 103. At
        // index dataNum-1 nothing is collected, and the method returns without redrawing.
        for (int i = 0; i < distanceCount; i++) {
            if (mCurrentPointIndexRight < 0) break;
            if (mCurrentPointIndexRight + 1 >= dataNum) break;
            mCurrentPointIndexRight++;
            heart.add(hrDatas[mCurrentPointIndexRight]);
            sport.add(sportDatas[mCurrentPointIndexRight]);
            timestamp.add(timestampDatas[mCurrentPointIndexRight]);
        }
        if (heart.size() == 0) return;
        moveTo(false, heart, sport, timestamp, true, lineChart);
    }

    /**
     * 卡尺向左移动
     *
     * @param distanceCount 滑动的距离（即滑动过的点的个数，需要根据当前的分辨率算出来）
     */
    private void scrollToLeft(int distanceCount, LineChart lineChart) {
        // Without a current buffer there is nothing to scroll.
        ItemAnalysisReportHrGraphPointSetBuffer pointSet = mCurrentPointBuffer;
        if (pointSet == null) {
            return;
        }
        //当前头部的index
        List<Short> heart = new ArrayList<Short>();
        List<Byte> sport = new ArrayList<Byte>();
        List<Long> timestamp = new ArrayList<Long>();

        int dataNum = pointSet.dataNum();
        short[] hrDatas = pointSet.hrDatas();
        byte[] sportDatas = pointSet.sportDatas();
        long[] timestampDatas = pointSet.timestampDatas();
        // Collects the sample just left of the window, at right index minus 60, and moves the
        // index back one each time. For example, right index 103 and distance 3 collect 43, 42 and
        // 41, and the window ends at 41 to 100. The loop stops once that sample would be before
        // index 0.
        for (int i = 0; i < distanceCount; i++) {
            int tempIndex = mCurrentPointIndexRight - FULL_SCREEN_POINT_NUM;
            if (tempIndex < 0) break;
            if (tempIndex >= dataNum) break;
            heart.add(hrDatas[tempIndex]);
            sport.add(sportDatas[tempIndex]);
            timestamp.add(timestampDatas[tempIndex]);
            mCurrentPointIndexRight--;
        }
        if (heart.size() == 0) return;
        moveTo(true, heart, sport, timestamp, true, lineChart);
    }

    /**
     * @param isLeft          是否为左移（ture则为左移，反之为右移，和滑动的方向相反）
     * @param distanceHeart   移动的距离中的心率数据
     * @param distanceSport   移动的距离中的运动数据
     * @param distanceTimestamps 移动的距离中的时间戳
     * @param updateRightNow  是否立即更新
     */
    private void moveTo(boolean isLeft, List<Short> distanceHeart, List<Byte> distanceSport
            , List<Long> distanceTimestamps
            , boolean updateRightNow, LineChart lineChart) {
        // Shifts the window in the chosen direction, then redraws immediately when updateRightNow
        // is set. Both shown callers set it.
        if (isLeft) {
            moveToPrevious(distanceHeart, distanceSport, distanceTimestamps, lineChart);
        } else {
            moveToNext(distanceHeart, distanceSport, distanceTimestamps, lineChart);
        }
        if (updateRightNow) {
            refreshChart(lineChart);
        }
    }

    /***
     * 向结尾移动
     */
    private void moveToNext(List<Short> distanceHeart, List<Byte> distanceSport
            , List<Long> distanceTimestamps, LineChart lineChart) {
        // Shifts every slot left by the number of new samples and writes those samples into the
        // freed slots at the right end.
        ILineDataSet mHeartDataSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet mSportDataSet = lineChart.getLineData().getDataSets().get(1);
        int size = mHeartDataSet.getEntryCount();
        int distanceCount = distanceHeart.size();
        // Ascending order reads slot i+k before it is overwritten. For example, with k=3, slots 0
        // to 56 take 3 to 59 and slots 57 to 59 take the new samples 0 to 2. If k exceeds 60,
        // every slot takes a new sample, namely the last 60 collected.
        for (int i = 0; i < size; i++) {
            if (i < size - distanceCount) {
                //将位于右侧的数据放到左边
                mHeartDataSet.getEntryForIndex(i).setY(mHeartDataSet.getEntryForIndex(i + distanceCount).getY());
                mHeartDataSet.getEntryForIndex(i).setData(mHeartDataSet.getEntryForIndex(i + distanceCount).getData());
                mHeartDataSet.getColors().set(i, mHeartDataSet.getColors().get(i + distanceCount));
                mSportDataSet.getEntryForIndex(i).setY(mSportDataSet.getEntryForIndex(i + distanceCount).getY());
            } else {
                //应取得数据的相对index
                int dataIndex = i - (size - distanceCount);

                mHeartDataSet.getEntryForIndex(i).setY(distanceHeart.get(dataIndex));
                mHeartDataSet.getEntryForIndex(i).setData(new Date(distanceTimestamps.get(dataIndex)));
                mHeartDataSet.getColors().set(i, mPointColorHr);
                mSportDataSet.getEntryForIndex(i).setY(distanceSport.get(dataIndex));
                mSportDataSet.getColors().set(i, mPointColorSport);
            }
        }
    }

    /**
     * 向头部移动
     */
    private void moveToPrevious(List<Short> distanceHeart, List<Byte> distanceSport
            , List<Long> distanceTimestamps, LineChart lineChart) {
        // Shifts every slot right by the number of new samples and writes them into the freed
        // slots at the left end.
        ILineDataSet mHeartDataSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet mSportDataSet = lineChart.getLineData().getDataSets().get(1);

        int size = mHeartDataSet.getEntryCount();
        int distanceCount = distanceHeart.size();
        // Descending order reads slot i-k before it is overwritten. The collected list runs
        // newest-first, so dataIndex k-1-i puts its first element in slot k-1 and its last in slot
        // 0, which keeps time increasing left to right.
        for (int i = size - 1; i >= 0; i--) {
            if (i > distanceCount - 1) {
                //将位于左侧的数据放到右边
                mHeartDataSet.getEntryForIndex(i).setY(mHeartDataSet.getEntryForIndex(i - distanceCount).getY());
                mHeartDataSet.getEntryForIndex(i).setData(mHeartDataSet.getEntryForIndex(i - distanceCount).getData());
                mHeartDataSet.getColors().set(i, mHeartDataSet.getColors().get(i - distanceCount));
                mSportDataSet.getEntryForIndex(i).setY(mSportDataSet.getEntryForIndex(i - distanceCount).getY());
            } else {
                //应取得数据的相对index
                int dataIndex = distanceCount - 1 - i;
                mHeartDataSet.getEntryForIndex(i).setY(distanceHeart.get(dataIndex));
                mHeartDataSet.getEntryForIndex(i).setData(new Date(distanceTimestamps.get(dataIndex)));
                mHeartDataSet.getColors().set(i, mPointColorHr);

                mSportDataSet.getEntryForIndex(i).setY(distanceSport.get(dataIndex));
                mSportDataSet.getColors().set(i, mPointColorSport);
            }
        }
    }

    /**
     * Gives HRZoneView the chart's content rectangle and the pixel Y of the right axis's first
     * limit line. It does nothing when the axis has no limit lines.
     */
    private void calSportYMaxOffset(LineChart lineChart, final HRZoneView hrZoneView) {
        final YAxis yAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT);
        if (yAxis.getLimitLines() != null && yAxis.getLimitLines().size() > 0) {
            // Converts the limit line's value into screen pixels with the right-axis transformer,
            // so the result follows the 0–60 range set in initSportAxis.
            float[] pointD = new float[] {0, yAxis.getLimitLines().get(0).getLimit()};
            lineChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(pointD);
            hrZoneView.setBound(lineChart.getViewPortHandler().offsetLeft(), lineChart.getViewPortHandler().offsetTop(), lineChart.getViewPortHandler().contentWidth() + lineChart.getViewPortHandler().offsetLeft(), lineChart.getViewPortHandler().contentHeight() + lineChart.getViewPortHandler().offsetTop(), pointD[1]);
            hrZoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps a millisecond duration as the suspected prefix followed by TimeUtil's formatted time
     * in parentheses.
     */
    private String timeParse(long timeMS) {
        return getString(R.string.suspected) + "（" + TimeUtil.timeParseMS(getContext(), timeMS) + ")";
    }

    /**
     * 更新心率分区
     */
    private void updateZone(LineChart lineChart, final HRZoneView hrZoneView) {
        // Reads the user's HR zone values on the io thread, drops a null result and applies the
        // zones on the main thread. Errors are only printed.
        Observable.fromCallable(new Callable<LLViewDataHrAera>() {
            @Override
            public LLViewDataHrAera call() throws Exception {
                return LDUser.sharedInstance().getHrAreaValues();
            }
        })
                .subscribeOn(Schedulers.io())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera llViewDataHrAera) {
                        return llViewDataHrAera != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera hrAera) {
                        float aerobicEnhance = hrAera.aerobicEnhance;
                        float anaerobic = hrAera.anaerobic;
                        YAxis yAxis = lineChart.getAxisLeft();
                        // The zone boundaries are scaled against the left axis's current range,
                        // which initYAxis fixes at 0 to 220.
                        hrZoneView.setDivision(aerobicEnhance, anaerobic, yAxis.getAxisMinimum(), yAxis.getAxisMaximum());
                    }
                })
                .subscribe(Actions.empty(),
                        RxActions.<Throwable>printThrowable());
    }

    /**
     * Offers four share targets and a cancel button. Each target reuses the cached bitmap through
     * toShare when one exists; otherwise shareReport builds it first.
     */
    private void showShareDialog() {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_share_report, null);
        customizeDialog.setView(dialogView);
        View  fl_we_chat_friend = dialogView.findViewById(R.id.fl_we_chat_friend);
        fl_we_chat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the share starts, so the share's loading dialog
                // is not shown on top of it.
                shareDialog.dismiss();
                if (lastBitmap != null) {
                    toShare(null, lastWidth, lastHeigh, WE_CHAT_FRIEND);
                } else {
                    shareReport(WE_CHAT_FRIEND);
                }
            }
        });
        View fl_we_chat_moment = dialogView.findViewById(R.id.fl_we_chat_moment);
        fl_we_chat_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (lastBitmap != null) {
                    toShare(null, lastWidth, lastHeigh, WE_CHAT_MOMENT);
                } else {
                    shareReport(WE_CHAT_MOMENT);
                }
            }
        });
        View fl_qq_friend = dialogView.findViewById(R.id.fl_qq_friend);
        fl_qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (lastBitmap != null) {
                    toShare(null, lastWidth, lastHeigh, QQ_FRIEND);
                } else {
                    shareReport(QQ_FRIEND);
                }
            }
        });
        View fl_qzone = dialogView.findViewById(R.id.fl_qzone);
        fl_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (lastBitmap != null) {
                    toShare(null, lastWidth, lastHeigh, QZONE);
                } else {
                    shareReport(QZONE);
                }
            }
        });
        View btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // shareDialog is assigned from show(), and the click handlers above run only after that,
        // so it is set when they dismiss it.
        shareDialog = customizeDialog.show();
    }

    /**
     * Shares the saved PNG through the share library on QQ or QZone, depending on the platform
     * name passed in. It saves the bitmap on first use and shows a toast and returns if saving
     * fails.
     */
    private void qqShare(String shareType) {
        if (lastPicPath == null)
            lastPicPath = saveBitmap(lastBitmap);
        if (lastPicPath == null) {
            LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
            ToastHelper.showMessage(getContext(), getString(R.string.pic_nonexistence));
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(2);
        // Only an image path is supplied; no title or link is set.
        shareParams.setImagePath(lastPicPath);

        JShareInterface.share(shareType, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtil.d("分享", "成功");
                LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
                ToastHelper.showMessage(getContext(), getString(R.string.share_succeed));

            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                // This one error code shows the client_nonexistence message in addition to the
                // general failure toast, so two toasts appear.
                if (i1 == 40009) {
                    ToastHelper.showMessage(getContext(), getString(R.string.client_nonexistence));
                }
                LogUtil.d("分享", "分享失败:" + throwable.getMessage() + "---" + i1);
                LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
                ToastHelper.showMessage(getContext(), getString(R.string.share_fail));

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling only dismisses the loading dialog; no toast is shown.
                LogUtil.d("分享", "取消");
                LoadingHelper.hideMaterLoadingByTag(ShowTheReportViewModel.class.getSimpleName());
            }
        });
    }

    /**
     * Writes the bitmap to a PNG file and returns its absolute path, or null if anything throws.
     */
    private String saveBitmap(Bitmap bitmap) {
        String saveResultPath = null;
        try {
            File sdRoot = Environment.getExternalStorageDirectory();
            // The file name is fixed, so every save overwrites the same file in the external
            // storage root.
            File shareFile = new File(sdRoot, "heart_score" + ".png");
            FileOutputStream fos = new FileOutputStream(shareFile);
            // PNG is lossless, so the quality argument of 80 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            // The path is set only after the stream is flushed and closed, so a failure at any
            // earlier step leaves the result null.
            saveResultPath = shareFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveResultPath;
    }
}
