/*
 * Binds a list of ChargesPrice items into price rows through two hooks. initViewHolder looks up a
 * row's views once and keeps them in a ChargesPriceViewHolder. fillViewHolder fills those views
 * for one position. A checked item gets the selected background. When the sale and mall price
 * strings differ, the mall price is shown struck through, along with a tag giving the amount
 * saved.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.util.StringUtils;
import com.privatia.mall.R;
import com.privatia.mall.charges.bean.ChargesPrice;

import java.math.BigDecimal;
import java.util.List;

public class ChargesPriceAdapter extends ViewHolderArrayAdapter<ChargesPriceAdapter.ChargesPriceViewHolder, ChargesPrice> {

    public ChargesPriceAdapter(Context context, int resourceId, List<ChargesPrice> data) {
        super(context, resourceId, data);
    }

    @Override
    protected ChargesPriceViewHolder initViewHolder(View view) {
        ChargesPriceViewHolder holder = new ChargesPriceViewHolder();
        holder.priceView = view.findViewById(R.id.rl_charges_price);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_charges_price_title);
        holder.tvAds = (TextView) view.findViewById(R.id.tv_charges_price_ads);
        holder.tvPriceMarket = (TextView) view.findViewById(R.id.tv_charges_price_market);
        holder.tvPriceSale = (TextView) view.findViewById(R.id.tv_charges_price_sale);
        holder.tvPriceTag = (TextView) view.findViewById(R.id.tv_charges_price_tag);
        return holder;
    }

    @Override
    protected void fillViewHolder(ChargesPriceViewHolder holder, int position) {
        ChargesPrice chargesPrice = getItem(position);
        // The background follows the bean's checked flag as it stands when the row is filled, so
        // changing the selection means updating the flags and refilling the rows.
        if (chargesPrice.getChecked()) {
            holder.priceView.setBackgroundResource(R.drawable.bg_charges_price_selected);
        } else {
            holder.priceView.setBackgroundResource(R.drawable.bg_charges_price_normal);
        }
        holder.tvTitle.setText(chargesPrice.getTitle());
        holder.tvAds.setText(chargesPrice.getAds());

        // 设置售价
        holder.tvPriceSale.setText(chargesPrice.getSalePrice());
        // The two prices are compared as text, so "30" and "30.0" count as different and show a
        // discount tag of zero. The sale price must be non-null, because equals is called on it.
        if (chargesPrice.getSalePrice().equals(chargesPrice.getMallPrice())) {
            // 隐藏市场价格
            holder.tvPriceMarket.setVisibility(View.GONE);
            // 隐藏优惠标签
            holder.tvPriceTag.setVisibility(View.GONE);
        } else {
            // 设置市场价格
            holder.tvPriceMarket.setVisibility(View.VISIBLE);
            // The mall price string is shown exactly as given, with the yuan unit added after it.
            holder.tvPriceMarket.setText(chargesPrice.getMallPrice() + "元");
            // 删除线
            holder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            // 设置优惠标签
            holder.tvPriceTag.setVisibility(View.VISIBLE);
            // BigDecimal.valueOf(double) goes through Double.toString, which avoids binary noise
            // in the subtraction. For example, mall "39.90" and sale "29.9" give 39.9 − 29.9 =
            // 10.0.
            BigDecimal discount = BigDecimal.valueOf(StringUtils.toDouble(chargesPrice.getMallPrice()))
                    .subtract(BigDecimal.valueOf(StringUtils.toDouble(chargesPrice.getSalePrice())));
            // stripTrailingZeros turns 10.0 into 1E+1, and toPlainString turns that back into
            // "10", so the tag reads 已优惠10元 rather than using scientific notation.
            holder.tvPriceTag.setText(String.format("已优惠%s元", discount.stripTrailingZeros().toPlainString()));
        }
    }

    /**
     * Holds one row's views so each refill skips the findViewById lookups.
     */
    public class ChargesPriceViewHolder extends ViewHolder {
        private View priceView;
        private TextView tvTitle;
        private TextView tvAds;
        private TextView tvPriceMarket;
        private TextView tvPriceSale;
        private TextView tvPriceTag;
    }
}
