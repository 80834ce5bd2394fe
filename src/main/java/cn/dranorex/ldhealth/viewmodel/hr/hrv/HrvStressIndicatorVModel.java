/*
 * Shows a stress score from 0 to 100 in a circular indicator ring split into three colored bands.
 * When the view attaches, updateIndicator loads the green, yellow and red colors and fills
 * mDividerIndicator with the bands 0 to 20, 20 to 60 and 60 to 100. setScore reads those colors
 * and that band list, so it has to be called after attachment. It clamps the score, picks the
 * label and color of its band and passes both to the widget.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrvStressIndicatorBinding;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.IndicatorItem;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class HrvStressIndicatorVModel extends BaseViewModel<ViewInterface<ItemHrvStressIndicatorBinding>> {


    /**
     * Band list handed to the widget with every score; it is filled in updateIndicator, not at
     * construction.
     */
    List<IndicatorItem> mDividerIndicator = new ArrayList<>();

    private IndicatorItem mIndicatorItem1 = new IndicatorItem();
    private IndicatorItem mIndicatorItem2 = new IndicatorItem();
    private IndicatorItem mIndicatorItem3 = new IndicatorItem();

    private int mCircleGreen;
    private int mCircleYellow;
    private int mCircleRed;

    @Override
    public void onViewAttached(View view) {
        updateIndicator();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_stress_indicator;
    }


    /**
     * Scores are clamped first, so -5 shows as 0 and 130 as 100. Band edges belong to the lower
     * band: 20 is good and green, 21 to 60 is normal and yellow, and 61 and above is bad and red.
     */
    public void setScore(int stressIndicate) {
        if (stressIndicate < 0) {
            stressIndicate = 0;
        } else if (stressIndicate > 100) {
            stressIndicate = 100;
        }
        CircleIndicator circleIndicator = getView().getBinding().indicatorHrvStress;
        String title = getString(R.string.hr_hrv_stress_indicator_title);
        String content = String.valueOf(stressIndicate);
        String unit = "";
        String des = "";
        if (stressIndicate <= 20) {
            des = getString(R.string.hr_hrv_stress_indicator_alert_good);
            circleIndicator.setContentColor(mCircleGreen, mCircleGreen);
        } else if (stressIndicate <= 60) {
            des = getString(R.string.hr_hrv_stress_indicator_alert_normal);
            circleIndicator.setContentColor(mCircleYellow, mCircleYellow);
        } else {
            des = getString(R.string.hr_hrv_stress_indicator_alert_bad);
            circleIndicator.setContentColor(mCircleRed, mCircleRed);
        }
        circleIndicator.setContent(title, content, unit, des);
        // The widget gets the clamped score together with the same three bands whose colors were
        // chosen above.
        circleIndicator.setIndicatorValue(mDividerIndicator,stressIndicate);
    }


    private void updateIndicator() {
        mCircleGreen = getResources().getColor(R.color.circle_green);
        mCircleYellow = getResources().getColor(R.color.circle_yellow);
        mCircleRed = getResources().getColor(R.color.circle_red);
        // The three items share the edges 20 and 60 with no gap, so together they cover the whole
        // clamped range 0 to 100.
        mIndicatorItem1.start = 0;
        mIndicatorItem1.end = 20;
        mIndicatorItem1.value = "";
        mIndicatorItem1.color = mCircleGreen;
        mDividerIndicator.add(mIndicatorItem1);

        mIndicatorItem2.start = 20;
        mIndicatorItem2.end = 60;
        mIndicatorItem2.value = "";
        mIndicatorItem2.color = mCircleYellow;
        mDividerIndicator.add(mIndicatorItem2);

        mIndicatorItem3.start = 60;
        mIndicatorItem3.end = 100;
        mIndicatorItem3.value = "";
        mIndicatorItem3.color = mCircleRed;
        mDividerIndicator.add(mIndicatorItem3);
    }

}
