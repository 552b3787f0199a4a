/*
 * Integration tests that run the job repository against the example persistence unit. They cover
 * create, read, update and delete, named and criteria queries, metamodel look-ups and the
 * inherited engine fields. One factory serves the whole class, while each test gets its own entity
 * manager and repository. After every test, any transaction a failed assertion left open is rolled
 * back and all jobs are deleted, so tests never see one another's rows. Rows are created through a
 * helper that commits and clears, so later reads come from the database.
 */
package com.bravinia.data.jpa.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravinia.core.constants.engine.EngineStatus;
import com.bravinia.data.example.Job;
import com.bravinia.data.example.JobRepository;
import com.bravinia.data.jpa.JPA;
import com.bravinia.data.jpa.domain.engine.GenericEngine_;
import com.bravinia.data.jpa.query.NamedQuery;
import com.bravinia.data.jpa.query.PageNamedQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the repository on the example's Job and persistence unit.
 *
 */
public class AbstractGenericRepositoryTest {

	private static EntityManagerFactory	factory;

	private EntityManager				entityManager;
	private JobRepository				repository;

	@BeforeClass
	public static void start() {
		factory = Persistence.createEntityManagerFactory("example", JPA.HIBERNATE_PROPERTIES);
	}

	@AfterClass
	public static void stop() {
		factory.close();
	}

	@Before
	public void open() {
		entityManager = factory.createEntityManager();
		repository = new JobRepository();
		repository.setEntityManager(entityManager);
	}

	@After
	public void clean() {
		// A failing assertion can leave a transaction active, and begin would then throw.
		if (entityManager.getTransaction().isActive()) entityManager.getTransaction().rollback();
		entityManager.getTransaction().begin();
		repository.deleteAll();
		entityManager.getTransaction().commit();
		entityManager.close();
	}

	/** Persists one job a name in a transaction, then detaches them all. */
	private List<Job> persist(String... names) {
		List<Job> jobs = new ArrayList<Job>();
		entityManager.getTransaction().begin();
		for (String name : names) {
			Job job = new Job(name);
			repository.persist(job);
			jobs.add(job);
		}
		entityManager.getTransaction().commit();
		// Clearing detaches the jobs, which keep their generated ids, so lookups by id hit the
		// database.
		entityManager.clear();
		return jobs;
	}

	private static List<String> names(List<Job> jobs) {
		List<String> names = new ArrayList<String>();
		for (Job job : jobs) {
			names.add(job.getName());
		}
		return names;
	}

	@Test
	public void crud() {
		List<Job> jobs = persist("a", "b", "c");
		assertEquals(Long.valueOf(3), repository.countAll());
		assertEquals("b", repository.findById(jobs.get(1).getId()).getName());
		assertEquals(Arrays.asList("a", "b", "c"), names(repository.findAll()));
		assertNull(repository.findById(-1L));
		// findById gives null for a missing id, while load gives a reference that fails only when
		// its state is read.
		assertThrows(EntityNotFoundException.class, () -> repository.load(-1L).getName());

		entityManager.clear();
		Job detached = jobs.get(0);
		detached.setName("a2");
		entityManager.getTransaction().begin();
		Job merged = repository.merge(detached);
		entityManager.getTransaction().commit();
		// The unsaved change is overwritten by refresh with the committed a2.
		merged.setName("unsaved");
		repository.refresh(merged);
		assertEquals("a2", merged.getName());

		repository.detach(merged);
		assertFalse(entityManager.contains(merged));
		entityManager.getTransaction().begin();
		// merged was detached above, yet deleting it is expected to work, leaving only c.
		repository.delete(merged);
		repository.deleteById(jobs.get(1).getId());
		entityManager.getTransaction().commit();
		assertEquals(Arrays.asList("c"), names(repository.findAll()));

		entityManager.getTransaction().begin();
		assertEquals(Integer.valueOf(1), repository.deleteAll());
		entityManager.getTransaction().commit();
	}

