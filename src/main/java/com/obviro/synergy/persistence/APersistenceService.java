/*
 * Hands subclasses Criteria, HQL and native SQL queries on the current thread's Hibernate session;
 * getting that session opens the thread's PersistenceContext when needed and begins a transaction,
 * which a later commit or rollback must end.
 */
package com.obviro.synergy.persistence;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;

/** base of the persistence services: all work goes through the current thread's session */
@SuppressWarnings({ "deprecation", "rawtypes" })
public abstract class APersistenceService {

    protected Session getSession() {
        return PersistenceContext.open().getSession();
    }

    protected Criteria criteria(Class<?> entity) {
        return getSession().createCriteria(entity);
    }

    protected Query query(String hql) {
        return getSession().createQuery(hql);
    }

    protected Query sqlQuery(String sql) {
        return getSession().createSQLQuery(sql);
    }

    protected boolean exists(Query query) {
        // Loads at most one row instead of counting every match, and the passed query keeps the
        // limit of one afterwards.
        return !query.setMaxResults(1).list().isEmpty();
    }
}
