/*
 * Shows a 0 to 100 recovery score on a circular indicator split into red, yellow and green bands.
 * onViewAttached reads the three colours and builds the band list. setScore then clamps the score,
 * picks the alert text and colour for its band, and hands the text and band list to the indicator.
 * Because setScore depends on that setup, it needs to run after the view is attached.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrvRecoveryIndicatorBinding;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.IndicatorItem;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class HrvRecoveryIndicatorVModel extends BaseViewModel<ViewInterface<ItemHrvRecoveryIndicatorBinding>> {

    private int mCircleGreen;
    private int mCircleYellow;
    private int mCircleRed;

    /**
     * Filled by updateIndicator with three bands in this order: 0-20 red, 20-60 yellow and 60-100
     * green.
     */
    List<IndicatorItem> mDividerIndicator = new ArrayList<>();
    private IndicatorItem mIndicatorItem1 = new IndicatorItem();
    private IndicatorItem mIndicatorItem2 = new IndicatorItem();
    private IndicatorItem mIndicatorItem3 = new IndicatorItem();

    @Override
    public void onViewAttached(View view) {
        this.updateIndicator();

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_recovery_indicator;
    }

    /**
     * Out-of-range input is clamped first, e.g. -5 shows 0 and 150 shows 100.
     */
    public void setScore(int num) {
        if(num < 0){
            num = 0;
        }
        else if(num > 100){
            num = 100;
        }
        CircleIndicator indicator = getView().getBinding().indicatorHrvRecovery;
        String title = getString(R.string.hr_hrv_recovery_indicator_title);
        String contentUp = String.valueOf(num);
        String contentDown = "";
        String alert;
        // Each band includes its upper boundary: 20 is bad, 21 to 60 is normal, and 61 and up is
        // good, matching the band list.
        if(num<=20){
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_bad);
            indicator.setContentColor(this.mCircleRed, this.mCircleRed);
        }
        else if(num<=60){
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_normal);
            indicator.setContentColor(this.mCircleYellow, this.mCircleYellow);
        } else {
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_good);
            indicator.setContentColor(this.mCircleGreen, this.mCircleGreen);
        }
        indicator.setContent(title, contentUp, contentDown, alert);
        indicator.setIndicatorValue(this.mDividerIndicator,num);
    }

    private void updateIndicator() {
        // The colours are read here before the bands are built, because each band copies the
        // colour value at the moment it is assigned.
        this.mCircleGreen = getResources().getColor(R.color.circle_green);
        this.mCircleYellow = getResources().getColor(R.color.circle_yellow);
        this.mCircleRed = getResources().getColor(R.color.circle_red);

        this.mIndicatorItem1.start = 0;
        this.mIndicatorItem1.end = 20;
        this.mIndicatorItem1.value = "";
        this.mIndicatorItem1.color = mCircleRed;
        this.mDividerIndicator.add(this.mIndicatorItem1);

        this.mIndicatorItem2.start = 20;
        this.mIndicatorItem2.end = 60;
        this.mIndicatorItem2.value = "";
        this.mIndicatorItem2.color = mCircleYellow;
        this.mDividerIndicator.add(this.mIndicatorItem2);

        this.mIndicatorItem3.start = 60;
        this.mIndicatorItem3.end = 100;
        this.mIndicatorItem3.value = "";
        this.mIndicatorItem3.color = mCircleGreen;
        this.mDividerIndicator.add(this.mIndicatorItem3);
    }

}
