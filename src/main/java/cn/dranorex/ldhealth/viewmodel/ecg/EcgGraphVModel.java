/*
 * Drives the ECG and heart-rate panel as a data-binding view model. It holds the observable
 * labels, seek-bar range and heart-rate text that the include_ecg_graph layout binds to, and it
 * also pushes changes straight into the bound views. When attached, it subscribes to RxBus events
 * for history intensity, mean intensity, history abnormal lists and abnormal-type clicks. When
 * canRefresh is set, it also subscribes to live heart rate, live intensity and live abnormal
 * beats. Every subscription is bound to the view model's lifecycle. Abnormal beats are sorted into
 * per-type live and history lists, and findTheErrorPoint seeks the ECGView to a chosen entry and
 * turns its sample index into a seek-bar position. ECGView is asked each time whether history or
 * live data is shown, and that answer chooses between HistoryHourSet and the shared CurHourSet,
 * and between the two progress-bar models.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.AppContext;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeEcgGraphBinding;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.model.ecg.ECGPointSet;
import cn.dranorex.ldhealth.model.ecg.HistoryHourSet;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.util.ECGUtils;
import cn.dranorex.ldhealth.view.widget.ecg.ECGHelper;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Bound views are reached through getView().getBinding(). Apart from the constructor, the getters
 * and the null-checked helpers, the methods here expect a view to be attached.
 */
public class EcgGraphVModel extends BaseViewModel<ViewInterface<IncludeEcgGraphBinding>> {
    /**
     * Title shown above the chart. It starts as the history title with an empty date, and is later
     * switched between the live, back-to-live and dated history titles.
     */
    private ObservableField<String> mEcgGraphDes;

    /**
     * Heart rate held as text. showHr compares against it to skip redundant sets, and both
     * changeUI and showHr treat the string "0" as no reading.
     */
    private ObservableField<String> mHeartRate;
    private ObservableBoolean showHeartRate;
    /**
     * Starts at 10. It is only read by getGain to build the gain label, and nothing in this class
     * writes it afterwards.
     */
    private ObservableInt mGain;//增益
    /**
     * Starts at 25. It is only read by getPace.
     */
    private ObservableInt mPace;//速度
    /**
     * Becomes true on the first intensity event, live or history, and returns to false only in
     * cleanUI.
     */
    private ObservableBoolean showSeekBar;
    /**
     * Range and position of the seek bar. Both are set from whichever progress-bar model is in
     * view, and progress is also moved by scrolling, seeking and abnormal-point navigation.
     */
    private ObservableInt max = null;
    private ObservableInt progress = null;
    /**
     * Host callbacks for refresh and for stepping to the previous or next record. The ECGView
     * listener checks it for null before forwarding.
     */
    private EcgGraphVModel.EcgGraphView ecgGraphView = null;
    /**
     * Read once in onViewAttached to decide whether the live subscriptions are made, and passed to
     * ECGView there. Changing it later through setCanRefresh does not add or remove those
     * subscriptions.
     */
    private boolean canRefresh = true;
    /**
     * Time labels under the bar. setStartAt and setEndAt tie the visibility of the start and end
     * labels together.
     */
    private ObservableField<String> startAt;
    private ObservableField<String> endAt;
    private ObservableField<String> currentAt;
    private ObservableField<String> currentTip;
    private ObservableBoolean showStartAt;
    private ObservableBoolean showEndAt;
    private ObservableBoolean showCurrentAt;
    private ObservableBoolean showCurrentTip;
    /**
     * currentProgress comes from the static getCurProgressBarModel, so live intensity gathered
     * before this instance existed is reused. historyProgress belongs to this instance and is
     * reset for every loaded record.
     */
    private ECGProgressBarModel currentProgress;
    private ECGProgressBarModel historyProgress;
    /**
     * Span that moveCurTag maps progress onto. Example: a 1080 px screen with dp_10 resolving to
     * 30 px gives 1080 - 60 = 1020 px.
     */
    private int progressBarWidth;
    /**
     * Written only by changeUI. While it is true, the live heart-rate receiver also refreshes the
     * end label.
     */
    private boolean isLiveData;//判断是否为实时心电图
    /**
     * While it is true, showHr leaves showHeartRate untouched.
     */
    private boolean isShowHeartRate;//界面是否显示心率
    /**
     * The six per-type lists feed PVC, PNC and PAC navigation. History lists are filled by
     * initErrorPointDataAboutHis and cleared by changeECGDataToHis. Live lists are filled by
     * initErrorPointDataAboutCur and cleared by ecgEnd.
     */
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPvcAboutHis=new ArrayList<>();//历史记录心电图-查找室性异常数据
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPncAboutHis=new ArrayList<>();//历史记录心电图-查找交界性异常数据
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPacAboutHis=new ArrayList<>();//历史记录心电图-查找房性异常数据
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPvcAboutCur=new ArrayList<>();//当前记录心电图-查找室性异常数据
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPncAboutCur=new ArrayList<>();//当前记录心电图-查找交界性异常数据
    private List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgsAboutPacAboutCur=new ArrayList<>();//当前记录心电图-查找房性异常数据
    /**
     * Every accepted live entry, in arrival order, with its converted indexStart. It stays
     * index-aligned with allCurErrorPointIndexStar because each accepted entry adds exactly one
     * item to both.
     */
    private List<LLViewDataRealAbnormalEcg> allCurErrorPoint=new ArrayList<>();//异常点
    /**
     * Raw indexStart of each live entry as a string, recorded before conversion. It serves as the
     * duplicate filter and as the lookup table for live high-frequency clicks.
     */
    private List<String> allCurErrorPointIndexStar=new ArrayList<>();//异常点的起始位置
    /**
     * Parallel to allHisErrorPoint and rebuilt on every history abnormal event. It locates a
     * history high-frequency click by its end index.
     */
    private List<Integer> allHisErrorPointIndexEnd=new ArrayList<>();//历史异常点的结束位置
    /**
     * The list received on the last history abnormal event, kept by reference. It is null until
     * the first such event arrives.
     */
    private List<LLViewDataRealAbnormalEcg> allHisErrorPoint;
    /**
     * True when the last type click targeted the live lists and false for history.
     * findTheErrorPoint reads it when choosing lists for the first, next and previous entries.
     */
    private boolean isReceivingItem;
    /**
     * Entries of the last high-frequency click, copied out of a sub-range so later additions to
     * the source list cannot shift them.
     */
    private List<LLViewDataRealAbnormalEcg> frequentList;
    /**
     * Position within the list being stepped through. Each type or high-frequency click resets it
     * to 0, and next and previous move it by one.
     */
    private int currentIndex;
    /**
     * When true, next and previous read frequentList instead of the per-type lists.
     */
    private boolean isSeekFrequent;
    /**
     * Size of the live list for the current type, captured at click time. History navigation reads
     * the list size directly instead.
     */
    private int currentErrorSize;
    /**
     * One of the LLViewDataRealAbnormalEcg type constants. It chooses which per-type list next and
     * previous read.
     */
    private int currentQueryType;
    /**
     * Each of these strings is both an RxBus tag and a clickType value that findTheErrorPoint
     * switches on. CLICK_NEXT_DATA and CLICK_LAST_DATA reach findTheErrorPoint only through
     * nextData and lastData.
     */
    public static final String CLICK_PVC_COUNT="click_pvc_count";
    public static final String CLICK_PNC_COUNT="click_pnc_count";
    public static final String CLICK_PAC_COUNT="click_pac_count";
    public static final String CLICK_CURRENT_HIGH_FREQUENCY_POINT ="click_current_high_frequency_point";
    public static final String CLICK_HISTORY_HIGH_FREQUENCY_POINT ="click_history_high_frequency_point";
    public static final String CLICK_NEXT_DATA ="click_next_data";
    public static final String CLICK_LAST_DATA ="click_last_data";

