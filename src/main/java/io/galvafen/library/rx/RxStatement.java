/*
 * Supplies rx transformers that act as control statements: a conditional that can replace a value
 * with a substream, and a loop that flattens lists into indexed elements. Both use concatMap, so
 * each input's output is finished before the next input starts and the overall order follows the
 * input.
 */
package io.galvafen.library.rx;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Control statements as rx transformers.
 */
public class RxStatement {

    /** Each value for which condition holds is replaced by the stream then returns; others pass unchanged, in order. */
    public static <T> Observable.Transformer<T, T> ifThen(final Func1<T, Boolean> condition,
                                                         final Func1<T, Observable<T>> then) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                // concatMap subscribes to the stream for one value only after the previous one
                // completes, so a then stream that never completes holds back every later value.
                return upstream.concatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T t) {
                        // Comparing with Boolean.TRUE means a null result from condition counts as
                        // false and the value passes through, rather than failing on unboxing.
                        return Boolean.TRUE.equals(condition.call(t)) ? then.call(t) : Observable.just(t);
                    }
                });
            }
        };
    }

    /** Emits every element of each list together with its index in that list. */
    public static class forEach<T> implements Observable.Transformer<List<T>, Indexed<T>> {
        @Override
        public Observable<Indexed<T>> call(Observable<List<T>> upstream) {
            return upstream.concatMap(new Func1<List<T>, Observable<Indexed<T>>>() {
                @Override
                public Observable<Indexed<T>> call(final List<T> list) {
                    // range over the list size emits nothing for an empty list, so that list adds
                    // no elements; for [a, b] the output is (0, a) then (1, b).
                    return Observable.range(0, list.size()).map(new Func1<Integer, Indexed<T>>() {
                        @Override
                        public Indexed<T> call(Integer i) {
                            return new Indexed<>(i, list.get(i));
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds one element with its position; forEach produces int positions, which are widened into
     * the long index here.
     */
    public static class Indexed<T> {
        private final long index;
        private final T value;

        public Indexed(long index, T value) {
            this.index = index;
            this.value = value;
        }

        public long index() {
            return index;
        }

        public T value() {
            return value;
        }
    }
}
