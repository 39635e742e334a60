package lib.kaka.android.lang.entity;

import java.io.Serializable;

/**
 * The "paging" node of a recordset answer: page (1-based), page_size, pages and records.
 */
public class Paging implements Serializable {

	private static final long serialVersionUID = 2722496512734938839L;

	private int currentPage = 1;
	private int pageSize = 10;
	private int pages;
	private int records;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/** The next page (SystemNotice's "load more"). */
	public void incrementPageIndex() {
		currentPage++;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}
}
