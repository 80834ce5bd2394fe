package io.galvafen.library.rx;

import android.app.Activity;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Ready-made rx actions.
 */
public class RxActions {

    /** onError action that prints the stack trace. */
    public static <T extends Throwable> Action1<T> printThrowable() {
        return new Action1<T>() {
            @Override
            public void call(T throwable) {
                throwable.printStackTrace();
            }
        };
    }

    /** Action that finishes the activity (a null activity does nothing). */
    public static Action0 finishActivity(final Activity activity) {
        return new Action0() {
            @Override
            public void call() {
                if (activity != null) activity.finish();
            }
        };
    }
}
