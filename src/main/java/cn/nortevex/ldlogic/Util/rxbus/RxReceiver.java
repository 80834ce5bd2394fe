package cn.nortevex.ldlogic.Util.rxbus;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for bus events: each event goes to onReceive. Errors are logged, never thrown.
 */
public abstract class RxReceiver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxReceiver", "receiver stopped by an error", e);
    }

    @Override
    public void onNext(T t) {
        onReceive(t);
    }

    protected abstract void onReceive(T t);
}
