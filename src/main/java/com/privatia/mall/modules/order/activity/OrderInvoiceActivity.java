/*
 * Lets the user pick an invoice type, a title type and a title text, and stores all three in the
 * session. initData reads the saved values, turns a negative invoice type into 0, and builds the
 * two option maps with keys 0 and 1. initViews fills both selectors, preselects the saved
 * positions and restores the saved title. Confirm saves only when the title is non-empty, cancel
 * writes -1 as the invoice type, and both finish with RESULT_OK.
 */
package com.privatia.mall.modules.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.widgets.OnSelectListener;
import com.privatia.mall.widgets.SingleSelectCheckBoxs;

import java.util.HashMap;
import java.util.Map;

import lib.kaka.android.utils.StringUtils;

public class OrderInvoiceActivity extends BaseActivity {
	private SingleSelectCheckBoxs invoiceTypeBoxes;

	private SingleSelectCheckBoxs titleTypeBoxes;

	private EditText titleEdit;

	private Map<Integer, String> invoiceTypes;

	private Map<Integer, String> titleTypes;

	/**
	 * Current selections; they are package-visible, and onConfirmBtn saves whatever they hold at
	 * that moment.
	 */
	int invoiceType;

	int titleType;

	private String invoiceTitle;

	private OnSelectListener invoiceTypeListener = new InvoiceTypeSelectListener(this);

	private OnSelectListener titleTypeListener = new InvoiceTitleSelectListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_invoice);
		initData();
		initViews();
	}

	public void onCancelBtn(View v) {
		// Stores -1, which initData turns back into position 0 on the next open; the saved title
		// type and title are left unchanged.
		session.setInvoiceType(-1);
		setResult(RESULT_OK);
		finish();
	}

	public void onConfirmBtn(View v) {
		// An empty title shows a toast, and nothing is saved.
		if (StringUtils.isEmpty(titleEdit.getText().toString())) {
			makeToast(R.string.wz_dd_mkf_mkftt);
			return;
		}

		// The two type positions are saved from these fields, not read from the checkbox views, so
		// they must already hold the user's choice.
		session.setInvoiceType(invoiceType);
		session.setInvoiceTitleType(titleType);
		session.setInvoiceTitle(titleEdit.getText().toString());
 
		setResult(RESULT_OK);
		finish();
	}

	private void initData() {

		invoiceType = session.getInvoiceType();
		if (invoiceType < 0) {
			invoiceType = 0;// 未选择时默认第一项
		}

		// Unlike invoiceType, the saved title type is passed to setSelectPosition as it is, with
		// no check for a negative value.
		titleType = session.getInvoiceTitleType();

		invoiceTitle = session.getInvoiceTitle();
		
		invoiceTypes = new HashMap<Integer, String>();
		invoiceTypes.put(0, getResources().getString(R.string.wz_dd_mkf_ptfp));
		invoiceTypes.put(1, getResources().getString(R.string.wz_dd_mkf_dzfp));
		titleTypes = new HashMap<Integer, String>();
		titleTypes.put(0, getResources().getString(R.string.wz_dd_mkf_cylxdws));
		titleTypes.put(1, getResources().getString(R.string.wz_dd_mkf_gr));
	}

	private void initViews() {
		initTitleBar();
		invoiceTypeBoxes = (SingleSelectCheckBoxs) findViewById(R.id.invoice_type);
		// Options are set before the listener and the saved position, so setSelectPosition acts on
		// a filled selector.
		invoiceTypeBoxes.setData(invoiceTypes, 0);
		invoiceTypeBoxes.setOnSelectListener(invoiceTypeListener);
		invoiceTypeBoxes.setSelectPosition(invoiceType);

		titleTypeBoxes = (SingleSelectCheckBoxs) findViewById(R.id.invoice_title_type);
		titleTypeBoxes.setData(titleTypes, 0);
		titleTypeBoxes.setOnSelectListener(titleTypeListener);
		titleTypeBoxes.setSelectPosition(titleType);

		titleEdit = (EditText) findViewById(R.id.invoice_title);
		//显示已保存的发票抬头
		if (StringUtils.isNotEmpty(invoiceTitle)) {
			titleEdit.setText(invoiceTitle);
			// Moves the cursor to the end of the restored title.
			titleEdit.setSelection(invoiceTitle.length());
		}

	}

	private void initTitleBar() {
		this.findViewById(R.id.activity_wz_order_detail_lilbtn).setVisibility(
				View.GONE);
		this.findViewById(R.id.activity_wz_order_detail_title_backbtn)
				.setVisibility(View.VISIBLE);
		this.findViewById(R.id.activity_wz_order_detail_title_bg_leftbtn)
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_wz_order_detail_title_bg_leftbtnfortxt))
				.setText(R.string.wz_chat_fh);
		((TextView) this.findViewById(R.id.activity_wz_order_detail_title_centertxt))
				.setText(R.string.wz_dd_mkf);
	}
}
