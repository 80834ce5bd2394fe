package io.galvafen.library.ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

/**
 * Bottom sheet holding a vertical list of view models; fill {@link #getAdapter()} before showing.
 */
public class BottomRecyclerDialog extends BottomSheetDialog {
    private final RecyclerViewModel<BaseViewModel, ?> recyclerViewModel;

    public BottomRecyclerDialog(Context context) {
        super(context);
        recyclerViewModel = ViewModelHelper.bind(getContext(),
                RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL));
        setContentView(recyclerViewModel.getRootView());
    }

    public ViewModelAdapter getAdapter() {
        return recyclerViewModel.getAdapter();
    }

    /** Shows the sheet; expanded opens it at full height instead of its peek height. */
    public void show(boolean expanded) {
        show();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (expanded && sheet != null) BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
