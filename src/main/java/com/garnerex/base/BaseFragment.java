/*
 * Fragment counterpart of BaseActivity: onCreateView inflates the subclass layout, binds it with
 * ButterKnife and sets up system bar tinting, then calls initData, initView with the new root, and
 * registerListener in that order. It shares a lazily made loading dialog that is dismissed
 * together with the view, and helpers that start activities from the host screen without finishing
 * it.
 */
package com.garnerex.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.util.DialogHelp;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import butterknife.ButterKnife;

/**
 * Base of the tab fragments: inflates getLayoutId() and binds its views, then runs initData(),
 * initView(View) and registerListener().
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** List state: 0 idle, 1 refreshing, 2 loading more. */
    protected int mState = 0;

    protected SystemBarTintManager mSystemBarTintManager;

    private ProgressDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no 0 check here, unlike BaseActivity, so every subclass has to return a real
        // layout id.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so the bound fields are already set when it runs.
        ButterKnife.bind(this, view);
        // Runs on each view creation and uses getActivity(), so the fragment must be attached.
        initSystemBar();
        initData();
        initView(view);
        registerListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog shows in the host activity's window; dismissing it here keeps it from staying
        // up after this fragment's view is gone.
        hideLoadingDialog();
        super.onDestroyView();
    }

    protected int getLayoutId() {
        return 0;
    }

    public void initData() {
    }

    public void initView(View view) {
    }

    public void registerListener() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void initSystemBar() {
        mSystemBarTintManager = new SystemBarTintManager(getActivity());
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setNavigationBarTintEnabled(true);
        mSystemBarTintManager.setTintColor(Color.TRANSPARENT);
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogHelp.getWaitDialog(getActivity(), "加载中...");
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void gotoActivityNotFinish(Class<?> cls) {
        gotoActivityNotFinish(cls, null);
    }

    public void gotoActivityNotFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The answer comes to this fragment's onActivityResult. */
    public void gotoActivityForResultNotFinish(Class<?> cls, int requestCode) {
        // No extras can be passed here, unlike the two-argument gotoActivityNotFinish.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
