/*
 * Renders second-level categories, one row per Category with its name above a paged grid of that
 * category's own sub-categories. For each filled row, a new grid data adapter is built over the
 * row's sub-category list, and CategoryThirdAdapter draws the cells of each page. Tapping a cell
 * turns the page index and in-page position into an index into the whole sub-category list. It
 * then opens the goods list for that category, passing its id under the key "cateId".
 */
package com.privatia.mall.category.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.base.BaseActivity;
import com.garnerex.widget.gridviewpager.GridViewPager;
import com.garnerex.widget.gridviewpager.GridViewPagerDataAdapter;
import com.privatia.mall.R;
import com.privatia.mall.category.bean.Category;
import com.privatia.mall.goods.ui.GoodsListActivity;

import java.util.List;

/**
 * 商品分类界面二级分类列表数据适配器<br/>
 * <br/>
 * 功能描述：
 * 商品分类界面二级分类列表数据适配器
 * <br/>------------------------------------------<br/>
 *
 */
public class CategorySubAdapter extends ViewHolderArrayAdapter<CategorySubAdapter.CategorySubViewHolder, Category> {

    /**
     * CategorySubAdapter的构造函数
     *
     * @param context 上下文
     * @param resId 布局ID
     * @param lists 数据源
     */
    public CategorySubAdapter(Context context, final int resId, final List<Category> lists) {
        super(context, resId, lists);
    }

    @Override
    protected CategorySubViewHolder initViewHolder(View view) {
        CategorySubViewHolder holder = new CategorySubViewHolder();
        holder.mTvName = (TextView) view.findViewById(R.id.tv_sub_category);
        holder.mGvSubCategory = (GridViewPager) view.findViewById(R.id.gv_sub_category);
        return holder;
    }

    @Override
    protected void fillViewHolder(CategorySubViewHolder holder, int position) {
        Category model = getItem(position);
        holder.mTvName.setText(model.getCatName());
        // getSubCategoryList never returns null, so a category without children gives the grid an
        // empty list rather than failing. The 10 and 3 are the same page dimensions the click
        // handler multiplies by.
        holder.mGvSubCategory.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter<Category>(model.getSubCategoryList()
                , 10, 3) {
            @Override
            public BaseAdapter getGridViewAdapter(List<Category> subList, int position) {
                return new CategoryThirdAdapter(CategorySubAdapter.this.getContext(), subList);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, int current) {
                // 每页 10 x 3 项，换算为总列表中的位置
                int index = current * 10 * 3 + position;
                // Example: the fourth cell (position 3) on the second page (current 1) gives 1 *
                // 10 * 3 + 3 = 33.
                Category model = listAll.get(index);
                // Navigation needs the context's gotoActivityNotFinish, so when the adapter was
                // built on any other kind of context the tap does nothing.
                if(CategorySubAdapter.this.getContext() instanceof BaseActivity) {
                    Bundle param = new Bundle();
                    param.putString("cateId", model.getId());
                    ((BaseActivity)CategorySubAdapter.this.getContext()).gotoActivityNotFinish(GoodsListActivity.class, param);
                }
            }
        });
    }

    /**
     * 商品分类界面二级分类列表ViewHolder
     */
    public class CategorySubViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        private TextView mTvName;
        private GridViewPager mGvSubCategory;
    }

}
