/*
 * Binds the job repository to an entity manager; Example and the tests set it before any query or
 * write.
 */
package com.bravinia.data.example;

import com.bravinia.data.jpa.repository.AbstractGenericRepository;

import javax.persistence.EntityManager;

/**
 * Repository of the example's jobs.
 *
 */
public class JobRepository extends AbstractGenericRepository<Job, Long> {

	@Override
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
}
