/*
 * Keeps one Hibernate session per thread in a ThreadLocal: open makes it on first use from a
 * SessionFactory built once for all threads, getSession begins a transaction whenever none is
 * active, and commit or rollback end that transaction without ending the session. Only close
 * removes the thread's entry and closes the session, and it rolls back first, so work must be
 * committed before close or it is lost.
 */
package com.obviro.synergy.persistence;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * One Hibernate session and transaction per thread. Settings come from the
 * resource msp_persistence.properties; the system property synergy.db.url
 * points it at another database.
 */
public class PersistenceContext {
    private static final ThreadLocal<PersistenceContext> CURRENT = new ThreadLocal<PersistenceContext>();
    /**
     * Built lazily and read or written only inside the synchronized sessionFactory, so two threads
     * never build two factories.
     */
    private static SessionFactory factory;

    private final Session session;
    private Transaction transaction;

    private PersistenceContext(Session session) {
        this.session = session;
    }

    /** the current thread's context, or null when none is open */
    public static PersistenceContext get() {
        return CURRENT.get();
    }

    /** the current thread's context, opened when none is */
    public static PersistenceContext open() {
        PersistenceContext context = CURRENT.get();
        if (context == null) {
            context = new PersistenceContext(sessionFactory().openSession());
            CURRENT.set(context);
        }
        return context;
    }

    /** the session, in a running transaction */
    public Session getSession() {
        // After a commit or rollback the old transaction is no longer active, so the next call
        // begins a new one on the same session.
        if (transaction == null || !transaction.isActive())
            transaction = session.beginTransaction();
        return session;
    }

    public void commit() {
        if (transaction != null && transaction.isActive())
            transaction.commit();
    }

    public void rollback() {
        if (transaction != null && transaction.isActive())
            transaction.rollback();
    }

    public void close() {
        // Removed first, so even when rollback or session.close throws, the next open on this
        // thread makes a fresh context.
        CURRENT.remove();
        try {
            rollback();
        } finally {
            session.close();
        }
    }

    private static synchronized SessionFactory sessionFactory() {
        if (factory == null) {
            Properties settings = new Properties();
            try {
                InputStream in = PersistenceContext.class.getResourceAsStream("/msp_persistence.properties");
                try {
                    // When the resource is missing, in is null, and the NullPointerException this
                    // raises is caught below and reported as the same IllegalStateException.
                    settings.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read msp_persistence.properties", e);
            }
            // The system property overrides the file's hibernate.connection.url.
            if (System.getProperty("synergy.db.url") != null)
                settings.setProperty("hibernate.connection.url", System.getProperty("synergy.db.url"));
            Configuration configuration = new Configuration().addProperties(settings);
            configuration.setPhysicalNamingStrategy(new TableNames());
            // Only these three annotated classes are mapped, and any other entity class is unknown
            // to the sessions.
            factory = configuration.addAnnotatedClass(CustomerSite.class)
                    .addAnnotatedClass(SiteSettings.class)
                    .addAnnotatedClass(LoginRestriction.class)
                    .buildSessionFactory();
        }
        return factory;
    }

    /** msp_ tables and columns in lower case with underscores: LoginRestriction.lowAddress is msp_login_restriction.low_address */
    static class TableNames extends PhysicalNamingStrategyStandardImpl {
        private static final long serialVersionUID = 1L;

        @Override
        public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment context) {
            return Identifier.toIdentifier("msp_" + underscored(name.getText()));
        }

        @Override
        public Identifier toPhysicalSequenceName(Identifier name, JdbcEnvironment context) {
            return toPhysicalTableName(name, context);
        }

        @Override
        public Identifier toPhysicalColumnName(Identifier name, JdbcEnvironment context) {
            return Identifier.toIdentifier(underscored(name.getText()));
        }

        private static String underscored(String name) {
            // Puts an underscore between a lower-case letter or digit and the capital after it,
            // then lowercases: LoginRestriction becomes login_restriction, while a run of capitals
            // gets no underscore inside it, so siteURL becomes site_url.
            return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        }
    }
}
