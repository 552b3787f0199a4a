package com.bravinia.data.jpa.repository;

import com.bravinia.data.jpa.domain.IEntity;
import com.bravinia.data.jpa.query.NamedQuery;
import com.bravinia.data.jpa.query.PageNamedQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.LockModeType;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

/**
 * Interface for generic DAO for the model entity type with an ID type of PK. This implementation uses JPA 2.0.
 *
 * @param <Entity> the type used in persistence (an @Entity instance or a Hibernate entity)
 * @param <PK> the persistence (@Entity instance or Hibernate entity) primary-key type assigned to the data object
 * returned
 *
 */
@SuppressWarnings("javadoc")
public interface IGenericRepository<Entity extends IEntity<PK>, PK extends Serializable> {

	/**
	 * May return an uninitialized reference without querying; a missing row shows up later as
	 * EntityNotFoundException.
	 */
	Entity load(PK id);

	/**
	 * Returns null when no row has the id.
	 */
	Entity findById(PK id);

	Entity findById(PK id, Map<String, Object> properties);

	List<Entity> findAll();

	void persist(Entity entity);

	Entity merge(Entity persistentEntity);

	void delete(Entity entity);

	/**
	 * Returns the number of rows removed by one bulk statement.
	 */
	Integer deleteAll();

	void deleteById(PK id);

	int executeNamedQuery(NamedQuery namedQuery);

	/**
	 * Returns null when nothing matches.
	 */
	Entity findUniqueByNamedQuery(NamedQuery namedQuery);

	public <T> T findUniqueByNamedQuery(Class<T> type, NamedQuery namedQuery);

	List<Entity> findByNamedQuery(NamedQuery namedQuery);

	public <T> List<T> findByNamedQuery(Class<T> type, NamedQuery namedQuery);

	/**
	 * Pages count from zero; see PageNamedQuery.
	 */
	List<Entity> findByNamedQuery(PageNamedQuery pageNamedQuery);

	public <T> List<T> findByNamedQuery(Class<T> type, PageNamedQuery pageNamedQuery);

	Long countAll();

	void refresh(Entity entity);

	void refresh(Entity entity, Map<String, Object> properties);

	void refresh(Entity entity, LockModeType lockMode);

	void refresh(Entity entity, LockModeType lockMode, Map<String, Object> properties);

	void detach(Entity entity);

	void flush();

	/**
	 * columnName is matched against attribute names declared on the entity type itself.
	 */
	SingularAttribute<Entity, ?> getDeclaredSingularAttribute(String columnName);

	EntityType<Entity> getEntityType();
}
