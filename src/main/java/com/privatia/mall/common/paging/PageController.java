package com.privatia.mall.common.paging;

import lib.kaka.android.lang.entity.Paging;

/**
 * Keeps a paged list's position: the pagination (page, size, and after a load the total pages)
 * and the page parameters a service reads and fills in, which are the same object.
 */
public class PageController {

	private final Pagination pagination = new Pagination();

	public Pagination getPagination() {
		return pagination;
	}

	public Paging getPageParams() {
		return pagination;
	}

	public static class Pagination extends Paging {
		private static final long serialVersionUID = 1L;

		/** Whether a page follows the current one, as far as the last load told. */
		public boolean hasNext() {
			return getCurrentPage() < getPages();
		}
	}
}
