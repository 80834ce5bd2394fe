/*
 * Backs one row of an ECG record list: it copies the analysis results of an
 * LLViewDataHistoryEcgItem into bindable text, colour, icon and visibility properties, and builds
 * clickable arrhythmia lines directly in the item binding. The constructors load the results
 * through refreshStatus; when the row is live (isReceived) they also subscribe to three RxBus
 * events and start a one-second timer that animates the status text. Row, report and count clicks
 * go through onSelected, which may ask for confirmation first, and then call back to the host's
 * ItemECGAnalysisView. onDestroy stops the timer and the subscriptions and releases the shared
 * realtime point set.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEcgAnalysisBinding;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrRealTimePointSetCurrent;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.util.ECGUtils;
import cn.dranorex.ldhealth.view.activity.ecg.ShowTheReportActivity;
import cn.dranorex.ldhealth.view.dialog.CommonDialog;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view type is an adapter view over ItemEcgAnalysisBinding, which changeCountUI and the click
 * handlers reach through getView() to set text views and find the row's view holder.
 */
public class ItemEcgAnalysisVModel extends BaseViewModel<AdapterInterface<ItemEcgAnalysisBinding>> {

    /**
     * The record shown by this row; for a live row, intensity events overwrite its dateEnd, so
     * callers holding the same object see the extended end time.
     */
    private LLViewDataHistoryEcgItem mEcgItem;

    /**
     * Compared with the result's alertLevel: getAlertSrc maps these to icons, and only levels
     * above ACCIDENTAL (FREQUENT or SERIOUS) allow the high-frequency arrhythmia line in
     * changeCountUI.
     */
    private static final int ALERT_LEVEL_NORMAL = 0;
    private static final int ALERT_LEVEL_ACCIDENTAL = 1;
    private static final int ALERT_LEVEL_FREQUENT = 2;
    private static final int ALERT_LEVEL_SERIOUS = 3;

    /**
     * Labels returned by getBreatheStatus for the breath keys below; the normal label is returned
     * but its view is hidden by getBreatheStatusVisible.
     */
    private static final String BREATH_STATUS_NORMAL = "正常";
    private static final String BREATH_STATUS_FAST = "偏快";
    private static final String BREATH_STATUS_SLOW = "偏慢";

    /**
     * Keys matched against the result's breathMeanType; any other value yields an empty label and
     * a hidden view.
     */
    private static final int BREATH_STATUS_NORMAL_KEY = 0;
    private static final int BREATH_STATUS_FAST_KEY = 1;
    private static final int BREATH_STATUS_SLOW_KEY = 2;

    /**
     * Labels returned by getAvgStatus for the heart-rate keys below, chosen from the result's
     * hrMeanType.
     */
    private static final String HR_STATUS_NORMAL = "正常";
    private static final String HR_STATUS_FAST = "过快";
    private static final String HR_STATUS_SLOW = "过慢";

    /**
     * Base texts for a live row's status; the status timer appends a growing run of dots to
     * whichever is current.
     */
    private static final String ECG_STATE_DES_SYNC = "正在同步";
    private static final String ECG_STATE_DES_RECEVING = "正在检测";
    private static final String ECG_STATE_DES_RECONNECTING = "正在重连";

    private static final int HR_STATUS_NORMAL_KEY = 0;
    private static final int HR_STATUS_FAST_KEY = 1;
    private static final int HR_STATUS_SLOW_KEY = 2;

    /**
     * Click kinds passed to onSelected and on to the host; CLICK_REPORT skips the confirmation
     * dialog that the other kinds may show.
     */
    public static final int CLICK_ITEM = 0;
    public static final int CLICK_ERROR = 1;
    public static final int CLICK_REPORT = 2;

    private String mTime;
    private String mCheckTime;
    private String mStatus;

    private int mAvgHeartRate;
    private int mBreatheRate;

    private String mArythmiaDes;
    private String mMyocardialIschemiaDes;

    private boolean mIsExpanded;

    private boolean mIsUrgent;

    private int mAlertLevel;

    private boolean isSelected;

    private boolean mIsArythmia;

    private boolean mIsMyocardialIschemia;

    private Timer mTimerEcgStateDes;
    private Subscription mIntensitySub, mRealTimeSub, mEcgStateSub;
    /**
     * Dot suffix grown by the status timer, from empty up to six dots before it resets.
     */
    private String ecg_state_des_postfix = "";
    /**
     * The status base text currently in force; the state event handler replaces it and the timer
     * reads it on every tick.
     */
    private String ecg_state_des_cur = ECG_STATE_DES_RECEVING;

