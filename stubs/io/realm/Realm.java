/*
 * Stand-in for Realm's io.realm.Realm (the Realm database is native-only and cannot load on the
 * JVM). Each configuration name opens one in-memory store (RealmStore) that lives as long
 * as the process and is shared by every instance opened on that name. It really stores, queries,
 * updates and deletes the app's objects: copyToRealm puts a copy in, queries return the stored
 * objects themselves (so setters called inside a transaction change them), copyFromRealm hands out
 * detached copies. Writes need a transaction; a transaction that throws is rolled back.
 */
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static Context applicationContext;

    private static final Map<String, RealmStore> stores = new HashMap<>();

    final RealmStore store;
    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Opens the store named by the configuration. A store that holds an older schema version is
     * migrated with the configuration's migration, or emptied when the configuration asks for that.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store;
        synchronized (stores) {
            store = stores.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration.getRealmFileName(), configuration.getSchemaVersion());
                stores.put(store.name, store);
            } else if (store.schemaVersion != configuration.getSchemaVersion()) {
                if (configuration.getMigration() != null && store.schemaVersion < configuration.getSchemaVersion()) {
                    configuration.getMigration().migrate(new DynamicRealm(store), store.schemaVersion,
                            configuration.getSchemaVersion());
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store.clear();
                } else {
                    // Real Realm throws RealmMigrationNeededException here, or
                    // IllegalArgumentException when a lower version is asked for; this stub throws
                    // IllegalStateException.
                    throw new IllegalStateException("Migration is required for " + store.name + ": schema version "
                            + store.schemaVersion + " is stored, " + configuration.getSchemaVersion() + " is asked for");
                }
                store.schemaVersion = configuration.getSchemaVersion();
            }
        }
        // A new instance on every call, with no thread check; real Realm shares one
        // reference-counted instance per thread and throws when it is used from another thread.
        return new Realm(store, configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (!configuration.isAllowQueriesOnUiThread() && isMainThread()) {
            throw new IllegalStateException("Queries on the UI thread have been disabled for this Realm");
        }
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction's body in a write transaction: committed when it returns, rolled back when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.name);
        }
        if (!configuration.isAllowWritesOnUiThread() && isMainThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled for this Realm");
        }
        store.writeLock.lock();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.commit();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        store.rollback();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Stores a copy of the object and returns that stored copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E managed = RealmStore.copy(object);
        store.add(managed);
        return managed;
    }

    /** Detached copies of the given stored objects: changing them does not change the store. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            // Unmanaged objects are copied too; real Realm throws IllegalArgumentException for
            // them.
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    /** Closes this instance; the store and its contents stay for the next instance opened on the same name. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
