/*
 * Shows measured inhale and exhale rates and their sum as text, where -1 marks a rate not yet
 * measured; until both are measured a hint shows and the content is hidden. Each setter stores one
 * rate and notifies that rate, the total and both visibility properties, since all four depend on
 * it.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemBreatheStatusBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class BreatheStateVModel extends BaseViewModel<ViewInterface<ItemBreatheStatusBinding>> {
    /**
     * Marks a rate with no measurement and is the default for both fields.
     */
    public static final int NO_MEASURE_VALUE = -1;

    private int mInspirationRate = NO_MEASURE_VALUE;
    private int mExpirationRate = NO_MEASURE_VALUE;

    public BreatheStateVModel(){}

    public BreatheStateVModel(int inspirationRate,int expirationRate){
        this.mInspirationRate = inspirationRate;
        this.mExpirationRate = expirationRate;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_status;
    }

    // 参数为数据绑定生成的属性 id
    public void setExpiration(int expiration){
        this.mExpirationRate = expiration;
        notifyPropertyChanged(BR.expirationRate);
        notifyPropertyChanged(BR.respirationRate);
        notifyPropertyChanged(BR.isShowContent);
        notifyPropertyChanged(BR.isShowHint);
    }

    public void setInspiration(int inspiration){
        this.mInspirationRate = inspiration;
        notifyPropertyChanged(BR.inspirationRate);
        notifyPropertyChanged(BR.respirationRate);
        notifyPropertyChanged(BR.isShowContent);
        notifyPropertyChanged(BR.isShowHint);
    }

    @Bindable
    public String getInspirationRate() {
        return mInspirationRate  + getString(R.string.breathe_ins_pace);
    }

    @Bindable
    public String getExpirationRate() {
        return mExpirationRate + getString(R.string.breathe_exp_pace);
    }

    @Bindable
    public String getRespirationRate() {
        // The total is the sum of both rates, e.g. 12 and 6 give 18; while a -1 remains the
        // content is hidden, so that sum is not seen.
        return (mInspirationRate + mExpirationRate) + getString(R.string.breathe_res_pace);
    }

    @Bindable
    public int getIsShowHint() {
        // The hint disappears only once both rates are measured.
        return (mExpirationRate!=NO_MEASURE_VALUE && mInspirationRate!=NO_MEASURE_VALUE)?View.GONE:View.VISIBLE;
    }

    @Bindable
    public int getIsShowContent() {
        // INVISIBLE rather than GONE keeps the content's layout space while the hint shows.
        return (mExpirationRate!=NO_MEASURE_VALUE && mInspirationRate!=NO_MEASURE_VALUE)?View.VISIBLE:View.INVISIBLE;
    }

}
