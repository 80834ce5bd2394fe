/*
 * Shows one urgent message with a map. It can be started with either a message id or a full
 * LLModelUrgentMessageFriend, and the friend object wins when both are present. The view model is
 * kept in a field so the activity can forward the map view's create and save-state calls. When the
 * user answers the call-permission prompt, it can then ask the view model to dial the urgent
 * contact.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.dranorex.ldhealth.databinding.ActivityDetailUrgentMessgaeBinding;
import cn.dranorex.ldhealth.viewmodel.me.DetailUrgentMessageViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DetailUrgentMessageActivity extends ViewModelActivity<ActivityDetailUrgentMessgaeBinding,DetailUrgentMessageViewModel> {

    /**
     * Set in createViewModel; the lifecycle methods check it for null before touching the map.
     */
    private DetailUrgentMessageViewModel detailUrgentMessageViewModel;
    public static void actionStar(Context context, String alertMsgId) {
        Intent intent = new Intent(context, DetailUrgentMessageActivity.class);
        intent.putExtra("alertMsgId", alertMsgId);
        // NEW_TASK lets a non-activity Context start the screen; CLEAR_TOP reuses an instance
        // already in the task and drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }
    public static void actionStar(Context context, LLModelUrgentMessageFriend llModelUrgentMessageFriend) {
        Intent intent = new Intent(context, DetailUrgentMessageActivity.class);
        intent.putExtra("LLModelUrgentMessageFriend", llModelUrgentMessageFriend);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where the view model does not exist yet after super.onCreate; the map
        // then does not get the saved state here.
        if(detailUrgentMessageViewModel != null)
            detailUrgentMessageViewModel.getView().getBinding().mapView.onCreate(savedInstanceState);
    }

    @Override
    public DetailUrgentMessageViewModel createViewModel() {
        String alertMsgId = getIntent().getStringExtra("alertMsgId");
        // A missing extra yields null and falls back to the id path, which itself passes null if
        // neither extra was set.
        LLModelUrgentMessageFriend llModelUrgentMessageFriend = (LLModelUrgentMessageFriend) getIntent().getSerializableExtra("LLModelUrgentMessageFriend");
        if(llModelUrgentMessageFriend != null){
            detailUrgentMessageViewModel = new DetailUrgentMessageViewModel(llModelUrgentMessageFriend);
        }else {
            detailUrgentMessageViewModel = new DetailUrgentMessageViewModel(alertMsgId);
        }

        return detailUrgentMessageViewModel;
    }

    @Override
    public void onViewAttached(DetailUrgentMessageViewModel detailUrgentMessageViewModel) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(detailUrgentMessageViewModel != null)
            detailUrgentMessageViewModel.getView().getBinding().mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 110 :
                // An empty grant array, as when the prompt is cancelled, counts as denied and
                // shows the toast asking the user to allow dialing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    detailUrgentMessageViewModel.callUrgentContact();
                }else {
                    Toast.makeText(this , "请允许拨号权限后再试" , Toast.LENGTH_SHORT).show();

                }

                break;
            default:
                break;
        }

    }
}
