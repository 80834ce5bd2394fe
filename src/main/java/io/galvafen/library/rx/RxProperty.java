/*
 * Holds one value that is both a data-binding ObservableField and an Rx stream. Writes go through
 * the nested field, which stores the value, optionally notifies bound views, and then asks the
 * parent to push it to a serialized subject. Mode flags decide whether equal values are suppressed
 * and whether new subscribers receive the latest value. An optional source Observable feeds
 * setValue and forwards its error and completion to the subject; unsubscribe releases that source.
 */
package io.galvafen.library.rx;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Data-binding可观察字段
 */

public class RxProperty<T> implements ReadOnlyRxProperty<T> {
    /**
     * no flag
     */
    public static final int NONE = 1;
    /**
     * if changing the value is same to the current value,
     * will not raise changing event
     */
    public static final int DISTINCT_UNTIL_CHANGED = 1 << 1;
    /**
     * if subscribing this, the subscriber can immediately receive the latest value
     */
    public static final int RAISE_LATEST_VALUE_ON_SUBSCRIBE = 1 << 2;
    /**
     * Worked: DISTINCT_UNTIL_CHANGED is 2 and RAISE_LATEST_VALUE_ON_SUBSCRIBE is 4, so the default
     * mode is 6.
     */
    private static final int DEFAULT_MODE = DISTINCT_UNTIL_CHANGED | RAISE_LATEST_VALUE_ON_SUBSCRIBE;

    // Actual value container
    private final RxPropertyField<T> field;
    private final boolean isDistinctUntilChanged;

    private final SerializedSubject<T, T> subject;
    private Subscription sourceSubscription;


    public RxProperty() {
        // Casting null to T selects the initial-value overload instead of the Observable-source
        // one.
        this((T)null, DEFAULT_MODE);
    }

    public RxProperty(@Nullable T initialValue) {
        this(null, initialValue, DEFAULT_MODE);
    }

    public RxProperty(int mode) {
        this(null, null, mode);
    }

    public RxProperty(@Nullable T initialValue, int mode) {
        this(null, initialValue, mode);
    }

    public RxProperty(@NonNull Observable<T> source) {
        this(source, null, DEFAULT_MODE);
    }

    public RxProperty(@NonNull Observable<T> source, @Nullable T initialValue) {
        this(source, initialValue, DEFAULT_MODE);
    }

    public RxProperty(@NonNull Observable<T> source, int mode) {
        this(source, null, mode);
    }

    public RxProperty(@Nullable Observable<T> source, @Nullable T initialValue, int mode) {
        field = new RxPropertyField<T>(this, initialValue);

        // Both flags are off whenever the NONE bit is set: mode 6 turns distinct and replay on,
        // while mode 7 turns both off.
        isDistinctUntilChanged = (mode & NONE) != NONE && (mode & DISTINCT_UNTIL_CHANGED) == DISTINCT_UNTIL_CHANGED;
        boolean isRaiseLatestValueOnSubscribe = (mode & NONE) != NONE && (mode & RAISE_LATEST_VALUE_ON_SUBSCRIBE) == RAISE_LATEST_VALUE_ON_SUBSCRIBE;
        // A BehaviorSubject seeded with initialValue gives each new subscriber the current value
        // first, even a null one; a PublishSubject only delivers later emissions.
        Subject<T, T> subject = isRaiseLatestValueOnSubscribe
                ? BehaviorSubject.<T>create(initialValue)
                : PublishSubject.<T>create();
        // Serializing lets setValue and the source subscriber call onNext from different threads
        // without overlapping emissions.
        this.subject = new SerializedSubject<>(subject);

        if (source == null) {
            sourceSubscription = null;
        } else {
            // The source is subscribed last because a synchronous source can call setValue before
            // the constructor returns, which needs field and subject already built.
            sourceSubscription = source.subscribe(new Subscriber<T>() {
                @Override
                public void onNext(T value) {
                    // Source values go through setValue, so bound views are notified and the
                    // distinct rule applies to them.
                    RxProperty.this.setValue(value);
                }

                @Override
                public void onError(Throwable e) {
                    RxProperty.this.subject.onError(e);
                }

                @Override
                public void onCompleted() {
                    RxProperty.this.subject.onCompleted();
                }
            });
        }
    }


    @Override
    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    @Override
    public T getValue() {
        return field.get();
    }

    /**
     * 刷新值，实时更新视图
     */
    public void setValue(T value) {
        field.set(value, true);
    }

    /**
     * 只刷新真正的值,不更新视图
     */
    public void setValueAsView(T value) {
        // Rx subscribers still receive the value; only the data-binding notifyChange is skipped.
        field.set(value, false);
    }

    @Override public void unsubscribe() {
        // The guard skips a missing or already-released source, and clearing the reference
        // afterwards makes later calls no-ops.
        if (!isUnsubscribed()) {
            sourceSubscription.unsubscribe();
        }
        sourceSubscription = null;
    }

    @Override public boolean isUnsubscribed() {
        // A property built without a source reports itself unsubscribed from the start.
        return sourceSubscription == null || sourceSubscription.isUnsubscribed();
    }

    void emitValue(T value, boolean compareResult) {
        // compareResult is true when the written value equals the stored one. In distinct mode
        // that write is dropped; otherwise it is re-emitted even though the field did not change.
        if (isDistinctUntilChanged && compareResult) {
            return;
        }
        subject.onNext(value);
    }

    private static <T> boolean compare(T value1, T value2) {
        // Null-safe equality: null equals only null, and otherwise value1.equals(value2) decides.
        return value1 == null && value2 == null || value1 != null && value1.equals(value2);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MODE {
    }

    /**
     * Keeps its own value instead of ObservableField's storage and overrides get and set, so
     * binding reads and writes go through this class.
     */
    private static class RxPropertyField<T> extends ObservableField<T> {

        private final RxProperty<T> parent;
        private T value;

        RxPropertyField(RxProperty<T> parent, T initialValue) {
            this.parent = parent;
            value = initialValue;
        }

        @Override public T get() {
            return value;
        }

        /**
         * Writes arriving through the ObservableField API never call notifyChange, but they still
         * reach Rx subscribers.
         */
        @Override public void set(T value) {
            set(value, false);
        }

        void set(T value, boolean notify) {
            // The comparison runs before overwriting, so it reflects whether this write changes
            // the stored value.
            boolean compareResult = compare(value, this.value);
            if (!compareResult) {
                this.value = value;

                if (notify) {
                    notifyChange();
                }
            }

            // Emission happens after the store, so a subscriber reading getValue sees the new
            // value; an unchanged write still reaches emitValue, which decides whether to drop it.
            parent.emitValue(value, compareResult);
        }
    }


    //  ................NOT SUGGESTED...................================

    @Override
    @Deprecated
    public ObservableField<T> getGet() {
        // Returns the inner field itself, so set calls made on it take the no-notify path.
        return field;
    }

    @Override
    @Deprecated
    public void setGet(ObservableField<T> value) {
        // Replacing the backing field is rejected, and setSet below is rejected in the same way.
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public RxProperty<T> getSet() {
        return this;
    }

    @Deprecated
    public void setSet(RxProperty<T> value) {
        throw new UnsupportedOperationException();
    }
}