    /**
     * Beat counts copied from the result by refreshStatus; each positive count makes changeCountUI
     * show its own clickable line, and their sum decides whether getArrhythmiaDetailDes returns
     * any text.
     */
    private int pvc_count = 0;
    private int pac_count = 0;
    private int pnc_count = 0;
    private int breathMeanStatus;
    private int hrMeanStatus;
    /**
     * ST rates per hour from the result; getMyocardialIschemiaDes checks the down rate first, so
     * the up rate is used only when the down rate is not positive.
     */
    private float stdown_rate = 0;
    private float stup_rate = 0;
    /**
     * The high-frequency window is stored as sample indexes; changeCountUI multiplies them by
     * offsetRate to get milliseconds after the record start.
     */
    private int highFreqArrhythmiaCount;
    private int highFreqArrhythmiaIndexStart;
    private int highFreqArrhythmiaIndexEnd;

    /**
     * True for the row that is still being recorded; it gates the subscriptions, long-press
     * delete, the confirmation dialog and the host's onInitFinish call.
     */
    private boolean isReceived = false;

    /**
     * When true, long-press delete is refused and onSelected selects without asking for
     * confirmation.
     */
    private boolean mIsRelative = false;

    /**
     * Each timer dismisses its dialog after five seconds; a new dialog cancels the previous timer
     * of the same kind first.
     */
    private Timer mTimerDelete, mTimerQuery;

    /**
     * Milliseconds per ECG sample; the default 4 matches 250 samples per second, and the second
     * constructor recomputes it from the sample rate.
     */
    private int offsetRate = 4;

    private ItemECGAnalysisView itemECGAnalysisView = null;

    /**
     * Reused for every high-frequency click: it is cleared and refilled with the start index and
     * then the count before being sent or passed on.
     */
    private List<Integer> indexList = new ArrayList<>();
    /**
     * Latched by setIsShowReportIcon: once true it stays true for the life of this object.
     */
    private boolean isShowReportIcon = false;

    /**
     * Uses the default offsetRate of 4 ms per sample. refreshStatus runs before the status is set,
     * and the live-only subscriptions and timer start last, after every field they read has its
     * first value.
     */
    public ItemEcgAnalysisVModel(LLViewDataHistoryEcgItem ecgItem
            , ItemECGAnalysisView itemECGAnalysisView, boolean isReceived, boolean isRelative) {
        this.mIsExpanded = false;
        this.mEcgItem = ecgItem;
        this.itemECGAnalysisView = itemECGAnalysisView;
        this.isReceived = isReceived;
        this.mIsRelative = isRelative;
        // mTime is fixed at construction; only the check time is refreshed later by live events.
        mTime = DateTime.formatFor(new BaseDate(mEcgItem.dateStart));
        mCheckTime = ECGUtils.getDurationTime(mEcgItem.dateStart, mEcgItem.dateEnd);
        setIsExpanded(false);
        refreshStatus(mEcgItem);
        // A live row starts with the detecting label; a stored row shows the description kept on
        // the record.
        ecg_state_des_cur = isReceived ? ECG_STATE_DES_RECEVING : mEcgItem.des;
        setStatus(ecg_state_des_cur);

        // Only a live row listens for intensity, state and realtime heart-rate events and animates
        // its status; stored rows stay static.
        if (this.isReceived){
            registerCurECGIntensityEvent();
            registerCurEcgStateEvent();
            createTimerEcgStateDes();

            subscribeRealTimeEvent();
        }
    }

    /**
     * Same steps as the other constructor, except that offsetRate is derived from the sample rate.
     */
    public ItemEcgAnalysisVModel(LLViewDataHistoryEcgItem ecgItem
            , ItemECGAnalysisView itemECGAnalysisView, boolean isReceived, boolean isRelative, int ecgSimpleRate) {
        this.mIsExpanded = false;
        this.mEcgItem = ecgItem;
        this.itemECGAnalysisView = itemECGAnalysisView;
        this.isReceived = isReceived;
        this.mIsRelative = isRelative;
        // Integer division: 250 gives 4 ms and 300 gives 3 ms (3.33 truncated); a rate of zero
        // throws ArithmeticException, and a rate above 1000 gives 0, which puts the whole
        // high-frequency window at the record start.
        this.offsetRate = 1000 / ecgSimpleRate;
        mTime = DateTime.formatFor(new BaseDate(mEcgItem.dateStart));
        mCheckTime = ECGUtils.getDurationTime(mEcgItem.dateStart, mEcgItem.dateEnd);
        setIsExpanded(false);
        refreshStatus(mEcgItem);
        ecg_state_des_cur = isReceived ? ECG_STATE_DES_RECEVING : mEcgItem.des;
        setStatus(ecg_state_des_cur);

        if (this.isReceived){
            registerCurECGIntensityEvent();
            registerCurEcgStateEvent();
            createTimerEcgStateDes();

            subscribeRealTimeEvent();

        }
    }

