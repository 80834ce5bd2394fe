/*
 * Hosts one view model in an activity. onCreate registers with AppManager and creates a navigator
 * over the support fragment manager, with fly_content as its default container. It then sets the
 * model's layout as content and attaches the model before calling onViewAttached. Later lifecycle
 * calls and results go to the model if there is one, and activity results are also published on a
 * subject. The AppManager registration is undone in onDestroy.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.R;
import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Activity showing one view model: in onCreate it creates the view model, sets the view model's
 * layout as content, binds it as "data" and attaches it. A null view model leaves the activity
 * without content. Lifecycle calls and results go on to the view model.
 */
public abstract class ViewModelActivity<B extends ViewDataBinding, VM extends BaseViewModel>
        extends AppCompatActivity implements FragmentActivityInterface<B> {

    private B binding;
    private VM viewModel;
    private FragmentNavigator navigator;
    /**
     * Serializing makes onNext usable from several threads; a PublishSubject reaches only current
     * subscribers, so a result sent before anyone subscribes is not replayed.
     */
    private final Subject<ActivityResult, ActivityResult> activityResultSubject =
            new SerializedSubject<>(PublishSubject.<ActivityResult>create());

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        // Created before createViewModel, so getNavigator is non-null during model creation and
        // also when no model is made.
        navigator = new FragmentNavigator(getSupportFragmentManager(), R.id.fly_content);
        viewModel = createViewModel();
        // With no model, binding stays null and getBinding returns null for the rest of the
        // activity's life.
        if (viewModel == null) return;
        binding = DataBindingUtil.setContentView(this, viewModel.getItemLayoutId());
        // The content view is set first, so the model's root view exists when it is attached.
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewModel != null) viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel != null) viewModel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the model also completes streams tied to it through bindViewModel, since they
        // end on its destroy event.
        if (viewModel != null) viewModel.onDestroy();
        AppManager.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subject carries only the request and result codes and emits before the model sees
        // the full result with its intent.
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

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentNavigator getNavigator() {
        return navigator;
    }
}
