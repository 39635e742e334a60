package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * Stand-in for iFlytek's RecognizerDialog (com.iflytek.cloud.ui, served by no registry), the
 * speech input dialog. This device has no microphone and no speech service, so the engine starts
 * (onInit 0) but no speech is heard: when shown, the dialog says so and reports a SpeechError to
 * its listener; the user closes it.
 */
public class RecognizerDialog extends Dialog {

    /** Error code reported: no speech was heard. */
    private static final int ERROR_NO_SPEECH = 1;
    private static final String NO_SPEECH = "没有检测到语音";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        TextView message = new TextView(context);
        message.setText(NO_SPEECH);
        message.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        setContentView(message);
        setCanceledOnTouchOutside(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) {
                    initListener.onInit(0);
                }
            }
        });
    }

    /** The settings change nothing here: no speech is recognised in any language. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new SpeechError(ERROR_NO_SPEECH, NO_SPEECH));
                }
            }
        });
    }
}
