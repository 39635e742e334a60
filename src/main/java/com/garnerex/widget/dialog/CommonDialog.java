/*
 * Wraps a Dialog around the dialog_common layout and fills its parts on demand. Each setter fills
 * its part and makes it visible, so only the parts that were set show. Button clicks go through
 * setButton, which passes the dialog and the button's DialogInterface code to the listener.
 */
package com.garnerex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;

/**
 * The app's dialog: a title, then a message, a list or a one-line editor, and up to two buttons.
 * A button with no listener dismisses the dialog; a button's listener dismisses it itself.
 */
public class CommonDialog extends Dialog {

    private TextView mTitle;
    private TextView mMessage;
    private ListView mItems;
    private View mEditorLayout;
    private TextView mEditorLabel;
    private EditText mEditor;
    private Button mNegative;
    private Button mPositive;

    public CommonDialog(Context context) {
        // All views are looked up once here, so the layout must contain each of these ids.
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common);
        mTitle = (TextView) findViewById(R.id.tv_common_dialog_title);
        mMessage = (TextView) findViewById(R.id.tv_common_dialog_message);
        mItems = (ListView) findViewById(R.id.lv_common_dialog_items);
        mEditorLayout = findViewById(R.id.ll_common_dialog_editor);
        mEditorLabel = (TextView) findViewById(R.id.tv_common_dialog_editor);
        mEditor = (EditText) findViewById(R.id.et_common_dialog_editor);
        mNegative = (Button) findViewById(R.id.btn_common_dialog_negative);
        mPositive = (Button) findViewById(R.id.btn_common_dialog_positive);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    /** The message may hold simple HTML such as &lt;br/&gt;. */
    public void setMessage(String message) {
        // The string is parsed as HTML, so plain newline characters do not start new lines.
        setMessage(Html.fromHtml(message));
    }

    public void setMessage(int messageId) {
        // A string resource also goes through the HTML path above.
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setItems(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        mItems.setAdapter(adapter);
        // The item listener gets the tapped row; the dialog stays open unless that listener
        // dismisses it.
        mItems.setOnItemClickListener(listener);
        mItems.setVisibility(View.VISIBLE);
    }

    public void setEditor(String label, String hint, String text) {
        mEditorLabel.setText(label);
        mEditor.setHint(hint);
        // The text replaces whatever the editor held; read the result back with getEditorText.
        mEditor.setText(text);
        mEditorLayout.setVisibility(View.VISIBLE);
    }

    public String getEditorText() {
        return mEditor.getText().toString();
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                           final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
