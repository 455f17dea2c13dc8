// Stand-in for the host: DatabaseFacade on JPA; each call runs in its own transaction (or joins the running one).
package org.fenlario.core.db;

import java.util.List;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.springframework.orm.jpa.SharedEntityManagerCreator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class DatabaseFacadeImpl implements DatabaseFacade {
    private static volatile DatabaseFacadeImpl instance;

    private final EntityManagerFactory entityManagerFactory;
    private final EntityManager entityManager;
    private final TransactionTemplate transactionTemplate;

    public DatabaseFacadeImpl(EntityManagerFactory entityManagerFactory, PlatformTransactionManager transactionManager) {
        this.entityManagerFactory = entityManagerFactory;
        this.entityManager = SharedEntityManagerCreator.createSharedEntityManager(entityManagerFactory);
        this.transactionTemplate = new TransactionTemplate(transactionManager);
        instance = this;
    }

    static DatabaseFacadeImpl get() {
        if (instance == null) {
            throw new IllegalStateException("the database is not set up: no DatabaseFacade bean has been created");
        }
        return instance;
    }

    <R> R transact(Function<EntityManager, R> work) {
        return transactionTemplate.execute(status -> work.apply(entityManager));
    }

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public <T> T findByUuid(String uuid, Class<T> entityClass) {
        return transact(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<T> query = cb.createQuery(entityClass);
            Root<T> root = query.from(entityClass);
            query.select(root).where(cb.equal(root.get("uuid"), uuid));
            List<T> result = em.createQuery(query).setMaxResults(1).getResultList();
            return result.isEmpty() ? null : result.get(0);
        });
    }

    @Override
    public <T> T persist(T entity) {
        return transact(em -> {
            em.persist(entity);
            return entity;
        });
    }

    @Override
    public <T> T persistAndRefresh(T entity) {
        return transact(em -> {
            em.persist(entity);
            em.flush();
            em.refresh(entity);
            return entity;
        });
    }

    @Override
    public <T> T updateAndRefresh(T entity) {
        return transact(em -> {
            T merged = em.merge(entity);
            em.flush();
            em.refresh(merged);
            return merged;
        });
    }

    @Override
    public void remove(Object entity) {
        Object id = entityManagerFactory.getPersistenceUnitUtil().getIdentifier(entity);
        transact(em -> {
            Object managed = em.find(entity.getClass(), id);
            if (managed != null) {
                em.remove(managed);
            }
            return null;
        });
    }

    @Override
    public String getDbVersion() {
        return transact(em -> String.valueOf(em.createNativeQuery("SELECT VERSION()").getSingleResult()));
    }
}