    /**
     * Builds every observable with its initial value so bindings can read them before
     * onViewAttached. Screen width is taken from the application context here, not from the
     * activity.
     */
    public EcgGraphVModel(EcgGraphView ecgGraphView,boolean canRefresh) {
        this.ecgGraphView = ecgGraphView;
        this.canRefresh = canRefresh;
        progressBarWidth = Systems.getScreenWidth(AppContext.me()) - AppContext.me().getResources()
                .getDimensionPixelOffset(R.dimen.dp_10) * 2;
        mEcgGraphDes = new ObservableField<>(getString(R.string.ecg_graph_des_his, ""));
        mHeartRate = new ObservableField<>("0");
        showHeartRate = new ObservableBoolean(false);
        mGain = new ObservableInt(10);
        mPace = new ObservableInt(25);
        showSeekBar = new ObservableBoolean(false);
        max = new ObservableInt(0);
        progress = new ObservableInt(0);
        startAt = new ObservableField<>("0");
        endAt = new ObservableField<>("");
        currentAt = new ObservableField<>("");
        currentTip = new ObservableField<>("");
        showStartAt = new ObservableBoolean(false);
        showEndAt = new ObservableBoolean(false);
        showCurrentAt = new ObservableBoolean(false);
        showCurrentTip = new ObservableBoolean(false);
        currentProgress = ECGProgressBarModel.getCurProgressBarModel();
        historyProgress = new ECGProgressBarModel();
        // Radius is chosen by width bucket from half the screen width. Example: a 720 px screen
        // gives centerY 360, falls in the 650–830 bucket and gets Radius 240. Widths above 1080
        // px, or 0, keep Radius at 0.
        int mWWidth = Systems.getScreenWidth(AppContext.me());
        int centerX = mWWidth / 2;
        int centerY = mWWidth / 2;
        if (mWWidth > 0 && mWWidth <= 350) {
            Radius=centerY-35;//半径
            int mOffset=centerY-10;//偏移量
        }
        else if (mWWidth>350&&mWWidth <= 650){
            Radius=centerY-65;//半径
            int mOffset=centerY-20;//偏移量
        }
        else if (mWWidth>650&&mWWidth <= 830){
            Radius=centerY-120;//半径
            int mOffset=centerY-50;//偏移量
        }
        else if (mWWidth>830&&mWWidth <= 1080){
            Radius=centerY-185;//半径
            int mOffset=centerY-55;//偏移量
        }
    }
    /**
     * The layout whose generated binding is IncludeEcgGraphBinding, the type this view model is
     * parameterised with.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_ecg_graph;
    }

    /**
     * Hides both navigation arrows. It is called when a seek-bar drag starts, on mode changes, on
     * live refresh, at the start of each type click, and from ECGView through hideLastNextIcon.
     */
    public void hideTheErrorDataHint(){
        getView().getBinding().ivNext.setVisibility(View.GONE);
        getView().getBinding().ivLast.setVisibility(View.GONE);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Example: 300 px at density 3.0 gives 100 + 0.5 = 100.5, which truncates to 100. The
        // added 0.5 rounds positive values to the nearest whole number.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Sizes the header for the activity window width, installs the swipe handler, then subscribes
     * to events. RxVMLifecycle ends each subscription together with the view model.
     */
    @Override
    public void onViewAttached(View view) {
        /*布局适配*/
        int mWWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
        Log.e("屏幕分辨率", mWWidth + "   宽度  高度" + height);
        // Header height by width: up to 720 px uses 220 dp. From 721 to 1080 px it uses half the
        // width plus 150 px, so 1080 gives 690 px. From 1081 to 1440 px it uses 280 dp. Wider
        // screens keep the height from the layout.
        if (mWWidth > 0 && mWWidth <= 480) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().rlTop.getLayoutParams();
            layoutParams.height = dp2Px(220);
            getView().getBinding().rlTop.setLayoutParams(layoutParams);
        }
       else if (mWWidth>480&&mWWidth <= 720) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().rlTop.getLayoutParams();
            layoutParams.height = dp2Px(220);
            getView().getBinding().rlTop.setLayoutParams(layoutParams);
        }
        else if (mWWidth>720&&mWWidth <= 1080){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().rlTop.getLayoutParams();
            layoutParams.height = mWWidth / 2+ 150;
            getView().getBinding().rlTop.setLayoutParams(layoutParams);
        }
        else if (mWWidth>1080&&mWWidth <= 1440){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().rlTop.getLayoutParams();
            layoutParams.height = dp2Px(280);
            getView().getBinding().rlTop.setLayoutParams(layoutParams);
        }
        int centerX = mWWidth / 2;
        // llCenter sits one third of the width from the top, and myView is made exactly as tall as
        // the screen is wide. For a 1080 px screen that is a 360 px margin and a 1080 px height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().llCenter.getLayoutParams();
        layoutParams.topMargin = mWWidth / 3;
        getView().getBinding().llCenter.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams myViewParams = (RelativeLayout.LayoutParams) getView().getBinding().myView.getLayoutParams();
        myViewParams.height = mWWidth;
        getView().getBinding().myView.setLayoutParams(myViewParams);

        // Vertical swipe on the bottom area. Lifting more than 100 px above the press collapses
        // rlTop, more than 100 px below expands it, and smaller moves do nothing.
        getView().getBinding().llBottomContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = motionEvent.getX();
                        mPosY = motionEvent.getY();
                        Log.e("赵甲按下", mPosY + "   mPosY");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = motionEvent.getX();
                        mCurPosY = motionEvent.getY();
                        Log.e("赵甲move", mCurPosY + "   mCurPosY");
                        break;
                    case MotionEvent.ACTION_UP:

