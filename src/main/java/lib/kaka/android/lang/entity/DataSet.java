package lib.kaka.android.lang.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer: its rows and the paging node read with them (null when the answer
 * had none).
 */
public class DataSet<T> {

	private final List<T> dataList;
	private final Paging paging;

	public DataSet(List<T> dataList, Paging paging) {
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
		this.paging = paging;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public Paging getPaging() {
		return paging;
	}

	public int size() {
		return dataList.size();
	}

	public T get(int index) {
		return dataList.get(index);
	}
}
