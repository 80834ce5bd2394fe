/*
 * Fills the stress chart with 60 random points in a fixed 10-unit window and broadcasts its scroll
 * position while the user drags it. Each move event sends the chart's lowest visible x on
 * "stress_graph_move". The recovery chart subscribes to that topic, so both charts scroll
 * together. No bus subscription is held here, so nothing needs releasing on destroy.
 */
package cn.dranorex.ldhealth.viewmodel.hr.stress;

import android.view.MotionEvent;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemStressStressGraphBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class StressGraphVModel extends BaseViewModel<ViewInterface<ItemStressStressGraphBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_stress_stress_graph;
    }

    @Override
    public void onViewAttached(View view) {
        testData();
        bindGestureListener();
    }

    private void testData(){
        LineChart lineChart = getView().getBinding().stressChart;
        List<Entry> entries = new ArrayList<>();
        for (int i=0;i<60;i++)
        {
            // y values lie in [0, 100), and x runs 0..59 in steps of one.
            float val = (float)Math.random()*100;
            Entry entry = new Entry(i,val);
            entries.add(entry);
        }
        LineDataSet dataSet = new LineDataSet(entries,"");

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        // With the window fixed at 10, a left edge at x 25 makes the chart show 25 to 35.
        lineChart.setVisibleXRange(10,10);
    }


    private void bindGestureListener(){
        LineChart lineChart = getView().getBinding().stressChart;
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touch listeners run before the chart's own touch handling, so the value read
                // here is the position left by the previous move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // The chart x at this chart's left edge, which RecoverGraphVModel passes
                    // straight to moveViewToX.
                    RxBus.getDefault().send(lineChart.getLowestVisibleX(),"stress_graph_move");
                }
                // Returning false keeps the event flowing to the chart, so its drag still scrolls
                // it.
                return false;
            }
        });
    }
}
