/*
 * Contract for HRV curve views: refresh the chart, stop all work, and seek.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

/**
 * 所有HRV分析的曲线操作
 */

public interface ECGHandler {

    //统一刷新曲线图标方法
    public void refresh();

    //公共停止方法：停止所有操作
    public void stop();

    public int seekTo( float offset, float max);

}
