/*
 * Backs the ECG date-picker screen: it queries the server for recorded times in a window around
 * the shown month, appends them to the date list taken from the activity, and then builds a
 * calendar pager with one month per page that opens on its last page. Each page index maps to a
 * year and month counted from January 2016, and the bound year and month labels show them. The
 * year and month step buttons move currentDateStart, query again only when that date falls outside
 * the last queried window, and then shift the pager through refreshUI. The shared calendar field
 * is scratch space for all date arithmetic, so each use starts with setTime.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.ObservableInt;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.CalendarData;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityChooseDateBinding;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.adapter.EcgCalendarPagerAdapter;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.core.event.extend.OnPageChangeAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseDateViewModel extends BaseViewModel<FragmentActivityInterface<ActivityChooseDateBinding>>{

    /**
     * Page 0 of the pager stands for January 2016, so these defaults match it until onPageSelected
     * overwrites them.
     */
    private ObservableInt mDisplayYear = new ObservableInt(2016);
    private ObservableInt mDisplayMonth = new ObservableInt(1);
    private PagerAdapter mAdapter;
    private Date currentDateStart;      //当前显示的月份时间
    private Date lastQueryDateStart;    //上次查询的开始日期
    private Date lastQueryDateEnd;      //上次查询的结束日期
    private Date curQueryDateStart;     //当前查询的开始日期
    private Date curQueryDateEnd;       //当前查询的结束日期
    private Calendar calendar;          //日期操作工具
    /**
     * Entries are appended after each successful query without checking for ones already present.
     */
    private List<Date> dateList;

    public ChooseDateViewModel(){}

    @Override
    public void onViewAttached(View view) {
        initHeader();   //初始化头部
        // The spinner shown here is hidden in both callbacks, after the calendar has been built.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        ChooseDateActivity chooseDateActivity = (ChooseDateActivity)getView().getActivity();
        dateList = chooseDateActivity.getExistingTimes();
        // The first query spans from three months before now up to now, and it also seeds the
        // last-queried window that refreshData compares against.
        currentDateStart = lastQueryDateEnd = curQueryDateEnd = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.MONTH, -3);
        lastQueryDateStart = curQueryDateStart = calendar.getTime();
        LDUser.sharedInstance().getCalendarData(curQueryDateStart.getTime(),
                curQueryDateEnd.getTime(), new OkGoCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        CalendarData data = new Gson().fromJson(responseInfo, CalendarData.class);
                        // A response without a data body leaves the list as it was but still
                        // builds the calendar.
                        if (data.data != null) {
                            for (int i = 0; i < data.data.items.size(); i++) {
                                CalendarData.TimeItem item = data.data.items.get(i);
                                dateList.add(new Date(item.dateStart));
                            }
                        }
                        initCalendar();
                        LoadingHelper.hideMaterLoading();
                    }

                    @Override
                    public void onError(String responseInfo) {
                        // On failure the calendar is still built, just without new dates, and the
                        // server's message is shown as a toast.
                        initCalendar();
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), responseInfo);
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_choose_date;
    }

    /**
     * 初始化头部
     */
    private void initHeader()
    {
        // Left item is a back arrow that finishes the activity; the centre item is the screen
        // title in white.
        HeaderViewModel header = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.ecg_choose_date))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build();
        ViewModelHelper.bind(getView().getBinding().includeHeader, header);
    }

    /**
     * 初始化日历
     */
    private void initCalendar(){
        // The pager is created only from the query callbacks, so it appears once the first
        // response or error has arrived.
        mAdapter = new EcgCalendarPagerAdapter(getView().getActivity(), getView().getNavigator().getFragmentManager());
        getView().getBinding().vpContent.setAdapter(mAdapter);
        getView().getBinding().vpContent.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page index to month: for example position 14 gives year 14 / 12 + 2016 = 2017
                // and month 14 % 12 + 1 = 3.
                if (mDisplayYear.get() != position / 12 + 2016) {
                    mDisplayYear.set(position / 12 + 2016);
                }
                mDisplayMonth.set(position % 12 + 1);
                // The labels come from the plain getters getYear and getMonth, so notifyChange is
                // what makes the bindings read the new values.
                notifyChange();
            }
        });
        // ViewPager clamps an index past the end to the last page, so passing getCount() opens on
        // the final month.
        getView().getBinding().vpContent.setCurrentItem(mAdapter.getCount()); //设置当前页面为 最后一页
    }

    public String getYear(){
        // The number is followed by the year character; getMonth does the same with the month
        // character.
        return mDisplayYear.get() + "年";
    }

    public String getMonth(){
        return mDisplayMonth.get() + "月";
    }

    /**
     * Steps the shown date back one year; refreshData(0) then moves the pager back 12 pages when
     * that many exist.
     */
    public void onYearSub(){
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.YEAR, -1);
        currentDateStart = calendar.getTime();
        refreshData(0);
    }

    /**
     * 刷新日历数据
     */
    private void refreshData(final int type){
        // The new query window covers two months either side of currentDateStart, for example a
        // shown date in May gives March to July.
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.MONTH, -2);
        curQueryDateStart = calendar.getTime();
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.MONTH, 2);
        curQueryDateEnd = calendar.getTime();
        // Only currentDateStart is tested against the previous window, not the whole new window.
        if(currentDateStart.getTime() >= lastQueryDateStart.getTime() &&
                currentDateStart.getTime() <= lastQueryDateEnd.getTime()){  //查询的时间在上次查询的时间范围内
            refreshUI(type);
        }else{      //查询的时间不在时间范围内
            // The last-queried window is updated right after this call is issued, before any
            // response, so a further step that stays inside it moves the pager at once without a
            // new query.
            LDUser.sharedInstance().getCalendarData(curQueryDateStart.getTime(),
                    curQueryDateEnd.getTime(), new OkGoCallBack() {
                        @Override
                        public void onSuccess(String responseInfo) {
                            CalendarData data = new Gson().fromJson(responseInfo, CalendarData.class);
                            if(data.data != null){
                                for (int i = 0; i < data.data.items.size(); i++) {
                                    CalendarData.TimeItem item = data.data.items.get(i);
                                    dateList.add(new Date(item.dateStart));
                                }
                            }
                            refreshUI(type);
                            LoadingHelper.hideMaterLoading();
                        }

                        @Override
                        public void onError(String responseInfo) {
                            refreshUI(type);
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), responseInfo);
                        }
                    });
            lastQueryDateStart = curQueryDateStart;
            lastQueryDateEnd = curQueryDateEnd;
        }
    }

    /**
     * type selects the move: 0 goes back 12 pages, 1 forward 12, 2 back 1, 3 forward 1; a move
     * that would leave the page range is ignored, for example at page 5 type 0 does nothing
     * because 5 - 12 is negative.
     */
    private void refreshUI(final int type){
        int current = getView().getBinding().vpContent.getCurrentItem();
        switch (type){
            case 0:
                if(current - 12 >= 0){
                    getView().getBinding().vpContent.setCurrentItem(current - 12);
                }
                break;
            case 1:
                // A year forward, like a month forward, may reach the last page.
                if(current + 12 <= (mAdapter.getCount() - 1)){
                    getView().getBinding().vpContent.setCurrentItem(current + 12);
                }
                break;
            case 2:
                if(current > 0){
                    getView().getBinding().vpContent.setCurrentItem(current - 1);
                }
                break;
            case 3:
                if(current < (mAdapter.getCount() - 1)){
                    getView().getBinding().vpContent.setCurrentItem(current + 1);
                }
                break;
        }
    }

    public void onYearAdd(){
        // Returns without touching currentDateStart when fewer than 12 pages follow the current
        // one, for example with 30 pages and current page 20, 32 > 29 stops it.
        if(getView().getBinding().vpContent.getCurrentItem() + 12 > mAdapter.getCount() - 1){
            return;
        }
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.YEAR, 1);
        currentDateStart = calendar.getTime();
        refreshData(1);
    }

    public void onMonthSub(){
        // Steps the shown date back one month; refreshData(2) moves the pager back one page unless
        // it is already on the first.
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.MONTH, -1);
        currentDateStart = calendar.getTime();
        refreshData(2);
    }

    public void onMonthAdd(){
        // Ignored on the last page, so the shown date does not move past the newest month.
        if(getView().getBinding().vpContent.getCurrentItem() >= mAdapter.getCount() - 1){
            return;
        }
        calendar.setTime(currentDateStart);
        calendar.add(Calendar.MONTH, 1);
        currentDateStart = calendar.getTime();
        refreshData(3);
    }
}
