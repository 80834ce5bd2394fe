package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;

/**
 * A view hosted by an activity or a fragment.
 */
public interface ActivityInterface<B extends ViewDataBinding> extends ViewInterface<B> {
    FragmentActivity getActivity();
}
