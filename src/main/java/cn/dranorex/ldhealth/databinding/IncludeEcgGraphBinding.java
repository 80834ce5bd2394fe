/*
 * Binds an EcgGraphVModel to the views of the include_ecg_graph layout. The constructor pulls 32
 * view slots out of the inflated tree into public fields, and executeBindings copies text,
 * listeners, heights and visibilities from the view model onto them. All change tracking runs
 * through one bit mask, mDirtyFlags. setData, invalidateAll and the fifteen onChange handlers set
 * bits in it, and executeBindings takes and clears the mask under the object lock, then refreshes
 * only the views whose bits are set. Each pass re-registers the observables it reads, so later
 * changes come back through onFieldChange keyed by a local field id from 0 to 14. Instances come
 * from the static inflate and bind helpers, which all end in the constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.progress.MyProgressView;
import cn.dranorex.ldhealth.view.progress.RoundIndicatorView;
import cn.dranorex.ldhealth.view.widget.EcgStatusProgressBar;
import cn.dranorex.ldhealth.view.widget.HRRingView;
import cn.dranorex.ldhealth.view.widget.ecg.ECGBgView;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgGraphVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class IncludeEcgGraphBinding extends ViewDataBinding {
    /**
     * No nested layouts are bound through this class, so mapBindings receives null for the include
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are needed only by id; every value stored here lies between 20 and 31, the
     * upper end of the 32-slot bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 19 are the views whose tags the constructor clears; this table fills slots 20
        // to 31 from the views' ids, and the two ranges must not overlap or one view would
        // overwrite another in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 20);
        sViewsWithIds.put(R.id.my_view, 21);
        sViewsWithIds.put(R.id.mProgressView, 22);
        sViewsWithIds.put(R.id.ll_center, 23);
        sViewsWithIds.put(R.id.tv_countnum2, 24);
        sViewsWithIds.put(R.id.imggif2, 25);
        sViewsWithIds.put(R.id.tv_currentecg, 26);
        sViewsWithIds.put(R.id.ll_bottom_content, 27);
        sViewsWithIds.put(R.id.hrRingView, 28);
        sViewsWithIds.put(R.id.rlECGRoot, 29);
        sViewsWithIds.put(R.id.ll_hr_and_overturn, 30);
        sViewsWithIds.put(R.id.tv_heart_rate_chart, 31);
    }
    // views
    @NonNull
    public final ECGView ecgView;
    /**
     * Receives the same height value as ecgView and ivBackground on every pass that reads the view
     * model's plain getters.
     */
    @NonNull
    public final RelativeLayout flyEcg;
    /**
     * Captured by id only; no expression in executeBindings writes to it, so callers drive it
     * directly.
     */
    @NonNull
    public final HRRingView hrRingView;
    @NonNull
    public final ImageView imggif2;
    /**
     * Sized together with ecgView and flyEcg from the single ECG height value.
     */
    @NonNull
    public final ECGBgView ivBackground;
    @NonNull
    public final TextView ivElectrocardiogram;
    @NonNull
    public final TextView ivHr;
    @NonNull
    public final ImageView ivLast;
    @NonNull
    public final ImageView ivNext;
    @NonNull
    public final TextView ivRefresh;
    /**
     * Gets both a click listener and a visibility; it follows showSeekBar but uses the GONE
     * variant, so it drops out of the layout when hidden.
     */
    @NonNull
    public final TextView ivReversal;
    @NonNull
    public final LinearLayout llBottomContent;
    @NonNull
    public final LinearLayout llCenter;
    @NonNull
    public final RelativeLayout llContent;
    @NonNull
    public final LinearLayout llHrAndOverturn;
    @NonNull
    public final MyProgressView mProgressView;
    @NonNull
    public final RoundIndicatorView myView;
    @NonNull
    public final RelativeLayout rlECGRoot;
    @NonNull
    public final RelativeLayout rlTop;
    /**
     * Max, progress, change listener and visibility all come from the view model, each under its
     * own dirty bit.
     */
    @NonNull
    public final SeekBar seekBar;
    /**
     * Only its visibility is bound, and it shares the INVISIBLE variant of showSeekBar with
     * seekBar.
     */
    @NonNull
    public final EcgStatusProgressBar statusBar;
    @NonNull
    public final TextView tvCountnum2;
    @NonNull
    public final TextView tvCurrent;
    @NonNull
    public final TextView tvCurrentecg;
    @NonNull
    public final TextView tvElectrocardiograph;
    @NonNull
    public final TextView tvEndAt;
    @NonNull
    public final TextView tvGain;
    @NonNull
    public final TextView tvHeartRateChart;
    @NonNull
    public final TextView tvLive;
    @NonNull
    public final TextView tvStartAt;
    /**
     * The only label that collapses with GONE when hidden; the other bound labels keep their space
     * with INVISIBLE.
     */
    @NonNull
    public final TextView tvTip;
    /**
     * Shows the pace string, which is reread only when the whole view model changes.
     */
    @NonNull
    public final TextView tvWalkingSpeed;
    // variables
    @Nullable
    private EcgGraphVModel mData;
    /**
     * Bits 0x1 to 0x4000 follow local field ids 0 to 14 as 1 shifted left by the id, so id 10, the
     * view model itself, is 0x400; bit 0x8000 forces every view to refresh. The start value of -1
     * has all bits set, so bindings count as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    /**
     * Expects a root view inflated from include_ecg_graph; bind checks its tag before calling
     * here. The 15 given to super is the number of observable slots, matching local field ids 0 to
     * 14 in updateRegistration and onFieldChange.
     */
    public IncludeEcgGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 15);
        // Returns one slot per index from 0 to 31; the casts below rely on each slot holding the
        // view type of the layout at that position.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.ecgView = (ECGView) bindings[3];
        // Tags are cleared on each slot below 20 right after it is captured; slots taken from
        // sViewsWithIds are left as they are.
        this.ecgView.setTag(null);
        this.flyEcg = (RelativeLayout) bindings[1];
        this.flyEcg.setTag(null);
        this.hrRingView = (HRRingView) bindings[28];
        this.imggif2 = (ImageView) bindings[25];
        this.ivBackground = (ECGBgView) bindings[2];
        this.ivBackground.setTag(null);
        this.ivElectrocardiogram = (TextView) bindings[6];
        this.ivElectrocardiogram.setTag(null);
        this.ivHr = (TextView) bindings[8];
        this.ivHr.setTag(null);
        this.ivLast = (ImageView) bindings[5];
        this.ivLast.setTag(null);
        this.ivNext = (ImageView) bindings[4];
        this.ivNext.setTag(null);
        this.ivRefresh = (TextView) bindings[9];
        this.ivRefresh.setTag(null);
        this.ivReversal = (TextView) bindings[7];
        this.ivReversal.setTag(null);
        this.llBottomContent = (LinearLayout) bindings[27];
        this.llCenter = (LinearLayout) bindings[23];
        this.llContent = (RelativeLayout) bindings[0];
        this.llContent.setTag(null);
        this.llHrAndOverturn = (LinearLayout) bindings[30];
        this.mProgressView = (MyProgressView) bindings[22];
        this.myView = (RoundIndicatorView) bindings[21];
        this.rlECGRoot = (RelativeLayout) bindings[29];
        this.rlTop = (RelativeLayout) bindings[20];
        this.seekBar = (SeekBar) bindings[16];
        this.seekBar.setTag(null);
        this.statusBar = (EcgStatusProgressBar) bindings[15];
        this.statusBar.setTag(null);
        this.tvCountnum2 = (TextView) bindings[24];
        this.tvCurrent = (TextView) bindings[19];
        this.tvCurrent.setTag(null);
        this.tvCurrentecg = (TextView) bindings[26];
        this.tvElectrocardiograph = (TextView) bindings[12];
        this.tvElectrocardiograph.setTag(null);
        this.tvEndAt = (TextView) bindings[18];
        this.tvEndAt.setTag(null);
        this.tvGain = (TextView) bindings[10];
        this.tvGain.setTag(null);
        this.tvHeartRateChart = (TextView) bindings[31];
        this.tvLive = (TextView) bindings[13];
        this.tvLive.setTag(null);
        this.tvStartAt = (TextView) bindings[17];
        this.tvStartAt.setTag(null);
        this.tvTip = (TextView) bindings[14];
        this.tvTip.setTag(null);
        this.tvWalkingSpeed = (TextView) bindings[11];
        this.tvWalkingSpeed.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll queues the first full
        // pass; if no view model has been set by then, that pass writes the null defaults from
        // executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x8000 alone is enough, because every mask tested
                // in executeBindings includes it, and the assignment also clears the -1 start
                // value.
                mDirtyFlags = 0x8000L;
        }
        // Schedules the pass instead of running it here, so several calls in a row collapse into
        // one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 start value, counts as pending, so this is true from
            // construction until the first pass clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the only variable id this layout accepts. Any other id returns false so the caller
        // can tell that nothing was set.
        if (BR.data == variableId) {
            // A null value passes the cast and clears the view model; an object of another type
            // throws ClassCastException here.
            setData((EcgGraphVModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null, which makes the next pass write null listeners, height 0, null text and hidden
     * views.
     */
    public void setData(@Nullable EcgGraphVModel Data) {
        // Registers the view model itself as local field 10, so a later whole-object notification
        // sets bit 0x400 through onChangeData; passing a new model replaces the old registration
        // in that slot.
        updateRegistration(10, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x400 is part of every mask in executeBindings, so a new view model refreshes
            // every view, not just the listeners.
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that BR.data changed, then schedules the rebind
        // instead of running it right away.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public EcgGraphVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataEcgGraphDes((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeDataShowCurrentAt((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDataShowCurrentTip((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDataShowStartAt((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDataShowSeekBar((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeDataShowHeartRate((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeDataShowEndAt((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeDataHeartRate((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeDataMax((ObservableInt) object, fieldId);
            case 9 :
                return onChangeDataCurrentTip((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeData((EcgGraphVModel) object, fieldId);
            case 11 :
                return onChangeDataCurrentAt((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeDataEndAt((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeDataStartAt((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeDataProgress((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, which refreshes only the tvLive text.
     */
    private boolean onChangeDataEcgGraphDes(ObservableField<String> DataEcgGraphDes, int fieldId) {
        // Only BR._all, a change to the whole observable, marks the field dirty. Any other
        // property id returns false and leaves the views untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which refreshes only tvCurrent's visibility.
     */
    private boolean onChangeDataShowCurrentAt(ObservableBoolean DataShowCurrentAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which refreshes only tvTip's visibility.
     */
    private boolean onChangeDataShowCurrentTip(ObservableBoolean DataShowCurrentTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which refreshes only tvStartAt's visibility.
     */
    private boolean onChangeDataShowStartAt(ObservableBoolean DataShowStartAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10, which refreshes the visibility of ivReversal, seekBar and statusBar together.
     */
    private boolean onChangeDataShowSeekBar(ObservableBoolean DataShowSeekBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20, which refreshes only tvElectrocardiograph's visibility.
     */
    private boolean onChangeDataShowHeartRate(ObservableBoolean DataShowHeartRate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40, which refreshes only tvEndAt's visibility.
     */
    private boolean onChangeDataShowEndAt(ObservableBoolean DataShowEndAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80, which refreshes only the tvElectrocardiograph text.
     */
    private boolean onChangeDataHeartRate(ObservableField<String> DataHeartRate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x100, which refreshes only the seek bar's max.
     */
    private boolean onChangeDataMax(ObservableInt DataMax, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x200, which refreshes only the tvTip text.
     */
    private boolean onChangeDataCurrentTip(ObservableField<String> DataCurrentTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets the same bit as setData, 0x400, so a whole-object change on the view model rereads
     * every getter and every observable.
     */
    private boolean onChangeData(EcgGraphVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x800, which refreshes only the tvCurrent text.
     */
    private boolean onChangeDataCurrentAt(ObservableField<String> DataCurrentAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x1000, which refreshes only the tvEndAt text.
     */
    private boolean onChangeDataEndAt(ObservableField<String> DataEndAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2000, which refreshes only the tvStartAt text.
     */
    private boolean onChangeDataStartAt(ObservableField<String> DataStartAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4000, which refreshes only the seek bar's progress.
     */
    private boolean onChangeDataProgress(ObservableInt DataProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it first reads every value whose bit is set into locals, then writes
     * those locals to the views, so each view gets at most one write of each kind per pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a change that lands during this pass
        // sets fresh bits that stay pending for the next pass instead of being wiped when this one
        // ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model or one of its observables
        // is null: null listeners and text, height 0, and false flags, which turn into INVISIBLE
        // or GONE.
        int dataShowHeartRateViewVISIBLEViewINVISIBLE = 0;
        cn.dranorex.ldhealth.view.widget.ecg.ECGView.ECGViewListener dataGetECGViewListener = null;
        java.lang.String dataPace = null;
        int dataShowSeekBarViewVISIBLEViewINVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> dataEcgGraphDes = null;
        android.view.View.OnClickListener dataNextData = null;
        android.databinding.ObservableBoolean dataShowCurrentAt = null;
        android.databinding.ObservableBoolean dataShowCurrentTip = null;
        boolean dataShowCurrentAtGet = false;
        boolean dataShowCurrentTipGet = false;
        int dataShowCurrentTipViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean dataShowStartAt = null;
        boolean dataShowEndAtGet = false;
        android.view.View.OnClickListener dataOnClickElectrocardiogram = null;
        android.databinding.ObservableBoolean dataShowSeekBar = null;
        java.lang.String dataEndAtGet = null;
        android.databinding.ObservableBoolean dataShowHeartRate = null;
        int dataShowCurrentAtViewVISIBLEViewINVISIBLE = 0;
        boolean dataShowStartAtGet = false;
        android.databinding.ObservableBoolean dataShowEndAt = null;
        android.view.View.OnClickListener dataOpenHeartRate = null;
        int dataShowStartAtViewVISIBLEViewINVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> dataHeartRate = null;
        android.view.View.OnClickListener dataRefresh = null;
        android.widget.SeekBar.OnSeekBarChangeListener dataSeekBarChange = null;
        java.lang.String dataGain = null;
        android.databinding.ObservableInt dataMax = null;
        android.databinding.ObservableField<java.lang.String> dataCurrentTip = null;
        boolean dataShowSeekBarGet = false;
        java.lang.String dataHeartRateGet = null;
        int dataShowEndAtViewVISIBLEViewINVISIBLE = 0;
        int dataShowSeekBarViewVISIBLEViewGONE = 0;
        boolean dataShowHeartRateGet = false;
        // Read once into a local so the whole pass works against a single view model even if
        // setData runs while it is in progress.
        cn.dranorex.ldhealth.viewmodel.ecg.EcgGraphVModel data = mData;
        android.view.View.OnClickListener dataOverturn = null;
        java.lang.String dataEcgGraphDesGet = null;
        android.databinding.ObservableField<java.lang.String> dataCurrentAt = null;
        android.databinding.ObservableField<java.lang.String> dataEndAt = null;
        java.lang.String dataCurrentAtGet = null;
        int dataProgressGet = 0;
        int dataECGHeight = 0;
        java.lang.String dataCurrentTipGet = null;
        android.view.View.OnClickListener dataLastData = null;
        android.databinding.ObservableField<java.lang.String> dataStartAt = null;
        java.lang.String dataStartAtGet = null;
        android.databinding.ObservableInt dataProgress = null;
        int dataMaxGet = 0;

        // 0xffff covers bits 0x1 through 0x8000, so the read phase is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0xffffL) != 0) {


                // Bit 0x400 or 0x8000 is set only by setData, onChangeData or invalidateAll, so
                // these plain getters are reread only then. Example: if only showSeekBar changed,
                // the mask is 0x10, 0x10 & 0x8400 is 0, and this block is skipped.
                if ((dirtyFlags & 0x8400L) != 0) {
                        if (data != null) {
                            // read data.getECGViewListener()
                            dataGetECGViewListener = data.getECGViewListener();
                            // read data.getPace()
                            dataPace = data.getPace();
                            // read data.nextData()
                            dataNextData = data.nextData();
                            // read data.onClickElectrocardiogram()
                            dataOnClickElectrocardiogram = data.onClickElectrocardiogram();
                            // read data.openHeartRate()
                            dataOpenHeartRate = data.openHeartRate();
                            // read data.getRefresh()
                            dataRefresh = data.getRefresh();
                            // read data.getSeekBarChange()
                            dataSeekBarChange = data.getSeekBarChange();
                            // read data.getGain()
                            dataGain = data.getGain();
                            // read data.getOverturn()
                            dataOverturn = data.getOverturn();
                            // read data.getECGHeight()
                            dataECGHeight = data.getECGHeight();
                            // read data.lastData()
                            dataLastData = data.lastData();
                        }
                }


                // Each block from here tests its own field bit plus 0x8400, so a field is reread
                // when it alone changed or when the whole model did; for this one, a mask of 0x1
                // or 0x400 both enter.
                if ((dirtyFlags & 0x8401L) != 0) {


                        // read data.getEcgGraphDes()
                        if (data != null) {
                            dataEcgGraphDes = data.getEcgGraphDes();
                        }
                        // Runs before the null check, so slot 0 follows whatever the current model
                        // returns, null included, and later changes to the old observable no
                        // longer map to slot 0.
                        updateRegistration(0, dataEcgGraphDes);


                        if (dataEcgGraphDes != null) {
                            // read data.getEcgGraphDes().get()
                            dataEcgGraphDesGet = dataEcgGraphDes.get();
                        }
                }
                if ((dirtyFlags & 0x8402L) != 0) {


                        // read data.getShowCurrentAt()
                        if (data != null) {
                            dataShowCurrentAt = data.getShowCurrentAt();
                        }
                        updateRegistration(1, dataShowCurrentAt);


                        if (dataShowCurrentAt != null) {
                            // read data.getShowCurrentAt().get()
                            dataShowCurrentAtGet = dataShowCurrentAt.get();
                        }
                    // The bits set here go only into the local copy and mark which side of the
                    // condition applies; they lie above 0xffff, so they never match a field mask
                    // and never reach mDirtyFlags.
                    if((dirtyFlags & 0x8402L) != 0) {
                        if(dataShowCurrentAtGet) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }


                        // read data.getShowCurrentAt().get() ? View.VISIBLE : View.INVISIBLE
                        dataShowCurrentAtViewVISIBLEViewINVISIBLE = ((dataShowCurrentAtGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // A hidden tip maps to GONE rather than INVISIBLE, so tvTip gives up its space in
                // the layout.
                if ((dirtyFlags & 0x8404L) != 0) {


                        // read data.getShowCurrentTip()
                        if (data != null) {
                            dataShowCurrentTip = data.getShowCurrentTip();
                        }
                        updateRegistration(2, dataShowCurrentTip);


                        if (dataShowCurrentTip != null) {
                            // read data.getShowCurrentTip().get()
                            dataShowCurrentTipGet = dataShowCurrentTip.get();
                        }
                    if((dirtyFlags & 0x8404L) != 0) {
                        if(dataShowCurrentTipGet) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }


                        // read data.getShowCurrentTip().get() ? View.VISIBLE : View.GONE
                        dataShowCurrentTipViewVISIBLEViewGONE = ((dataShowCurrentTipGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x8408L) != 0) {


                        // read data.getShowStartAt()
                        if (data != null) {
                            dataShowStartAt = data.getShowStartAt();
                        }
                        updateRegistration(3, dataShowStartAt);


                        if (dataShowStartAt != null) {
                            // read data.getShowStartAt().get()
                            dataShowStartAtGet = dataShowStartAt.get();
                        }
                    if((dirtyFlags & 0x8408L) != 0) {
                        if(dataShowStartAtGet) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }


                        // read data.getShowStartAt().get() ? View.VISIBLE : View.INVISIBLE
                        dataShowStartAtViewVISIBLEViewINVISIBLE = ((dataShowStartAtGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // One flag yields two visibilities: the GONE variant for ivReversal and the
                // INVISIBLE variant for seekBar and statusBar.
                if ((dirtyFlags & 0x8410L) != 0) {


                        // read data.showSeekBar()
                        if (data != null) {
                            dataShowSeekBar = data.showSeekBar();
                        }
                        updateRegistration(4, dataShowSeekBar);


                        if (dataShowSeekBar != null) {
                            // read data.showSeekBar().get()
                            dataShowSeekBarGet = dataShowSeekBar.get();
                        }
                    // Sets two branch bits per outcome, one for each visibility value derived
                    // below.
                    if((dirtyFlags & 0x8410L) != 0) {
                        if(dataShowSeekBarGet) {
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x10000000L;
                        }
                    }


                        // read data.showSeekBar().get() ? View.VISIBLE : View.INVISIBLE
                        dataShowSeekBarViewVISIBLEViewINVISIBLE = ((dataShowSeekBarGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        // read data.showSeekBar().get() ? View.VISIBLE : View.GONE
                        dataShowSeekBarViewVISIBLEViewGONE = ((dataShowSeekBarGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x8420L) != 0) {


                        // read data.getShowHeartRate()
                        if (data != null) {
                            dataShowHeartRate = data.getShowHeartRate();
                        }
                        updateRegistration(5, dataShowHeartRate);


                        if (dataShowHeartRate != null) {
                            // read data.getShowHeartRate().get()
                            dataShowHeartRateGet = dataShowHeartRate.get();
                        }
                    if((dirtyFlags & 0x8420L) != 0) {
                        if(dataShowHeartRateGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                        // read data.getShowHeartRate().get() ? View.VISIBLE : View.INVISIBLE
                        dataShowHeartRateViewVISIBLEViewINVISIBLE = ((dataShowHeartRateGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x8440L) != 0) {


                        // read data.getShowEndAt()
                        if (data != null) {
                            dataShowEndAt = data.getShowEndAt();
                        }
                        updateRegistration(6, dataShowEndAt);


                        if (dataShowEndAt != null) {
                            // read data.getShowEndAt().get()
                            dataShowEndAtGet = dataShowEndAt.get();
                        }
                    if((dirtyFlags & 0x8440L) != 0) {
                        if(dataShowEndAtGet) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }


                        // read data.getShowEndAt().get() ? View.VISIBLE : View.INVISIBLE
                        dataShowEndAtViewVISIBLEViewINVISIBLE = ((dataShowEndAtGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x8480L) != 0) {


                        // read data.getHeartRate()
                        if (data != null) {
                            dataHeartRate = data.getHeartRate();
                        }
                        updateRegistration(7, dataHeartRate);


                        if (dataHeartRate != null) {
                            // read data.getHeartRate().get()
                            dataHeartRateGet = dataHeartRate.get();
                        }
                }
                // With no view model or no max observable, the max stays 0.
                if ((dirtyFlags & 0x8500L) != 0) {


                        // read data.getMax()
                        if (data != null) {
                            dataMax = data.getMax();
                        }
                        updateRegistration(8, dataMax);


                        if (dataMax != null) {
                            // read data.getMax().get()
                            dataMaxGet = dataMax.get();
                        }
                }
                if ((dirtyFlags & 0x8600L) != 0) {


                        // read data.getCurrentTip()
                        if (data != null) {
                            dataCurrentTip = data.getCurrentTip();
                        }
                        updateRegistration(9, dataCurrentTip);


                        if (dataCurrentTip != null) {
                            // read data.getCurrentTip().get()
                            dataCurrentTipGet = dataCurrentTip.get();
                        }
                }
                if ((dirtyFlags & 0x8c00L) != 0) {


                        // read data.getCurrentAt()
                        if (data != null) {
                            dataCurrentAt = data.getCurrentAt();
                        }
                        updateRegistration(11, dataCurrentAt);


                        if (dataCurrentAt != null) {
                            // read data.getCurrentAt().get()
                            dataCurrentAtGet = dataCurrentAt.get();
                        }
                }
                if ((dirtyFlags & 0x9400L) != 0) {


                        // read data.getEndAt()
                        if (data != null) {
                            dataEndAt = data.getEndAt();
                        }
                        updateRegistration(12, dataEndAt);


                        if (dataEndAt != null) {
                            // read data.getEndAt().get()
                            dataEndAtGet = dataEndAt.get();
                        }
                }
                if ((dirtyFlags & 0xa400L) != 0) {


                        // read data.getStartAt()
                        if (data != null) {
                            dataStartAt = data.getStartAt();
                        }
                        updateRegistration(13, dataStartAt);


                        if (dataStartAt != null) {
                            // read data.getStartAt().get()
                            dataStartAtGet = dataStartAt.get();
                        }
                }
                // With no view model or no progress observable, the progress stays 0.
                if ((dirtyFlags & 0xc400L) != 0) {


                        // read data.getProgress()
                        if (data != null) {
                            dataProgress = data.getProgress();
                        }
                        updateRegistration(14, dataProgress);


                        if (dataProgress != null) {
                            // read data.getProgress().get()
                            dataProgressGet = dataProgress.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8400L) != 0) {

            // Listeners and the ECG height are written under the same 0x8400 test under which they
            // were read; with a null model every listener setter receives null.
            this.ecgView.setEcgViewListener(dataGetECGViewListener);
            // ecgView, flyEcg and ivBackground all receive the same height value, which is 0 when
            // there is no view model.
            BaseBindingAdapter.setHeight(this.ecgView, dataECGHeight);
            BaseBindingAdapter.setHeight(this.flyEcg, dataECGHeight);
            BaseBindingAdapter.setHeight(this.ivBackground, dataECGHeight);
            this.ivElectrocardiogram.setOnClickListener(dataOnClickElectrocardiogram);
            this.ivHr.setOnClickListener(dataOpenHeartRate);
            this.ivLast.setOnClickListener(dataLastData);
            this.ivNext.setOnClickListener(dataNextData);
            this.ivRefresh.setOnClickListener(dataRefresh);
            this.ivReversal.setOnClickListener(dataOverturn);
            this.seekBar.setOnSeekBarChangeListener(dataSeekBarChange);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGain, dataGain);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWalkingSpeed, dataPace);
        }
        if ((dirtyFlags & 0x8410L) != 0) {

            BaseBindingAdapter.visibility(this.ivReversal, dataShowSeekBarViewVISIBLEViewGONE);
            BaseBindingAdapter.visibility(this.seekBar, dataShowSeekBarViewVISIBLEViewINVISIBLE);
            BaseBindingAdapter.visibility(this.statusBar, dataShowSeekBarViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x8500L) != 0) {

            // Max is written before progress because SeekBar clamps progress to its current max.
            // Example: if max moves from 100 to 500 and progress to 300 in one pass, this order
            // ends at 300, while the reverse would store 100.
            this.seekBar.setMax(dataMaxGet);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // Depends on setMax having run first in the same pass; with a max of 0, any progress
            // value ends up as 0.
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, dataProgressGet);
        }
        if ((dirtyFlags & 0x8c00L) != 0) {

            // Text and visibility of tvCurrent use separate bits, so a text change does not
            // rewrite the visibility and the other way round.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrent, dataCurrentAtGet);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            BaseBindingAdapter.visibility(this.tvCurrent, dataShowCurrentAtViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x8480L) != 0) {

            // Shows the heart rate string, while its visibility follows the separate 0x20 bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvElectrocardiograph, dataHeartRateGet);
        }
        if ((dirtyFlags & 0x8420L) != 0) {

            BaseBindingAdapter.visibility(this.tvElectrocardiograph, dataShowHeartRateViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x9400L) != 0) {

            // Shows the end value string; its visibility is handled under bit 0x40 just below.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndAt, dataEndAtGet);
        }
        if ((dirtyFlags & 0x8440L) != 0) {

            BaseBindingAdapter.visibility(this.tvEndAt, dataShowEndAtViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x8401L) != 0) {

            // Shows the graph description from the observable under local field id 0.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLive, dataEcgGraphDesGet);
        }
        if ((dirtyFlags & 0xa400L) != 0) {

            // Shows the start value string; its visibility is handled under bit 0x8 just below.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartAt, dataStartAtGet);
        }
        if ((dirtyFlags & 0x8408L) != 0) {

            BaseBindingAdapter.visibility(this.tvStartAt, dataShowStartAtViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x8600L) != 0) {

            // Shows the current tip text; with no observable the text passed is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, dataCurrentTipGet);
        }
        if ((dirtyFlags & 0x8404L) != 0) {

            BaseBindingAdapter.visibility(this.tvTip, dataShowCurrentTipViewVISIBLEViewGONE);
        }
    }
    /**
     * Uses the default binding component and the given parent for layout params.
     */
    @NonNull
    public static IncludeEcgGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEcgGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for include_ecg_graph, and the cast holds because
        // that layout maps to this class.
        return (IncludeEcgGraphBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.include_ecg_graph, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeEcgGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so layout params from the root's XML are not applied, and then
     * goes through the tag check in bind.
     */
    @NonNull
    public static IncludeEcgGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.include_ecg_graph, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeEcgGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry the tag "layout/include_ecg_graph_0", or a RuntimeException naming the
     * tag found is thrown; a view with no tag fails the same way, and a matching view is bound by
     * calling the constructor.
     */
    @NonNull
    public static IncludeEcgGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/include_ecg_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEcgGraphBinding(bindingComponent, view);
    }
}
