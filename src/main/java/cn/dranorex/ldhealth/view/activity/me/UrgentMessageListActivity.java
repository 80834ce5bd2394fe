/*
 * Urgent-message list screen built on the shared swipe-recycler layout binding; it supplies a new
 * UrgentMessageListViewModel and leaves onViewAttached empty.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageListViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class UrgentMessageListActivity extends ViewModelActivity<IncludeHfSwipeRecyclerBinding, UrgentMessageListViewModel> {

    /**
     * Only builds the intent, with no extras; the caller must start it, unlike actionStar on the
     * auto-start permission screen.
     */
    public static Intent intentFor(Context context) {
        return new Intent(context, UrgentMessageListActivity.class);
    }

    @Override
    public UrgentMessageListViewModel createViewModel() {
        return new UrgentMessageListViewModel();
    }

    @Override
    public void onViewAttached(UrgentMessageListViewModel view) {

    }
}
