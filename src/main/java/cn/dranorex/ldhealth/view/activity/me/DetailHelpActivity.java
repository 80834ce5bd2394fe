package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityTermsBinding;
import cn.dranorex.ldhealth.viewmodel.me.DetailHelpVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * The request URL is passed as an extra of the Intent that launches this activity.
 */
public class DetailHelpActivity extends ViewModelActivity<ActivityTermsBinding,DetailHelpVModel> {

    private static Intent intent;

    public static void actionStar(Context context, String requestUrl) {
        intent = new Intent(context , DetailHelpActivity.class);
        intent.putExtra("request_detail_help_url" , requestUrl);
        context.startActivity(intent);
    }

    @Override
    public DetailHelpVModel createViewModel() {
        return new DetailHelpVModel();
    }

    @Override
    public void onViewAttached(DetailHelpVModel detailHelpVModel) {

    }

    /**
     * Returns the Intent that launched this activity.
     */
    @Override
    public Intent getIntent() {
        return super.getIntent();
    }
}
