package com.obviro.synergy.persistence;

import com.obviro.common.domain.IUnitOfWork;

/** commits or rolls back the current thread's work; the context goes on */
public class UnitOfWork implements IUnitOfWork {

    /** the unit of work of the current thread, or null when it has no context */
    public static IUnitOfWork get() {
        return PersistenceContext.get() != null ? new UnitOfWork() : null;
    }

    @Override
    public void commit() {
        PersistenceContext context = PersistenceContext.get();
        if (context != null)
            context.commit();
    }

    @Override
    public void rollback() {
        PersistenceContext context = PersistenceContext.get();
        if (context != null)
            context.rollback();
    }
}
