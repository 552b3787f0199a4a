package com.bravinia.data.jpa.repository;

import com.bravinia.data.jpa.domain.IEntity;
import com.bravinia.data.jpa.query.NamedQuery;
import com.bravinia.data.jpa.query.PageNamedQuery;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract generic repository using JPA as persistence which provides standard CRUD operations, named queries and
 * criteria queries. If you need more complex query support, extend this generic class with your specific
 * implementation.<br>
 * <br>
 * The user of this repository must provide the PK (primary key type) and E (model entity type). For example, if the
 * model entity has a {@code Long} ID, the user must provide a {@code Long} type into the PK parameter slot.
 *
 * @param <E> the type used in persistence (an @Entity instance or a Hibernate entity)
 * @param <PK> the persistence (@Entity instance or Hibernate entity) primary-key type assigned to the data object
 * returned
 *
 */
public abstract class AbstractGenericRepository<E extends IEntity<PK>, PK extends Serializable> implements IGenericRepository<E, PK> {

	/** EntityManager, set through setEntityManager(). */
	protected EntityManager	entityManager;

	/** Class of entity. */
	protected Class<E>		persistentClass;

	/**
	 * During the instantiation, get the parameterized persistent object class.
	 */
	@SuppressWarnings("unchecked")
	public AbstractGenericRepository() {
		// Reads E from the generic superclass, so the concrete class must directly extend this one
		// with real type arguments; a raw or non-generic intermediate superclass makes this cast
		// throw ClassCastException.
		Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
		// A parameterized E such as Foo<Bar> resolves to its raw class Foo.
		if (types[0] instanceof ParameterizedType) {
			this.persistentClass = (Class<E>) ((ParameterizedType) types[0]).getRawType();
		} else {
			this.persistentClass = (Class<E>) types[0];
		}
	}

	/**
	 * Sets the EntityManager in the generic repository implementation.<br>
	 * <i>You must provide your own child implementations.</i>
	 *
	 * @param entityManager JPA entity manager
	 */
	public abstract void setEntityManager(EntityManager entityManager);

	/**
	 * Gets entity name from the @Entity annotation, or the simple class name if it is missing or blank.
	 */
	protected String getEntityName() {
		javax.persistence.Entity entity = persistentClass.getAnnotation(javax.persistence.Entity.class);
		if (entity == null) // May be a MappedSuperclass
			return persistentClass.getSimpleName();

		// An empty @Entity name means the default name, so the simple class name is used; the JPQL
		// strings below depend on this.
		String entityName = entity.name();
		if (StringUtils.isBlank(entityName)) return persistentClass.getSimpleName();

		return entityName;
	}

