/*
 * Builds in code a message dialog with a single button that only dismisses it. Callers learn of
 * the close through the Dialog's own dismiss listener. The content is a padded white vertical box:
 * a centered black title, then the message with padding above and below, then the button.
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

/**
 * A title, a message and one button that closes the dialog (listen with setOnDismissListener).
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme, String title, String message, String button) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels with the screen density and rounds; for example, density 3.0
        // gives 48 px.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        TextView titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        // The one-argument setTextSize takes scaled pixels, so this is 18 sp.
        titleText.setTextSize(18);
        titleText.setTextColor(Color.BLACK);
        titleText.setText(title);
        box.addView(titleText);
        TextView messageText = new TextView(context);
        messageText.setPadding(0, pad, 0, pad);
        messageText.setTextColor(Color.DKGRAY);
        messageText.setText(message);
        box.addView(messageText);
        Button ok = new Button(context);
        ok.setText(button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        box.addView(ok);
        setContentView(box);
    }
}
