/*
 * Fills the heart-rate pager with four fragments, added in this order: heart-rate graph, calories,
 * recovery and HRV. Inserting or reordering an add shifts the list index of every later fragment.
 * initTitle adds no titles.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.dranorex.ldhealth.view.fragment.hr.CalorieFragment;
import cn.dranorex.ldhealth.view.fragment.hr.HRGraphFragment;
import cn.dranorex.ldhealth.view.fragment.hr.HrvFragment;
import cn.dranorex.ldhealth.view.fragment.hr.RecoverFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

public class HRPagerAdapter extends BasePFAdapter {
    public HRPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initTitle(List<String> titleList) {

    }

    @Override
    public void initFragment(List<Fragment> fragmentList) {
        fragmentList.add(HRGraphFragment.newInstance());
        fragmentList.add(CalorieFragment.newInstance());
        fragmentList.add(RecoverFragment.newInstance());
        fragmentList.add(HrvFragment.newInstance());
    }
}
