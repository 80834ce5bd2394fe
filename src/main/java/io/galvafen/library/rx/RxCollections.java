/*
 * Supplies Rx transformers for streams whose items are collections. filterNotEmpty hands
 * RxStatement.ifThen a test built on Collections.isEmpty and a branch that returns an empty
 * Observable, so a matching collection contributes nothing. emitItems composes that filter and
 * then flattens each remaining collection into its individual elements.
 */
package io.galvafen.library.rx;

import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Collection扩展
 */
public class RxCollections {
    private static Logger logger = LoggerFactory.getLogger(RxCollections.class.getSimpleName());

    /**
     * The raw Collection bound accepts any collection type, and input and output types match
     * because an empty collection is replaced rather than transformed.
     */
    public static <T extends Collection> Observable.Transformer<T, T> filterNotEmpty() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upStream) {
                return upStream.compose(
                        RxStatement.<T>ifThen(
                                new Func1<T, Boolean>() {
                                    @Override
                                    public Boolean call(T collection) {
                                        return Collections.isEmpty(collection);
                                    }
                                },
                                new Func1<T, Observable<T>>() {
                                    @Override
                                    public Observable<T> call(T t) {
                                        // An empty Observable completes without emitting, so the
                                        // empty collection produces no items downstream.
                                        return Observable.empty();

                                    }
                                }));
            }

        };
    }


    public static <E,T extends Collection<E>> Observable.Transformer<T, E> emitItems() {
        return new Observable.Transformer<T, E>() {
            @Override
            public Observable<E> call(Observable<T> tObservable) {
                // Filtering first means flatMap only receives collections that passed the
                // emptiness test.
                return tObservable.compose(
                        RxCollections.<T>filterNotEmpty()
                ).flatMap(new Func1<T, Observable<E>>() {
                    @Override
                    public Observable<E> call(T collection) {
                        // Observable.from emits the elements in the collection's iteration order,
                        // so a List [1, 2] becomes 1 then 2 on the output stream.
                        return Observable.from(collection);
                    }
                });
            }

        };
    }
}
