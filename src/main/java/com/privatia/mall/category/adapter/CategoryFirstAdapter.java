/*
 * Renders the first-level category list, one row per Category showing its name, and marks at most
 * one row as selected. The selection is a plain index held by the adapter. The owner sets it and
 * must then ask for a refresh, because setSelectedIndex redraws nothing by itself. Each fill
 * restyles the name, row background and flag view together, choosing the focus look or the normal
 * look by comparing the row position with that index.
 */
package com.privatia.mall.category.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.category.bean.Category;

import java.util.List;

/**
 * 商品分类界面一级分类列表数据适配器<br/>
 * <br/>
 * 功能描述：
 * 商品分类界面一级分类列表数据适配器
 * <br/>------------------------------------------<br/>
 *
 */
public class CategoryFirstAdapter extends ViewHolderArrayAdapter<CategoryFirstAdapter.CategoryFirstViewHolder, Category> {

    private int mNormalColor;

    private int mFocusColor;

    private int mSelectedIndex;

    /**
     * CategoryFirstAdapter的构造函数
     *
     * @param context 上下文
     * @param resId 布局ID
     * @param lists 数据源
     */
    public CategoryFirstAdapter(Context context, final int resId, final List<Category> lists) {
        super(context, resId, lists);
        // Both colours are resolved once here, so every fill reuses the same int values instead of
        // looking up resources for each row.
        mNormalColor = getContext().getResources().getColor(R.color.text_color_black);
        mFocusColor = getContext().getResources().getColor(R.color.colorPrimary);
        // Positions start at 0, so -1 matches no row and nothing is highlighted until a selection
        // is set.
        mSelectedIndex = -1;
    }

    @Override
    protected CategoryFirstViewHolder initViewHolder(View view) {
        CategoryFirstViewHolder holder = new CategoryFirstViewHolder();
        holder.mView = view.findViewById(R.id.rl_category_first);
        holder.mFlag = view.findViewById(R.id.view_category_first);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_category_first_name);
        return holder;
    }

    @Override
    protected void fillViewHolder(CategoryFirstViewHolder holder, int position) {
        Category model = getItem(position);
        holder.mTvName.setText(model.getCatName());
        // Both branches set all three views, so a row view filled earlier as selected goes fully
        // back to the normal look when it shows another item.
        if(mSelectedIndex == position) {
            holder.mTvName.setTextColor(mFocusColor);
            holder.mView.setBackgroundResource(R.color.white);
            holder.mFlag.setBackgroundResource(R.color.colorPrimary);
        } else {
            holder.mTvName.setTextColor(mNormalColor);
            holder.mView.setBackgroundResource(R.drawable.bg_category_first);
            holder.mFlag.setBackgroundResource(R.drawable.bg_category_first);
        }
    }

    /**
     * 获取选中位置
     * @return 选中位置
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 设置选中位置
     * @param selectedIndex 选中位置
     */
    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; the caller must call notifyDataSetChanged afterwards for the
        // highlight to move, as the category screen does.
        mSelectedIndex = selectedIndex;
    }

    /**
     * 商品分类界面一级分类列表ViewHolder
     */
    public class CategoryFirstViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        private View mView;
        private TextView mTvName;
        private View mFlag;
    }

}
