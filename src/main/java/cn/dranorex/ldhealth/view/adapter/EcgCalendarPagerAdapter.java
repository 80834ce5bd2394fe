/*
 * Pages one ECG calendar fragment per month, from January 2016 up to the month in which the
 * adapter was built. Each position maps to a year and a 1-based month, and every fragment is
 * handed the same RecycledViewPool so that their lists can reuse one another's views.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgCalendarFragment;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历ecg adapter
 */
public class EcgCalendarPagerAdapter extends FragmentStatePagerAdapter {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private Date mCurrentDate;

    private int mCurMonth;  //当前系统月份

    private int mCurYear;   //当前系统年

    private RecyclerView.RecycledViewPool mSharedViewPool;   //重用池

    public EcgCalendarPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The year and month are read once here, so the page count does not advance if the adapter
        // outlives the current month.
        Calendar c = Calendar.getInstance(context.getResources().getConfiguration().locale);
        mCurMonth = c.get(Calendar.MONTH);
        mCurYear = c.get(Calendar.YEAR);
        mCurrentDate = c.getTime();

        mSharedViewPool = new RecyclerView.RecycledViewPool();

    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is January 2016; for example, position 13 gives y = 13 / 12 + 2016 = 2017 and
        // m = 13 % 12 + 1 = 2, which is February 2017.
        int y = (position / 12) + 2016;
        int m = (position % 12) + 1;
        EcgCalendarFragment fragment = EcgCalendarFragment.newInstance(y, m);
        fragment.setRecycledViewPool(mSharedViewPool);
        return fragment;
    }

    @Override
    public int getCount() {
        // Calendar.MONTH is zero-based, hence the +1. An adapter built in March 2017 reports 12 +
        // 3 = 15 pages, and the last position, 14, maps to 2017, month 3.
        return (mCurYear - 2016) * 12 + (mCurMonth+1);
    }
}
