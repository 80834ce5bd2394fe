/*
 * Relatives list screen on the shared recycler layout; it takes no Intent input and creates a new
 * RelativeListVModel. It has no intentFor helper, so callers build the Intent themselves.
 */
package cn.dranorex.ldhealth.view.activity.me;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.RelativeListVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 我的亲友列表Activity
 */

public class RelativeListActity extends ViewModelActivity<IncludeHfRecyclerBinding,RelativeListVModel> {

    @Override
    public RelativeListVModel createViewModel() {
        return new RelativeListVModel();
    }

    @Override
    public void onViewAttached(RelativeListVModel relativeListVModel) {

    }
}