	@Test
	public void namedQueries() {
		persist("a", "b", "c");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "a");
		params.put("newName", "z");
		entityManager.getTransaction().begin();
		// Only job a matches, so the bulk update reports one row.
		assertEquals(1, repository.executeNamedQuery(new NamedQuery(Job.RENAME, params)));
		entityManager.getTransaction().commit();

		assertEquals("z", repository.findUniqueByNamedQuery(new NamedQuery(Job.FIND_BY_NAME, Collections.singletonMap("name", "z"))).getName());
		assertNull(repository.findUniqueByNamedQuery(new NamedQuery(Job.FIND_BY_NAME, Collections.singletonMap("name", "a"))));
		// FIND_NAMES selects strings, so the typed overload is used; ordering by id keeps z first.
		assertEquals(Arrays.asList("z", "b", "c"), repository.findByNamedQuery(String.class, new NamedQuery(Job.FIND_NAMES)));
		assertEquals(Arrays.asList("z", "b", "c"), names(repository.findByNamedQuery(new NamedQuery(Job.FIND_ALL))));

		// Page 1 of size 2 starts at row 2, so of three jobs only c remains.
		assertEquals(Arrays.asList("c"), names(repository.findByNamedQuery(new PageNamedQuery(Job.FIND_ALL, 1, 2))));
		assertThrows(IllegalArgumentException.class, () -> new PageNamedQuery(Job.FIND_ALL, -1, 2));
		assertThrows(IllegalArgumentException.class, () -> new PageNamedQuery(Job.FIND_ALL, 0, -1));
	}

	private CriteriaQuery<Job> byName(String name) {
		CriteriaBuilder builder = factory.getCriteriaBuilder();
		CriteriaQuery<Job> criteriaQuery = builder.createQuery(Job.class);
		Root<Job> job = criteriaQuery.from(Job.class);
		// The attribute comes from the repository's metamodel look-up rather than a string path.
		criteriaQuery.where(builder.equal(job.get(repository.getDeclaredSingularAttribute("name")), name));
		return criteriaQuery;
	}

	@Test
	public void criteriaQueries() {
		persist("a", "b", "c");
		assertEquals("b", repository.findUniqueByCriteriaQuery(byName("b")).getName());
		assertEquals(Arrays.asList("c"), names(repository.findByCriteriaQuery(byName("c"))));
		assertNull(repository.findUniqueByCriteriaQuery(byName("none")));

		CriteriaBuilder builder = factory.getCriteriaBuilder();
		CriteriaQuery<Job> all = builder.createQuery(Job.class);
		all.orderBy(builder.asc(all.from(Job.class).get("id")));
		// Ordering by id makes the pages stable: page 0 holds a and b, page 1 holds c.
		assertEquals(Arrays.asList("a", "b"), names(repository.findByCriteriaQuery(all, 0, 2)));
		assertEquals(Arrays.asList("c"), names(repository.findByCriteriaQuery(all, 1, 2)));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> repository.findByCriteriaQuery(all, -1, 2)).getMessage().contains("currentPage"));
	}

	@Test
	public void metamodel() {
		assertEquals("name", repository.getDeclaredSingularAttribute("name").getName());
		// Rejected by the repository itself, before the metamodel look-up.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> repository.getDeclaredSingularAttribute(" ")).getMessage().contains("columnName"));
		// status is inherited from GenericEngine, not declared by Job, so it is expected to be
		// rejected.
		assertThrows(IllegalArgumentException.class, () -> repository.getDeclaredSingularAttribute("status"));
	}

	@Test
	public void engineEntities() {
		Long id = persist("a").get(0).getId();
		Job job = repository.findById(id);
		// A newly persisted job is expected to start queued with engine id 0.
		assertEquals(EngineStatus.QUEUED, job.getStatus());
		assertEquals(Long.valueOf(0), job.getEngineId());

		entityManager.getTransaction().begin();
		job.setEngineId(7L);
		// job is still managed, so the commit writes the new engine id.
		entityManager.getTransaction().commit();
		entityManager.clear();
		assertEquals(Long.valueOf(7), repository.findById(id).getEngineId());
		// The generated metamodel field is filled once the factory has started.
		assertNotNull(GenericEngine_.status);
	}
}
