package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * A bottom sheet whose content is a view model's layout. The view model is created in onCreate,
 * so subclasses can set the fields it needs after their super constructor call.
 */
public abstract class ViewModelBottomSheetDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        extends BottomSheetDialog implements DialogInterface<B> {

    private B binding;
    private VM viewModel;

    public ViewModelBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
