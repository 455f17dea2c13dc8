// Stand-in for the host: a query on one entity through the static metamodel attributes.
package org.fenlario.core.db;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

public class Q<T> {
    private final Class<T> entityClass;
    private final Conditions conditions = new Conditions();
    private SingularAttribute<?, ?> selected;

    private Q(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public static <T> Q<T> New(Class<T> entityClass) {
        return new Q<>(entityClass);
    }

    public Q<T> eq(SingularAttribute<?, ?> attribute, Object value) {
        conditions.eq(attribute, value);
        return this;
    }

    public Q<T> notEq(SingularAttribute<?, ?> attribute, Object value) {
        conditions.notEq(attribute, value);
        return this;
    }

    public Q<T> in(SingularAttribute<?, ?> attribute, Collection<?> values) {
        conditions.in(attribute, values);
        return this;
    }

    public Q<T> like(SingularAttribute<?, ?> attribute, String pattern) {
        conditions.like(attribute, pattern);
        return this;
    }

    /**
     * Picks the attribute that findValue and listValues return.
     */
    public Q<T> select(SingularAttribute<?, ?> attribute) {
        selected = attribute;
        return this;
    }

    public T find() {
        List<T> result = DatabaseFacadeImpl.get().transact(em -> entities(em, 1));
        return result.isEmpty() ? null : result.get(0);
    }

    public List<T> list() {
        return DatabaseFacadeImpl.get().transact(em -> entities(em, 0));
    }

    @SuppressWarnings("unchecked")
    public <K> K findValue() {
        List<Object> result = DatabaseFacadeImpl.get().transact(em -> values(em, 1));
        return result.isEmpty() ? null : (K) result.get(0);
    }

    @SuppressWarnings("unchecked")
    public <K> List<K> listValues() {
        return (List<K>) DatabaseFacadeImpl.get().transact(em -> values(em, 0));
    }

    public boolean isExists() {
        return DatabaseFacadeImpl.get().transact(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<Long> query = cb.createQuery(Long.class);
            Root<T> root = query.from(entityClass);
            query.select(cb.count(root)).where(conditions.build(cb, root));
            return em.createQuery(query).getSingleResult() > 0;
        });
    }

    private List<T> entities(EntityManager em, int limit) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(entityClass);
        Root<T> root = query.from(entityClass);
        query.select(root).where(conditions.build(cb, root));
        return limited(em.createQuery(query), limit).getResultList();
    }

    private List<Object> values(EntityManager em, int limit) {
        if (selected == null) {
            throw new IllegalStateException("select() an attribute before findValue() or listValues()");
        }
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Object> query = cb.createQuery(Object.class);
        Root<T> root = query.from(entityClass);
        query.select(root.get(selected.getName())).where(conditions.build(cb, root));
        return limited(em.createQuery(query), limit).getResultList();
    }

    private static <R> TypedQuery<R> limited(TypedQuery<R> query, int limit) {
        return limit > 0 ? query.setMaxResults(limit) : query;
    }
}
