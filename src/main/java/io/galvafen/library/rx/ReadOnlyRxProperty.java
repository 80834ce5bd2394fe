package io.galvafen.library.rx;

import android.databinding.ObservableField;

import rx.Observable;
import rx.Subscription;

/**
 * Read side of a {@link RxProperty}: its value, its stream and its bindable field.
 */
public interface ReadOnlyRxProperty<T> extends Subscription {
    Observable<T> asObservable();

    T getValue();

    ObservableField<T> getGet();

    void setGet(ObservableField<T> value);
}
