/*
 * Message list screen on the swipe recycler layout binding; it takes no Intent input and creates a
 * new MessageViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.MessageViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 消息列表显示VIEW
 */

public class MessageActivity extends ViewModelActivity<IncludeHfSwipeRecyclerBinding,MessageViewModel> {

    /**
     * Explicit Intent with no extras.
     */
    public static Intent intentFor(Context context){
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public MessageViewModel createViewModel() {
        return new MessageViewModel();
    }

    @Override
    public void onViewAttached(MessageViewModel messageViewModel) {

    }
}
