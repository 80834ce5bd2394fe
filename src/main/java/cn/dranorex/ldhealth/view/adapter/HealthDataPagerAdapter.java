/*
 * Fills the home analysis pager's fragment list with two entries, heart rate at index 0 and ECG at
 * index 1, each built by its newInstance factory; initTitle leaves the title list untouched.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgFragment;
import cn.dranorex.ldhealth.view.fragment.hr.HeartRateFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

/**
 * 首页分析viewpager
 */
public class HealthDataPagerAdapter extends BasePFAdapter {
    public HealthDataPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initTitle(List<String> titleList) {

    }

    @Override
    public void initFragment(List<Fragment> fragmentList) {
        fragmentList.add(HeartRateFragment.newInstance());
        fragmentList.add(EcgFragment.newInstance());
    }
}
