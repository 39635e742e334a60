/*
 * Builds the whole dialog in code with no layout file: a padded white vertical box holding a
 * centered prompt and a row of two equally wide buttons. The confirm listener sits in a field that
 * is read only when the button is tapped, so it can be set after construction as long as that
 * happens before the tap.
 */
package com.privatia.mall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;

/**
 * Asks whether to delete one's own comment: confirm runs the listener, either button closes.
 */
public class CommentDialog extends Dialog {

    private View.OnClickListener confirmListener;

    public CommentDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels with the screen density and rounds; for example, density 2.0
        // gives 32 px, used for the box padding and for the gap under the prompt.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        TextView prompt = new TextView(context);
        prompt.setGravity(Gravity.CENTER);
        prompt.setPadding(0, 0, 0, pad);
        prompt.setTextColor(Color.DKGRAY);
        prompt.setText(R.string.kaka_comment_delete_prompt);
        box.addView(prompt);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.common_header_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A width of 0 with weight 1 on both buttons splits the row evenly between cancel and
        // confirm.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button confirm = new Button(context);
        confirm.setText(R.string.kaka_comment_delete);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. With no listener set, confirm
                // only closes the dialog.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        box.addView(buttons);
        setContentView(box);
    }

    /**
     * Can be called before or after show(); passing null makes confirm only close the dialog.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
