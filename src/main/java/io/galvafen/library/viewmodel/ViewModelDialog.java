/*
 * Makes a platform Dialog whose content view is inflated from the layout its view model reports,
 * and serves as that view model's view through DialogInterface. The constructor does all setup in
 * a fixed order: create the view model, inflate, set the content, bind and attach, then call
 * onViewAttached.
 */
package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.view.LayoutInflater;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * A dialog whose content is a view model's layout, created and attached in the constructor.
 */
public abstract class ViewModelDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        extends Dialog implements DialogInterface<B> {

    private final B binding;
    private final VM viewModel;

    public ViewModelDialog(Context context) {
        this(context, 0);
    }

    public ViewModelDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Both createViewModel and onViewAttached run inside the superclass constructor, so a
        // subclass's own field initializers have not run yet when they are called.
        viewModel = createViewModel();
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), viewModel.getItemLayoutId(), null, false);
        setContentView(binding.getRoot());
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public B getBinding() {
        return binding;
    }
}
