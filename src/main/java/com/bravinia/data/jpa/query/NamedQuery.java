/*
 * Names a predefined JPA query with optional parameters and lock mode; Lombok generates the
 * getters and a constructor taking only the name.
 */
package com.bravinia.data.jpa.query;

import java.util.Map;

import javax.persistence.LockModeType;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * Named query sent to the database.
 *
 */
@SuppressWarnings("javadoc")
@Getter
@RequiredArgsConstructor
public class NamedQuery extends AbstractQuery {

	@NonNull protected String name;

	public NamedQuery(String name, Map<String, ? extends Object> params) {
		this(name, params, null);
	}

	public NamedQuery(String name, LockModeType lockMode) {
		this(name, null, lockMode);
	}

	public NamedQuery(String name, Map<String, ? extends Object> params, LockModeType lockMode) {
		// Chaining to the name-only constructor runs the null check first.
		this(name);
		this.params = params;
		this.lockMode = lockMode;
	}
}
