package io.galvafen.library.viewmodel;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Binds view models to views: to an existing (included) binding, to a new view appended to a
 * container, or to a new detached view. A parent, when given, passes its lifecycle on.
 */
public class ViewModelHelper {
    /** BR.data, the variable every view model layout declares. */
    private static final int BR_DATA = 24;

    public static <V extends BaseViewModel> V bind(ViewDataBinding binding, V viewModel) {
        return bind(binding, null, viewModel);
    }

    public static <V extends BaseViewModel> V bind(final ViewDataBinding binding, BaseViewModel parent, V viewModel) {
        if (parent != null) parent.addChild(viewModel);
        attach(binding, viewModel, new ViewInterface<ViewDataBinding>() {
            @Override
            public ViewDataBinding getBinding() {
                return binding;
            }

            @Override
            public Context getContext() {
                return binding.getRoot().getContext();
            }
        });
        return viewModel;
    }

    public static <V extends BaseViewModel> V bind(ViewGroup container, V viewModel) {
        return bind(container, null, viewModel);
    }

    /**
     * Sets the view model as the binding's "data" and attaches it to the view (its onViewAttached
     * binds the included layouts' view models); the bindings run on the next pass of the looper.
     */
    @SuppressWarnings("unchecked")
    public static void attach(ViewDataBinding binding, BaseViewModel viewModel, ViewInterface view) {
        binding.setVariable(BR_DATA, viewModel);
        viewModel.attach(view);
    }

    /** Inflates the view model's layout, appends it to the container and binds it. */
    public static <V extends BaseViewModel> V bind(ViewGroup container, BaseViewModel parent, V viewModel) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                viewModel.getItemLayoutId(), container, false);
        container.addView(binding.getRoot());
        return bind(binding, parent, viewModel);
    }

    /** Inflates and binds the view model's layout without a parent view; see getRootView(). */
    public static <V extends BaseViewModel> V bind(Context context, V viewModel) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                viewModel.getItemLayoutId(), null, false);
        return bind(binding, null, viewModel);
    }
}
