/*
 * Backs the friend-request message screen: a swipe-refresh list of message rows with an edit mode
 * for checking and deleting them. Messages are read from LDUser off the main thread and appended
 * to the adapter as ItemMsgVModel rows; a pull to refresh clears the adapter and then reloads. The
 * header's edit button flips the editable flag, swaps its own label, shows or hides the
 * MsgFooterVModel footer, and pushes the flag to every row. The footer's checkbox checks or
 * unchecks all rows, and its delete action removes each checked row that LDUser deletes. Each
 * finished load sends a true "relative_accept" event, which MeListVModel uses to reload its friend
 * list.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.base.HFSRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageViewModel extends HFSRecyclerViewModel<FragmentActivityInterface<IncludeHfSwipeRecyclerBinding>> {
    /**
     * Edit-mode flag; it is bindable through getIsEditable and copied into every row by
     * toggleEditable.
     */
    private boolean mIsEditable;
    /**
     * Assigned in initFooter; the edit button's click handler uses it, so the footer has to be set
     * up before that button is clicked.
     */
    private MsgFooterVModel mFooter;

    public MessageViewModel() {
        setEditable(false);
    }

    @Override
    public void onViewAttached(View view) {
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // The first load only appends; onRefresh is the only path that empties the adapter before
        // loading.
        loadMessageList();
        getAdapter().disableLoadMore();
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        final TextViewModel mEditViewModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .backgroundColor(R.drawable.ripple_default)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_16)
                .content(getString(R.string.me_msg_edit))
                .textSize(R.dimen.dp_14)
                .textColor(R.color.white)
                .build();
        // The click handler is installed from the attach callback, so it is set only once the edit
        // button has been bound to a view.
        mEditViewModel.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                mEditViewModel.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first and then read back: false means edit mode has
                        // just ended, so the label returns to edit and the footer hides; true
                        // shows finish and the footer.
                        setEditable(!getIsEditable());
                        if (!getIsEditable()) {
                            mEditViewModel.setContent(getString(R.string.me_msg_edit));
                            mFooter.setIsShow(false);
                        } else {
                            mEditViewModel.setContent(getString(R.string.finish));
                            mFooter.setIsShow(true);
                        }
                        // The rows are updated last so they pick up the flag that was just set.
                        toggleEditable();
                    }
                });
            }
        });
        ViewModelHelper.bind(container, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content("亲友申请消息")
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(mEditViewModel)
                .build());
    }

    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        container.setBackgroundResource(R.color.transparent);
        mFooter = new MsgFooterVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        }, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chooseAll(isChecked);
            }
        });
        // The footer stays hidden until edit mode is entered.
        mFooter.setIsShow(false);
        ViewModelHelper.bind(container, this, mFooter);
    }

    @Override
    public void onRefresh() {
        // clear is needed because loadMessageList only appends; without it a refresh would show
        // every message twice.
        clear();
        loadMessageList();
    }

    private void clear() {
        // The count is taken before clear so the removal notice spans all old rows, e.g. 4 rows
        // gives the range (0, 4).
        int size = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, size);
    }

    private void loadMessageList() {
        Observable
                .create(new Observable.OnSubscribe<List<LLViewDataMessageFriend>>() {
                    @Override
                    public void call(Subscriber<? super List<LLViewDataMessageFriend>> subscriber) {
                        try {
                            // Runs on a computation thread; the filters and adapter updates after
                            // observeOn run on the main thread.
                            subscriber.onNext(LDUser.sharedInstance().getMessageList());
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<LLViewDataMessageFriend>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataMessageFriend> llViewDataMessageFriends) {
                        // A null or empty list produces no rows, but the completion handler below
                        // still ends the refresh spinner and sends the event.
                        return llViewDataMessageFriends != null && llViewDataMessageFriends.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLViewDataMessageFriend>, Observable<LLViewDataMessageFriend>>() {
                    @Override
                    public Observable<LLViewDataMessageFriend> call(List<LLViewDataMessageFriend> llViewDataMessageFriends) {
                        return Observable.from(llViewDataMessageFriends);
                    }
                })
                .filter(new Func1<LLViewDataMessageFriend, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataMessageFriend llViewDataMessageFriend) {
                        return llViewDataMessageFriend != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataMessageFriend>() {
                    @Override
                    public void call(LLViewDataMessageFriend llViewDataMessageFriend) {
                        getAdapter().add(new ItemMsgVModel(llViewDataMessageFriend));
                        // The new row is last, so it is announced at count - 1.
                        getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getSwipeRefreshLayout().setRefreshing(false);
                        //通知亲友列表刷新
                        RxBus.getDefault().send(true, "relative_accept");
                    }
                });
    }

    private void toggleEditable() {
        // The cast depends on every row being an ItemMsgVModel, and loadMessageList adds no other
        // kind.
        int size = getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {
            ((ItemMsgVModel) getAdapter().get(i)).setIsEditable(getIsEditable());
        }
    }

    private void delete() {
        // The item count is read again on each pass because removals shrink the list. For example,
        // with A and B checked and C unchecked, A is removed at 0, B slides to 0 and is removed on
        // the next pass, and C is then checked at 0 and kept.
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            ItemMsgVModel msgVModel = (ItemMsgVModel) getAdapter().get(i);
            if (msgVModel.getIsChecked()) {
                // A row is removed only when LDUser reports that the delete succeeded; if it
                // fails, the row stays in the list and stays checked.
                if (LDUser.sharedInstance().deleteMessage(msgVModel.getMessageFriend())) {
                    getAdapter().remove(i);
                    getAdapter().notifyItemRemoved(i);
                    // the next item has moved into position i
                    i--;
                }
            }
        }
    }

    private void chooseAll(boolean isChecked) {
        // The size is fixed up front because checking rows does not change the list length.
        int size = getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {
            ((ItemMsgVModel) getAdapter().get(i)).setIsChecked(isChecked);
        }
    }

    public void setEditable(boolean isEditaable) {
        mIsEditable = isEditaable;
        // Lets views bound to isEditable refresh when the mode changes.
        notifyPropertyChanged(BR.isEditable);
    }

    @Bindable
    public boolean getIsEditable() {
        return mIsEditable;
    }
}
