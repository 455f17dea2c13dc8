// Stand-in for the host: answers the @AutoQuery API messages from the entity table behind their inventory class.
package org.fenlario.core.query;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.support.DefaultConversionService;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusService;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.message.Message;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.query.QueryCondition;
import org.fenlario.header.search.Inventory;

import static org.fenlario.core.Platform.argerr;

/**
 * Lists the entities of the inventory's @Inventory(mappingVOClass) that meet every condition
 * (`name = value`, the value converted to the attribute's type), turns them into inventories with
 * its collectionValueOfMethod and answers the @AutoQuery(replyClass) with them in its "inventories".
 */
public class QueryService implements CloudBusService {
    public static final String SERVICE_ID = "query";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIQueryMessage && msg.getClass().isAnnotationPresent(AutoQuery.class)) {
            handle((APIQueryMessage) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handle(APIQueryMessage msg) {
        AutoQuery autoQuery = msg.getClass().getAnnotation(AutoQuery.class);
        Inventory inventory = autoQuery.inventoryClass().getAnnotation(Inventory.class);
        APIQueryReply reply;
        try {
            reply = (APIQueryReply) autoQuery.replyClass().getConstructor().newInstance();
            List<?> vos = list(inventory.mappingVOClass(), msg.getConditions());
            Object inventories = autoQuery.inventoryClass().getMethod(inventory.collectionValueOfMethod(), Collection.class)
                    .invoke(null, vos);
            Field field = autoQuery.replyClass().getDeclaredField("inventories");
            field.setAccessible(true);
            field.set(reply, inventories);
        } catch (IllegalArgumentException | ConversionException e) {
            bus.replyErrorByMessageType(msg, argerr("bad query of %s: %s", msg.getClass().getSimpleName(), e.getMessage()));
            return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        bus.reply(msg, reply);
    }

    private <T> List<T> list(Class<T> voClass, List<QueryCondition> conditions) {
        EntityManager em = dbf.getEntityManager();
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(voClass);
        Root<T> root = query.from(voClass);
        Predicate[] predicates = new Predicate[conditions.size()];
        for (int i = 0; i < predicates.length; i++) {
            QueryCondition condition = conditions.get(i);
            // root.get refuses a name that is no attribute of the entity with an IllegalArgumentException
            Path<?> path = root.get(condition.getName());
            predicates[i] = cb.equal(path, DefaultConversionService.getSharedInstance().convert(condition.getValue(), path.getJavaType()));
        }
        return em.createQuery(query.select(root).where(predicates)).getResultList();
    }
}
