/*
 * Base holder for a query's named parameters and lock mode, which subclasses set in constructors
 * and the repository reads when building a JPA query; null means none is applied.
 */
package com.bravinia.data.jpa.query;

import java.util.Map;

import javax.persistence.LockModeType;

/**
 * Abstract implementation of query sent to the database.
 *
 */
public abstract class AbstractQuery {

	protected Map<String, ? extends Object>	params;
	protected LockModeType					lockMode;

	public void setParams(Map<String, ? extends Object> params) {
		this.params = params;
	}

	public void setLockMode(LockModeType lockMode) {
		this.lockMode = lockMode;
	}

	public Map<String, ? extends Object> getParams() {
		return params;
	}

	public LockModeType getLockMode() {
		return lockMode;
	}
}
