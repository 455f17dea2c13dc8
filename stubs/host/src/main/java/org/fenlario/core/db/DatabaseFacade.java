// Stand-in for the host: the database access the plug-in and the framework use.
package org.fenlario.core.db;

import javax.persistence.EntityManager;

public interface DatabaseFacade {
    /**
     * The shared entity manager: bound to the running transaction, if any.
     */
    EntityManager getEntityManager();

    <T> T findByUuid(String uuid, Class<T> entityClass);

    <T> T persist(T entity);

    <T> T persistAndRefresh(T entity);

    <T> T updateAndRefresh(T entity);

    void remove(Object entity);

    String getDbVersion();
}
