/*
 * Shows the login screen and leaves it as soon as a user is logged in. intentFor clears the
 * current task so that login starts as its root. createViewModel builds no view model when the
 * activity is not the task root, and onResume forwards a logged-in user to MainActivity. Back
 * presses are swallowed, and a privacy-notice dialog records the user's choice under "isagree".
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.dranorex.ldhealth.databinding.ActivityLoginBinding;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.viewmodel.login.MainLoginViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 登陆界面
 */
public class LoginActivity extends ViewModelActivity<ActivityLoginBinding, MainLoginViewModel> {

    private static final String TAG = "LoginActivity";
    private SharedPreferences sharedPreferences;
    private Dialog noticeDialog;

    public static Intent intentFor(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. The pair removes the activities
        // already in the task, so an activity started this way is the task root and passes the
        // isTaskRoot check.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public MainLoginViewModel createViewModel() {
        Log.d(TAG, "MainLoginViewModel");

        // In every non-root case this returns null instead of a view model. A launcher ACTION_MAIN
        // intent additionally finishes the activity.
        if(!isTaskRoot()){
            Intent mainIntent = getIntent();
            if(mainIntent != null){
                String action = mainIntent.getAction();
                if(mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
            return null;
        }

        return new MainLoginViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int pid = android.os.Process.myPid();

        // Both checks must pass; a login flag without a current user keeps this screen open.
        // MainActivity is started only if it is not already present, but this screen finishes
        // either way.
        if(LDUser.sharedInstance().isLogin() && LDUser.sharedInstance().curLoginUser() != null){
            if(!MainActivity.isExist())
                startActivity(MainActivity.intentFor(getActivity()));
            finish();
        }
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("隐私协议");
        builder.setMessage("请你务必审慎阅读、充分理解\"隐私协议”各条款，包括但不限于:为了向你提供内容展示，图片保存等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置\"中查看、变更、删除个人信息并管理你的授权。\n\n你可阅读《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Agreeing stores "1" and keeps the screen open. Declining stores "0" and closes
                // it.
                sharedPreferences.edit().putString("isagree", "1").commit();

            }
        });
        builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sharedPreferences.edit().putString("isagree", "0").commit();
                finish();
            }
        });

        noticeDialog = builder.create();
        // Touching outside does not dismiss the dialog, so the user must press one of the two
        // buttons.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    @Override
    public void onViewAttached(MainLoginViewModel viewModel) {

    }

    /**
     * This override is empty and does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
