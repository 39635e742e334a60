package com.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.keyboard.d.f;

/**
 * Stand-in for XhsEmoticonsKeyBoardBar (com.keyboard, served by no registry; b() keeps the
 * obfuscated name the caller uses): a comment input bar: a text field, a button that opens a grid
 * of emoticons (a tap puts one into the text at the cursor), and a send button that hands the text
 * to the listener and clears the field. b() tells whether the bar is shown.
 */
public class XhsEmoticonsKeyBoardBar extends LinearLayout {

    private final EditText mEditText;
    private final GridView mEmoticonGrid;
    private k mListener;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        row.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button emoticonButton = new Button(context);
        emoticonButton.setText("\u263A");
        row.addView(emoticonButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        row.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEmoticonGrid = new GridView(context);
        mEmoticonGrid.setNumColumns(8);
        mEmoticonGrid.setVisibility(GONE);
        addView(mEmoticonGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emoticonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = mEmoticonGrid.getVisibility() != VISIBLE;
                mEmoticonGrid.setVisibility(open ? VISIBLE : GONE);
                showKeyboard(!open);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onSendClick(text);
                }
            }
        });
        mEmoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emoticon = (String) parent.getItemAtPosition(position);
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoticon);
            }
        });
    }

    public void setBuilder(f emoticons) {
        mEmoticonGrid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                emoticons.getEmoticons()));
    }

    public void setEmotBarVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        mEmoticonGrid.setVisibility(GONE);
        if (visible) {
            mEditText.requestFocus();
        }
        showKeyboard(visible);
    }

    public void setEmotBarHint(String hint) {
        mEditText.setHint(hint);
    }

    /** Whether the bar is shown. */
    public boolean b() {
        return getVisibility() == VISIBLE;
    }

    public void setOnKeyBoardBarViewListener(k listener) {
        mListener = listener;
    }

    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
