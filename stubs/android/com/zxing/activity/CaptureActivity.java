package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the app's customised zxing CaptureActivity (com.zxing.activity, served by no
 * registry), the camera screen that scans a store's QR code. This device has no camera, so the
 * screen says so and scans nothing: leaving it gives the caller RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("没有可用的摄像头");
        message.setGravity(Gravity.CENTER);
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}
