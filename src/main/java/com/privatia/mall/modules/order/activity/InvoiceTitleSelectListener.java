/*
 * Stores the picked list position directly in the activity's titleType. The order of the options
 * must match the title type codes.
 */
package com.privatia.mall.modules.order.activity;

import com.privatia.mall.widgets.OnSelectListener;

/**
 * The invoice title type picked (0 company, 1 personal).
 */
class InvoiceTitleSelectListener implements OnSelectListener {

	private final OrderInvoiceActivity activity;

	InvoiceTitleSelectListener(OrderInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int position) {
		activity.titleType = position;
	}
}
