package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.galvafen.library.BaseApp;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * A view model: a bindable object that is attached to the view inflated from
 * {@link #getItemLayoutId()} (its binding variable is "data"). The host forwards resume, pause,
 * destroy and results; children bound with a parent receive the lifecycle calls too.
 */
public abstract class BaseViewModel<T extends ViewInterface<? extends ViewDataBinding>> extends BaseObservable {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private T view;
    private OnViewAttachListener onViewAttachListener;
    private final List<BaseViewModel> children = new ArrayList<>();
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create(false);
    boolean attachedOnce;

    public abstract int getItemLayoutId();

    /** Called once the view is attached and bound, after {@link #onAttach()}. */
    public abstract void onViewAttached(View view);

    /**
     * Attaches this view model to a view whose binding already holds it as "data", then runs
     * {@link #onAttach()}, {@link #onViewAttached(View)} and the attach listener.
     */
    public void attach(T view) {
        this.view = view;
        attachedOnce = true;
        onAttach();
        onViewAttached(getRootView());
        if (onViewAttachListener != null) onViewAttachListener.onViewAttached(this);
    }

    /** Forgets the view, e.g. when a list row is reused for another item. */
    public void detach() {
        view = null;
    }

    public void onAttach() {
    }

    public void onResume() {
        for (BaseViewModel child : new ArrayList<>(children)) child.onResume();
    }

    public void onPause() {
        for (BaseViewModel child : new ArrayList<>(children)) child.onPause();
    }

    public void onDestroy() {
        if (isDestroyed()) return;
        destroyed.onNext(true);
        for (BaseViewModel child : new ArrayList<>(children)) child.onDestroy();
        children.clear();
    }

    /** Activity result forwarded by the host. */
    public void onHandleMessage(int requestCode, int resultCode, Object data) {
    }

    /** Permission result forwarded by the host. */
    public void onHandleMessage(int requestCode, String[] permissions, int[] grantResults) {
    }

    void addChild(BaseViewModel child) {
        if (!children.contains(child)) children.add(child);
    }

    boolean isDestroyed() {
        return destroyed.getValue();
    }

    /** Emits once, when this view model is destroyed (at once for a late subscriber). */
    public Observable<Boolean> destroyEvent() {
        return destroyed.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isDestroyed) {
                return isDestroyed;
            }
        }).take(1);
    }

    public T getView() {
        return view;
    }

    public boolean isAttach() {
        return view != null;
    }

    public View getRootView() {
        return view == null ? null : view.getBinding().getRoot();
    }

    /** The view's context; before attach, the application. */
    public Context getContext() {
        return view == null ? BaseApp.me() : view.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public int getDimensionPixelOffset(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    public void setOnViewAttachListener(OnViewAttachListener listener) {
        this.onViewAttachListener = listener;
    }

    public interface OnViewAttachListener {
        void onViewAttached(BaseViewModel viewModel);
    }
}
