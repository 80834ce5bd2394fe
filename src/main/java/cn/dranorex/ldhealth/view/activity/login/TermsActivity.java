/*
 * Opens the terms screen, optionally with a relative URL under "releativeUrl" that createViewModel
 * copies into the view model's mReleativeUrl.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityTermsBinding;
import cn.dranorex.ldhealth.viewmodel.login.TermsVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class TermsActivity extends ViewModelActivity<ActivityTermsBinding, TermsVModel> {
    public static Intent intentFor(Context context) {
        return new Intent(context, TermsActivity.class);
    }
    public static Intent intentFor(Context context,String releativeUrl) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("releativeUrl",releativeUrl);
        return intent;
    }
    @Override
    public TermsVModel createViewModel() {
        // The view model is always built. Its URL field is overwritten only for a non-null,
        // non-empty extra, so intentFor(context) or an empty string leaves TermsVModel's own value
        // in place.
        TermsVModel vm = new TermsVModel();
        Intent intent = getIntent();
        if(intent!=null)
        {
            String releativeUrl = intent.getStringExtra("releativeUrl");
            if(releativeUrl!=null && releativeUrl.length()>0)
                vm.mReleativeUrl = releativeUrl;
        }
        return vm;
    }

    @Override
    public void onViewAttached(TermsVModel viewModel) {

    }
}
