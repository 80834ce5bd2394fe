/*
 * Hosts PersonInfoViewModel on the shared include_hf_recycler layout. intentFor gives a plain
 * explicit intent with no extras. The activity adds no handling of its own, which leaves every
 * behaviour, including result handling, to the view model and ViewModelActivity.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 个人信息界面. Pick, camera and crop results go on to PersonInfoViewModel.onHandleMessage
 * through ViewModelActivity.
 */
public class PersonInfoActivity extends ViewModelActivity<IncludeHfRecyclerBinding, PersonInfoViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, PersonInfoActivity.class);
    }

    @Override
    public PersonInfoViewModel createViewModel() {
        return new PersonInfoViewModel();
    }

    @Override
    public void onViewAttached(PersonInfoViewModel viewModel) {

    }
}