	/**
	 * Populates Query with parameters.
	 * 
	 * @param query
	 * @param params
	 */
	protected void populateQueryParameters(Query query, Map<String, ? extends Object> params) {
		// A null map adds nothing. Each key must name a parameter of the query, or setParameter
		// throws IllegalArgumentException.
		if (params != null) {
			for (Map.Entry<String, ? extends Object> param : params.entrySet()) {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
	}

	/**
	 * Populates Query with hints.
	 * 
	 * @param hints
	 * @param query
	 */
	protected void populateQueryHints(Map<String, ? extends Object> hints, Query query) {
		// A null map adds no hints.
		if (hints != null) {
			for (Map.Entry<String, ? extends Object> hint : hints.entrySet()) {
				query.setHint(hint.getKey(), hint.getValue());
			}
		}
	}

	/**
	 * Populates Query with LockModeType.
	 * 
	 * @param lockMode
	 * @param query
	 */
	protected void populateQueryLockMode(LockModeType lockMode, Query query) {
		// Null keeps the query's own lock mode.
		if (lockMode != null) {
			query.setLockMode(lockMode);
		}
	}

	/**
	 * entityManager is null until setEntityManager has been called.
	 */
	protected CriteriaBuilder getCriteriaBuilder() {
		return entityManager.getCriteriaBuilder();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public E load(PK id) {
		// getReference may return a proxy without touching the database; a missing id then fails
		// on first access with EntityNotFoundException.
		return entityManager.getReference(persistentClass, id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public E findById(PK id) {
		// A missing row yields null whether find returns null or throws EntityNotFoundException.
		try {
			return entityManager.find(persistentClass, id);
		} catch (EntityNotFoundException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public E findById(PK id, Map<String, Object> properties) {
		try {
			return entityManager.find(persistentClass, id, properties);
		} catch (EntityNotFoundException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<E> findAll() {
		// JPQL is built from the entity name, so it must match the name the provider registered
		// for E.
		return entityManager.createQuery("SELECT t FROM " + getEntityName() + " t", persistentClass).getResultList();
	}

	/** {@inheritDoc} */
	@Override
	public void persist(E entity) {
		entityManager.persist(entity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public E merge(E persistentEntity) {
		return entityManager.merge(persistentEntity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(E entity) {
		// remove accepts only managed instances; a detached entity is merged first and its managed
		// copy removed.
		entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteById(PK id) {
		// The reference from load is managed, so delete removes it directly; a nonexistent id can
		// raise EntityNotFoundException.
		delete(load(id));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer deleteAll() {
		// One bulk statement: it skips cascades and lifecycle callbacks, leaves already loaded
		// instances stale, and needs an active transaction.
		Query query = entityManager.createQuery("DELETE FROM " + getEntityName() + " t");
		return query.executeUpdate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int executeNamedQuery(NamedQuery namedQuery) {
		// Only parameters are applied; the NamedQuery lock mode is not used, since lock modes
		// apply to select queries only.
		Query query = entityManager.createNamedQuery(namedQuery.getName());
		populateQueryParameters(query, namedQuery.getParams());
		return query.executeUpdate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public E findUniqueByNamedQuery(NamedQuery namedQuery) {
		return findUniqueByNamedQuery(persistentClass, namedQuery);
	}

	@Override
	public <T> T findUniqueByNamedQuery(Class<T> type, NamedQuery namedQuery) {
		try {
			TypedQuery<T> query = entityManager.createNamedQuery(namedQuery.getName(), type);

			populateQueryParameters(query, namedQuery.getParams());
			populateQueryLockMode(namedQuery.getLockMode(), query);

			// No row gives null; more than one row still throws NonUniqueResultException.
			return query.getSingleResult();
		} catch (NoResultException nre) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<E> findByNamedQuery(NamedQuery namedQuery) {
		return findByNamedQuery(persistentClass, namedQuery);
	}

	@Override
	public <T> List<T> findByNamedQuery(Class<T> type, NamedQuery namedQuery) {
		TypedQuery<T> query = entityManager.createNamedQuery(namedQuery.getName(), type);

		populateQueryParameters(query, namedQuery.getParams());
		populateQueryLockMode(namedQuery.getLockMode(), query);

		return query.getResultList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<E> findByNamedQuery(PageNamedQuery pageNamedQuery) {
		return findByNamedQuery(persistentClass, pageNamedQuery);
	}

	@Override
	public <T> List<T> findByNamedQuery(Class<T> type, PageNamedQuery pageNamedQuery) {
		TypedQuery<T> query = entityManager.createNamedQuery(pageNamedQuery.getName(), type);

		// Sets offset and max for paging purpose.
		int currentPage = pageNamedQuery.getCurrentPage();
		int pageSize = pageNamedQuery.getPageSize();
		// Page 2 with size 30 reads rows 60 to 89.
		query.setFirstResult(currentPage * pageSize);
		query.setMaxResults(pageSize);

		populateQueryParameters(query, pageNamedQuery.getParams());
		populateQueryLockMode(pageNamedQuery.getLockMode(), query);

		return query.getResultList();
	}

	/**
	 * These overloads only pass null for the missing hints or lock mode, meaning none.
	 */
	public <T> T findUniqueByCriteriaQuery(CriteriaQuery<T> criteriaQuery) {
		return findUniqueByCriteriaQuery(criteriaQuery, null, null);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery) {
		return findByCriteriaQuery(criteriaQuery, null, null);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, int currentPage, int pageSize) {
		return findByCriteriaQuery(criteriaQuery, currentPage, pageSize, null, null);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, int currentPage, int pageSize, LockModeType lockMode) {
		return findByCriteriaQuery(criteriaQuery, currentPage, pageSize, null, lockMode);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, int currentPage, int pageSize, Map<String, ? extends Object> hints) {
		return findByCriteriaQuery(criteriaQuery, currentPage, pageSize, hints, null);
	}

	public <T> T findUniqueByCriteriaQuery(CriteriaQuery<T> criteriaQuery, LockModeType lockMode) {
		return findUniqueByCriteriaQuery(criteriaQuery, null, lockMode);
	}

	public <T> T findUniqueByCriteriaQuery(CriteriaQuery<T> criteriaQuery, Map<String, ? extends Object> hints) {
		return findUniqueByCriteriaQuery(criteriaQuery, hints, null);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, LockModeType lockMode) {
		return findByCriteriaQuery(criteriaQuery, null, lockMode);
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, Map<String, ? extends Object> hints) {
		return findByCriteriaQuery(criteriaQuery, hints, null);
	}

	/**
	 * Returns the single result of the criteria query, or null if there is none.
	 */
	public <T> T findUniqueByCriteriaQuery(CriteriaQuery<T> criteriaQuery, Map<String, ? extends Object> hints, LockModeType lockMode) {
		try {
			// Initialization of TypedQuery.
			TypedQuery<T> query = entityManager.createQuery(criteriaQuery);

			populateQueryHints(hints, query);
			populateQueryLockMode(lockMode, query);

			// No row gives null; more than one row still throws NonUniqueResultException.
			return query.getSingleResult();
		} catch (NoResultException nre) {
			return null;
		}
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, Map<String, ? extends Object> hints, LockModeType lockMode) {
		// Initialization of TypedQuery.
		TypedQuery<T> query = entityManager.createQuery(criteriaQuery);

		populateQueryHints(hints, query);
		populateQueryLockMode(lockMode, query);

		return query.getResultList();
	}

	public <T> List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery, int currentPage, int pageSize, Map<String, ? extends Object> hints, LockModeType lockMode) {
		if (currentPage < 0 || pageSize < 0) {
			throw new IllegalArgumentException("parameter currentPage or pageSize must be positive");
		}

		// Initialization of TypedQuery.
		TypedQuery<T> query = entityManager.createQuery(criteriaQuery);

		// Sets offset and max for paging purpose.
		// Pages count from zero, as in PageNamedQuery: page 0 with size 20 starts at row 0,
		// page 2 at row 40.
		query.setFirstResult(currentPage * pageSize);
		query.setMaxResults(pageSize);

		populateQueryHints(hints, query);
		populateQueryLockMode(lockMode, query);

		return query.getResultList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long countAll() {
		try {
			// COUNT returns one row even for an empty table, so 0 normally comes from the query
			// itself; the catch is a fallback.
			TypedQuery<Long> query = entityManager.createQuery("SELECT COUNT(t) FROM " + getEntityName() + " t", Long.class);
			return query.getSingleResult();
		} catch (NoResultException nre) {
			return 0L;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh(E entity) {
		// Overwrites unflushed changes with database state; the entity must be managed.
		entityManager.refresh(entity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh(E entity, Map<String, Object> properties) {
		entityManager.refresh(entity, properties);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh(E entity, LockModeType lockMode) {
		entityManager.refresh(entity, lockMode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh(E entity, LockModeType lockMode, Map<String, Object> properties) {
		entityManager.refresh(entity, lockMode, properties);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void detach(E entity) {
		entityManager.detach(entity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void flush() {
		entityManager.flush();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SingularAttribute<E, ?> getDeclaredSingularAttribute(String columnName) {
		// Blank names are rejected before the metamodel lookup.
		if (StringUtils.isBlank(columnName)) throw new IllegalArgumentException("The parameter columnName must be initialized...");

		// Matches attribute names, not column names, and only attributes declared on E itself, not
		// inherited ones; an unknown name throws IllegalArgumentException.
		return getEntityType().getDeclaredSingularAttribute(columnName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EntityType<E> getEntityType() {
		// Throws IllegalArgumentException if E is not a managed entity, for example a mapped
		// superclass.
		return entityManager.getMetamodel().entity(persistentClass);
	}
}
