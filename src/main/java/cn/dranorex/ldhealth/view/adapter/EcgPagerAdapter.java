/*
 * Fills the ECG analysis-report pager with three fragments in fixed order: the ECG analysis page,
 * then the time report, then the sport report. It shares the last two with
 * AnalysisReportPageAdapter, which starts with a heart-rate report instead, and it adds no titles.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgAnalysisFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgSportReportFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgTimeReportFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

/**
 * ecg 分析报告
 */
public class EcgPagerAdapter extends BasePFAdapter{
    public EcgPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initTitle(List<String> titleList) {

    }

    @Override
    public void initFragment(List<Fragment> fragmentList) {
        fragmentList.add(EcgAnalysisFragment.newInstance());
        fragmentList.add(EcgTimeReportFragment.newInstance());
        fragmentList.add(EcgSportReportFragment.newInstance());
    }
}
