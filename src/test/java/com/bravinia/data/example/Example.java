/*
 * Walks one entity manager and job repository through a full round of writes and reads, driven by
 * the names on the command line, printing each result. Jobs are persisted and committed first.
 * They are then counted, listed, looked up by named query, paged and matched by criteria query,
 * all outside any transaction. A bulk rename follows, after which the entity manager is replaced
 * so the engine-id update works on rows as stored. The run ends by deleting one job by id and then
 * all the rest.
 */
package com.bravinia.data.example;

import com.bravinia.data.jpa.JPA;
import com.bravinia.data.jpa.query.NamedQuery;
import com.bravinia.data.jpa.query.PageNamedQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Runs every job of the repository on the names given on the command line.
 *
 */
public final class Example {

	public static void main(String[] args) {
		// Every later step reads args[0], so at least one name is needed.
		if (args.length == 0) {
			System.err.println("usage: Example NAME [NAME ...]");
			System.exit(1);
		}
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("example", JPA.HIBERNATE_PROPERTIES);
		EntityManager entityManager = factory.createEntityManager();
		JobRepository repository = new JobRepository();
		repository.setEntityManager(entityManager);

		// 1. persist one job per name.
		entityManager.getTransaction().begin();
		// Keeps the first persisted job so its generated id can still be used after the
		// persistence context is replaced.
		Job first = null;
		for (String name : args) {
			Job job = new Job(name);
			repository.persist(job);
			if (first == null) first = job;
		}
		entityManager.getTransaction().commit();
		System.out.println("persisted: " + args.length + " jobs");

		// 2. count and list.
		System.out.println("countAll: " + repository.countAll());
		for (Job job : repository.findAll()) {
			System.out.println("row: " + job);
		}

		// 3. named query with a parameter.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", args[0]);
		System.out.println("findUniqueByNamedQuery: " + repository.findUniqueByNamedQuery(new NamedQuery(Job.FIND_BY_NAME, params, LockModeType.NONE)));

		// 4. first page of two.
		System.out.println("page 0 of size 2: " + repository.findByNamedQuery(new PageNamedQuery(Job.FIND_ALL, 0, 2)));

		// 5. criteria query on the declared attribute "name".
		String second = args.length > 1 ? args[1] : args[0];
		// second is args[1] when given, else args[0]: for names a b the query matches b, for a
		// alone it matches a.
		CriteriaBuilder builder = factory.getCriteriaBuilder();
		CriteriaQuery<Job> criteriaQuery = builder.createQuery(Job.class);
		Root<Job> root = criteriaQuery.from(Job.class);
		criteriaQuery.where(builder.equal(root.get(repository.getDeclaredSingularAttribute("name")), second));
		List<Job> found = repository.findByCriteriaQuery(criteriaQuery);
		System.out.println("findByCriteriaQuery: " + found);

		// 6. bulk rename.
		params.put("newName", args[0] + "-renamed");
		entityManager.getTransaction().begin();
		int renamed = repository.executeNamedQuery(new NamedQuery(Job.RENAME, params));
		entityManager.getTransaction().commit();
		System.out.println("executeNamedQuery renamed: " + renamed);

		// 7. set the engine id of a loaded job, in a fresh persistence context.
		entityManager.close();
		entityManager = factory.createEntityManager();
		repository.setEntityManager(entityManager);
		entityManager.getTransaction().begin();
		Job loaded = repository.findById(first.getId());
		// The change is written by dirty checking at commit; with id 3 the engine id becomes 300.
		loaded.setEngineId(loaded.getId() * 100);
		entityManager.getTransaction().commit();
		// Clearing makes the next findById go to the database instead of returning the cached
		// instance.
		entityManager.clear();
		System.out.println("engine id read back: " + repository.findById(first.getId()).getEngineId());

		// 8. delete by id.
		entityManager.getTransaction().begin();
		repository.deleteById(first.getId());
		entityManager.getTransaction().commit();
		System.out.println("countAll after deleteById: " + repository.countAll());

		// 9. delete all.
		entityManager.getTransaction().begin();
		// The first job was already deleted, so three names give two removed rows.
		Integer removed = repository.deleteAll();
		entityManager.getTransaction().commit();
		System.out.println("deleteAll removed: " + removed);
		entityManager.close();
		factory.close();
	}
}
