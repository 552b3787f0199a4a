/*
 * Named query plus a zero-based page index and page size, which the repository turns into a
 * first-result offset of currentPage * pageSize and at most pageSize rows, so page 2 of size 25
 * starts at row 50.
 */
package com.bravinia.data.jpa.query;

import java.util.Map;

import javax.persistence.LockModeType;

/**
 * Paginated named query sent to the database.
 *
 */
public final class PageNamedQuery extends NamedQuery {

	private int	currentPage;
	private int	pageSize;

	public PageNamedQuery(String name, int currentPage, int pageSize) {
		this(name, currentPage, pageSize, null, null);
	}

	public PageNamedQuery(String name, int currentPage, int pageSize, Map<String, ? extends Object> params) {
		this(name, currentPage, pageSize, params, null);
	}

	public PageNamedQuery(String name, int currentPage, int pageSize, LockModeType lockMode) {
		this(name, currentPage, pageSize, null, lockMode);
	}

	public PageNamedQuery(String name, int currentPage, int pageSize, Map<String, ? extends Object> params, LockModeType lockMode) {
		super(name, params, lockMode);
		// Zero passes for both values, and negatives are rejected only after the superclass has
		// checked the name.
		if (currentPage < 0 || pageSize < 0) throw new IllegalArgumentException("parameter currentPage or pageSize must be positive");
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}
}
