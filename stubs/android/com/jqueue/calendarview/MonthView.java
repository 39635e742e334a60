package com.jqueue.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the calendar library's MonthView (com.jqueue.calendarview, served by no registry):
 * one month as a title and a grid of day cells, Sunday first. Each day cell is a TextView tagged
 * with its date as "yyyy-MM-dd"; a tap on it reports year, month (1-12) and day to the
 * OnClickDayListener. Chosen dates show selected on an orange ground, blocked dates in grey and
 * struck through.
 */
public class MonthView extends LinearLayout {

    public interface OnClickDayListener {
        void clickDay(MonthView view, int year, int month, int day);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_CHOSEN = Color.parseColor("#FF7A1A");
    private static final int COLOR_BLOCKED = Color.parseColor("#BBBBBB");

    private final int mYear;
    private final int mMonth;
    private final TextView[] mDays;
    private OnClickDayListener mListener;

    MonthView(Context context, int year, int month) {
        super(context);
        mYear = year;
        mMonth = month;
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        TextView title = new TextView(context);
        title.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
        title.setTextColor(COLOR_TEXT);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout week = newRow();
        for (String name : WEEK_DAYS) {
            week.addView(newCell(name, COLOR_BLOCKED), new LayoutParams(0, cellHeight, 1));
        }
        addView(week);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDays = new TextView[dayCount];

        LinearLayout row = null;
        int cells = ((offset + dayCount + 6) / 7) * 7;
        for (int cell = 0; cell < cells; cell++) {
            if (cell % 7 == 0) {
                row = newRow();
                addView(row);
            }
            final int day = cell - offset + 1;
            TextView view = newCell(day >= 1 && day <= dayCount ? String.valueOf(day) : "", COLOR_TEXT);
            if (day >= 1 && day <= dayCount) {
                view.setTag(dateKey(day));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.clickDay(MonthView.this, mYear, mMonth, day);
                        }
                    }
                });
                mDays[day - 1] = view;
            }
            row.addView(view, new LayoutParams(0, cellHeight, 1));
        }
    }

    void setOnClickDayListener(OnClickDayListener listener) {
        mListener = listener;
    }

    /**
     * Marks each day as chosen, blocked or plain, by its "yyyy-MM-dd" key.
     */
    void mark(List<String> chosen, List<String> blocked) {
        for (int i = 0; i < mDays.length; i++) {
            TextView view = mDays[i];
            String key = dateKey(i + 1);
            boolean isChosen = chosen.contains(key);
            boolean isBlocked = blocked.contains(key);
            view.setSelected(isChosen);
            view.setBackgroundColor(isChosen ? COLOR_CHOSEN : Color.TRANSPARENT);
            view.setTextColor(isChosen ? Color.WHITE : isBlocked ? COLOR_BLOCKED : COLOR_TEXT);
            int flags = view.getPaintFlags();
            view.setPaintFlags(isBlocked ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private String dateKey(int day) {
        return String.format(Locale.US, "%d-%02d-%02d", mYear, mMonth, day);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
