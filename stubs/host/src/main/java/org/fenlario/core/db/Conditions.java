// Stand-in for the host: the where-conditions Q and SQL build on an entity's attributes.
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

/**
 * Attributes are resolved by name on the queried entity, so an attribute declared on a mapped
 * superclass or on a parent entity works on every entity that has it.
 */
class Conditions {
    private interface Condition {
        Predicate build(CriteriaBuilder cb, Root<?> root);
    }

    private final List<Condition> conditions = new ArrayList<>();

    void eq(SingularAttribute<?, ?> attribute, Object value) {
        String name = attribute.getName();
        conditions.add((cb, root) -> value == null ? cb.isNull(root.get(name)) : cb.equal(root.get(name), value));
    }

    void notEq(SingularAttribute<?, ?> attribute, Object value) {
        String name = attribute.getName();
        conditions.add((cb, root) -> value == null ? cb.isNotNull(root.get(name)) : cb.notEqual(root.get(name), value));
    }

    void in(SingularAttribute<?, ?> attribute, Collection<?> values) {
        String name = attribute.getName();
        // An empty list matches no row.
        conditions.add((cb, root) -> values == null || values.isEmpty() ? cb.disjunction() : root.get(name).in(values));
    }

    void like(SingularAttribute<?, ?> attribute, String pattern) {
        String name = attribute.getName();
        conditions.add((cb, root) -> cb.like(root.get(name), pattern));
    }

    Predicate[] build(CriteriaBuilder cb, Root<?> root) {
        return conditions.stream().map(c -> c.build(cb, root)).toArray(Predicate[]::new);
    }
}
