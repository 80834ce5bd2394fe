/*
 * Fills the recovery chart with 60 random sample points and keeps its horizontal scroll in step
 * with the stress chart. When the view attaches, the data is set and a touch listener is hooked up
 * first. Then a subscription to the "stress_graph_move" bus topic starts, and each position it
 * receives scrolls this chart on the main thread. The subscription is held in a field and released
 * in onDestroy. While the user drags this chart, its own touch x in pixels is sent on
 * "recover_graph_move".
 */
package cn.dranorex.ldhealth.viewmodel.hr.stress;

import android.view.MotionEvent;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemStressRecoverGraphBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class RecoverGraphVModel extends BaseViewModel<ViewInterface<ItemStressRecoverGraphBinding>> {

    /**
     * Live bus subscription for stress-chart scroll events. It is set in onViewAttached and
     * released in onDestroy, so later events stop reaching a view that is gone.
     */
    private Subscription moveSubscription;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_stress_recover_graph;
    }

    @Override
    public void onViewAttached(View view) {
        testData();
        bindGestureListener();
        // Each event is the chart x at the stress chart's left edge. It goes to moveViewToX as
        // it is, so both charts show the same stretch.
        moveSubscription = RxBus.getDefault().receiveEvent(Float.class,"stress_graph_move")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Float>() {
                    @Override
                    public void call(Float aFloat) {
                        // This runs on the main thread because of observeOn, which moveViewToX
                        // needs since it changes a view.
                        LineChart lineChart = getView().getBinding().recoverChart;
                        lineChart.moveViewToX(aFloat);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(moveSubscription);
    }

    private void testData(){
        LineChart lineChart = getView().getBinding().recoverChart;
        List<Entry> entries = new ArrayList<>();
        // Builds x = 0..59 with y random in [0, 100); for example, Math.random() returning 0.42
        // gives y 42.0.
        for (int i=0;i<60;i++)
        {
            float val = (float)Math.random()*100;
            Entry entry = new Entry(i,val);
            entries.add(entry);
        }
        LineDataSet dataSet = new LineDataSet(entries,"");

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        // Minimum and maximum visible range are both 10, which fixes the window at 10 x units. The
        // 60 points then span about six screen widths, and the chart must scroll to show the rest.
        lineChart.setVisibleXRange(10,10);
    }

    private void bindGestureListener(){
        LineChart lineChart = getView().getBinding().recoverChart;
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    RxBus.getDefault().send(motionEvent.getX(),"recover_graph_move");
                }
                // Returning false lets the chart's own touch handling still run, so dragging
                // scrolls it as usual; the listener only watches the events.
                return false;
            }
        });
    }
}
