/*
 * Feedback screen that lets the user attach pictures and hides the soft keyboard when they tap
 * away from a text field. Picked images arrive through onActivityResult and go to the view model
 * held in a field. Every touch release is checked against the focused EditText's on-screen box.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.dranorex.ldhealth.databinding.ActivityAdviceFeedbackBinding;
import cn.dranorex.ldhealth.viewmodel.me.AdviceFeedbackViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 意见反馈的Avtivity
 */

public class AdviceFeedbackActivity extends ViewModelActivity<ActivityAdviceFeedbackBinding,AdviceFeedbackViewModel> {


    /**
     * Kept from createViewModel so that onActivityResult can add picked pictures; it stays null
     * until createViewModel runs.
     */
    private AdviceFeedbackViewModel adviceFeedbackViewModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public AdviceFeedbackViewModel createViewModel() {
        adviceFeedbackViewModel = new AdviceFeedbackViewModel();
        return adviceFeedbackViewModel;
    }

    @Override
    public void onViewAttached(AdviceFeedbackViewModel adviceFeedbackViewModel) {

    }

    /**
     * Only REQUEST_CODE_PICK_PICTURE is treated as an image pick. A null intent or a null data Uri is
     * ignored, and nothing is added. super still runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == AdviceFeedbackViewModel.REQUEST_CODE_PICK_PICTURE && intent!=null){
            Uri uri = intent.getData();
            if(uri!=null){
                adviceFeedbackViewModel.addPicture(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release of a touch is checked, and the event is always passed on to super, so
        // taps still reach their views.
        if(ev.getAction() == MotionEvent.ACTION_UP){
            View view = getCurrentFocus();
            if(isShouldHideInput(view,ev)){
                closeKeyboard(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its box. Example:
     * a field at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to 250, so a release at
     * (50, 220) hides the keyboard. The tests are strict, so a touch exactly on an edge also
     * counts as outside.
     */
    private boolean isShouldHideInput(View view,MotionEvent motionEvent){
        if(view!=null && view instanceof EditText){
            int[] l = {0,0};
            view.getLocationInWindow(l);
            int left = l[0],top = l[1],bottom = top+view.getHeight(),right = left+view.getWidth();
            return !(motionEvent.getX() > left && motionEvent.getX()<right && motionEvent.getY() > top && motionEvent.getY() < bottom);
        }
        return false;
    }

    private void closeKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
