/*
 * Shows the current user's urgent messages in a swipe-refresh list, with paging and a multi-select
 * delete mode. Each load asks the server for a page of ITEM_NUM messages, then fills rows from the
 * local store through loadHistoryMessageList whether the request succeeded or failed. The server
 * response text is never read. Reaching the bottom fetches the next page, using the last row's
 * message times as the cursor. The header's edit button flips mIsEditable, shows the footer and
 * pushes the flag into each row. The footer's delete sends the checked ids to the server, removes
 * them locally on success, then clears the list and reloads. initHeader and initFooter create
 * mEditViewModel and mFooter, which the click handlers, onRefresh and delete all use.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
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
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：紧急信息
 */
public class UrgentMessageListViewModel extends
        HFSRecyclerViewModel<FragmentActivityInterface<IncludeHfSwipeRecyclerBinding>> {

    /**
     * Header edit and finish toggle, built in initHeader; its click handler is installed only
     * after its own view attaches.
     */
    private TextViewModel mEditViewModel;
    /**
     * Footer holding delete and select-all; created hidden in initFooter and shown only while
     * editing.
     */
    private MsgFooterVModel mFooter;
    /**
     * Backing value for the bindable isEditable property; change it through setEditable so
     * bindings are notified.
     */
    private boolean mIsEditable;
    /**
     * Page size for both the server request and the local query.
     */
    private static int ITEM_NUM = 20;

    @Override
    public void onViewAttached(View view) {
        // The base loading view is hidden; progress is shown with the modal loading dialog
        // instead.
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // Automatic load-more is turned off because paging is driven by the scroll listener below.
        getAdapter().disableLoadMore();//禁止自动加载更多
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        //第一次进来，先从服务器请求最新的20条数据
        LDUser.sharedInstance().getAlertFriendMsgList(LDUser.sharedInstance().curLoginUserAccessToken(),new Date().getTime(), 0, ITEM_NUM,new OkGoCallBack(){
            @Override
            public void onSuccess(String responseInfo) {
                //获取了20条最新数据，用本地数据填充页面
                loadHistoryMessageList(new Date().getTime(), new Date().getTime(), ITEM_NUM, 0);
                // The dialog is also hidden by loadHistoryMessageList as rows arrive and when it
                // completes, so any of these may close it first.
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onError(String responseInfo) {
                //数据请求专为本地数据请求
                loadHistoryMessageList(new Date().getTime(), new Date().getTime(), ITEM_NUM, 0);
                LoadingHelper.hideMaterLoading();
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the direction of the most recent scroll so that it can be checked once
            // scrolling stops.
            private boolean isSlidingToTop;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 向上滑动 dy<0 向下滑动
                isSlidingToTop = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Next-page loading fires only when the list can't scroll further down, has
                // settled to idle, and the last movement had dy > 0, so one fling to the bottom
                // triggers one request.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // An empty list would make the last-item lookup below call get(-1), so it
                        // returns early.
                        if (getAdapter().getItemCount() == 0) return;
                        if (!isSlidingToTop) {
                            return;
                        } else {
                            LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading_more_data));
                            // The last row's message is the paging cursor: its totalDateStart goes
                            // to the server, and its totalDateStart and totalDateEnd bound the
                            // local query.
                            final ItemUrgentMsgVModel itemUrgentMsgVModel =  (ItemUrgentMsgVModel) getAdapter().get(getAdapter().getItemCount() - 1);
                            LDUser.sharedInstance().getAlertFriendMsgList(LDUser.sharedInstance().curLoginUserAccessToken(),itemUrgentMsgVModel.getAlertMessage().totalDateStart, 0, ITEM_NUM,new OkGoCallBack(){
                                @Override
                                public void onSuccess(String responseInfo) {
                                    //从最下面的数据的totalDateStart开始请求新的数据
                                    loadHistoryMessageList(itemUrgentMsgVModel.getAlertMessage().totalDateStart, itemUrgentMsgVModel.getAlertMessage().totalDateEnd, ITEM_NUM, 0);
                                    LoadingHelper.hideMaterLoading();
                                }

                                @Override
                                public void onError(String responseInfo) {
                                    loadHistoryMessageList(itemUrgentMsgVModel.getAlertMessage().totalDateStart, itemUrgentMsgVModel.getAlertMessage().totalDateEnd, ITEM_NUM, 0);
                                    LoadingHelper.hideMaterLoading();
                                }
                            });

                        }
                    }
                }
            }
        });

        // Overscroll is turned off on the base recycler model.
        getRecyclerViewModel().isOverScroll(false);
        // This overrides the bg_f5 background set at the start of this method, so the list is
        // shown on white.
        getRecyclerView().setBackgroundResource(R.color.white);
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        // Kept in a field so the click handler can change its label and so the same instance is
        // placed on the right of the header.
        mEditViewModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .backgroundColor(R.drawable.ripple_default)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_16)
                .content(getString(R.string.me_msg_edit))
                .textSize(R.dimen.dp_14)
                .textColor(R.color.white)
                .build();
        //设置编辑事件
        mEditViewModel.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                // Attaching the click handler inside the attach callback means it is set only once
                // the text view exists.
                mEditViewModel.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first and then read back: while editing, the label
                        // reads finish and the footer shows; otherwise the edit label returns and
                        // the footer hides. toggleEditable then copies the new value into every
                        // row.
                        setEditable(!getIsEditable());
                        if (!getIsEditable()) {
                            mEditViewModel.setContent(getString(R.string.me_msg_edit));
                            mFooter.setIsShow(false);
                        } else {
                            mEditViewModel.setContent(getString(R.string.finish));
                            mFooter.setIsShow(true);
                        }
                        toggleEditable();
                    }
                });
            }
        });
        // Header with a back button that finishes the host activity, a centered title, and the
        // edit toggle on the right.
        ViewModelHelper.bind(container, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.urgent_message))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(mEditViewModel)
                .build());
    }


    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        // The footer container is made transparent so that only the footer's own content is
        // visible over the list.
        container.setBackgroundResource(R.color.transparent);
        mFooter = new MsgFooterVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除事件
                delete();
            }

        }, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //全选
                chooseAll(isChecked);
            }
        });
        // Starts hidden; only entering edit mode shows it.
        mFooter.setIsShow(false);
        ViewModelHelper.bind(container, this, mFooter);
    }

    @Override
    public void onRefresh() {
        // Leaves edit mode with the same steps used after a delete, so the reloaded list starts
        // out of edit mode.
        if(getIsEditable()){
            mEditViewModel.setContent(getString(R.string.me_msg_edit));
            mFooter.setIsShow(false);
            setEditable(false);
            toggleEditable();
        }
        // All rows are removed before reloading, so the new page is appended from position 0 and
        // old rows are not kept as duplicates.
        clear();
        //每次刷新数据默认，拉取最新的20条数据
        LDUser.sharedInstance().getAlertFriendMsgList(LDUser.sharedInstance().curLoginUserAccessToken(),new Date().getTime(), 0, ITEM_NUM,new OkGoCallBack(){
            @Override
            public void onSuccess(String responseInfo) {
                //获取了20条最新数据，用本地数据填充页面
                loadHistoryMessageList(new Date().getTime(), new Date().getTime(), ITEM_NUM, 0);
            }

            @Override
            public void onError(String responseInfo) {
                loadHistoryMessageList(new Date().getTime(), new Date().getTime(), ITEM_NUM, 0);
            }
        });
    }

    private void clear() {
        // The count is read before clearing, because afterwards it is 0 and the range notification
        // would remove nothing.
        int size = getAdapter().getItemCount();
        getAdapter().clear();
        //通知从哪一个位置开始移除多少项
        getAdapter().notifyItemRangeRemoved(0, size);
    }

    /**
     * 从本地加载消息 sTime起始时间 eTime结束时间 count 消息数 direction查询方向
     */
    private void loadHistoryMessageList(final long sTime, final long eTime, final int count, final int direction) {
        // The local query runs on the computation scheduler, and results come back on the main
        // thread, so every adapter change below happens on the UI thread.
        Observable.create(new Observable.OnSubscribe<List<LLModelUrgentMessageFriend>>() {
            @Override
            public void call(Subscriber<? super List<LLModelUrgentMessageFriend>> subscriber) {
                try {
                    // Reads messages for the logged-in user, passing sTime, eTime, count and
                    // direction through unchanged.
                    subscriber.onNext(LLModelUrgentMessageFriend.getUrgentMessageListByLimit(getContext(),LDUser.sharedInstance().curLoginUserId(), sTime, eTime, count, direction));
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // onCompleted is called in the finally block, so it runs after either onNext
                    // or onError.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<LLModelUrgentMessageFriend>, Boolean>() {
                    @Override
                    public Boolean call(List<LLModelUrgentMessageFriend> llModelUrgentMessageFriends) {
                        // The red-dot state is recomputed for every query result, including empty
                        // ones, because this call comes before the size check.
                        UrgentMessageListViewModel.isShowTheRedPoint(getContext());
                        // A null or empty result stops here, so no rows are added.
                        return llModelUrgentMessageFriends != null && llModelUrgentMessageFriends.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLModelUrgentMessageFriend>, Observable<LLModelUrgentMessageFriend>>() {
                    @Override
                    public Observable<LLModelUrgentMessageFriend> call(List<LLModelUrgentMessageFriend> llModelUrgentMessageFriends) {
                        // Splits the list into one emission per message so that each row is
                        // inserted and announced on its own.
                        return Observable.from(llModelUrgentMessageFriends);
                    }
                })
                .filter(new Func1<LLModelUrgentMessageFriend, Boolean>() {
                    @Override
                    public Boolean call(LLModelUrgentMessageFriend llModelUrgentMessageFriend) {
                        return llModelUrgentMessageFriend != null;
                    }
                })
                .doOnNext(new Action1<LLModelUrgentMessageFriend>() {
                    @Override
                    public void call(LLModelUrgentMessageFriend llModelUrgentMessageFriend) {
                        ItemUrgentMsgVModel itemUrgentMsgVModel = new ItemUrgentMsgVModel(llModelUrgentMessageFriend);
                        // Rows are appended at the end, so they appear in the order the local
                        // query returned them after any existing rows.
                        getAdapter().add(itemUrgentMsgVModel);
                        //这个方法前提是不对集合进行操作，而是对单个数据进行操作，与notifyDataSetChanged不同
                        getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                        LoadingHelper.hideMaterLoading();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                });
    }


    private void toggleEditable() {
        // Copies the current edit flag into every row so their edit state matches the header.
        int size = getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {
            ItemUrgentMsgVModel item = (ItemUrgentMsgVModel) getAdapter().get(i);
            item.setIsEditable(getIsEditable());
        }
    }

    //删除数据
    private void delete() {
        // The dialog stays up through the server call; it is hidden on an empty selection, on
        // error, or by the reload after success.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        final List<String> idList = new ArrayList<>();
        // Both lists are filled in the same pass, so the ids sent to the server match the rows
        // deleted locally after success.
        final List<ItemUrgentMsgVModel> deleteUrgentMsgVModelList = new ArrayList<>();
        // If the scan throws, the stack trace is printed and deletion goes on with whatever was
        // collected before the failure.
        try {
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                ItemUrgentMsgVModel msgVModel = (ItemUrgentMsgVModel) getAdapter().get(i);
                if (msgVModel.getIsChecked()) {
                    deleteUrgentMsgVModelList.add(msgVModel);
                    idList.add(msgVModel.getAlertMessage().alertMsgId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With nothing checked, the dialog is hidden and no request is sent.
        if (idList.size() == 0) {
            LoadingHelper.hideMaterLoading();
            return;
        }
        // Local copies are deleted only after the server accepts the ids; each deletion uses the
        // message's alertMsgId and userId.
        LDUser.sharedInstance().deleteUrgentMsg(idList, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                //进行本地数据删除
                for (int i = 0; i < deleteUrgentMsgVModelList.size(); i++) {
                    LLModelUrgentMessageFriend alertMessage = deleteUrgentMsgVModelList.get(i).getAlertMessage();
                    LLModelUrgentMessageFriend.deleteMessage(getContext(),alertMessage.alertMsgId, alertMessage.userId);
                }
                // Leaves edit mode before clearing, then reloads the first page starting from the
                // current time.
                if(getIsEditable()){
                    mEditViewModel.setContent(getString(R.string.me_msg_edit));
                    mFooter.setIsShow(false);
                    setEditable(false);
                    toggleEditable();
                }
                clear();
                //每次刷新数据默认，拉取最新的20条数据
                loadHistoryMessageList(new Date().getTime(), new Date().getTime(), ITEM_NUM, 0);
            }

            @Override
            public void onError(String responseInfo) {
                // On failure, rows and edit mode stay unchanged and the server's response text is
                // shown as a toast.
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), responseInfo);
            }
        });
    }

    /**
     * Sets every row's check state to match the select-all box; null rows are skipped and any
     * exception is only printed.
     */
    private void chooseAll(boolean isChecked) {
        try {
            int size = getAdapter().getItemCount();
            for (int i = 0; i < size; i++) {
                ItemUrgentMsgVModel item = (ItemUrgentMsgVModel) getAdapter().get(i);
                if (item != null)
                    item.setIsChecked(isChecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises BR.isEditable so any binding to getIsEditable updates.
     */
    public void setEditable(boolean editaable) {
        mIsEditable = editaable;
        notifyPropertyChanged(BR.isEditable);
    }

    @Bindable
    public boolean getIsEditable() {
        return mIsEditable;
    }

    /**
     * Static so it can be called with just a context: it posts true under the receive_urgent_msg
     * tag when the current user has any unread urgent messages, and false otherwise.
     */
    public static void isShowTheRedPoint(Context context){
        ArrayList<LLModelUrgentMessageFriend> unReadUrgentMessageList = LLModelUrgentMessageFriend.getUnReadUrgentMessageList(context,LDUser.sharedInstance().curLoginUserId());
        if(unReadUrgentMessageList.size() > 0){
            RxBus.getDefault().sendSticky(true, "receive_urgent_msg");
        }else{
            RxBus.getDefault().sendSticky(false, "receive_urgent_msg");
        }
    }

}
