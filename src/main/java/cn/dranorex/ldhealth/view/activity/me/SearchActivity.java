/*
 * Search screen for finding a relative to add, on the shared recycler layout; it takes no Intent
 * input and creates a new SearchViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.SearchViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 添加亲友查询VIEW
 */

public class SearchActivity extends ViewModelActivity<IncludeHfRecyclerBinding,SearchViewModel> {

    /**
     * Explicit Intent with no extras.
     */
    public static Intent intentFor(Context context){
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public SearchViewModel createViewModel() {
        return new SearchViewModel();
    }

    @Override
    public void onViewAttached(SearchViewModel searchViewModel) {

    }

}
