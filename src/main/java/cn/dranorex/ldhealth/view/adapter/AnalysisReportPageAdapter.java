/*
 * Supplies the pages of the analysis report pager. initFragment fills the list it is given with
 * three fragments in fixed order: the heart-rate report, the ECG time report, then the ECG sport
 * report. initTitle adds no titles.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgSportReportFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgTimeReportFragment;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportHrFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

/**
 * 分析报告页adapter
 */
public class AnalysisReportPageAdapter extends BasePFAdapter {

    public AnalysisReportPageAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initTitle(List<String> titleList) {

    }

    @Override
    public void initFragment(List<Fragment> fragmentList) {
        fragmentList.add(AnalysisReportHrFragment.newInstance());
        fragmentList.add(EcgTimeReportFragment.newInstance());
        fragmentList.add(EcgSportReportFragment.newInstance());
    }
}
