package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.base.FragmentNavigator;

/**
 * An activity view that also switches fragments.
 */
public interface FragmentActivityInterface<B extends ViewDataBinding> extends ActivityInterface<B> {
    FragmentNavigator getNavigator();
}