                        // mCurPosY holds the last ACTION_MOVE position. ACTION_DOWN sets only
                        // mPosX and mPosY and does not reset it.
                        float fDY = mCurPosY - mPosY;
                        if (fDY < -100) {

                            getView().getBinding().rlTop.setVisibility(View.GONE);
                        }
                        if (fDY > 100) {
                            getView().getBinding().rlTop.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                /**注意下面要返回true！！！！不然不会接受down事件和move事件**/
                return true;
            }
        });
        // ECGView receives the same flag, so the view model and the chart agree on whether live
        // data refreshes.
        getView().getBinding().ecgView.setCanRefresh(canRefresh);
        // The back-to-live button starts hidden. onStopRefresh and changeECGDataToHis show it
        // again only while CurHourSet is receiving.
        setIvRefreshVisibility(View.GONE);
        if (canRefresh) {
            // 注册异常点事件
            registerCurAbnormalData();
            // 注册实时心率事件
            registerCurHrEvent();
            // 注册实时运动强度事件
            registerCurIntensityEvent();
        }
        // 注册历史运动强度事件
        registerHisIntensityEvent();
        // 注册平均强度
        registerMeanIntensityEvent();


        // 注册监听 PVC按钮的点击 查询异常点操作
        RxBus.getDefault().receiveEvent(Boolean.class, CLICK_PVC_COUNT)
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Stored before the call because findTheErrorPoint reads it to pick the
                        // live or history lists and their navigation bounds.
                        isReceivingItem=aBoolean;
                        // Starts at the first PVC entry of the live or the history list, as the click asks.
                        List<LLViewDataRealAbnormalEcg> found = aBoolean ? llViewDataRealAbnormalEcgsAboutPvcAboutCur : llViewDataRealAbnormalEcgsAboutPvcAboutHis;
                        // An empty list returns here, so the arrows, currentIndex and query type
                        // keep their previous values.
                        if (found.isEmpty()) { return; }
                        findTheErrorPoint(found.get(0).indexStart,found.get(0).indexEnd,CLICK_PVC_COUNT);
                    }
                });
        // 注册监听 PAC按钮的点击 查询异常点操作
        RxBus.getDefault().receiveEvent(Boolean.class, CLICK_PAC_COUNT)
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Same flow as the PVC receiver, applied to PAC entries.
                        isReceivingItem=aBoolean;
                        // As the PVC receiver, with the PAC lists.
                        List<LLViewDataRealAbnormalEcg> found = aBoolean ? llViewDataRealAbnormalEcgsAboutPacAboutCur : llViewDataRealAbnormalEcgsAboutPacAboutHis;
                        if (found.isEmpty()) { return; }
                        findTheErrorPoint(found.get(0).indexStart,found.get(0).indexEnd,CLICK_PAC_COUNT);
                    }
                });
        // 注册监听 PNC按钮的点击 查询异常点操作
        RxBus.getDefault().receiveEvent(Boolean.class, CLICK_PNC_COUNT)
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Same flow again, applied to PNC entries.
                        isReceivingItem=aBoolean;
                        // As the PVC receiver, with the PNC lists.
                        List<LLViewDataRealAbnormalEcg> found = aBoolean ? llViewDataRealAbnormalEcgsAboutPncAboutCur : llViewDataRealAbnormalEcgsAboutPncAboutHis;
                        if (found.isEmpty()) { return; }
                        findTheErrorPoint(found.get(0).indexStart,found.get(0).indexEnd,CLICK_PNC_COUNT);
                    }
                });
        // 注册监听 历史异常数据
        RxBus.getDefault().receiveEvent(ArrayList.class, "params_ecg_his_abnormal_data")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList arrayList) {
                        // The payload is a raw ArrayList whose items must be
                        // LLViewDataRealAbnormalEcg, because initErrorPointDataAboutHis reads
                        // their fields.
                        initErrorPointDataAboutHis(arrayList);
                    }
                });
        // 注册监听 实时高频点点击 查询异常点操作
        RxBus.getDefault().receiveEvent(ArrayList.class, CLICK_CURRENT_HIGH_FREQUENCY_POINT)
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList arrayList) {
                        // Element 0 is a raw start index as first received, before conversion, and
                        // element 1 is a count. Example: stored starts "100", "250", "400" with
                        // payload [250, 2] give subStart 1 and subEnd 3, which copies entries 1
                        // and 2. An unknown start gives -1, and a count that runs past the end
                        // also returns without seeking.
                        int subStart=allCurErrorPointIndexStar.indexOf(String.valueOf((Integer)arrayList.get(0)));
                        int subEnd=subStart+(Integer)arrayList.get(1);
                        if (subStart< 0||subEnd>allCurErrorPointIndexStar.size()){
                            return;
                        }
                        // Copied so that frequentList does not follow later changes to
                        // allCurErrorPoint.
                        frequentList=new ArrayList<>(allCurErrorPoint.subList(subStart, subEnd));
                        findTheErrorPoint(frequentList.get(0).indexStart,frequentList.get(0).indexEnd,CLICK_CURRENT_HIGH_FREQUENCY_POINT);
                    }
                });
        // 注册监听 历史高频点点击 查询异常点操作
        RxBus.getDefault().receiveEvent(ArrayList.class, CLICK_HISTORY_HIGH_FREQUENCY_POINT)
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList arrayList) {
                        // The history lookup uses indexEnd, not indexStart, to match
                        // allHisErrorPointIndexEnd. The same bounds rule as the live click
                        // applies.
                        int subStart=allHisErrorPointIndexEnd.indexOf((Integer)arrayList.get(0));
                        int subEnd=subStart+(Integer)arrayList.get(1);
                        if (subStart< 0||subEnd>allHisErrorPointIndexEnd.size()){
                            return;
                        }
                        frequentList=new ArrayList<>(allHisErrorPoint.subList(subStart, subEnd));
                        findTheErrorPoint(frequentList.get(0).indexStart,frequentList.get(0).indexEnd,CLICK_HISTORY_HIGH_FREQUENCY_POINT);
                    }
                });

    }


    /**
     * Adopts the event's list as allHisErrorPoint and rebuilds the end-index list to match it. The
     * per-type history lists are only appended to here; changeECGDataToHis is what clears them.
     */
    private void initErrorPointDataAboutHis(ArrayList arrayList){
        allHisErrorPoint= arrayList;
        if (allHisErrorPointIndexEnd.size()>0){
            allHisErrorPointIndexEnd.clear();
        }
        for (int i=0;i<allHisErrorPoint.size();i++){
            allHisErrorPointIndexEnd.add(allHisErrorPoint.get(i).indexEnd);
            // Types other than PVC, PAC and PNC remain only in allHisErrorPoint and in the
            // end-index list.
            switch (allHisErrorPoint.get(i).abnormalEcgType){
                case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc:
                    llViewDataRealAbnormalEcgsAboutPvcAboutHis.add(allHisErrorPoint.get(i));
                    break;
                case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac:
                    llViewDataRealAbnormalEcgsAboutPacAboutHis.add(allHisErrorPoint.get(i));
                    break;
                case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc:
                    llViewDataRealAbnormalEcgsAboutPncAboutHis.add(allHisErrorPoint.get(i));
                    break;
            }
        }
        Log.d("initError",new Gson().toJson(llViewDataRealAbnormalEcgsAboutPvcAboutHis));
    }
    /**
     * Rewrites each new live entry in place. indexEnd keeps the raw sample index, and indexStart
     * becomes the raw start minus the centring offset, divided by simpleRate. Example: with offset
     * 500 and simpleRate 2, a raw start of 1300 gives indexEnd 1300 and indexStart 400. A raw
     * start of 300 is not above the offset and becomes 150.
     */
    private void initErrorPointDataAboutCur(List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgs){
        // The offset and sample rate both come from CurHourSet's ECGHelper, so the conversion
        // follows the live recording's frequency.
        int offset=ECGHelper.getDefaultOffsetPointNumAboutMoveToCenter(CurHourSet.instance().mECGHelper.getHZ());
        int simpleRate=CurHourSet.instance().mECGHelper.getSimpleRate();

        for (int i=0;i<llViewDataRealAbnormalEcgs.size();i++){
            // Duplicates are filtered by the raw start string. After the rewrite, the raw value
            // survives only here and in indexEnd.
            if (!allCurErrorPointIndexStar.contains(""+llViewDataRealAbnormalEcgs.get(i).indexStart)){
                allCurErrorPointIndexStar.add(""+llViewDataRealAbnormalEcgs.get(i).indexStart);
                // The raw start must be copied into indexEnd before indexStart is overwritten
                // below.
                llViewDataRealAbnormalEcgs.get(i).indexEnd=llViewDataRealAbnormalEcgs.get(i).indexStart;
                int star = llViewDataRealAbnormalEcgs.get(i).indexStart;
                if (star>offset){
                    star-=offset;
                }
                llViewDataRealAbnormalEcgs.get(i).indexStart=star/simpleRate;
                allCurErrorPoint.add(llViewDataRealAbnormalEcgs.get(i));
                switch (llViewDataRealAbnormalEcgs.get(i).abnormalEcgType){
                    case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc:
                        llViewDataRealAbnormalEcgsAboutPvcAboutCur.add(llViewDataRealAbnormalEcgs.get(i));
                        break;
                    case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac:
                        llViewDataRealAbnormalEcgsAboutPacAboutCur.add(llViewDataRealAbnormalEcgs.get(i));
                        break;
                    case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc:
                        llViewDataRealAbnormalEcgsAboutPncAboutCur.add(llViewDataRealAbnormalEcgs.get(i));
                        break;
                }
            }
        }
    }
    /***
     * 平均强度
     */
    private void registerMeanIntensityEvent(){
        // Pushes each mean-intensity value into hrRingView on the main thread. An error ends the
        // stream, so the error handler subscribes again to keep later values arriving.
        RxBus.getDefault().receiveEvent(Double.class, "current_exercise_intensity")
                .subscribeOn(Schedulers.computation())
                .compose(RxVMLifecycle.<Double>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double meanIntensity) {
                        getView().getBinding().hrRingView.upDataExerciseIntensity(meanIntensity);
                    }
                },new Action1<Throwable>(){
                    @Override
                    public void call(Throwable throwable) {
                        registerMeanIntensityEvent();
                    }
                });
    }
    @Override
    public void onDestroy() {
        // The chart data is released before super.onDestroy, while the binding is still reachable.
        if (isAttach()) {
            getView().getBinding().ecgView.destroyData();
        }
        super.onDestroy();
    }

    private void setIvRefreshVisibility(int visibility) {
        // Guarded so the method can run before a view is attached.
        if (getView() != null) {
            getView().getBinding().ivRefresh.setVisibility(visibility);
        }
    }

    /**
     * Two heart-rate streams. onBackpressureBuffer keeps bursts of beats from overflowing the
     * main-thread hand-off.
     */
    private void registerCurHrEvent() {
        // 注册当前心率事件
        RxBus.getDefault().receiveEvent(Short.class, "params_ecg_chart_hr")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Short>bindViewModel(this))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Short>() {
                    @Override
                    protected void onReceive(Short aShort) {

                        // startms and endms only time the handler for the debug log.
                        long startms = System.currentTimeMillis();
                        logger.d("onReceive: start at"+ startms);
                        // Each live beat moves CurHourSet's end time to now, so durations and
                        // labels derived from it grow with the recording.
                        CurHourSet.instance().setEndAt(new Date(System
                                .currentTimeMillis()));
                        setStartAt(CurHourSet.instance().getStartAtStr());
                        // The end label is refreshed only in live mode, so a history view keeps
                        // its record's end label.
                        if(isLiveData){
                            setEndAt(CurHourSet.instance().getEndAtStr());
                        }
                        // The value is shown only while ECGView shows live data, so a paused or
                        // scrolled chart keeps the heart rate of its own position.
                        if (getView().getBinding().ecgView.isRealTime()) {
                            logger.d("onReceive:aShort:"+aShort);
                            showHr(aShort);
                        }

                        long endms = System.currentTimeMillis();
                        logger.d("onReceive: end at"+ endms + " period " + (endms-startms));
                    }
                });

        // The history variant only extends CurHourSet's end time and refreshes the start label. It
        // never shows the heart rate or changes the end label.
        RxBus.getDefault().receiveEvent(Short.class, "params_ecg_chart_hr_from_history")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Short>bindViewModel(this))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Short>() {
                    @Override
                    protected void onReceive(Short aShort) {
                        long startms = System.currentTimeMillis();
                        logger.d("onReceive: start at"+ startms);
                        CurHourSet.instance().setEndAt(new Date(System
                                .currentTimeMillis()));
                        setStartAt(CurHourSet.instance().getStartAtStr());
                        long endms = System.currentTimeMillis();
                        logger.d("onReceive: end at"+ endms + " period " + (endms-startms));
                    }
                });
    }

    /**
     * The tag carries this ECGView's UUID, so each view receives only its own record's intensity
     * bytes. The stages alternate threads: the main thread prepares the bar, an io thread folds
     * the bytes in, and the main thread applies the result.
     */
    private void registerHisIntensityEvent() {

        RxBus.getDefault().receiveEvent(
                byte[].class, "params_ecg_chart_sport_intensity_set" + getEcgViewUUid())
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<byte[]>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] set) {
                        // The bar stays disabled while it is being rebuilt, so the user cannot
                        // seek on a half-folded intensity set.
                        getView().getBinding().seekBar.setEnabled(false);
                        if (!showSeekBar.get()) {
                            showSeekBar.set(true);
                        }
                        // 重置历史进度条的设置
                        historyProgress.resetSetting();
                    }
                })

                .observeOn(Schedulers.io())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] set) {
                        // Each byte is widened to a signed int and fed in order. historyProgress
                        // builds the merged intensity and the max from these values.
                        for (int intensity : set) {
                            historyProgress.handleProgress(intensity);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        // Without heart-rate timestamps this apply step is skipped. The event
                        // still reaches subscribe, which re-enables the seek bar and hides the
                        // loading indicator.
                        if (getHistoryDataSet().getHrTimestampData() == null) {
                            return;
                        }
                        // History opens at the left edge, position 0, whereas live data opens at
                        // max.
                        progress.set(0);
                        max.set(historyProgress.getMax());
                        // Snapshots the merge index that getMergedProgress and getUnMergeProgress
                        // use to translate between bar positions and time.
                        historyProgress.setLastMergeIndex(historyProgress.getMergeIndex());
                        getView().getBinding().statusBar.setStatus(historyProgress.getSportIntensity());

                        setStartAt(getHistoryDataSet().getStartAtStr());
                        setEndAt(getHistoryDataSet().getEndAtStr());
                        // Shows the heart rate at the first full-screen point, which matches the
                        // start of the record.
                        showHr(getHistoryDataSet().getHrByIndex(getHistoryDataSet().getFullScreenPoint()));
                    }
                })
                .subscribe(
                        new Action1<byte[]>() {
                            @Override
                            public void call(byte[] bytes) {
                                getView().getBinding().seekBar.setEnabled(true);
                                LoadingHelper.hideMaterLoading();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error, the bar stays disabled until a later event arrives.
                                // Because the failed stream delivers nothing more, the handler
                                // subscribes again.
                                getView().getBinding().seekBar.setEnabled(false);
                                LoadingHelper.hideMaterLoading();
                                RxActions.printThrowable().call(throwable);
                                registerHisIntensityEvent();
                            }
                        });

    }

    /**
     * Live intensity events. Each one pins the bar to the live edge and refreshes the status strip
     * and the time labels.
     */
    private void registerCurIntensityEvent() {
        RxBus.getDefault().receiveEvent(Integer.class, "params_ecg_chart_sport_intensity")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()

                .compose(RxVMLifecycle.<Integer>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs once, at subscription time. If a recording is already
                        // running, it paints the accumulated bar and labels right away instead of
                        // waiting for the next event.
                        if(!CurHourSet.instance().isReceiving()){
                            logger.d("run here1");
                            return;
                        }
                        logger.d("run here2:"+currentProgress.getSportIntensity().size());
                        // The live position is pinned to the right end, with progress equal to
                        // max.
                        progress.set(currentProgress.getMax());
                        max.set(currentProgress.getMax());
                        currentProgress.setLastMergeIndex(currentProgress.getMergeIndex());
                        getView().getBinding().statusBar.setStatus(currentProgress.getSportIntensity());

                        CurHourSet.instance().setEndAt(new Date(System
                                .currentTimeMillis()));
                        setStartAt(CurHourSet.instance().getStartAtStr());
                        setEndAt(CurHourSet.instance().getEndAtStr());
                    }
                })
                .subscribe(new RxReceiver<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        // The seek bar appears on any live intensity event, even while ECGView is
                        // browsing.
                        if (!showSeekBar.get()) {
                            showSeekBar.set(true);
                        }
                        // While ECGView is browsing, the bar is not moved, so the user's position
                        // stands.
                        if (!getView().getBinding().ecgView.isRealTime()) {
                            return;
                        }
                        progress.set(currentProgress.getMax());
                        max.set(currentProgress.getMax());
                        currentProgress.setLastMergeIndex(currentProgress.getMergeIndex());
                        getView().getBinding().statusBar.setStatus(currentProgress.getSportIntensity());

                        CurHourSet.instance().setEndAt(new Date(System
                                .currentTimeMillis()));
                        setStartAt(CurHourSet.instance().getStartAtStr());
                        setEndAt(CurHourSet.instance().getEndAtStr());

                    }
                });
    }
    /**
     * Live abnormal beats. The status strip is painted at subscription time and again on every
     * list, and then the list is merged into the live lists.
     */
    private void registerCurAbnormalData() {
        RxBus.getDefault().receiveEvent(List.class, "params_ecg_cur_abnormal_data")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<List>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        setCurProgressAbnormalPoint();
                    }
                })

                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List list) {
                        setCurProgressAbnormalPoint();
                        Log.d("实时异常",new Gson().toJson(list));
                         // The cast requires the payload to be an ArrayList of
                         // LLViewDataRealAbnormalEcg.
                         initErrorPointDataAboutCur((ArrayList<LLViewDataRealAbnormalEcg>)list);
                        Log.d("实时异常",llViewDataRealAbnormalEcgsAboutPvcAboutCur.size()+"");
                    }
                });
    }
    private void setCurProgressAbnormalPoint() {
        // 判断是否在实时数据界面
        if (!getView().getBinding().ecgView.isRealTime()) {
            return;
        }

        getView().getBinding().statusBar.setStatus(currentProgress.getSportIntensity());
    }

    /**
     * Ends the live session. Only the live lists are cleared; the history lists, frequentList,
     * currentIndex and currentErrorSize keep their values.
     */
    public void ecgEnd() {
        if (isAttach()) {
            getView().getBinding().ecgView.stopRefresh();
            llViewDataRealAbnormalEcgsAboutPvcAboutCur.clear();//当前记录心电图-查找室性异常数据
            llViewDataRealAbnormalEcgsAboutPacAboutCur.clear();//当前记录心电图-查找房性异常数据
            llViewDataRealAbnormalEcgsAboutPncAboutCur.clear();//当前记录心电图-查找交界性异常数据
            allCurErrorPoint.clear();
            allCurErrorPointIndexStar.clear();
            getView().getBinding().ivHr.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new listener on each call. The click does nothing unless a recording is running
     * and the chart is not already live.
     */
    public View.OnClickListener getRefresh() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CurHourSet.instance().isReceiving()){
                    // 如果不是实时数据
                    return;
                }
                if (getView().getBinding().ecgView.isRealTime()) {
                    // 已经显示实时数据呢
                    return;
                }
                // The host performs the actual switch back to live data. This method then resets
                // the labels and marks ECG mode as live.
                ecgGraphView.clickToRefresh();
                setCurrentAt("");
                setIvRefreshVisibility(View.GONE);
                setEcgGraphDes(getString(R.string.ecg_graph_des_real));
                changeUI(false,true,true);
            }
        };
    }

    /**
     * Flips the chart's current inversion state. The null check covers a click after the view has
     * detached.
     */
    public View.OnClickListener getOverturn() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getView() != null) {
                    //倒置
                    ECGView ecgView = getView().getBinding().ecgView;
                    ecgView.setOverturn(!ecgView.isOverturn());
                }
            }
        };
    }
    public View.OnClickListener nextData(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zeros are placeholders; findTheErrorPoint replaces them with the next
                // entry's indices.
                findTheErrorPoint(0,0,CLICK_NEXT_DATA);
            }
        };
    }
    public View.OnClickListener lastData(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As for next, but steps back one entry.
                findTheErrorPoint(0,0,CLICK_LAST_DATA);
            }
        };
    }

    /**
     * 打开心率模式
     */
    public View.OnClickListener openHeartRate() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes isLiveData true whatever ECGView currently shows, so the live heart-rate
                // receiver also updates the end label afterwards.
                changeUI(true,true,true);

            }
        };
    }

    /**
     * 跳入心电模式   onClickElectrocardiogram
     */
    public View.OnClickListener onClickElectrocardiogram() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to ECG mode with the same live flag as the heart-rate button.
                changeUI(false,true,true);
            }
        };
    }

    public ECGView.ECGViewListener getECGViewListener() {
        return new ECGView.ECGViewListener() {
            @Override
            public void onMove(int index, int totalSize) {
                // With no points there is no heart rate or progress to derive, so the callback
                // returns early.
                if (totalSize == 0) {
                    return;
                }
                // The heart rate is looked up at the scroll index plus the full-screen point
                // count. The live lookup also passes totalSize.
                if (getView().getBinding().ecgView.isShowHistory()) {
                    showHr(getHistoryDataSet().getHrByIndex(
                            getHistoryDataSet().getFullScreenPoint() + index
                    ));
                } else {

                    showHr(CurHourSet.instance().getHrByIndex(
                            CurHourSet.instance().getFullScreenPoint() + index, totalSize
                    ));
                }
                // The seek bar's own value is compared with the new one, so the observable is
                // written only on a real change.
                int oldProgress = getView().getBinding().seekBar.getProgress();
                int newProgress = getUnMergeProgress(index, totalSize);
                if(newProgress == oldProgress){
                    return;
                }
                progress.set(newProgress);
            }

            // Runs when the live chart stops scrolling on its own. The back-to-live button and
            // title appear only while a recording is receiving.
            @Override
            public void onStopRefresh() {
                // 是否已经停止了接收数据
                if(!CurHourSet.instance().isReceiving()){
                    return;
                }
                // 如果已经停止了接收当前数据
                // 则显示 查看实时数据按钮
                setIvRefreshVisibility(View.VISIBLE);
                // 设置心电图标题
                setEcgGraphDes(getString(R.string.ecg_graph_des_real_back));
                // Switches to ECG mode as not live, so the live heart-rate receiver stops touching
                // the end label.
                changeUI(false,true,false);

            }
            @Override
            public void changeToPreviousData() {
                // The host may be null, so previous and next record requests are dropped in that
                // case.
                if(ecgGraphView != null){
                    ecgGraphView.changeToPreviousData();
                }
            }

            @Override
            public void changeToNextData() {
                if(ecgGraphView != null){
                    ecgGraphView.changeToNextData();
                }
            }

            @Override
            public void hideLastNextIcon() {
                hideTheErrorDataHint();
            }


        };
    }

    /**
     * Counts onProgressChanged calls since the last touch started. A count of at most one is
     * treated as a tap rather than a drag.
     */
    private int mDragSeekbarCount = 0;

    public SeekBar.OnSeekBarChangeListener getSeekBarChange() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While browsing, the time tag and tip follow the thumb during the drag.
                if (!getView().getBinding().ecgView.isRealTime()) {
                    moveCurTag(progress, getMax().get());
                    moveCurTip(progress, getMax().get());
                }
                Log.d("OnSeekBarChangeListener", "[onProgressChanged]");
                mDragSeekbarCount++;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("OnSeekBarChangeListener", "[onStartTrackingTouch]");
                // Reset on each new touch, so counts from earlier drags and from programmatic
                // setProgress calls are discarded.
                mDragSeekbarCount = 0;
                setShowCurrentTip(true);
                hideTheErrorDataHint();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("OnSeekBarChangeListener", "[onStopTrackingTouch]");

                final int progress = seekBar.getProgress();

                boolean isSeekAbnormalPoint = false;

                // 如果只拖动了一次
                int newProgress = progress;
                // A tap snaps to a nearby abnormal point. Example: a tap at 40 with statusBar
                // reporting an abnormal point at 43 gives newProgress 43 and seeks with
                // seekToNearByAbnormal. A result of -1 keeps 40. A drag keeps the touched position
                // and leaves the count for the next touch to reset.
                if(mDragSeekbarCount <= 1){
                    final int abnormalProgress = getView().getBinding().statusBar.
                            getNearByAbnormalPosition(progress);
                    if(abnormalProgress != -1){
                        newProgress = abnormalProgress;
                        isSeekAbnormalPoint = true;
                    }
                    mDragSeekbarCount = 0;
                }

                EcgGraphVModel.this.progress.set(newProgress);
                // Converts the bar position to the time axis using the snapshotted merge index,
                // because ECGView seeks by time fraction, not by bar position.
                float newtimeStampProgress =
                        getMergedProgress(newProgress);
                int max = getView().getBinding().seekBar.getMax();

                int index = 0;
                // 如果拖动到了最近的一个异常点
                if(isSeekAbnormalPoint){
                    // Both seeks return the sample index landed on, which the heart-rate lookup
                    // below uses.
                    index = getView().getBinding().ecgView.seekToNearByAbnormal(newtimeStampProgress,max);
                }else{
                    index = getView().getBinding().ecgView.seekTo(newtimeStampProgress, max);
                }
                logger.d("index + HistoryHourSet.instance().getECGHelper().getFullScreenPoint() onStopTrackingTouch:"+index);
                if (getView().getBinding().ecgView.isShowHistory()) {
                    showHr(getHistoryDataSet().getHrByIndex(index));
                }else{
                    // The live lookup also needs how many points were drawn beyond the first full
                    // screen.
                    int lastUpdateCount = getView().getBinding().ecgView.getLastUpdatedIndex() - CurHourSet.instance().getFullScreenPoint();
                    showHr(CurHourSet.instance().getHrByIndex(index,lastUpdateCount));
                }
                moveCurTag(newProgress, getMax().get());
                moveCurTip(newProgress, getMax().get());
                setShowCurrentTip(false);
                // A programmatic setProgress that changes the value calls onProgressChanged again
                // with fromUser false, which bumps the counter until the next touch resets it.
                seekBar.setProgress(newProgress);
            }
        };
    }
    /**
     * Seeks on the calling thread, then on a background thread waits for the point set and time
     * labels before computing the bar position, and finally posts the bar update to the UI thread.
     */
    private void findTheErrorPointByIndex(long indexStart,long indexEnd){
        int index=getView().getBinding().ecgView.seekToIndex(indexStart);
        final boolean showHistory=getView().getBinding().ecgView.isShowHistory();
        if (showHistory) {
            showHr(getHistoryDataSet().getHrByIndex(index));
        }
        else{
            int lastUpdateCount = getView().getBinding().ecgView.getLastUpdatedIndex() - CurHourSet.instance().getFullScreenPoint();
            showHr(CurHourSet.instance().getHrByIndex(index,lastUpdateCount));
        }
        new Thread(new Runnable() {
        @Override
        public void run() {
        // The history wait loop runs at most three times (tryFind 0, 1 and 2) at 500 ms each, plus
        // one fixed 500 ms, so up to 2 s in total. The live wait loop runs at most four times.
        int tryFind = 0;
        long duration = 0;
        if (showHistory){
            try {
                while ((getView().getBinding().ecgView.getCurrentPointSet() == null
                || getView().getBinding().tvStartAt.getText().equals(""))&& tryFind <= 2){
                tryFind++;
                Thread.sleep(500);
                }
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Llog.e("[findTheErrorPoint]", e.getLocalizedMessage());
            }
            duration = getView().getBinding().ecgView.getCurrentPointSet()
            .getDurationTime();
        } else {
            try {
                // In SimpleDateFormat, two single quotes are a literal apostrophe, so this pattern
                // reads labels shaped like 08:15'42''. Both times parse on the same day, so only
                // the time-of-day difference counts.
                SimpleDateFormat dfs = new SimpleDateFormat("HH:mm''ss''''", Locale.US);
                while (getView().getBinding().tvStartAt.getText().equals("") && tryFind <= 3){
                tryFind++;
                Thread.sleep(500);
                }
                Date begin = dfs.parse(getView().getBinding().tvStartAt.getText().toString());
                Date end = dfs.parse(getView().getBinding().tvEndAt.getText().toString());
                duration = end.getTime() - begin.getTime();
            }
            catch (Exception e) {
                e.printStackTrace();
                Llog.e("[findTheErrorPoint]", e.getLocalizedMessage());
            }
        }

        // A failed parse leaves duration at 0, and a zero or negative duration returns without
        // moving the bar.
        if (duration <= 0) {
            return;
        }
            // Example: indexEnd 2500 at 250 Hz is 10000 ms. With a duration of 600000 ms and max
            // 1000, progress = 1000 * 10000 / 600000 = 16 after long division.
            long indexDuration = indexEnd * 1000
                    / getView().getBinding().ecgView.getCurrentPointSet().mECGHelper.getHZ();
            int max = getView().getBinding().seekBar.getMax();
            final int progress = (int) (max * indexDuration / duration);
            Activity activity = (Activity) getView().getContext();
            final long finalDuration = duration;
            // The observable, tag, tip and seek bar are updated on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EcgGraphVModel.this.progress.set(progress);
                    moveCurTag(progress, getMax().get());
                    moveCurTip(progress, getMax().get());
                    setShowCurrentTip(false);
                    getView().getBinding().seekBar.setProgress(progress);
                    Log.d("findTheErrorPoint","indexEnd="+indexEnd+"      duration="+finalDuration+"     max="+getMax().get()+"    progress="+progress);
                }
            });
        }
        }).start();
    }
    /**
     * 查找异常点
     */
    private void findTheErrorPoint(long indexStart,long indexEnd,String clickType){
        // Works in two phases. The first switch updates the navigation state and, for next or
        // previous, replaces the zero indices with the chosen entry's. The shared tail then seeks
        // and maps indexEnd onto the bar. Any exception, such as an index out of range or division
        // by a zero duration, is caught and logged, and the first-phase state stays as set.
        try {
            switch (clickType){
                // Type clicks start at entry 0, because the receiver already passed that entry's
                // indices. The next arrow is shown only when there is more than one entry, and
                // currentErrorSize is captured only for live lists.
                case CLICK_PVC_COUNT:
                    isSeekFrequent=false;//取消拖到频率高的点
                    currentIndex=0;
                    hideTheErrorDataHint();
                    currentQueryType=LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc;//查询室性异常
                    if (isReceivingItem){
                        currentErrorSize=llViewDataRealAbnormalEcgsAboutPvcAboutCur.size();
                        if (llViewDataRealAbnormalEcgsAboutPvcAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (llViewDataRealAbnormalEcgsAboutPvcAboutHis.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CLICK_PNC_COUNT:
                    currentIndex=0;
                    isSeekFrequent=false;//取消拖到频率高的点
                    hideTheErrorDataHint();
                    currentQueryType=LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc;//查询交界性异常
                    if (isReceivingItem){
                        currentErrorSize=llViewDataRealAbnormalEcgsAboutPncAboutCur.size();
                        if (llViewDataRealAbnormalEcgsAboutPncAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (llViewDataRealAbnormalEcgsAboutPncAboutHis.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CLICK_PAC_COUNT:
                    currentIndex=0;
                    isSeekFrequent=false;//取消拖到频率高的点
                    hideTheErrorDataHint();
                    currentQueryType=LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac;//查询房性异常
                    if (isReceivingItem){
                        currentErrorSize=llViewDataRealAbnormalEcgsAboutPacAboutCur.size();
                        if (llViewDataRealAbnormalEcgsAboutPacAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (llViewDataRealAbnormalEcgsAboutPacAboutHis.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // High-frequency clicks always show next and hide previous, whatever the size of
                // frequentList.
                case CLICK_HISTORY_HIGH_FREQUENCY_POINT:
                    currentIndex=0;
                    isSeekFrequent=true;
                    getView().getBinding().ivLast.setVisibility(View.GONE);
                    getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                    break;
                case CLICK_CURRENT_HIGH_FREQUENCY_POINT:
                    currentIndex=0;
                    isSeekFrequent=true;
                    getView().getBinding().ivLast.setVisibility(View.GONE);
                    getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                    break;
                // Example: with 3 live PVC entries and currentIndex 0, next moves to 1 and shows
                // previous. Next again moves to 2, which equals size - 1, and hides next.
                case CLICK_NEXT_DATA:
                    currentIndex++;
                    if (currentIndex!=0){
                        getView().getBinding().ivLast.setVisibility(View.VISIBLE);
                    }
                    if (isSeekFrequent){//如果是在找高频点中选择下一个
                        if (currentIndex==frequentList.size()-1){
                            getView().getBinding().ivNext.setVisibility(View.GONE);
                        }
                        indexStart=frequentList.get(currentIndex).indexStart;
                        indexEnd=frequentList.get(currentIndex).indexEnd;
                    }
                    else {
                        switch (currentQueryType){//如果是在找室性异常点中选择下一个
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc:
                                if (isReceivingItem){
                                    if (currentIndex==currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPvcAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPvcAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex==llViewDataRealAbnormalEcgsAboutPvcAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPvcAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPvcAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac://如果是在找房性异常点中选择下一个
                                if (isReceivingItem){
                                    if (currentIndex==currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPacAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPacAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex==llViewDataRealAbnormalEcgsAboutPacAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPacAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPacAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc:
                                if (isReceivingItem){
                                    if (currentIndex==currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPncAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPncAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex==llViewDataRealAbnormalEcgsAboutPncAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.GONE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPncAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPncAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                        }
                    }
                    break;
                // Mirrors next. Reaching index 0 hides previous, and any index below the last
                // entry shows next again.
                case CLICK_LAST_DATA:
                    currentIndex--;
                    if (currentIndex==0){
                        getView().getBinding().ivLast.setVisibility(View.GONE);
                    }
                    if (isSeekFrequent){//如果是在找高频点中选择上一个
                        if (currentIndex<frequentList.size()-1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                        indexStart=frequentList.get(currentIndex).indexStart;
                        indexEnd=frequentList.get(currentIndex).indexEnd;
                    }
                    else {//如果是在找异常点中选择上一个
                        switch (currentQueryType){
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc:
                                if (isReceivingItem){
                                    if (currentIndex<currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPvcAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPvcAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex<llViewDataRealAbnormalEcgsAboutPvcAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPvcAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPvcAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac:
                                if (isReceivingItem){
                                    if (currentIndex<currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPacAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPacAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex<llViewDataRealAbnormalEcgsAboutPacAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPacAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPacAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc:
                                if (isReceivingItem){
                                    if (currentIndex<currentErrorSize-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPncAboutCur.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPncAboutCur.get(currentIndex).indexEnd;
                                }
                                else {
                                    if (currentIndex<llViewDataRealAbnormalEcgsAboutPncAboutHis.size()-1){
                                        getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                                    }
                                    indexStart=llViewDataRealAbnormalEcgsAboutPncAboutHis.get(currentIndex).indexStart;
                                    indexEnd=llViewDataRealAbnormalEcgsAboutPncAboutHis.get(currentIndex).indexEnd;
                                }
                                break;
                        }
                    }
                    break;
            }

        // For live entries, indexStart is the converted position used for seeking, while indexEnd
        // still holds the raw sample index used for the bar position below.
        final int index = getView().getBinding().ecgView.seekToIndex(indexStart);
            final boolean showHistory = getView().getBinding().ecgView.isShowHistory();
            if (showHistory) {
                showHr(getHistoryDataSet().getHrByIndex(index));
            }
            else{
                int lastUpdateCount = getView().getBinding().ecgView.getLastUpdatedIndex() - CurHourSet.instance().getFullScreenPoint();
                showHr(CurHourSet.instance().getHrByIndex(index,lastUpdateCount));
            }
            final long finalIndexEnd = indexEnd;
            // The point set's duration serves history data. For live data it is replaced by the
            // difference between the labels, and a parse failure keeps the point-set value.
            long duration = getView().getBinding().ecgView.getCurrentPointSet()
                    .getDurationTime();
            if (!showHistory) {
                try {
                    SimpleDateFormat dfs = new SimpleDateFormat("HH:mm''ss''''", Locale.US);
                    Date begin = dfs.parse(getView().getBinding().tvStartAt.getText().toString());
                    Date end = dfs.parse(getView().getBinding().tvEndAt.getText().toString());
                    duration = end.getTime() - begin.getTime();
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Same mapping as findTheErrorPointByIndex: milliseconds to the entry, times max,
            // divided by the total duration.
            long indexDuration = finalIndexEnd * 1000
                    / getView().getBinding().ecgView.getCurrentPointSet().mECGHelper.getHZ();
            int max = getView().getBinding().seekBar.getMax();
            final int progress = (int) (max * indexDuration / duration);
            this.progress.set(progress);
        moveCurTag(progress, getMax().get());
        moveCurTip(progress, getMax().get());
        setShowCurrentTip(false);
        getView().getBinding().seekBar.setProgress(progress);
            // After seeking, the next arrow is set again for live type clicks with more than one
            // entry, and the arrows for live high-frequency clicks are applied again.
            switch (clickType){
                case CLICK_PVC_COUNT:
                    if (isReceivingItem){
                        if (llViewDataRealAbnormalEcgsAboutPvcAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CLICK_PAC_COUNT:
                    if (isReceivingItem){
                        if (llViewDataRealAbnormalEcgsAboutPacAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CLICK_PNC_COUNT:
                    if (isReceivingItem){
                        if (llViewDataRealAbnormalEcgsAboutPncAboutCur.size()>1){
                            getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case CLICK_CURRENT_HIGH_FREQUENCY_POINT:
                    getView().getBinding().ivLast.setVisibility(View.GONE);
                    getView().getBinding().ivNext.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Llog.e("[findTheErrorPoint]", e.getLocalizedMessage());
        }
    }
    /**
     * Builds the floating tip text: the clock time at the merged position plus the sport status at
     * the bar position.
     */
    private void moveCurTip(float num, int max) {
        if (getMax().get() == 0) {
            return;
        }
        // No tip is shown at either end of the bar.
        if (num == 0 || num == max) {
            setCurrentTip("");
            return;
        }
        // Positions past the status strip's length have no status to read, so the tip is left
        // unchanged.
        if ((int) num > getView().getBinding().statusBar.getStatusSize()) {
            return;
        }
        int sportStatus = getView().getBinding().statusBar.getStatus((int) num);
        float newNum = getMergedProgress((int) num);
        // Example: a merged position of 250 with max 1000 and a duration of 3600000 ms gives the
        // start time plus 900000 ms, 15 minutes in.
        float fraction = newNum / max;
        String tip;
        if (getView().getBinding().ecgView.isShowHistory()) {
            tip = ECGPointSet.formatTime((long) (getHistoryDataSet().getDurationTime() * fraction)
                    + getHistoryDataSet().getStartAt().getTime());

            tip = tip + "\n" + ECGPointSet.sportStatusValueOfStr(sportStatus);
        } else {
            tip = ECGPointSet.formatTime((long) (CurHourSet.instance().getDurationTime() * fraction)
                    + CurHourSet.instance().getStartAt().getTime());

            tip = tip + "\n" + ECGPointSet.sportStatusValueOfStr(sportStatus);
        }
        setCurrentTip(tip);
    }

    /**
     * 拖动进度条时更新当前时间标签的位置和内容
     *
     * @param progress 当前进度
     * @param max      最大进度
     */
    private void moveCurTag(float progress, int max) {
        // Places the current-time label above the thumb and fills it with the same time and status
        // text as the tip.
        if (getMax().get() == 0) {
            return;
        }

        // 第一秒 和 最后一秒.
        if (progress == 0 || progress == max) {
            setCurrentAt("");
            return;
        }
        // 超出状态条的长度
        if ((int) progress > getView().getBinding().statusBar.getStatusSize()) {
            return;
        }

        // 计算进度百分比
        float fraction = progress / max;
        // Uses the raw fraction times the bar width, plus the dp_10 margin, minus half of
        // tvEndAt's width as a centring offset. Example: 1020 px width, fraction 0.5, dp_10 at 30
        // px and tvEndAt 120 px wide give 510 + 30 - 60 = 480.
        float fwidth = progressBarWidth * fraction + getResources().getDimensionPixelOffset(R.dimen.dp_10) - getView().getBinding().tvEndAt.getWidth() / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().tvCurrent.getLayoutParams();

        // An unchanged margin returns early, which also skips the text update.
        if (layoutParams.leftMargin == (int) fwidth) {
            return;
        }

        // 计算出 指定的宽度[left]
        int minLeftPosition = getView().getBinding().tvStartAt.getWidth()
                + getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int minRightPosition  = (int) getView().getBinding().tvEndAt.getX() - getView().getBinding().tvEndAt.getWidth()
                - getResources().getDimensionPixelOffset(R.dimen.dp_10);

        // Clamped so the label never overlaps the start label on the left or the end label on the
        // right.
        if (fwidth <= minLeftPosition) {
            fwidth = minLeftPosition;
        }

        if (fwidth >= minRightPosition) {
            fwidth = minRightPosition;
        }

        layoutParams.setMargins((int) fwidth, 0, 0, 0);
        getView().getBinding().tvCurrent.setLayoutParams(layoutParams);

        // 这里考虑的是 合并的进度
        int sportStatus = getView().getBinding().statusBar.getStatus((int) progress);
        float newProgress = getMergedProgress((int) progress);
        fraction = newProgress / max;

        String tip;
        if (getView().getBinding().ecgView.isShowHistory()) {
            tip = ECGPointSet.formatTime((long) (getHistoryDataSet().getDurationTime() * fraction)
                    + getHistoryDataSet().getStartAt().getTime());
            tip = tip + "\n" + ECGPointSet.sportStatusValueOfStr(sportStatus);
        } else {
            tip = ECGPointSet.formatTime((long) (CurHourSet.instance().getDurationTime() * fraction)
                    + CurHourSet.instance().getStartAt().getTime());
            tip = tip + "\n" + ECGPointSet.sportStatusValueOfStr(sportStatus);
        }
        setCurrentAt(tip);
        Log.e("心率值",tip+"    1301");
    }

    /**
     * Switches the chart to live data. The refresh button and live title change only while a
     * recording is receiving.
     */
    public void changeECGDataToCur() {
        currentAt.set("");
        getView().getBinding().ecgView.changeDataToCurrent();
        if (CurHourSet.instance().isReceiving()) {
            setIvRefreshVisibility(View.GONE);
            setEcgGraphDes(getString(R.string.ecg_graph_des_real));
        }
    }

    public void changeECGDataToHis(LLViewDataHistoryEcgItem item,
                                   ECGView.OnChangeDataToHisListener onChangeDataToHisListener) {
        // The history type lists are cleared first, so initErrorPointDataAboutHis refills them for
        // this record only.
        llViewDataRealAbnormalEcgsAboutPvcAboutHis.clear();
        llViewDataRealAbnormalEcgsAboutPncAboutHis.clear();
        llViewDataRealAbnormalEcgsAboutPacAboutHis.clear();
        currentAt.set("");
        getView().getBinding().ecgView.changeDataToHis(item, onChangeDataToHisListener);
        if (CurHourSet.instance().isReceiving()) {
            setIvRefreshVisibility(View.VISIBLE);
        }
        if (CurHourSet.instance().isReceiving()) {
            setIvRefreshVisibility(View.VISIBLE);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The title carries the record's start date formatted as yyyy-MM-dd.
        setEcgGraphDes(getString(R.string.ecg_graph_des_his, format.format(item.dateStart)));
        // Switches to ECG mode as not live, so live beats no longer rewrite the end label.
        changeUI(false,true,false);
    }

    public void refreshECGCurData() {
        hideTheErrorDataHint();
        currentAt.set("");
        // The arrows are hidden and the tag cleared before the chart jumps back to live data,
        // since any earlier navigation no longer applies.
        getView().getBinding().ecgView.refreshCurrentData();
        setIvRefreshVisibility(View.GONE);
        setEcgGraphDes(getString(R.string.ecg_graph_des_real));
    }

    public void showView() {
        getView().getBinding().llContent.setVisibility(View.VISIBLE);
    }


    public void cleanUI() {

        // Resets labels, bar and heart rate before the chart and progress models. showHr with 0
        // also hides the heart-rate label when not in heart-rate mode.
        currentAt.set("");
        setEndAt("");
        progress.set(0);
        max.set(0);
        showSeekBar.set(false);
        showHr((short) 0);
        getView().getBinding().ecgView.cleanUI();
        setIvRefreshVisibility(View.GONE);
        setEcgGraphDes("");


        if (historyProgress != null) {
            historyProgress.resetSetting();
        }

        // 重置当前 HOUR 的设置
        if (currentProgress != null) {
            currentProgress.resetSetting();
        }

        // The shared live set is cleared last, after the chart and both progress models.
        CurHourSet.instance().clean();
    }

    private void showHr(short shHr) {
        if (mHeartRate == null) {
            return;
        }
        String hr = String.valueOf(shHr);
        Log.e("心率值",hr+"    1379行");
        // The value goes to myView, tvCountnum2, the GIF and hrRingView; the observable is written
        // only when its text changes.
        getView().getBinding().myView.setCurrentNumAnim(Integer.parseInt(hr));
        getView().getBinding().tvCountnum2.setText(hr);
        // Above 40 loads icon_heart2. 40 or below, including 0, loads icon_heart.
        if (Integer.parseInt(hr)>40){
            Glide.with(getContext()).load(R.drawable.icon_heart2).into(getView().getBinding().imggif2);
        }
        else {
            Glide.with(getContext()).load(R.drawable.icon_heart).into(getView().getBinding().imggif2);
        }
        if (!Strings.isEquals(mHeartRate.get(), hr)) {
            mHeartRate.set(String.valueOf(shHr));
        }
        getView().getBinding().hrRingView.upDataHeartValue(Integer.parseInt(hr));
        // Only in ECG mode is the label toggled automatically. Example: a reading of 72 while
        // hidden shows it, and a reading of 0 while shown hides it.
        if(!isShowHeartRate) {
            // 检查当前显示心率的状态
            // 如果心率为0 且 当前显示心率 则 关闭显示心率
            // 非零 且 当前没有显示心率， 则显示心率
            if(  Strings.isEquals(mHeartRate.get(), "0") && showHeartRate.get()) {
                setShowHeartRate(false);
            }else if((!Strings.isEquals(mHeartRate.get(), "0")) && !showHeartRate.get()){
                setShowHeartRate(true);
            }
        }
    }

    public String getGain() {
        // Example: the default gain of 10 is inserted into the ecg_graph_gain string.
        return getString(R.string.ecg_graph_gain, "" + mGain.get());
    }

    public String getPace() {
        return getString(R.string.ecg_graph_pace, "" + mPace.get());
    }

    public ObservableInt getMax() {
        return max;
    }

    public int getECGHeight() {
        return (int) getView().getBinding().ivBackground.getECGViewHeight();
    }

    private int getUnMergeProgress(int index, int totalSize) {
        // Maps a chart scroll index back to a bar position using the in-view model's merge index
        // and the seek bar's max.
        return ECGUtils.getUnMergeProgress(
                index,
                totalSize,
                getShowProgress().getLastMergeIndex(),
                getView().getBinding().seekBar.getMax());
    }

    private float getMergedProgress(int progress) {
        // The reverse direction: a bar position becomes a time-axis position that ECGView can seek
        // to.
        return ECGUtils.getMergedProgress(
                progress,
                getShowProgress().getLastMergeIndex(),
                getView().getBinding().seekBar.getMax()
        );
    }

    // 获取当前显示的进度条
    public ECGProgressBarModel getShowProgress() {
        // 判断当前显示的是否为历史数据
        return getView().getBinding().ecgView.isShowHistory() ? historyProgress : currentProgress;
    }

    public ObservableField<String> getEcgGraphDes() {
        return mEcgGraphDes;
    }

    public void setEcgGraphDes(String ecgGraphDes) {
        mEcgGraphDes.set(ecgGraphDes);
    }

    public ObservableField<String> getHeartRate() {
        return mHeartRate;
    }

    public ObservableBoolean showSeekBar() {
        return showSeekBar;
    }

    public ObservableInt getProgress() {
        return progress;
    }

    public void setProgress(ObservableInt progress) {
        this.progress = progress;
    }

    public ObservableField<String> getStartAt() {
        return startAt;
    }

    public ObservableField<String> getEndAt() {
        return endAt;
    }

    public void setStartAt(String startAt) {
        // The visibility of the start and end labels follows whichever of setStartAt or setEndAt
        // ran last. Example: setStartAt("08:00") followed by setEndAt("") hides both labels.
        this.startAt.set(startAt);
        setShowStartAt(Strings.isNotEmpty(startAt));
        setShowEndAt(Strings.isNotEmpty(startAt));
    }

    public void setEndAt(String endAt) {
        this.endAt.set(endAt);
        setShowStartAt(Strings.isNotEmpty(endAt));
        setShowEndAt(Strings.isNotEmpty(endAt));
    }

    public ObservableBoolean getShowEndAt() {
        return showEndAt;
    }

    public void setShowEndAt(boolean showEndAt) {
        this.showEndAt.set(showEndAt);
    }

    public ObservableBoolean getShowStartAt() {
        return showStartAt;
    }

    public void setShowStartAt(boolean showStartAt) {
        this.showStartAt.set(showStartAt);
    }

    public ObservableField<String> getCurrentAt() {
        return currentAt;
    }

    public void setCurrentAt(String currentAt) {
        // Visibility here follows the text. The tip's visibility is set separately through
        // setShowCurrentTip.
        this.currentAt.set(currentAt);
        setShowCurrentAt(Strings.isNotEmpty(currentAt));
    }

    public ObservableBoolean getShowCurrentAt() {
        return showCurrentAt;
    }

    public void setShowCurrentAt(boolean showCurrentAt) {
        this.showCurrentAt.set(showCurrentAt);
    }

    public ObservableField<String> getCurrentTip() {
        return currentTip;
    }

    public void setCurrentTip(String currentTip) {
        this.currentTip.set(currentTip);
    }

    public ObservableBoolean getShowCurrentTip() {
        return showCurrentTip;
    }

    public void setShowCurrentTip(boolean showCurrentTip) {
        this.showCurrentTip.set(showCurrentTip);
    }

    public ObservableBoolean getShowHeartRate() {
        return showHeartRate;
    }

    public void setShowHeartRate(boolean showHeartRate) {
        this.showHeartRate.set(showHeartRate);
    }

    public boolean canRefresh() {
        return canRefresh;
    }

    /**
     * Implemented by the host. It refreshes back to live data and steps between records when
     * ECGView asks.
     */
    public interface EcgGraphView {
        void clickToRefresh();
        void changeToPreviousData();
        void changeToNextData();
    }


    public void initHeartRate(){
        // The ring's limits come from the user's heart-rate zone values, and the panel opens in
        // ECG mode with the heart-rate label hidden.
        getView().getBinding().hrRingView.upDataHeartLimit(LDUser.sharedInstance().getHrAreaValues());
        //默认显示心电
        getView().getBinding().ivHr.setVisibility(View.GONE);
        setShowHeartRate(false);
    }


    /**
     * 根据心率高低改变 UI
     *  @param isShowHeartRate 是否显示心率
     * @param isTesting 是否正在测试
     * @param isLiveData 是否实时心电图或心率
     */
    public void changeUI(boolean isShowHeartRate,boolean isTesting,boolean isLiveData){
        // Stores the mode flags, which registerCurHrEvent and showHr read later, and announces the
        // heart-rate mode on RxBus.
        hideTheErrorDataHint();
        this.isLiveData=isLiveData;
        this.isShowHeartRate = isShowHeartRate;
        RxBus.getDefault().send(isShowHeartRate,"is_show_heart_rate");
        if(isShowHeartRate){//心率
            getView().getBinding().ivElectrocardiogram.setVisibility(View.VISIBLE);
            getView().getBinding().hrRingView.setVisibility(View.VISIBLE);
            getView().getBinding().tvHeartRateChart.setVisibility(View.VISIBLE);
            getView().getBinding().tvElectrocardiograph.setVisibility(View.GONE);
            getView().getBinding().rlECGRoot.setVisibility(View.GONE);
            getView().getBinding().tvGain.setText(getContext().getResources().getString(R.string.unit_about_heart_rate));
            getView().getBinding().ivReversal.setVisibility(View.GONE);
            getView().getBinding().ivHr.setVisibility(View.GONE);
            getView().getBinding().tvWalkingSpeed.setVisibility(View.GONE);
        }else{//心电

            getView().getBinding().ivElectrocardiogram.setVisibility(View.GONE);
            getView().getBinding().hrRingView.setVisibility(View.GONE);
            // Both branches hide ivHr, so ivHr ends up hidden in ECG mode either way.
            if(isTesting && isLiveData){
                getView().getBinding().ivHr.setVisibility(View.GONE);
            }else{
                getView().getBinding().ivHr.setVisibility(View.GONE);
            }
            // The ECG label appears only when a non-zero heart rate is held. With "0" it keeps its
            // previous visibility.
            if (!Strings.isEquals(mHeartRate.get(), "0")) {
                getView().getBinding().tvElectrocardiograph.setVisibility(View.VISIBLE);
            }
            getView().getBinding().tvHeartRateChart.setVisibility(View.GONE);
            getView().getBinding().rlECGRoot.setVisibility(View.VISIBLE);
            getView().getBinding().tvGain.setText(getGain());
            getView().getBinding().ivReversal.setVisibility(View.VISIBLE);
            getView().getBinding().tvWalkingSpeed.setVisibility(View.VISIBLE);
        }

    }

    public int dp2Px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Example: 220 dp at density 2.0 gives 440 + 0.5 = 440.5, which truncates to 440 px.
        return (int) (dpValue * scale + 0.5f);
    }


    public void setCanRefresh(boolean canRefresh) {
        // Updates only the flag. The subscriptions made in onViewAttached and ECGView's own
        // setting stay as they were.
        this.canRefresh = canRefresh;
    }

    /**
     * 以下是变量定义
     */
    int Radius = 0;//半径

    /**
     * Touch coordinates for the swipe handler. The press position is set on ACTION_DOWN and the
     * current position on ACTION_MOVE.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    private HistoryHourSet getHistoryDataSet(){
        // The history set comes from ECGView each time, so it follows whichever record the chart
        // last loaded.
        return getView().getBinding().ecgView.getHistoryData();
    }

    private String getEcgViewUUid(){
        // The RxBus tag for history intensity is built from this UUID.
        return getView().getBinding().ecgView.getUUid();
    }
}
