/*
 * Confirmation screen for adding a relative: the caller passes a display name and the found user
 * in the Intent, and both go to the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.RelativeInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 我的亲友添加信息确认
 */

public class RelativeInfoActivity extends ViewModelActivity<IncludeHfRecyclerBinding,RelativeInfoViewModel> {

    /**
     * The argument order here is name then user, and the view model constructor takes them in that
     * same order.
     */
    public static Intent intentFor(Context context, String petName, LLModelUser user){
        Intent intent = new Intent(context, RelativeInfoActivity.class);
        intent.putExtra("relative_petname",petName);
        intent.putExtra("relative_info",user);
        return intent;
    }

    @Override
    public RelativeInfoViewModel createViewModel() {
        // Missing extras give null for either argument.
        return new RelativeInfoViewModel(getIntent().getStringExtra("relative_petname"),(LLModelUser) getIntent().getSerializableExtra("relative_info"));
    }

    @Override
    public void onViewAttached(RelativeInfoViewModel relativeInfoViewModel) {

    }
}
