/*
 * Lists message categories and marks which ones have pending items. The caller starts it directly
 * with two flags, one for urgent messages and one for apply messages, and both are read back into
 * the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityMessageTypeBinding;
import cn.dranorex.ldhealth.viewmodel.me.MessageTypeViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class MessageTypeActivity extends ViewModelActivity<ActivityMessageTypeBinding,MessageTypeViewModel> {

    /**
     * Starts the activity itself rather than returning an Intent, and sets no NEW_TASK flag, so
     * the given Context should be one that can start activities.
     */
    public static void actionStar(Context context , boolean hasUrgentMsg, boolean hasApplyMsg) {
        Intent intent = new Intent(context , MessageTypeActivity.class);
        intent.putExtra("hasUrgentMsg" , hasUrgentMsg);
        intent.putExtra("hasApplyMsg" , hasApplyMsg);
        context.startActivity(intent);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public MessageTypeViewModel createViewModel() {
        // Absent flags read as false.
        return new MessageTypeViewModel(getIntent().getBooleanExtra("hasUrgentMsg",false),getIntent().getBooleanExtra("hasApplyMsg",false));
    }

    @Override
    public void onViewAttached(MessageTypeViewModel messageTypeViewModel) {

    }
}
