/*
 * Builds one month of a Sunday-first, seven-column day grid for a date picker, and marks the days
 * that have a recorded time. The year and 1-based month are fixed at construction. When the view
 * attaches, the recorded times are read from the hosting ChooseDateActivity. The grid is then
 * filled with leading blank cells followed by one cell per day, and each day cell is checked
 * against the recorded times. Tapping a marked cell posts that recorded Date on RxBus under the
 * tag "params_ecg_history_list_located" and finishes the activity.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeMonthBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncludeMonthVModel extends BaseViewModel<ActivityInterface<IncludeMonthBinding>> {


    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());

    private RecyclerViewModel mDaysGrid;
    /**
     * Recorded times taken from the hosting activity. This stays null when the host is any other
     * activity, and then no day is marked.
     */
    private List<Date> mExistingTimes;

    private int mYear;
    private int mMonth;

    /**
     * initRecycler subtracts 1 from month because Calendar months start at 0, so 1 here means
     * January.
     */
    public IncludeMonthVModel(int year, int month) {
        this.mYear = year;
        this.mMonth = month;
    }

    @Override
    public void onViewAttached(View view) {
        // The times must be read before initRecycler, because each day cell is styled once while
        // it is built and is not restyled later.
        if (getContext() instanceof ChooseDateActivity) {
            ChooseDateActivity context = (ChooseDateActivity) getContext();
            mExistingTimes = context.getExistingTimes();
        }

        initRecycler();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_month;
    }

    private void initRecycler() {

        // Seven columns, one per weekday.
        final int spanCount = 7;

        mDaysGrid = RecyclerViewModel.gridLayout(getContext(), spanCount, 1);
        mDaysGrid.isOverScroll(false);
        ViewModelHelper.bind(getView().getBinding().includeRecycler, mDaysGrid);
        Calendar calendar = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);

        // Pinning to midnight of day 1 gives the instant from which every day window is counted
        // in calendar days.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Weekday of day 1, where Calendar.SUNDAY is 1 and SATURDAY is 7.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 先添加空位
        int spaces = firstDayOfWeek == Calendar.SUNDAY ? 0 : firstDayOfWeek - 1;

        // For example, a month starting on a Wednesday (4) gets 3 blank cells, so day 1 lands in
        // the fourth column. Blank cells carry no date and ignore taps.
        for (int i = 0; i < spaces; i++) {
            mDaysGrid.getAdapter().add(getDay("", null));
        }

        // The real length of this month, 28 to 31, with leap Februaries counted.
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Midnight of day 1. Every cell's window is computed from this same instant.
        Date currentDate = calendar.getTime();
        for (int i = 0; i < daysOfMonth; i++) {
            // 判断当天有无心电数据，更改背景和文字颜色
            mDaysGrid.getAdapter().add(getDay("" + (i + 1), findEcgDataDate(currentDate, (i + 1))));
        }

        // Refreshes once, after all cells are added, rather than on each insert.
        mDaysGrid.getAdapter().notifyDataSetChanged();

        // Hides the loading indicator only after the grid is filled.
        LoadingHelper.hideMaterLoading();
    }

    // 判断当天有无心电数据
    private Date findEcgDataDate(Date dateBeginInMonth, int day) {
        // Day d matches a record strictly between the midnight starting day d and the midnight
        // starting day d+1. For example, day 3 spans the midnights 2 and 3 calendar days after the
        // month start. A record exactly on a boundary matches neither day. The first match in list
        // order wins.
        if (mExistingTimes == null) return null;

        // Adding calendar days, rather than a fixed number of milliseconds, keeps the window edges
        // on local midnights even across a daylight-saving change.
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(dateBeginInMonth);
        dayCalendar.add(Calendar.DATE, day - 1);
        // Despite the names, this is the lower bound of the window and timeCompare1 below is the
        // upper bound.
        long timeCompare2 = dayCalendar.getTimeInMillis();
        dayCalendar.add(Calendar.DATE, 1);
        long timeCompare1 = dayCalendar.getTimeInMillis();

        for (Date date : mExistingTimes) {
            if (date.getTime() < timeCompare1 && date.getTime() > timeCompare2) {
                return date;
            }
        }

        return null;
    }

    /**
     * Builds one grid cell. A non-null ecgDataDate styles the cell as marked (white text on a red
     * oval) and makes it tappable. A null date gives the default text colour, a transparent
     * background and a tap that does nothing.
     */
    private LinearTextViewModel getDay(String content, final Date ecgDataDate) {
        return new LinearTextViewModel.Builder()
                .width(-1)
                .height(-1)
                .paddingLeft(R.dimen.dp_10)
                .paddingBottom(R.dimen.dp_10)
                .paddingRight(R.dimen.dp_10)
                .paddingTop(R.dimen.dp_10)
                .content(content)
                .textColor(ecgDataDate != null ? R.color.white : R.color.selector_date_text)
                .textSize(R.dimen.font_13)
                .background(R.drawable.ripple_default)
                .textBackground(ecgDataDate != null ? R.drawable.shape_oval_red : R.color.transparent)
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ecgDataDate != null) {
                            // Hands on the matched record time, not the cell's midnight, and then
                            // closes the picker.
                            RxBus.getDefault().send(ecgDataDate, "params_ecg_history_list_located");
                            getView().getActivity().finish();
                        }
                    }
                }).build();
    }


    /**
     * Valid only after onViewAttached, which is where mDaysGrid is created.
     */
    public RecyclerView getRecyclerView() {
        return mDaysGrid.getRecyclerView();
    }
}
