package io.galvafen.library.rx;

import io.galvafen.library.viewmodel.BaseViewModel;

import rx.Observable;

/**
 * Ties a stream to a view model: the stream completes when the view model is destroyed.
 */
public class RxVMLifecycle {

    public static <T> Observable.Transformer<T, T> bindViewModel(final BaseViewModel viewModel) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.takeUntil(viewModel.destroyEvent());
            }
        };
    }
}
