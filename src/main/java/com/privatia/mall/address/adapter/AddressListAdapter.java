/*
 * Binds Address items into list rows showing name, phone, a combined region-and-street line and a
 * check box. Row taps are forwarded as item positions to an optional OnStatusChangeListener.
 * initViewHolder looks up a row's views once into an AddressItemViewHolder, and fillViewHolder
 * binds item pos to them. fillViewHolder re-creates the click listeners on every call, so a reused
 * row reports its current position.
 */
package com.privatia.mall.address.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Address;

import java.util.List;

public class AddressListAdapter extends ViewHolderArrayAdapter<AddressListAdapter.AddressItemViewHolder, Address> {

    /**
     * May be null, so every click handler checks it before calling.
     */
    private OnStatusChangeListener mListener;

    public AddressListAdapter(Context context, int resource, List<Address> objects,
            OnStatusChangeListener listener) {
        super(context, resource, objects);
        mListener = listener;
    }

    @Override
    protected AddressItemViewHolder initViewHolder(View convertView) {
        AddressItemViewHolder holder = new AddressItemViewHolder();
        holder.mViewItem = convertView.findViewById(R.id.ll_address_item);
        holder.mViewCheck = convertView.findViewById(R.id.ll_address_item_check);
        holder.mBtnCheck = (CheckBox) convertView.findViewById(R.id.btn_address_item_checkbox);
        holder.mTvName = (TextView) convertView.findViewById(R.id.tv_address_item_name);
        holder.mTvMobile = (TextView) convertView.findViewById(R.id.tv_address_item_mobile);
        holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address_item_address);
        holder.mViewDelete = convertView.findViewById(R.id.rl_address_item_delete);
        return holder;
    }

    @Override
    protected void fillViewHolder(AddressItemViewHolder holder, final int pos) {
        Address item = getItem(pos);
        // A tap on the row body reports onItemClick, the check area reports onItemCheck, and the
        // delete area reports onItemDelete, each with this row's position.
        holder.mViewItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
        holder.mViewCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemCheck(pos);
                }
            }
        });
        // The check box only mirrors item.isCheck() and gets no listener here, so a change shows
        // only after the item changes and the row is bound again.
        holder.mBtnCheck.setChecked(item.isCheck());
        holder.mTvName.setText(item.getName());
        holder.mTvMobile.setText(item.getMobilePhone());
        // Commas are stripped from the region name and the street address is appended directly
        // after it, so "A,B" plus "No. 5" shows as "ABNo. 5".
        holder.mTvAddress.setText(item.getRegionName().replace(",", "")+item.getAddress());
        holder.mViewDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDelete(pos);
                }
            }
        });
    }
    
    public class AddressItemViewHolder extends ViewHolder {
        private View mViewItem;
        private View mViewCheck;
        private CheckBox mBtnCheck;
        private TextView mTvName;
        private TextView mTvMobile;
        private TextView mTvAddress;
        private View mViewDelete;
    }

    /**
     * Implemented by the list's owner to act on a row's check, click or delete, identified by
     * position.
     */
    public interface OnStatusChangeListener {

        public void onItemCheck(int pos);
        public void onItemClick(int pos);
        public void onItemDelete(int pos);
    }
}
