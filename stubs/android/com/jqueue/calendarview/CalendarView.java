package com.jqueue.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the calendar library's CalendarView (com.jqueue.calendarview, served by no
 * registry): a scrolling column of MonthViews from the current month on. setDateList marks the
 * chosen dates, setNoDateList the blocked ones (both as "yyyy-MM-dd"); a tap on a day goes to the
 * OnClickDayListener.
 */
public class CalendarView extends ScrollView {

    private final LinearLayout mMonths;
    private final List<String> mDateList = new ArrayList<>();
    private final List<String> mNoDateList = new ArrayList<>();
    private MonthView.OnClickDayListener mListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonths = new LinearLayout(context);
        mMonths.setOrientation(LinearLayout.VERTICAL);
        addView(mMonths, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMonthCount(1);
    }

    /**
     * Shows that many months, the current one first.
     */
    public void setMonthCount(int monthCount) {
        mMonths.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < monthCount; i++) {
            MonthView month = new MonthView(getContext(), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);
            month.setOnClickDayListener(mListener);
            month.mark(mDateList, mNoDateList);
            mMonths.addView(month);
            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * How many dates may be chosen in all. The caller keeps to it (it checks before it adds a
     * date); the view shows the dates it is given.
     */
    public void setCount(int count) {
    }

    public void setDateList(List<String> dateList) {
        mDateList.clear();
        mDateList.addAll(dateList);
        markMonths();
    }

    public void setNoDateList(List<String> noDateList) {
        mNoDateList.clear();
        mNoDateList.addAll(noDateList);
        markMonths();
    }

    public void setOnDayClickListener(MonthView.OnClickDayListener listener) {
        mListener = listener;
        for (int i = 0; i < mMonths.getChildCount(); i++) {
            ((MonthView) mMonths.getChildAt(i)).setOnClickDayListener(listener);
        }
    }

    private void markMonths() {
        for (int i = 0; i < mMonths.getChildCount(); i++) {
            ((MonthView) mMonths.getChildAt(i)).mark(mDateList, mNoDateList);
        }
    }
}
