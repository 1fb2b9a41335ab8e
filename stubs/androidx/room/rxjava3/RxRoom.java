/*
 * Stand-in for androidx.room.rxjava3.RxRoom (artifact room-rxjava3 is not served): the helper the
 * Room-generated DAO code uses to turn a query into an RxJava 3 Single.
 */
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {

    private RxRoom() {
    }

    /** A Single that runs the query when subscribed and emits its result; a null result is an error. */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
