/*
 * Read-only page of T items with int counters for page number, page total and record total; unset
 * counters read 0.
 */
package com.alrivik.result;

import java.util.List;

/**
 * 分页数据 {"page_no":..,"total_page":..,"totalSize":..,"list":[..]}
 */
public class Pagination<T> {

	private int page_no;

	private int total_page;

	private int totalSize; // 总记录数

	private List<T> list;

	public int getPage_no() {
		return page_no;
	}

	public int getTotal_page() {
		return total_page;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public List<T> getList() {
		return list;
	}

}
