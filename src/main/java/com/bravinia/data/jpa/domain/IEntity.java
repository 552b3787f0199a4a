package com.bravinia.data.jpa.domain;

import java.io.Serializable;

/**
 * Support for generic domain object classes.
 *
 * @param <PK> the primary key type
 *
 */
public interface IEntity<PK extends Serializable> extends Serializable {

	/**
	 * Use this inside subclasses as a convenience method.
	 *
	 * @return id
	 */
	PK getId();

	/**
	 * Use this inside subclasses as a convenience method.
	 *
	 * @param id identifier
	 */
	void setId(PK id);
}
