/*
 * Binds MeFragment's view fields to views found in the Me screen's layout and routes clicks on
 * fourteen views to the fragment's single onClick method. bind fills nineteen fields in turn and
 * attaches listeners. unbind nulls those same nineteen fields, so it must run after bind and the
 * fields must not be read afterwards. The id and field-name pairs here must match the @Bind and
 * @OnClick annotations in MeFragment, because that method switches on the clicked view's id.
 */
package com.privatia.mall.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * Typed on T so the binder also serves subclasses of MeFragment; the fields it writes must not be
 * private, since they are assigned directly from this package.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T>{

    /**
     * source is the root view or host that finder searches. Each lookup uses findRequiredView, so
     * a missing id stops binding with an exception whose message names the field or method in the
     * description string, and fields after that point stay unassigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The status bar field is declared as a plain View, so the found view is stored without a
        // castView step.
        View viewStatusBar = finder.findRequiredView(source, R.id.header_status_bar, "field 'mViewHeaderStatusBar'");
        target.mViewHeaderStatusBar = viewStatusBar;

        // castView converts the found View to the field's declared type, here RelativeLayout; a
        // layout that uses a different widget for this id fails at bind time rather than later in
        // the fragment.
        View viewTopleft = finder.findRequiredView(source, R.id.rl_common_header_topleft, "field 'mRlHeaderTopLeft'");
        target.mRlHeaderTopLeft = finder.castView(viewTopleft, R.id.rl_common_header_topleft, "field 'mRlHeaderTopLeft'");

        View viewHeaderTitle = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
        target.mTvHeaderTitle = finder.castView(viewHeaderTitle, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");

        View viewTopright = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mLlHeaderTopRight'");
        target.mLlHeaderTopRight = finder.castView(viewTopright, R.id.ll_common_header_topright, "field 'mLlHeaderTopRight'");

        View viewHeader = finder.findRequiredView(source, R.id.rl_common_header, "field 'mRlHeader'");
        target.mRlHeader = finder.castView(viewHeader, R.id.rl_common_header, "field 'mRlHeader'");

        View viewHeaderToprightIcon = finder.findRequiredView(source, R.id.iv_common_header_topright, "field 'mIvHeaderTopRight'");
        target.mIvHeaderTopRight = finder.castView(viewHeaderToprightIcon, R.id.iv_common_header_topright, "field 'mIvHeaderTopRight'");

        // This one view is both stored in a field and given a click listener, which is why its
        // description names both the field and the method.
        View viewTopLogin = finder.findRequiredView(source, R.id.tv_me_top_login, "field 'mTvMeTopLogin' and method 'onClick'");
        target.mTvMeTopLogin = finder.castView(viewTopLogin, R.id.tv_me_top_login, "field 'mTvMeTopLogin'");
        // Every listener is a DebouncingOnClickListener, which drops a click that arrives too soon
        // after the previous one, so a double tap does not open a screen twice. doClick passes the
        // clicked view on, so target.onClick can tell the source apart by its id.
        viewTopLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewMeIcon = finder.findRequiredView(source, R.id.iv_me_icon, "field 'mIvMeIcon'");
        target.mIvMeIcon = finder.castView(viewMeIcon, R.id.iv_me_icon, "field 'mIvMeIcon'");

        View viewMeLogin = finder.findRequiredView(source, R.id.tv_me_login, "field 'mTvMeLogin'");
        target.mTvMeLogin = finder.castView(viewMeLogin, R.id.tv_me_login, "field 'mTvMeLogin'");

        View viewMeLoginName = finder.findRequiredView(source, R.id.tv_me_login_name, "field 'mTvMeLoginName'");
        target.mTvMeLoginName = finder.castView(viewMeLoginName, R.id.tv_me_login_name, "field 'mTvMeLoginName'");

        View viewMeLoginLevel = finder.findRequiredView(source, R.id.tv_me_login_level, "field 'mTvMeLoginLevel'");
        target.mTvMeLoginLevel = finder.castView(viewMeLoginLevel, R.id.tv_me_login_level, "field 'mTvMeLoginLevel'");

        View viewMeLoginValue = finder.findRequiredView(source, R.id.tv_me_login_value, "field 'mTvMeLoginValue'");
        target.mTvMeLoginValue = finder.castView(viewMeLoginValue, R.id.tv_me_login_value, "field 'mTvMeLoginValue'");

        View viewLlMeLogin = finder.findRequiredView(source, R.id.ll_me_login, "field 'mLlMeLogin'");
        target.mLlMeLogin = finder.castView(viewLlMeLogin, R.id.ll_me_login, "field 'mLlMeLogin'");

        View viewTvToPayCount = finder.findRequiredView(source, R.id.tv_me_order_topay_count, "field 'mTvOrderToPayCount'");
        target.mTvOrderToPayCount = finder.castView(viewTvToPayCount, R.id.tv_me_order_topay_count, "field 'mTvOrderToPayCount'");

        View viewTvToSendCount = finder.findRequiredView(source, R.id.tv_me_order_tosend_count, "field 'mTvOrderToSendCount'");
        target.mTvOrderToSendCount = finder.castView(viewTvToSendCount, R.id.tv_me_order_tosend_count, "field 'mTvOrderToSendCount'");

        View viewTvToRecvCount = finder.findRequiredView(source, R.id.tv_me_order_torecv_count, "field 'mTvOrderToRecvCount'");
        target.mTvOrderToRecvCount = finder.castView(viewTvToRecvCount, R.id.tv_me_order_torecv_count, "field 'mTvOrderToRecvCount'");

        View viewTvToComCount = finder.findRequiredView(source, R.id.tv_me_order_tocom_count, "field 'mTvOrderToComCount'");
        target.mTvOrderToComCount = finder.castView(viewTvToComCount, R.id.tv_me_order_tocom_count, "field 'mTvOrderToComCount'");

        View viewTvCouponCount = finder.findRequiredView(source, R.id.tv_me_coupon_count, "field 'mTvCouponCount'");
        target.mTvCouponCount = finder.castView(viewTvCouponCount, R.id.tv_me_coupon_count, "field 'mTvCouponCount'");

        View viewTvVersion = finder.findRequiredView(source, R.id.tv_me_version, "field 'mTvVersion'");
        target.mTvVersion = finder.castView(viewTvVersion, R.id.tv_me_version, "field 'mTvVersion'");



        // From here on the views are looked up only to attach a click listener; no field keeps
        // them, so unbind has nothing to clear for them.
        View viewLlMeInfo = finder.findRequiredView(source, R.id.ll_me_info, "method 'onClick'");
        viewLlMeInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



        View viewRlMeNotice = finder.findRequiredView(source, R.id.rl_me_notice, "method 'onClick'");
        viewRlMeNotice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



        View viewRlMeOften = finder.findRequiredView(source, R.id.rl_me_often, "method 'onClick'");
        viewRlMeOften.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMePassword = finder.findRequiredView(source, R.id.rl_me_password, "method 'onClick'");
        viewRlMePassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



        // The six order rows all share one handler; MeFragment.onClick tells them apart by view id
        // to choose the order type and title.
        View viewRlMeOrderAll = finder.findRequiredView(source, R.id.rl_me_order_all, "method 'onClick'");
        viewRlMeOrderAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeOrderTopay = finder.findRequiredView(source, R.id.rl_me_order_topay, "method 'onClick'");
        viewRlMeOrderTopay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeOrderTosend = finder.findRequiredView(source, R.id.rl_me_order_tosend, "method 'onClick'");
        viewRlMeOrderTosend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeOrderTorecv = finder.findRequiredView(source, R.id.rl_me_order_torecv, "method 'onClick'");
        viewRlMeOrderTorecv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeOrderTocom = finder.findRequiredView(source, R.id.rl_me_order_tocom, "method 'onClick'");
        viewRlMeOrderTocom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeOrderService = finder.findRequiredView(source, R.id.rl_me_order_service, "method 'onClick'");
        viewRlMeOrderService.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The listener is only attached here; what the click does, placing a phone call, is
        // decided in MeFragment.onClick.
        View viewRlMe400 = finder.findRequiredView(source, R.id.rl_me_400, "method 'onClick'");
        viewRlMe400.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeCabinet = finder.findRequiredView(source, R.id.rl_me_cabinet, "method 'onClick'");
        viewRlMeCabinet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewRlMeCoupon = finder.findRequiredView(source, R.id.rl_me_coupon, "method 'onClick'");
        viewRlMeCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears exactly the nineteen fields set in bind so the fragment holds no views after its
     * layout is gone; listeners stay on the views themselves, which are released along with the
     * layout.
     */
    @Override
    public void unbind(T target) {
        // Order does not matter here; each line only drops one reference.
        target.mViewHeaderStatusBar = null;
        target.mRlHeaderTopLeft = null;
        target.mTvHeaderTitle = null;
        target.mLlHeaderTopRight = null;
        target.mRlHeader = null;
        target.mIvHeaderTopRight = null;
        target.mTvMeTopLogin = null;
        target.mIvMeIcon = null;
        target.mTvMeLogin = null;
        target.mTvMeLoginName = null;
        target.mTvMeLoginLevel = null;
        target.mTvMeLoginValue = null;
        target.mLlMeLogin = null;
        target.mTvOrderToPayCount = null;
        target.mTvOrderToSendCount = null;
        target.mTvOrderToRecvCount = null;
        target.mTvOrderToComCount = null;
        target.mTvCouponCount = null;
        target.mTvVersion = null;
    }
}
