/*
 * Declares the example's job entity: a generated id and a name column on top of the engine state
 * it inherits, plus four named JPQL queries whose names are published as constants for callers.
 * FIND_NAMES selects only names, so callers read it with a result type of String. RENAME is a bulk
 * update that needs both a name and a newName parameter.
 */
package com.bravinia.data.example;

import com.bravinia.data.jpa.domain.IEntity;
import com.bravinia.data.jpa.domain.engine.GenericEngine;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.hibernate.bytecode.internal.javassist.FieldHandled;

/**
 * Example engine entity. FieldHandled is named again here because Hibernate injects its field
 * interceptor only into a class that declares the interface itself.
 *
 */
@Entity
@NamedQueries({
		@NamedQuery(name = Job.FIND_BY_NAME, query = "SELECT j FROM Job j WHERE j.name = :name"),
		@NamedQuery(name = Job.FIND_ALL, query = "SELECT j FROM Job j ORDER BY j.id"),
		@NamedQuery(name = Job.FIND_NAMES, query = "SELECT j.name FROM Job j ORDER BY j.id"),
		@NamedQuery(name = Job.RENAME, query = "UPDATE Job j SET j.name = :newName WHERE j.name = :name") })
public class Job extends GenericEngine implements IEntity<Long>, FieldHandled {

	private static final long	serialVersionUID	= 1L;

	public static final String	FIND_BY_NAME		= "Job.findByName";
	public static final String	FIND_ALL			= "Job.findAll";
	public static final String	FIND_NAMES			= "Job.findNames";
	public static final String	RENAME				= "Job.rename";

	// Stays null until persisting assigns it, and toString then prints null.
	@Id
	@GeneratedValue
	private Long				id;

	@Column(name = "NAME")
	private String				name;

	public Job() {
	}

	public Job(String name) {
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Example prints rows through this, as id, name, status and engine id.
		return id + " " + name + " " + getStatus() + " " + getEngineId();
	}
}
