/*
 * Binds notices to title and date rows and grows page by page. append adds one page and updates
 * hasMoreDate. The list only redraws when refresh is called.
 */
package com.privatia.mall.modules.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.member.NoticeItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * 系统公告列表：标题与日期。append 追加一页并由分页判断是否还有下一页。
 */
public class NoticeAdapter extends RowAdapter<NoticeItem> {
	/**
	 * This is the same list handed to the base adapter; it is kept so append can add to it
	 * directly.
	 */
	private final List<NoticeItem> notices;
	/** 还有更多数据。 */
	public boolean hasMoreDate;

	public NoticeAdapter(Context context, int resource, List<NoticeItem> notices) {
		super(context, resource, notices);
		this.notices = notices;
	}

	public void append(DataSet<NoticeItem> page) {
		// A null page stops further paging and leaves the list unchanged.
		if (page == null) {
			hasMoreDate = false;
			return;
		}
		notices.addAll(page.getDataList());
		Paging paging = page.getPaging();
		// For example, current page 2 of 5 pages means there is more; page 5 of 5, or missing
		// paging, means there is none.
		hasMoreDate = paging != null && paging.getCurrentPage() < paging.getPages();
	}

	/**
	 * append does not notify the list view, so call this after it for new rows to appear.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		NoticeItem item = getItem(position);
		((TextView) view.findViewById(R.id.notice_item_title)).setText(item.title);
		((TextView) view.findViewById(R.id.notice_item_date)).setText(item.date);
		return view;
	}
}
