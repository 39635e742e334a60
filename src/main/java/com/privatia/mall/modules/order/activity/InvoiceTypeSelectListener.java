/*
 * Stores the picked list position directly in the activity's invoiceType. The order of the options
 * must match the invoice type codes.
 */
package com.privatia.mall.modules.order.activity;

import com.privatia.mall.widgets.OnSelectListener;

/**
 * The invoice type picked (0 plain, 1 electronic).
 */
class InvoiceTypeSelectListener implements OnSelectListener {

	private final OrderInvoiceActivity activity;

	InvoiceTypeSelectListener(OrderInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int position) {
		activity.invoiceType = position;
	}
}
