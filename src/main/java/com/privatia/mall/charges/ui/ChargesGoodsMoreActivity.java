/*
 * Lets the user tick goods from a grid and hands the ticked list back to the screen that started
 * it. initData reads a minimum count and a goods list from the launching intent and builds the
 * adapter. initView binds that adapter to the grid and draws the header and the count hint, and
 * registerListener toggles an item's checked flag on each tap. updateCountView recounts the
 * checked goods after every change and switches between the "still needed" hint and the ok label.
 * The submit button returns the whole list, checked flags included, as the activity result under
 * CHARGES_KEY_GOODS.
 */
package com.privatia.mall.charges.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnerex.base.BaseActivity;
import com.garnerex.util.TDevice;
import com.garnerex.widget.SubGridView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.charges.adapter.ChargesGoodsAdapter;
import com.privatia.mall.charges.bean.ChargesGoods;

import java.util.ArrayList;

/**
 * 缴费 商品列表
 *
 * Class ChargesGoodsMoreActivity
 */
public class ChargesGoodsMoreActivity extends BaseActivity {
    private static final String TAG = ChargesGoodsMoreActivity.class.getSimpleName();

    /**
     * Intent key for the minimum number of goods to check. When the extra is absent it reads as 0,
     * so the ok label shows from the start.
     */
    public static final String CHARGES_KEY_COUNT = "chargesCount";

    /**
     * Intent key used both for the incoming goods list and for the list sent back on submit.
     */
    public static final String CHARGES_KEY_GOODS = "chargesGoods";

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;

    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.gv_charges_goods_more)
    SubGridView gvGoods;

    @Bind(R.id.tv_charges_goods_more_count)
    TextView tvCheckCount;

    @Bind(R.id.ll_charges_goods_more_do)
    LinearLayout llCheckDo;

    @Bind(R.id.tv_charges_goods_more_ok)
    TextView tvCheckOk;

    /**
     * Minimum number of checked goods before the ok label replaces the remaining-count hint.
     */
    private int mMiniCount;
    private ArrayList<ChargesGoods> mGoodsList;
    private ChargesGoodsAdapter mGoodsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_goods_more;
    }

    @Override
    public void initData() {
        mMiniCount = getIntent().getIntExtra(CHARGES_KEY_COUNT, 0);
        @SuppressWarnings("unchecked")
        ArrayList<ChargesGoods> goodsList = (ArrayList<ChargesGoods>) getIntent().
                getSerializableExtra(ChargesGoodsMoreActivity.CHARGES_KEY_GOODS);
        // The adapter is created around this list, and the incoming goods are added to the same
        // list. A missing extra therefore leaves an empty grid rather than a null list.
        mGoodsList = new ArrayList<ChargesGoods>();
        mGoodsAdapter = new ChargesGoodsAdapter(this, R.layout.list_item_charges_goods, mGoodsList);
        if (goodsList != null) {
            mGoodsList.addAll(goodsList);
        }
    }

    @Override
    public void initView() {
        initHeaderView();

        // Uses the adapter and list built in initData, so initData must run first.
        gvGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.notifyDataSetChanged();

        updateCountView();
    }

    @Override
    public void registerListener() {
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes mGoodsList directly, because the grid shows that list in order.
                ChargesGoods goods = mGoodsList.get(position);
                // Tapping the same item twice restores its original flag. The count is recomputed
                // from scratch each time rather than adjusted.
                goods.setChecked(!goods.getChecked());
                mGoodsAdapter.notifyDataSetChanged();

                updateCountView();
            }
        });
    }

    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast requires the status bar placeholder's parent to be a LinearLayout. Its
            // height is set to the system status bar height so that the header sits below the
            // status bar.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);

            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_goods_more_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_charges_goods_more_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_charges_goods_more_submit:
                Intent data = new Intent();
                // All goods are returned, not just the checked ones, so the receiver must read
                // each item's checked flag.
                data.putExtra(CHARGES_KEY_GOODS, mGoodsList);
                setResult(RESULT_OK, data);
                onBackPressed();
                break;
        }
    }

    /**
     * 更新选中数量
     *
     * @return 商品还差的数量
     */
    private int updateCountView() {
        int checkCount = 0;
        for (ChargesGoods goods : mGoodsList) {
            if (goods.getChecked()) {
                checkCount++;
            }
        }
        // Example: with mMiniCount 3 and one checked item, other is 2, the hint shows "2" and the
        // ok label is hidden. With three or more checked items, other stays 0 and only the ok
        // label shows.
        int other = 0;
        if (checkCount < mMiniCount) {
            if (checkCount < 0) {
                other = mMiniCount;
            }else{
                other =  mMiniCount - checkCount;
            }
            llCheckDo.setVisibility(View.VISIBLE);
            tvCheckCount.setText(String.valueOf(other));

            tvCheckOk.setVisibility(View.GONE);
        } else {
            llCheckDo.setVisibility(View.GONE);
            tvCheckOk.setVisibility(View.VISIBLE);
        }
        return other;
    }
}
