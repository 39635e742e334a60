/*
 * Runs the splash screen: it fades the layout in for one second and then sends the user to the
 * guide, the main screen or a launch ad. onResume compares the stored version code with the
 * installed one, clears the image cache on upgrade and sets mShowGuide, which redirectTo reads
 * when the fade ends. Without the guide, HomeApi.launchAd answers through mHandler, and
 * updateLaunchAd either goes straight to MainActivity or shows the ad image, opens the ad's target
 * screen and starts a five-second countdown. The countdown ending, the skip button and a return
 * from the ad screen each lead to MainActivity.
 */
package com.privatia.mall.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.app.AppManager;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.privatia.mall.R;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.home.HomeApi;
import com.privatia.mall.home.bean.LaunchAd;
import com.privatia.mall.home.ui.PromotionActivity;
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.main.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * APP启动空白页面
 */
public class AppStart extends BaseActivity {

    /**
     * Used as both the preference file name and the key for the last version code seen.
     */
    private final static String KEY_VERSION_CODE = "versionCode";
    private final static int ADVICE_SHOW_SECONDS = 5;
    /**
     * onActivityResult does not check this code, so any returning screen ends the splash.
     */
    private final static int REQUEST_CODE_AD = 1008;

    private ImageView mIvAd;
    private TextView mTvSkip;
    private View mAdSkip;

    /**
     * Written in onResume and read in redirectTo, which runs only after the one-second fade.
     */
    private boolean mShowGuide = false;
    /**
     * One AsyncTask instance, and an AsyncTask can be executed only once, so updateLaunchAd must
     * start it at most once.
     */
    private TimeCountDownTask mTimeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //发现APP重复启动时，直接结束
        Activity aty = AppManager.getActivity(MainActivity.class);
        // If MainActivity is already alive, the app was relaunched and this splash closes.
        if (aty != null && !aty.isFinishing()) {
            finish();
        }
        View view = View.inflate(this, R.layout.activity_app_start, null);
        setContentView(view);

        mIvAd = (ImageView) findViewById(R.id.iv_start_advice);
        mAdSkip = findViewById(R.id.ll_start_skip);
        mTvSkip = (TextView) findViewById(R.id.tv_start_skip);

        // Hidden until updateLaunchAd receives an ad whose image path is a URL.
        mAdSkip.setVisibility(View.GONE);
        mTimeTask = new TimeCountDownTask(mTvSkip, ADVICE_SHOW_SECONDS);

        mAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // countdown cannot open MainActivity a second time.
                mTimeTask.cancel(true);
                gotoActivity(MainActivity.class);
            }
        });

        // Fades from half to full opacity over 1000 ms. Because redirectTo waits for the end,
        // onResume has already run and set mShowGuide.
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
        aa.setDuration(1000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从广告页面返回，直接进入主页
        mTimeTask.cancel(true);
        // The timer is cancelled just above, so only this call navigates.
        gotoActivity(MainActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of -1 makes a first install count as newer. For example, stored 12 and
        // installed 13 rewrites 13, clears the cache and shows the guide, while stored 13 and
        // installed 13 does nothing.
        int cacheVersion = PreferenceHelper.readInt(this, KEY_VERSION_CODE, KEY_VERSION_CODE, -1);
        int currentVersion = TDevice.getVersionCode();

        if (cacheVersion < currentVersion) {
            PreferenceHelper.write(this, KEY_VERSION_CODE, KEY_VERSION_CODE, currentVersion);
            cleanImageCache();
            mShowGuide = true;
        }
    }

    @Override
    public void initView() {
    }

    /**
     * 清除imageCache中的所有缓存
     */
    private void cleanImageCache() {
        // The listing is checked on the calling thread and the deletion runs on a KJAsyncTask
        // background thread.
        final File folder = FileUtils.getSaveFolder("jxmall/imagecache");
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            KJAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The folder is listed again inside the task. File.delete removes only files
                    // and empty directories, so the contents of subfolders stay.
                    if (folder.isDirectory()) {
                        for (File file : folder.listFiles()) {
                            file.delete();
                        }
                    }
                }
            });
        }
    }

    private void redirectTo() {
        if (mShowGuide) {
            gotoActivity(AppGuide.class);
        } else {
            //尝试获取广告页面信息
            HomeApi.launchAd(mHandler);
        }
    }

    /**
     * Every path ends in updateLaunchAd, which leaves the splash screen either way.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result;
            LaunchAd launchAd = null;

            result = JsonUtils.getObject(response.toString(), Result.class);
            // When the result is not OK or "result" is not a JSON object, launchAd stays null and
            // the user goes straight to the main screen.
            if (result.isOK()) {
                try {
                    JSONObject advJson = response.getJSONObject("result");
                    launchAd = JsonUtils.getObject(advJson.toString(), LaunchAd.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLog.e(AppApi.TAG, e.getMessage());
                }
            }
            updateLaunchAd(launchAd);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // A network or HTTP failure is handled as "no ad".
            updateLaunchAd(null);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    private void updateLaunchAd(LaunchAd bean) {
        // The ad is used only if its image path passes StringUtils.isUrl. Otherwise the user goes
        // to the main screen.
        if (bean != null && StringUtils.isUrl(bean.getImgpath())) {
            mAdSkip.setVisibility(View.VISIBLE);
            // bg_launch is passed as the default image for the ad view.
            AppContext.getInstance().setImageFromNet(mIvAd, bean.getImgpath(), R.drawable.bg_launch);
            String type = bean.getType();
            String typeNo = bean.getTypeno();
            // Type codes are compared as strings with the constant first, so a null type matches
            // no branch. Then no screen opens, but the image and countdown still run.
            if ("10".equals(type)) {
                // String.format puts the news path into the %s of AppApi.API_URL.
                String url = String.format(AppApi.API_URL, "/index/mindex/newsDetail.jhtml?id=" + typeNo);
                Bundle bundle = new Bundle();
                bundle.putString("LinkTitle", bean.getTitle());
                bundle.putString("LinkUrl", url);
                gotoActivityForResultNotFinish(WebActivity.class, bundle, REQUEST_CODE_AD);
            } else if ("20".equals(type)) {
                // Unlike the branch above, this replaces the literal "/phone%s" segment of API_URL
                // with the promotion path, so the %s is never formatted.
                String url = AppApi.API_URL.replace("/phone%s", "/promotion/activityDetail/" + typeNo + ".html");

                String uid = "";
                if (AppContext.getInstance().isLogin()) {
                    uid = AppContext.getInstance().getLoginUser().getId();
                }
                // uid is appended as a query parameter only for a logged-in user and only when the
                // built URL passes isUrl.
                if (!StringUtils.isEmpty(uid) && StringUtils.isUrl(url)) {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("uid", uid);
                    url = builder.build().toString();
                }
                Bundle bundle = new Bundle();
                bundle.putString("LinkTitle", bean.getTitle());
                bundle.putString("LinkUrl", url);
                gotoActivityForResultNotFinish(PromotionActivity.class, bundle, REQUEST_CODE_AD);
            } else if ("30".equals(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", typeNo);
                gotoActivityForResultNotFinish(GoodsActivity.class, bundle, REQUEST_CODE_AD);
            }
            // Runs after the ad screen is launched, so the countdown runs alongside it. It is
            // cancelled when that screen returns.
            mTimeTask.execute();
        } else {
            //无广告，直接进入主页
            gotoActivity(MainActivity.class);
        }
    }

    /**
     * Counts down whole seconds on a background thread and writes the remaining time as "Ns" into
     * the skip label. It opens MainActivity when it finishes without being cancelled.
     */
    private class TimeCountDownTask extends AsyncTask<Void, Void, Boolean> {
        private TextView mTvSkip;
        private Handler mHandler;

        private int mLimitTime = 0;

        TimeCountDownTask(TextView timeView, int limitTime) {
            mTvSkip = timeView;
            mLimitTime = limitTime;
            mHandler = new Handler();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Each pass posts the label, sleeps one second and decrements, so a limit of 5 shows
            // 5s down to 1s over about five seconds. cancel(true) interrupts the sleep, the
            // exception is caught, and isCancelled ends the loop.
            while (mLimitTime > 0 && !isCancelled()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvSkip.setText(mLimitTime + "s");
                            }
                        });
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLimitTime--;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // AsyncTask calls this only when the task was not cancelled.
            gotoActivity(MainActivity.class);
        }
    }
}
