/*
 * Binds one page of third-level categories to grid cells, each showing the category's mobile icon
 * and its name. The base adapter inflates list_item_category_third and calls initViewHolder to
 * look up the icon and name views of a new cell. It then calls fillViewHolder for each position to
 * write that item's data into them.
 */
package com.privatia.mall.category.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.category.bean.Category;

import java.util.List;

/**
 * 商品分类界面三级分类网格数据适配器<br/>
 * <br/>
 * 功能描述：
 * 商品分类界面三级分类网格数据适配器（一页的数据，由 CategorySubAdapter 的 GridViewPager 使用）
 * <br/>------------------------------------------<br/>
 *
 */
public class CategoryThirdAdapter extends ViewHolderArrayAdapter<CategoryThirdAdapter.CategoryThirdViewHolder, Category> {

    /**
     * CategoryThirdAdapter的构造函数
     *
     * @param context 上下文
     * @param lists 数据源
     */
    public CategoryThirdAdapter(Context context, final List<Category> lists) {
        // Every cell of this grid uses the same layout; the list is handed to the base adapter,
        // which serves it through getItem.
        super(context, R.layout.list_item_category_third, lists);
    }

    @Override
    protected CategoryThirdViewHolder initViewHolder(View view) {
        CategoryThirdViewHolder holder = new CategoryThirdViewHolder();
        holder.mIvIcon = (ImageView) view.findViewById(R.id.iv_category_third_icon);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_category_third_name);
        return holder;
    }

    @Override
    protected void fillViewHolder(CategoryThirdViewHolder holder, int position) {
        Category model = getItem(position);
        // The loading drawable shows in the icon until the image at the mobile icon URL has
        // loaded.
        AppContext.getInstance().setImageFromNet(holder.mIvIcon, model.getMobileIconUrl(),
                R.drawable.ic_default_loading);
        holder.mTvName.setText(model.getCatName());
    }

    /**
     * 商品分类界面三级分类ViewHolder
     */
    public class CategoryThirdViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvName;
    }

}
