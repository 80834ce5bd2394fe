/*
 * Builds the settings screen: a header with a back arrow and title, and a vertical list of three
 * entries whose names, icons and divider flags come from parallel arrays. initData fills someItems
 * before initUI hands that list to the adapter, and tapping an entry opens an activity chosen by
 * its position.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivitySettingBinding;
import cn.dranorex.ldhealth.view.activity.me.AdviceFeedbackActivity;
import cn.dranorex.ldhealth.view.activity.me.DataUploadActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgSettingActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends BaseViewModel<ActivityInterface<ActivitySettingBinding>> {

    /**
     * Icons are indexed in step with the names in initData and with the position switch in
     * onBindViewHolder, so reordering one means reordering all three.
     */
    private int[] itemIconResource = new int[]{//icon drawable
            R.drawable.data_upload,
            R.drawable.ecg_setting,
            R.drawable.advice_feback
    };
    /**
     * Divider flag per entry; the loop in initData stops at the name count, so only the first
     * three flags are read, and each of those is true.
     */
    private boolean[] itemHasLine = new boolean[]{true, true, true, false};

    /**
     * initData appends to this list without clearing it, so each call adds three more entries.
     */
    private List<SomeItem> someItems = new ArrayList<>();

    @Override
    public void onViewAttached(View view) {
        initData();
        initUI();
    }

    private void initUI() {
        initHeader();
        // someItems is already filled here because onViewAttached runs initData first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvSetting.setLayoutManager(layoutManager);
        // 设置布局管理器  默认为纵向布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置适配器
        ItemSettingAdapter myMeItemAdapter = new ItemSettingAdapter(someItems);
        getView().getBinding().rcvSetting.setAdapter(myMeItemAdapter);
    }



    private void initData() {
        String[] itemName = new String[]{//item name
                getContext().getResources().getString(R.string.data_upload),
                getContext().getResources().getString(R.string.ecg_setting),
                getContext().getResources().getString(R.string.advice_feedback)
        };

        // The loop is bounded by itemName.length, so itemIconResource and itemHasLine must have at
        // least that many entries or indexing throws.
        for (int i = 0; i < itemName.length; i++) {
            SomeItem someItem = new SomeItem();
            someItem.itemHasLine = itemHasLine[i];
            someItem.itemIconResource = itemIconResource[i];
            someItem.itemName = itemName[i];
            someItems.add(someItem);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_setting;
    }

    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()//返回箭头
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the settings activity and returns to the previous screen.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()//标题
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.setting))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18).build())
                .build());
    }

    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH>{
        private List<SomeItem> mDatas;
        public ItemSettingAdapter(List<SomeItem> data){
            // The adapter keeps the caller's list rather than a copy, so entries added to
            // someItems later would show after a data-change notification.
            mDatas = data;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_setting,parent,false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            // The icon is set as the view's background, not as its image source.
            holder.itemIcon.setBackgroundResource(mDatas.get(position).itemIconResource);
            // INVISIBLE keeps the divider's layout space, unlike GONE.
            holder.line.setVisibility(mDatas.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);


            // The click uses the position captured at bind time: 0 opens data upload, 1 opens ECG
            // settings and 2 opens feedback; any other position does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position){
                        case 0://数据上传
                            getView().getActivity().startActivity(new Intent(getContext(), DataUploadActivity.class));
                            break;
                        case 1://心电设备设置
                            getView().getActivity().startActivity(new Intent(getContext(), EcgSettingActivity.class));
                            break;
                        case 2://意见反馈
                            getView().getActivity().startActivity(new Intent(getContext(), AdviceFeedbackActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Caches the name, icon and divider views from item_setting so binding does no lookups.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final TextView itemName;
            public final ImageView itemIcon;
            public final View line;

            public VH(View v) {
                super(v);
                itemName = (TextView) v.findViewById(R.id.tv_name);
                itemIcon = (ImageView) v.findViewById(R.id.iv_icon);
                line = v.findViewById(R.id.v_line);
            }
        }
    }
}
