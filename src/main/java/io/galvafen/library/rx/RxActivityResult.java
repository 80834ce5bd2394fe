/*
 * Starts another activity for a result and returns the host's result stream as an Observable. Each
 * overload works only when the caller is a ViewModelActivity or ViewModelFragment, which supplies
 * getActivityResultSubject(). The intent is launched first and then that subject is exposed, so
 * results delivered to the host later reach subscribers. For any other host the method returns
 * null and the activity is never started.
 */
package io.galvafen.library.rx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;

/**
 * 启动页面并以Observable形式返回ActivityResult
 * <br/>
 */
public class RxActivityResult {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    public static Observable<ActivityResult> startIntent(Activity activity, Intent intent,
                                                         int requestCode) {
        if (activity instanceof ViewModelActivity) {
            activity.startActivityForResult(intent, requestCode);
            return ((ViewModelActivity) activity).getActivityResultSubject().asObservable();
        }
        // A host that is not a ViewModelActivity gets null, so callers must null-check before
        // subscribing.
        return null;
    }

    public static Observable<ActivityResult> startIntent(Activity activity, Intent intent) {
        if (activity instanceof ViewModelActivity) {
            // The request code defaults to 0, and the returned Observable is the host's whole
            // subject rather than one tied to this request code.
            activity.startActivityForResult(intent, 0);
            return ((ViewModelActivity) activity).getActivityResultSubject().asObservable();
        }
        return null;
    }

    public static Observable<ActivityResult> startIntent(Fragment fragment, Intent intent,
                                                         int requestCode) {
        if (fragment instanceof ViewModelFragment) {
            fragment.startActivityForResult(intent, requestCode);
            return ((ViewModelFragment) fragment).getActivityResultSubject().asObservable();
        }
        // Same as the activity case: a plain Fragment yields null and nothing is launched.
        return null;
    }

    public static Observable<ActivityResult> startIntent(Fragment fragment, Intent intent) {
        if (fragment instanceof ViewModelFragment) {
            fragment.startActivityForResult(intent, 0);
            return ((ViewModelFragment) fragment).getActivityResultSubject().asObservable();
        }
        return null;
    }

}
