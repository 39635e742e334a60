/*
 * Builds its whole layout in code: one centered text row per item, then a cancel row, stacked in a
 * white vertical LinearLayout that is set as content and pinned to the bottom at full width.
 * Tapping an option dismisses the sheet and then reports the option's index to the listener, if
 * one was set.
 */
package com.privatia.mall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;

/**
 * A sheet of options rising from the bottom, with a cancel row; a tap on an option closes the
 * sheet and reports the option's position.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Told the position of the option tapped.
     */
    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    /**
     * Not final: it may be set after construction or never.
     */
    private OnSheetItemClickListener listener;

    public ActionSheetDialog(Context context, int theme, String[] items) {
        super(context, theme);
        // Must come before setContentView, since Android rejects requestWindowFeature once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each click listener keeps its own index; items
            // {"A","B"} give positions 0 and 1.
            final int position = i;
            TextView row = row(context, items[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With no listener set, a tap only closes the sheet.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            sheet.addView(row);
        }
        // The cancel row only dismisses and never calls the listener.
        TextView cancel = row(context, context.getString(R.string.common_header_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel);
        setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after the content, this stretches the window to full width while its height follows
        // the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        // 14 dp in pixels: 28 at density 2.0, and 36.75 rounded to 37 at density 2.625.
        int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        // setTextSize with a plain number uses scaled pixels, so the text follows the user's font
        // size setting.
        row.setTextSize(16);
        row.setTextColor(Color.DKGRAY);
        row.setText(text);
        return row;
    }

    public void setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
    }
}