    @Override
    public void onDestroy() {
        // Releases the current item from the shared realtime point set when this view model goes
        // away, and stops the dot timer and the bus subscriptions of a live item.
        ItemAnalysisReportHrRealTimePointSetCurrent.instance().destroyItem();
        destoryTimerEcgStateDes();
        RxBus.unSubscribe(mIntensitySub, mRealTimeSub, mEcgStateSub);
        super.onDestroy();
    }

    public LLViewDataHistoryEcgItem getEcgItem(){return mEcgItem;}

    /**
     * Each sport-intensity event is used only as a tick: the value is ignored, and the duration
     * and results are refreshed on the main thread.
     */
    private void registerCurECGIntensityEvent() {
        mIntensitySub = RxBus.getDefault().receiveEvent(Integer.class, "params_ecg_chart_sport_intensity")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        Date date = new Date(System.currentTimeMillis());
                        // The duration runs from the shared CurHourSet start, not from
                        // mEcgItem.dateStart, up to now.
                        mCheckTime = ECGUtils.getDurationTime(CurHourSet.instance().getStartAt(),date);
                        mEcgItem.dateEnd = date;
                        notifyPropertyChanged(BR.checkTime);
                        // Re-reads historyEcgItemResult so counts, rates and flags that changed
                        // during recording reach the bound views.
                        refreshStatus(mEcgItem);

                    }
                });
    }

    /**
     * Realtime heart-rate samples are added to the shared point set; the main-thread receiver does
     * nothing more with them.
     */
    private void subscribeRealTimeEvent(){
        mRealTimeSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .doOnNext(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        ItemAnalysisReportHrRealTimePointSetCurrent.instance().addRealtimeData(llViewDataRealtimeHr.rri,
                                llViewDataRealtimeHr.hr,
                                llViewDataRealtimeHr.sportIntensity,
                                System.currentTimeMillis());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {

                    }

                    // Completion and errors both resubscribe, replacing mRealTimeSub, so the feed
                    // keeps running until onDestroy unsubscribes.
                    @Override
                    public void onCompleted() {
                        subscribeRealTimeEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscribeRealTimeEvent();
                    }
                });

    }

    /**
     * Switches the status base text when the device reports a new realtime state; the dot timer
     * picks it up on its next tick.
     */
    private void registerCurEcgStateEvent() {
        mEcgStateSub = RxBus.getDefault().receiveEvent(LDDeviceDataManagerCallback.EcgRealtimeStatus.class, "params_ecg_state")
                .filter(new Func1<LDDeviceDataManagerCallback.EcgRealtimeStatus, Boolean>() {
                    @Override
                    public Boolean call(LDDeviceDataManagerCallback.EcgRealtimeStatus status) {
                        return isReceived;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LDDeviceDataManagerCallback.EcgRealtimeStatus>() {
                    @Override
                    protected void onReceive(LDDeviceDataManagerCallback.EcgRealtimeStatus status) {
                        // Only the three handled states change the text; any other status leaves
                        // the current base text and the animation as they are.
                        switch (status) {
                            case ECG_ONLY:
                                ecg_state_des_cur = ECG_STATE_DES_RECEVING;
                                setStatus(ecg_state_des_cur);
                                break;
                            case RECONNECTING:
                                ecg_state_des_cur = ECG_STATE_DES_RECONNECTING;
                                setStatus(ecg_state_des_cur);
                                break;
                            case ECG_SYNC:
                                ecg_state_des_cur = ECG_STATE_DES_SYNC;
                                setStatus(ecg_state_des_cur);
                                break;
                        }
                    }
                });
    }


    /**
     * Copies every value the bindable getters read, then calls the setters so each derived
     * property is notified; the counts and rates are plain fields without their own notifications.
     */
    private void refreshStatus(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem){
        LLViewDataHistoryEcgItemResult item = llViewDataHistoryEcgItem.historyEcgItemResult;
        highFreqArrhythmiaCount = item.highFreqArrhythmiaCount;
        highFreqArrhythmiaIndexStart = item.highFreqArrhythmiaIndexStart;
        highFreqArrhythmiaIndexEnd = item.highFreqArrhythmiaIndexEnd;
        mArythmiaDes = item.arrhythmiaSumup;
        mMyocardialIschemiaDes = item.myocardialIschemiaSumup;
        pvc_count = item.pvcCount;
        pac_count = item.pacCount;
        pnc_count = item.pncCount;
        stdown_rate = item.stDownMinRatePerHour;
        stup_rate = item.stUpMinRatePerHour;

        // The row is urgent if either an arrhythmia or myocardial ischemia was found.
        setIsUrgent(item.isArrhythmiaFound || item.isMyocardialIschemiaFound);
        setAlertLevel(item.alertLevel);
        setAvgHeartRate(item.hrMean);
        setBreatheRate(item.breathMean);
        setBreathMeanType(item.breathMeanType);
        setHrMeanType(item.hrMeanType);
        setIsArythmia(item.isArrhythmiaFound);
        setIsMyocardialIschemia(item.isMyocardialIschemiaFound);
        // The report icon appears only for the user's own records with a nonzero mean heart rate;
        // because setIsShowReportIcon latches, a later false has no effect.
        setIsShowReportIcon(!mEcgItem.isFriendItem && item.hrMean != 0);
    }

    /**
     * Cancels any earlier timer first, so repeated calls never leave two timers writing the
     * status; ticks start one second after creation and repeat every second.
     */
    private void createTimerEcgStateDes() {
        destoryTimerEcgStateDes();
        mTimerEcgStateDes = new Timer();
        mTimerEcgStateDes.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace: the suffix goes from empty to ".", "..", up to six dots; on the next tick
                // its length exceeds 5, it resets to empty, and the cycle repeats every seven
                // seconds.
                if (ecg_state_des_postfix.length() > 5)
                    ecg_state_des_postfix = "";
                else ecg_state_des_postfix = ecg_state_des_postfix + ".";
                setStatus(ecg_state_des_cur + ecg_state_des_postfix);
            }
        }, 1000, 1000);
    }

    /**
     * Clears the field after cancelling, so a second call does nothing.
     */
    private void destoryTimerEcgStateDes() {
        if (mTimerEcgStateDes != null) {
            mTimerEcgStateDes.cancel();
            mTimerEcgStateDes = null;
        }
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_analysis;
    }

    /**
     * The selected row uses the blue background; setSelected notifies this property.
     */
    @Bindable
    public int getBackground() {
        return isSelected() ? R.color.blue_0 : R.color.white;
    }

    public String getTime() {
        return mTime;
    }

    public void setStatus(String status) {
        mStatus = status;
        notifyPropertyChanged(BR.status);
    }

    @Bindable
    public String getStatus() {
        return mStatus;
    }

    /**
     * Each call returns a new listener that toggles the expanded state; setIsExpanded refreshes
     * the arrow and label that depend on it.
     */
    public View.OnClickListener getExpand() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsExpanded(!mIsExpanded);
            }
        };
    }

    /**
     * Opens the report screen first, then selects the row only if it is not already selected,
     * using CLICK_REPORT so no confirmation dialog is shown.
     */
    public View.OnClickListener showTheReport(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTheReportActivity.actionStar(getContext(), mEcgItem, isReceived);
                if (!isSelected)
                    onSelected(CLICK_REPORT, null, null, isReceived);
            }
        };
    }

    /**
     * Reads mIsExpanded, so it is refreshed only through the notification sent by setIsExpanded.
     */
    @Bindable
    public String getShowContent() {
        return getString(mIsExpanded ? R.string.fold : R.string.detail);
    }

    @Bindable
    public Drawable getShowDraw() {
        return getDrawable(mIsExpanded ? R.drawable.ic_up : R.drawable.ic_down);
    }

    /**
     * showDraw and showContent are computed from mIsExpanded, so they must be notified together
     * with it or the icon and label would fall out of step.
     */
    public void setIsExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
        notifyPropertyChanged(BR.isExpanded);
        notifyPropertyChanged(BR.showDraw);
        notifyPropertyChanged(BR.showContent);
    }

    @Bindable
    public boolean getIsExpanded() {
        return mIsExpanded;
    }

    /**
     * mCheckTime is inserted into the check-time string resource; live intensity events update it
     * and notify this property.
     */
    @Bindable
    public String getCheckTime() {
        return getString(R.string.ecg_check_time, "" + mCheckTime);
    }

    /**
     * avgStatus and avgStatusVisible are notified here as well, so their views redraw together
     * with the rate.
     */
    public void setAvgHeartRate(int avgHeartRate) {
        mAvgHeartRate = avgHeartRate;
        notifyPropertyChanged(BR.avgHeartRate);
        notifyPropertyChanged(BR.avgStatus);
        notifyPropertyChanged(BR.avgStatusVisible);
    }

    /**
     * The breath status views are notified with the rate, like the heart-rate status in
     * setAvgHeartRate.
     */
    public void setBreatheRate(int breatheRate) {
        mBreatheRate = breatheRate;
        notifyPropertyChanged(BR.breatheRate);
        notifyPropertyChanged(BR.breatheStatus);
        notifyPropertyChanged(BR.breatheStatusVisible);
    }

    @Bindable
    public String getAvgHeartRate() {
        return getString(R.string.ecg_avg_heart_rate, "" + mAvgHeartRate);
    }

    @Bindable
    public String getBreatheRate() {
        return getString(R.string.ecg_breathe_rate, "" + mBreatheRate);
    }

    @Bindable
    public String getArythmia() {
        return mIsArythmia ? getString(R.string.ecg_found_arythmia) : getString(R.string.ecg_not_found_arythmia);
    }

    /**
     * arrhythmiaDetailDes is notified here too, which makes data binding call
     * getArrhythmiaDetailDes and rebuild the clickable count lines.
     */
    public void setIsArythmia(boolean isArythmia) {
        mIsArythmia = isArythmia;
        notifyPropertyChanged(BR.arythmia);
        notifyPropertyChanged(BR.arythmiaColor);
        notifyPropertyChanged(BR.arythmiaDesVisible);
        notifyPropertyChanged(BR.arythmiaDes);
        notifyPropertyChanged(BR.arrhythmiaDetailDes);
    }

    @Bindable
    public int getArythmiaColor() {
        return getColor(mIsArythmia ? R.color.colorPrimary : R.color.font_0a);
    }

    @Bindable
    public int getArythmiaDesVisible() {
        return mIsArythmia ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getArythmiaDes() {
        return mArythmiaDes;
    }

    /**
     * Building the text also rebuilds the count and high-frequency views through changeCountUI, so
     * it needs getView() to have a binding whenever data binding evaluates it. With all three
     * counts at zero it returns an empty string, after those views have been hidden.
     */
    @Bindable
    public String getArrhythmiaDetailDes(){
        changeCountUI();
        if ((pvc_count + pac_count + pnc_count) == 0)
            return "";
        Log.d("getArrhythmiaDetailDes", "pvc_count =="+pvc_count + "   pac_count =="+pac_count
                + "    pnc_count =="+pnc_count);
        return getString(R.string.ecg_arrhythmia_found);

    }

    /**
     * Writes straight into the binding's text views rather than through bindable properties. Each
     * positive count gets a line whose number and unit are underlined and clickable; a count of
     * zero or less hides that view.
     */
    private void changeCountUI(){
        if (pvc_count > 0){
            getView().getBinding().tvPvc.setVisibility(View.VISIBLE);
            String des = "";
            des += pvc_count
                    + getString(R.string.ecg_arrhythmia_time)
                    + getString(R.string.ecg_arrhythmia_pvc);
            SpannableString spanText = new SpannableString(des);
            // The link starts at index 0 and stops five characters before the end of the text.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
                @Override
                public void onClick(View view) {
                    // If the row is already selected the click goes straight onto the bus under
                    // its event name with the live flag; otherwise it first selects the row as
                    // CLICK_ERROR and passes the event name along.
                    if (isSelected)
                        RxBus.getDefault().send(isReceived, "click_pvc_count");
                    else
                        onSelected(CLICK_ERROR, null, "click_pvc_count", isReceived);
                }
            }, 0, spanText.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().tvPvc.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().tvPvc.setText(spanText);
        }else
            getView().getBinding().tvPvc.setVisibility(View.GONE);

        if (pac_count > 0){
            getView().getBinding().tvPac.setVisibility(View.VISIBLE);
            String des = "";
            // When an earlier count line is shown, this line starts with a full-width comma, and
            // strst moves the link start past it; e.g. pvc 3 and pac 2 gives a pac text that
            // starts with the comma and a link that starts at index 1.
            int strst = 0;
            if (pvc_count > 0) {
                des = "，";
                strst = 1;
            }
            des += pac_count
                    + getString(R.string.ecg_arrhythmia_time)
                    + getString(R.string.ecg_arrhythmia_pac);
            SpannableString spanText = new SpannableString(des);
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
                @Override
                public void onClick(View view) {
                    if (isSelected)
                        RxBus.getDefault().send(isReceived, "click_pac_count");
                    else
                        onSelected(CLICK_ERROR, null, "click_pac_count", isReceived);
                }
            }, strst, spanText.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().tvPac.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().tvPac.setText(spanText);
        }else
            getView().getBinding().tvPac.setVisibility(View.GONE);

        if (pnc_count > 0){
            getView().getBinding().tvPnc.setVisibility(View.VISIBLE);
            String des = "";
            int strst = 0;
            // The comma is added if either earlier line (pvc or pac) is shown, so the three lines
            // read as one list.
            if ((pvc_count + pac_count) > 0) {
                des = "，";
                strst = 1;
            }
            des += pnc_count
                    + getString(R.string.ecg_arrhythmia_time)
                    + getString(R.string.ecg_arrhythmia_pnc);
            SpannableString spanText = new SpannableString(des);
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    if (isSelected)
                        RxBus.getDefault().send(isReceived, "click_pnc_count");
                    else
                        onSelected(CLICK_ERROR, null, "click_pnc_count", isReceived);
                }
            }, strst, spanText.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().tvPnc.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().tvPnc.setText(spanText);
        }else
            getView().getBinding().tvPnc.setVisibility(View.GONE);

        // Shown only for frequent or serious alerts that also have a positive high-frequency
        // count; otherwise the view is hidden.
        if (mAlertLevel > ALERT_LEVEL_ACCIDENTAL && highFreqArrhythmiaCount > 0){
            getView().getBinding().tvError.setVisibility(View.VISIBLE);
            String startTime, endTime;
            // Index times samples gives an offset from the record start; e.g. index 2500 at
            // offsetRate 4 gives 10,000 ms, so a record starting at 10:00:00 shows 10:00:10 as the
            // start time.
            startTime = DateTime.formatForhms(new BaseDate(mEcgItem.dateStart.getTime() + highFreqArrhythmiaIndexStart * offsetRate));
            endTime = DateTime.formatForhms(new BaseDate(mEcgItem.dateStart.getTime() + highFreqArrhythmiaIndexEnd * offsetRate));
            String base = "其中在" + startTime + "-" + endTime + "发生了";
            String base1 = "次心律失常";
            String des = base + highFreqArrhythmiaCount + base1;
            SpannableString spanText = new SpannableString(des);
            // The span runs from the end of base to the start of base1, so only the count digits
            // are clickable; a count of 12 links two characters.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    // The list holds the start index and then the count (not the end index); the
                    // event name depends on whether the row is live.
                    indexList.clear();
                    indexList.add(highFreqArrhythmiaIndexStart);
                    indexList.add(highFreqArrhythmiaCount);
                    String errorType = isReceived() ? "click_current_high_frequency_point"
                            : "click_history_high_frequency_point";
                    if (isSelected())
                        RxBus.getDefault().send(indexList, errorType);
                    else
                        onSelected(CLICK_ERROR, indexList, errorType, isReceived);
                }
            }, base.length(), spanText.length() - base1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().tvError.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().tvError.setText(spanText);
        }else
            getView().getBinding().tvError.setVisibility(View.GONE);
    }

    public void setIsMyocardialIschemia(boolean isMyocardialIschemia) {
        mIsMyocardialIschemia = isMyocardialIschemia;
        notifyPropertyChanged(BR.myocardialIschemiaDes);
        notifyPropertyChanged(BR.myocardialIschemia);
        notifyPropertyChanged(BR.myocardialIschemiaColor);
        notifyPropertyChanged(BR.myocardialIschemiaDesVisibile);
    }

    @Bindable
    public String getMyocardialIschemia() {
        return mIsMyocardialIschemia ? getString(R.string.ecg_found_myocardial_ischemia)
                : getString(R.string.ecg_not_found_myocardial_ischemia);
    }

    @Bindable
    public int getMyocardialIschemiaColor() {
        return getColor(mIsMyocardialIschemia ? R.color.colorPrimary : R.color.font_0a);
    }

    /**
     * ST-down wins when both rates are positive; the result is the found text, a comma and the
     * stored summary, and it is empty when neither rate is positive.
     */
    @Bindable
    public String getMyocardialIschemiaDes() {
        String des = "";
        if (stdown_rate > 0)
            des += getString(R.string.ecg_fount_myocardial_st_down) + "," + mMyocardialIschemiaDes;
        else if (stup_rate > 0)
            des += getString(R.string.ecg_fount_myocardial_st_up) + "," + mMyocardialIschemiaDes;
        return des;
    }

    @Bindable
    public int getMyocardialIschemiaDesVisibile() {
        return mIsMyocardialIschemia ? View.VISIBLE : View.GONE;
    }

    /**
     * Private, and called only from refreshStatus; it notifies both properties derived from the
     * key.
     */
    private void setBreathMeanType(int type){
        breathMeanStatus = type;
        notifyPropertyChanged(BR.breatheStatus);
        notifyPropertyChanged(BR.breatheStatusVisible);
    }

    /**
     * Maps hrMeanType keys to labels; unknown keys give an empty string.
     */
    @Bindable
    public String getAvgStatus(){
        switch (hrMeanStatus) {
            case HR_STATUS_NORMAL_KEY:
                return HR_STATUS_NORMAL;
            case HR_STATUS_FAST_KEY:
                return HR_STATUS_FAST;
            case HR_STATUS_SLOW_KEY:
                return HR_STATUS_SLOW;
            default:
                return "";
        }
    }

    private void setHrMeanType(int type){
        hrMeanStatus = type;
        notifyPropertyChanged(BR.avgStatus);
        notifyPropertyChanged(BR.avgStatusVisible);
    }

    /**
     * Only fast and slow show the label; normal and unknown keys hide it.
     */
    @Bindable
    public int getAvgStatusVisible(){
        switch (hrMeanStatus) {
            case HR_STATUS_NORMAL_KEY:
                return View.GONE;
            case HR_STATUS_FAST_KEY:
                return View.VISIBLE;
            case HR_STATUS_SLOW_KEY:
                return View.VISIBLE;
            default:
                return View.GONE;
        }
    }

    @Bindable
    public String getBreatheStatus() {
        switch (breathMeanStatus) {
            case BREATH_STATUS_NORMAL_KEY:
                return BREATH_STATUS_NORMAL;
            case BREATH_STATUS_FAST_KEY:
                return BREATH_STATUS_FAST;
            case BREATH_STATUS_SLOW_KEY:
                return BREATH_STATUS_SLOW;
            default:
                return "";
        }
    }

    /**
     * Like getAvgStatusVisible, only fast and slow breathing make the label visible.
     */
    @Bindable
    public int getBreatheStatusVisible() {
        switch (breathMeanStatus) {
            case BREATH_STATUS_NORMAL_KEY:
                return View.GONE;
            case BREATH_STATUS_FAST_KEY:
                return View.VISIBLE;
            case BREATH_STATUS_SLOW_KEY:
                return View.VISIBLE;
            default:
                return View.GONE;
        }
    }

    /**
     * Notifies alertSrc only; changeCountUI reads the new level the next time the detail text is
     * evaluated.
     */
    private void setAlertLevel(int alertLevel) {
        mAlertLevel = alertLevel;
        notifyPropertyChanged(BR.alertSrc);
    }

    private int getAlertLevel() {
        return mAlertLevel;
    }

    /**
     * The default branch also covers ALERT_LEVEL_NORMAL, which therefore shows the accidental
     * icon.
     */
    @Bindable
    public int getAlertSrc() {
        switch (getAlertLevel()) {
            case ALERT_LEVEL_ACCIDENTAL:
                return R.drawable.ic_ecg_alert_accidental;
            case ALERT_LEVEL_FREQUENT:
                return R.drawable.ic_ecg_alert_frequent;
            case ALERT_LEVEL_SERIOUS:
                return R.drawable.ic_ecg_alert_serious;
            default:
                return R.drawable.ic_ecg_alert_accidental;
        }
    }

    private void setIsUrgent(boolean isUrgent) {
        mIsUrgent = isUrgent;
        notifyPropertyChanged(BR.isUrgent);
    }

    @Bindable
    public boolean getIsUrgent() {
        return mIsUrgent;
    }

    @Bindable
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only background is notified; isSelected has no notification of its own here.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(BR.background);
    }

    public boolean isReceived() {
        return isReceived;
    }

    public LLViewDataHistoryEcgItem getHistoryEcgItem() {
        return mEcgItem;
    }

    /**
     * Returns false for related or live rows, so the long press is not consumed and no delete
     * dialog opens.
     */
    public View.OnLongClickListener onLongClickListener(){
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mIsRelative || isReceived)
                    return false;

                Log.i("[onLongClickListener]", "position "+ getView().getViewHolder().getAdapterPosition());

                CommonDialog dialog = new CommonDialog(getContext());
                dialog.getViewModel().setContent(getString(R.string.dialog_delete_ecg_content));
                // The host removes the row through its view holder; with no host the dialog just
                // closes.
                dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemECGAnalysisView != null)
                            itemECGAnalysisView.onDeleted(getView().getViewHolder());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // A newer long press cancels the older timer, so only the latest dialog is
                // dismissed after five seconds.
                if (mTimerDelete != null){
                    mTimerDelete.cancel();
                    mTimerDelete = null;
                }
                mTimerDelete = new Timer();
                mTimerDelete.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 5000);

                return true;
            }
        };
    }

    /**
     * A click on a row that is already selected is ignored, so the host is not asked again.
     */
    public View.OnClickListener clickToSelect() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected())
                    return;
                onSelected(CLICK_ITEM, null, null, isReceived);
            }
        };
    }

    /**
     * isSdk is always the row's own isReceived flag. A stored, unrelated row asks for confirmation
     * while the host is still receiving, except for report clicks; every other case selects at
     * once and informs the host if the row is attached.
     */
    private void onSelected(int selectedType, List<Integer> indexList, String errorType, boolean isSdk){
        if (!isSdk && !mIsRelative && itemECGAnalysisView != null && itemECGAnalysisView.isReceiving()){
            // Report clicks select immediately because the report screen has already been opened
            // by showTheReport.
            if (selectedType == CLICK_REPORT){
                setSelected(true);
                itemECGAnalysisView.onSelected(getView().getViewHolder(), selectedType, indexList, errorType, isSdk);
                return;
            }
            // The row is selected only when the user confirms; an unanswered dialog closes after
            // five seconds and leaves the selection unchanged.
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.getViewModel().setContent(getString(R.string.dialog_query_ecg_confirm));
            dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setSelected(true);
                    // The row may have been detached while the dialog was open, so the host is
                    // called only if it is still attached.
                    if (isAttach())
                        itemECGAnalysisView.onSelected(getView().getViewHolder(), selectedType, indexList, errorType, isSdk);
                }
            });
            dialog.show();
            if (mTimerQuery != null){
                mTimerQuery.cancel();
                mTimerQuery = null;
            }
            mTimerQuery = new Timer();
            mTimerQuery.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 5000);
        }else if (itemECGAnalysisView != null){
            // Selection is set before the host is called, so the host sees the row already
            // selected; with no host nothing happens at all.
            setSelected(true);
            if (isAttach())
                itemECGAnalysisView.onSelected(getView().getViewHolder(), selectedType, indexList, errorType, isSdk);
        }
    }

    @Bindable
    public int getIsShowReportIcon(){
        return isShowReportIcon ? View.VISIBLE : View.GONE;
    }

    /**
     * Latches: once the icon is shown, later calls return at once and never hide it.
     */
    public void setIsShowReportIcon(boolean isShowReportIcon){
        if (this.isShowReportIcon)
            return;
        this.isShowReportIcon = isShowReportIcon;
        notifyPropertyChanged(BR.isShowReportIcon);
        // A live row reports to its host that it has finished initialising the first time the icon
        // becomes visible; this requires a host.
        if (isReceived && this.isShowReportIcon)
            itemECGAnalysisView.onInitFinish();
    }


    /**
     * Callbacks to the list host: selection with the click kind and optional indexes and event
     * name, deletion, whether recording is in progress, and the live row's first icon display.
     */
    public interface ItemECGAnalysisView {
        void onSelected(BaseViewHolder viewHolder, int selectedType, List<Integer> indexList, String errorType, boolean isReceived);

        void onDeleted(BaseViewHolder viewHolder);

        boolean isReceiving();

        void onInitFinish();
    }

}
