// Stand-in for the host: bulk update/delete on an entity, JPQL queries with named parameters, native statements.
package org.fenlario.core.db;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

public class SQL<T> {
    private final Class<T> type;
    private final String statement;
    private final Conditions conditions = new Conditions();
    private final Map<String, Object> assignments = new LinkedHashMap<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    private SQL(Class<T> type, String statement) {
        this.type = type;
        this.statement = statement;
    }

    /**
     * Bulk update or delete on the rows of an entity.
     */
    public static <T> SQL<T> New(Class<T> entityClass) {
        return new SQL<>(entityClass, null);
    }

    /**
     * A JPQL query whose rows are of the given type.
     */
    public static <T> SQL<T> New(String jpql, Class<T> resultClass) {
        return new SQL<>(resultClass, jpql);
    }

    /**
     * A native SQL statement, run by execute().
     */
    public static SQL<Object> New(String nativeSql) {
        return new SQL<>(null, nativeSql);
    }

    public SQL<T> eq(SingularAttribute<?, ?> attribute, Object value) {
        conditions.eq(attribute, value);
        return this;
    }

    public SQL<T> in(SingularAttribute<?, ?> attribute, Collection<?> values) {
        conditions.in(attribute, values);
        return this;
    }

    public SQL<T> set(SingularAttribute<?, ?> attribute, Object value) {
        assignments.put(attribute.getName(), value);
        return this;
    }

    public SQL<T> param(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    public int update() {
        return DatabaseFacadeImpl.get().transact(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaUpdate<T> update = cb.createCriteriaUpdate(type);
            Root<T> root = update.from(type);
            assignments.forEach((name, value) -> update.set(root.get(name), value));
            update.where(conditions.build(cb, root));
            return em.createQuery(update).executeUpdate();
        });
    }

    public int delete() {
        return DatabaseFacadeImpl.get().transact(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaDelete<T> delete = cb.createCriteriaDelete(type);
            Root<T> root = delete.from(type);
            delete.where(conditions.build(cb, root));
            return em.createQuery(delete).executeUpdate();
        });
    }

    public T find() {
        List<T> result = DatabaseFacadeImpl.get().transact(em -> {
            TypedQuery<T> query = em.createQuery(statement, type).setMaxResults(1);
            parameters.forEach(query::setParameter);
            return query.getResultList();
        });
        return result.isEmpty() ? null : result.get(0);
    }

    public List<T> list() {
        return DatabaseFacadeImpl.get().transact(em -> {
            TypedQuery<T> query = em.createQuery(statement, type);
            parameters.forEach(query::setParameter);
            return query.getResultList();
        });
    }

    /**
     * Runs a native statement; returns the number of rows it changed.
     */
    public int execute() {
        return DatabaseFacadeImpl.get().transact(em -> {
            Query query = em.createNativeQuery(statement);
            parameters.forEach(query::setParameter);
            return query.executeUpdate();
        });
    }
}
