package io.galvafen.library.viewmodel.view;

import android.content.Context;
import android.databinding.ViewDataBinding;

/**
 * What a view model sees of the view it is attached to.
 */
public interface ViewInterface<B extends ViewDataBinding> {
    B getBinding();

    Context getContext();
}
