/*
 * Opens the about page: the activity binds the shared recycler layout and hands all content to a
 * freshly created AboutVM.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.AboutVM;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 关于我们的页面
 */

public class AboutActivity extends ViewModelActivity<IncludeHfRecyclerBinding,AboutVM> {

    /**
     * Explicit Intent with no extras; the view model needs no input.
     */
    public static Intent intentFor(Context context){
        return new Intent(context, AboutActivity.class);
    }
    @Override
    public void onViewAttached(AboutVM aboutVM) {

    }

    @Override
    public AboutVM createViewModel() {
        return new AboutVM();
    }

}
