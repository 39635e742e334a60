/*
 * Builds one row per store of the order being confirmed, and every control in the row reports its
 * choice to ConfirmOrderActivity instead of changing the CartStore itself. The controls are the
 * store and balance check boxes, the delivery line, the coupon line and the invoice line. The
 * goods lines come from SubmitOrderAdapter.productLines. The only state kept here is the cycles
 * map, which remembers the delivery label picked for each store id so the row keeps showing it.
 * The invoice text is read from UserSession, so it is the same on every row.
 */
package com.privatia.mall.modules.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;
import com.privatia.mall.widgets.ActionSheetDialog;
import com.privatia.mall.widgets.RowAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stores of an order being confirmed: whether the store is ordered, its goods, paying it from
 * the card balance, its delivery (mode and days), coupon, invoice, carriage and goods total. Each
 * choice goes to the confirm screen, which prices the order again.
 */
public class ConfirmOrderAdapter extends RowAdapter<CartStore> {

	/**
	 * Gets every choice made in a row; the adapter writes no CartStore field itself.
	 */
	private final ConfirmOrderActivity activity;
	/** The delivery days picked per store (the preview answers the default again). */
	private final Map<String, String> cycles = new HashMap<String, String>();

	public ConfirmOrderAdapter(Context context, int resource, List<CartStore> stores, ConfirmOrderActivity activity) {
		super(context, resource, stores);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		final CartStore store = getItem(position);

		CheckBox storeBox = (CheckBox) view.findViewById(R.id.confirm_store_check);
		// Rows are recycled, so the old listener is removed before setChecked. Otherwise, setting
		// the box on a reused row would fire the previous row's listener and report a change for
		// the wrong store.
		storeBox.setOnCheckedChangeListener(null);
		storeBox.setText(store.storeName);
		storeBox.setChecked(store.checked);
		storeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				activity.setStoreChecked(store.storeId, checked);
			}
		});

		// productLines empties the container first, so a recycled row does not keep the previous
		// store's goods.
		SubmitOrderAdapter.productLines((LinearLayout) view.findViewById(R.id.confirm_store_products), store);

		CheckBox balanceBox = (CheckBox) view.findViewById(R.id.confirm_store_balance);
		balanceBox.setOnCheckedChangeListener(null);
		// optionFlag is a string, and only the exact value "true" ticks the box; null or any other
		// value leaves it unticked.
		balanceBox.setChecked("true".equals(store.optionFlag));
		balanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				activity.setStoreOptionFlag(store.storeId, checked);
			}
		});

		// A cycle picked in this adapter wins over the default the store came with.
		String cycle = cycles.containsKey(store.storeId) ? cycles.get(store.storeId) : store.shippingCycle;
		TextView delivery = (TextView) view.findViewById(R.id.confirm_store_delivery);
		// The mode label comes from the activity and is the same for all stores; only the days
		// part differs per row.
		delivery.setText(getContext().getString(R.string.oldorder_delivery, activity.getDeliveryModeLabel(), cycle));
		delivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickCycle(position, store);
			}
		});

		TextView coupon = (TextView) view.findViewById(R.id.confirm_store_coupon);
		// A null or empty couponId shows the no-coupon text; otherwise couponValue is shown with
		// "-¥" in front.
		coupon.setText(TextUtils.isEmpty(store.couponId) ? getContext().getString(R.string.oldorder_no_coupon)
				: getContext().getString(R.string.oldorder_coupon, "-¥" + store.couponValue));
		coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openCouponPicker(position);
			}
		});

		UserSession session = UserSession.getInstance();
		TextView invoice = (TextView) view.findViewById(R.id.confirm_store_invoice);
		// A negative invoice type means no invoice is chosen; any other value shows the session's
		// invoice title.
		invoice.setText(session.getInvoiceType() < 0 ? getContext().getString(R.string.oldorder_no_invoice)
				: getContext().getString(R.string.oldorder_invoice, session.getInvoiceTitle()));
		invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openInvoice();
			}
		});

		((TextView) view.findViewById(R.id.confirm_store_fee))
				.setText(getContext().getString(R.string.oldorder_shipping_fee, store.shippingFee));
		((TextView) view.findViewById(R.id.confirm_store_total))
				.setText(getContext().getString(R.string.oldorder_store_total, store.storeValue));
		return view;
	}

	/** Any day, working days or weekends: the pick is the store's delivery "cycle" (type 0, 1, 2). */
	private void pickCycle(final int position, final CartStore store) {
		// The order of the options fixes the index passed on: 0 any day, 1 working days, 2
		// weekends. Reordering them changes the type sent to the activity.
		final String[] options = { getContext().getString(R.string.oldorder_cycle_any),
				getContext().getString(R.string.oldorder_cycle_workday),
				getContext().getString(R.string.oldorder_cycle_weekend) };
		ActionSheetDialog sheet = new ActionSheetDialog(getContext(), R.style.dialog, options);
		sheet.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onItemClick(int which) {
				// The label is stored before the activity is told, so any redraw the activity
				// triggers already shows the new pick.
				cycles.put(store.storeId, options[which] + "送货");
				// Passes the row position, the plain label, the type as "0", "1" or "2", and the
				// store's current carriage.
				activity.applyStoreDelivery(position, options[which], String.valueOf(which), store.shippingFee);
			}
		});
		sheet.show();
	}
}
