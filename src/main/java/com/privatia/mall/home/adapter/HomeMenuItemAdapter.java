/*
 * Fills the home menu grid from a card's items: each cell shows the item's image, fetched from its
 * URL with a loading placeholder, and its title. The base adapter inflates grid_item_home_menu and
 * asks initViewHolder to find the icon and name views of a new cell. It then has fillViewHolder
 * write the item at each position into them.
 */
package com.privatia.mall.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.home.bean.HomeCard;

import java.util.List;

public class HomeMenuItemAdapter extends ViewHolderArrayAdapter<HomeMenuItemAdapter.MenuItemViewHolder, HomeCard.CardItem> {

	public HomeMenuItemAdapter(Context context, List<HomeCard.CardItem> data) {
		super(context, R.layout.grid_item_home_menu, data);
	}

	@Override
	protected MenuItemViewHolder initViewHolder(View view) {
		MenuItemViewHolder holder = new MenuItemViewHolder();
		holder.mIvIcon = (ImageView) view.findViewById(R.id.iv_home_menu_item_icon);
		holder.mTvName = (TextView) view.findViewById(R.id.tv_home_menu_item_name);
		return holder;
	}

	@Override
	protected void fillViewHolder(MenuItemViewHolder holder, int position) {
		HomeCard.CardItem cardItem = getItem(position);
		// The loading drawable stays until the image at getImgUrl arrives.
		AppContext.getInstance().setImageFromNet(holder.mIvIcon, cardItem.getImgUrl(), R.drawable.ic_default_loading);
		holder.mTvName.setText(cardItem.getTitle());
	}

	public class MenuItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private ImageView mIvIcon;
		private TextView mTvName;
	}
}
