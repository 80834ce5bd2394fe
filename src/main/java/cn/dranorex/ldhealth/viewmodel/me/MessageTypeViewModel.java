/*
 * Backs the message-category screen: a header with a back button and a title, a list of category
 * rows that each carry an optional new-message marker, and an urgent-message dot. The constructor
 * records which categories have news, initData turns those flags into SomeItem rows, and initUI
 * hands the rows to the RecyclerView through ItemSettingAdapter. The dot's visibility is a
 * bindable property that is refreshed from the "receive_urgent_msg" bus event. onClickUrgentMsg
 * supplies the click action that opens the urgent message list. Tapping the apply-message row
 * opens the request screen and clears that row's marker.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityMessageTypeBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.MessageActivity;
import cn.dranorex.ldhealth.view.activity.me.UrgentMessageListActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageTypeViewModel extends BaseViewModel<ActivityInterface<ActivityMessageTypeBinding>> {

    /**
     * Divider flag for each category, indexed like the names in initData: 0 is urgent, 1 is apply.
     */
    private boolean[] itemHasLine = {true, false};
    private List<SomeItem> someItems = new ArrayList<SomeItem>();
    /**
     * Indexed the same way as the names; the constructor adds the urgent flag first and the apply
     * flag second.
     */
    private List<Boolean> itemHasNewMsg = new ArrayList<>();
    /**
     * Drives the urgent dot; it starts from the constructor's flag and is then replaced by each
     * bus event.
     */
    private boolean isShowTheUrgentPoint;
    private Subscription urgentSubscription;
    public MessageTypeViewModel(boolean hasUrgentMsg,boolean hasApplyMsg){
        itemHasNewMsg.add(hasUrgentMsg);
        itemHasNewMsg.add(hasApplyMsg);
        isShowTheUrgentPoint = hasUrgentMsg;
    }

    @Override
    public void onViewAttached(View view) {
        // initData runs first so the rows are already in someItems when initUI builds the adapter
        // over that list.
        initData();
        initUI();
    }

    private void initUI() {
        initHeader();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvSetting.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getBinding().rcvSetting.setAdapter(new ItemSettingAdapter(someItems));

        urgentSubscription = RxBus.getDefault().receiveEvent(Boolean.class, "receive_urgent_msg")
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // The event value replaces the flag outright, so true shows the dot and
                        // false hides it; notifyPropertyChanged makes the layout read
                        // getIsShowTheUrgentPoint again.
                        isShowTheUrgentPoint=aBoolean;
                        notifyPropertyChanged(BR.isShowTheUrgentPoint);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(urgentSubscription);
    }

    private void initData() {
        String itemName[] = {getContext().getResources().getString(R.string.urgent_message), getContext().getResources().getString(R.string.apply_message)};
        // Starting at index 1 builds only the apply-message row, so that row lands at adapter
        // position 0, which is the position ItemSettingAdapter's click handler acts on.
        for (int i = 1; i < itemName.length; i++) {
            SomeItem someItem = new SomeItem();
            someItem.itemHasLine = itemHasLine[i];
            someItem.itemName = itemName[i];
            someItem.hasNewMsg = itemHasNewMsg.get(i);
            someItems.add(someItem);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_message_type;
    }

    public View.OnClickListener onClickUrgentMsg() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(UrgentMessageListActivity.intentFor(getContext()));
            }
        };
    }

    @Bindable
    public int getIsShowTheUrgentPoint(){
        // Returns a View visibility constant instead of a boolean: true maps to VISIBLE and false
        // to GONE.
        return isShowTheUrgentPoint ? View.VISIBLE : View.GONE;
    }
    //初始化头部
    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader,
                new HeaderViewModel.Builder()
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
                                .content(getString(R.string.me_msg_title))
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build())
                        .build());

    }

    /**
     * Keeps the list it is given rather than a copy, so the click handler's change to hasNewMsg
     * lands on the same SomeItem the view model holds.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH> {
        private List<SomeItem> mDatas;

        public ItemSettingAdapter(List<SomeItem> data) {
            mDatas = data;
        }

        @Override
        public void onBindViewHolder(VH holder,final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            holder.line.setVisibility(mDatas.get(position).itemHasLine ? View.VISIBLE : View.GONE);
            holder.itemIcon.setVisibility(mDatas.get(position).hasNewMsg ? View.VISIBLE : View.GONE);
            // The listener captures the position at bind time; only position 0 reacts, and taps on
            // any other row do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position == 0) {//申请消息列表
                        v.getContext().startActivity(MessageActivity.intentFor(v.getContext()));
                        RxBus.getDefault().send(false,"relative_newmsg");//设为false表示没有新消息了
                        // Clearing the flag and then calling notifyDataSetChanged rebinds the row,
                        // so its marker icon is hidden.
                        mDatas.get(position).hasNewMsg = false;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the row's layout params resolve against it.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_type, parent, false);
            return new VH(v);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView itemName;
            public final ImageView itemIcon;
            public final View line;

            /**
             * Looks up the three child views once per holder, so binding a row needs no further
             * findViewById calls.
             */
            public VH(View v) {
                super(v);
                itemName = (TextView) v.findViewById(R.id.tv_name);
                itemIcon = (ImageView) v.findViewById(R.id.iv_icon);
                line = v.findViewById(R.id.v_line);
            }
        }
    }

}
