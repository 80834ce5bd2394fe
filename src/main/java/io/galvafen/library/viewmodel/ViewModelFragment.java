/*
 * Gives a support Fragment one view model per view and forwards the fragment's resume, pause, view
 * destruction, activity results and permission results to it. Activity results are also published
 * on a subject that outside code can subscribe to. A subclass supplies the view model, a hook that
 * runs after attach, and its own view setup.
 */
package io.galvafen.library.viewmodel;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Fragment showing one view model. The view model lives as long as the fragment's view: it is
 * created and attached in onCreateView (then initView runs) and destroyed in onDestroyView.
 */
public abstract class ViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel>
        extends Fragment implements ActivityInterface<B> {

    private B binding;
    private VM viewModel;
    /**
     * SerializedSubject makes onNext safe from any thread; the PublishSubject underneath delivers
     * only to current subscribers, so results that arrive before a subscription are not replayed.
     */
    private final Subject<ActivityResult, ActivityResult> activityResultSubject =
            new SerializedSubject<>(PublishSubject.<ActivityResult>create());

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    public abstract void initView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = createViewModel();
        // When createViewModel returns null the fragment has no view, and every later callback
        // skips the view model through its null check.
        if (viewModel == null) return null;
        binding = DataBindingUtil.inflate(inflater, viewModel.getItemLayoutId(), container, false);
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) viewModel.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is destroyed before the fields are cleared, so afterwards getViewModel
        // and getBinding return null until the next onCreateView.
        if (viewModel != null) viewModel.onDestroy();
        viewModel = null;
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes go on the subject; the data Intent reaches the view
        // model alone.
        activityResultSubject.onNext(new ActivityResult(requestCode, resultCode));
        if (viewModel != null) viewModel.onHandleMessage(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (viewModel != null) viewModel.onHandleMessage(requestCode, permissions, grantResults);
    }

    public Subject<ActivityResult, ActivityResult> getActivityResultSubject() {
        return activityResultSubject;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
