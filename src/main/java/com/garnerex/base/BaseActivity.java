/*
 * Base screen that registers itself with AppManager for its lifetime, tints the system bars and
 * runs a fixed startup order: layout, header wiring and view binding, then initData, initView and
 * registerListener. Subclasses supply getLayoutId and override those hooks. Header buttons go to
 * onTopLeftClick, onTopRightClick and onTopRightCartClick, and the left one finishes by default.
 * It also shares a lazily made loading dialog, navigation helpers that differ in whether this
 * screen finishes or waits for a result, and a READ_PHONE_STATE request whose full grant is
 * reported through onPermissionsGranted.
 */
package com.garnerex.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garnerex.app.AppManager;
import com.garnerex.util.DialogHelp;
import com.garnerex.util.TDevice;
import com.privatia.mall.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the screens: sets the layout of getLayoutId() (if any) and binds its views, then runs
 * initData(), initView() and registerListener(). The shared header's back, right-hand and cart
 * buttons call onTopLeftClick, onTopRightClick and onTopRightCartClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code of the phone-state request; it comes back in onRequestPermissionsResult and is
     * passed on to onPermissionsGranted.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1001;

    /** List state: 0 idle, 1 refreshing, 2 loading more. */
    public static int mState = 0;

    /**
     * Created in initSystemBar, which runs before the init hooks, so subclasses can change the
     * tint through it in initView.
     */
    protected SystemBarTintManager mSystemBarTintManager;

    /**
     * Made on the first showLoadingDialog and reused afterwards; dismissed in onDestroy.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so AppManager.getActivity can find this screen while its init hooks
        // run; removed again in onDestroy.
        AppManager.addActivity(this);
        initSystemBar();
        // A layout id of 0, the default, skips content, header wiring and binding, yet the init
        // hooks still run, so a screen can build its own views in them.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Must follow setContentView, because findViewById looks in the layout that was just
            // set.
            initHeader();
            ButterKnife.bind(this);
        }
        // Data first, then views, then listeners: initView can use what initData prepared, and
        // listeners are attached to views that already exist.
        initData();
        initView();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the window of a screen that is
        // going away.
        hideLoadingDialog();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returning 0 means no layout; see onCreate.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initData() {
    }

    public void initView() {
    }

    public void registerListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hooks the shared header's buttons; a screen's own @OnClick on the same ids replaces these.
     */
    private void initHeader() {
        // Each header part is optional: a layout without it gives null and that listener is not
        // set.
        View topLeft = findViewById(R.id.rl_common_header_topleft);
        if (topLeft != null) {
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopLeftClick(v);
                }
            });
        }
        View topRight = findViewById(R.id.ll_common_header_topright);
        if (topRight != null) {
            topRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopRightClick(v);
                }
            });
        }
        View topRightCart = findViewById(R.id.rl_common_header_topright_cart);
        if (topRightCart != null) {
            topRightCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopRightCartClick(v);
                }
            });
        }
    }

    /**
     * Default back behavior closes this screen; a subclass can override it, for example to ask
     * first.
     */
    public void onTopLeftClick(View view) {
        finish();
    }

    public void onTopRightClick(View view) {
    }

    public void onTopRightCartClick(View view) {
    }

    /**
     * 初始化系统Bar
     */
    protected void initSystemBar() {
        // The translucent status flag exists from API 19 on, hence the guard; the tint manager
        // below is set up on every version.
        if (TDevice.hasKitkat()) {
            setTranslucentStatus(true);
        }
        mSystemBarTintManager = new SystemBarTintManager(this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setNavigationBarTintEnabled(true);
        // A transparent tint on both bars lets the layout's own background show beneath them.
        mSystemBarTintManager.setTintColor(Color.TRANSPARENT);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only FLAG_TRANSLUCENT_STATUS is set or cleared; the window's other flags stay as they
        // were, and setAttributes applies the changed copy.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogHelp.getWaitDialog(this, "加载中...");
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never made or is already hidden, so onDestroy can call
        // it unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Opens cls and finishes this screen. */
    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    /**
     * The new screen starts before this one finishes, so back from cls returns to whatever was
     * below this screen.
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        gotoActivityNotFinish(cls, bundle);
        finish();
    }

    public void gotoActivityNotFinish(Class<?> cls) {
        gotoActivityNotFinish(cls, null);
    }

    /**
     * A null bundle starts cls without extras.
     */
    public void gotoActivityNotFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void gotoActivityForResultNotFinish(Class<?> cls, int requestCode) {
        gotoActivityForResultNotFinish(cls, null, requestCode);
    }

    public void gotoActivityForResultNotFinish(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult together with requestCode.
        startActivityForResult(intent, requestCode);
    }

    /** Opens cls as the only screen of a new task. */
    public void gotoActivityClearTask(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK is used together with NEW_TASK: the activities of the task are finished
        // before cls starts, so cls has no earlier screens to go back to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void backActivityOnlyFinish() {
        finish();
    }

    /**
     * True when READ_PHONE_STATE is granted; otherwise asks for it, and onPermissionsGranted runs
     * once it is granted.
     */
    public boolean permReadPhoneState() {
        // Already granted, which includes devices below API 23 where permissions are granted at
        // install: returns true and asks nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later, so the caller gets false now and must carry on in
        // onPermissionsGranted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_READ_PHONE_STATE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<String>();
        // Bounded by both arrays because a cancelled request comes back with empty arrays; then
        // nothing counts as granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        // Reports only when every requested permission was granted: 2 asked and 1 granted gives
        // sizes 1 and 2, so no call. The empty check keeps a cancelled request (0 of 0) from
        // counting as success.
        if (!granted.isEmpty() && granted.size() == permissions.length) {
            onPermissionsGranted(requestCode, granted);
        }
    }

    /**
     * Called for any request code whose permissions were all granted; a screen that asks for
     * several should check requestCode.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
