/*
 * Wraps a MaterialDialog instead of extending Dialog, so it supplies getDialog and getContext
 * itself and passes show, dismiss and setCancelable through to the wrapped dialog. The
 * one-argument constructor builds a cancelable dialog.
 */
package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * A material dialog whose custom view is a view model's layout. The view model is created and
 * attached in the constructor, so getViewModel() is usable right after construction.
 */
public abstract class ViewModelMaterialDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        implements DialogInterface<B> {

    private final Context context;
    private final B binding;
    private final VM viewModel;
    private final MaterialDialog dialog;

    public ViewModelMaterialDialog(Context context) {
        this(context, true);
    }

    public ViewModelMaterialDialog(Context context, boolean cancelable) {
        this.context = context;
        viewModel = createViewModel();
        // Inflated with no parent; the root is then handed to the builder as the custom view, with
        // false meaning it is not wrapped in a scroll view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), viewModel.getItemLayoutId(), null, false);
        dialog = new MaterialDialog.Builder(context)
                .customView(binding.getRoot(), false)
                .cancelable(cancelable)
                .build();
        // Attach comes after build, so the view model can already reach the built dialog through
        // getDialog when it attaches; as with any constructor hook, subclass field initializers
        // have not run yet.
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Resolves against the context given at construction.
     */
    public String getString(int resId) {
        return context.getString(resId);
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
