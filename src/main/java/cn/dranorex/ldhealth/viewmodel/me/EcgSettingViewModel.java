/*
 * Shows a one-row settings list that switches whether the connected ECG device vibrates, keeping
 * the choice per logged-in user. onViewAttached runs initData before initUI, so the row list and
 * the isVibrate flag come from stored preferences before the adapter is attached. The adapter
 * reads the outer isVibrate for the checkbox of every row. A row click flips the flag, stores it
 * under the per-user key (0 for on, 1 for off), sends the matching control command to the device,
 * and rebinds the list.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityEcgSettingBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class EcgSettingViewModel extends BaseViewModel<ActivityInterface<ActivityEcgSettingBinding>>{

    /**
     * Rows built once in initData and handed to the adapter as the same list object, so the
     * adapter sees exactly what initData added.
     */
    private List<SomeItem> someItems = new ArrayList<>();
    /**
     * One flag shared by every row and by the click handler; true when the stored mode is 0.
     */
    private boolean isVibrate;

    /**
     * Indexed in step with itemNames in initData, so it needs at least as many entries as there
     * are names.
     */
    private boolean[] itemHasLine = {false};
    private int[] itemValue = {0,1};

    @Override
    public void onViewAttached(View view) {
        // initData must come first so someItems and isVibrate are filled when initUI gives the
        // list to the adapter.
        initData();
        initUI();
    }

    private void initUI(){
        initHeader();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvSetting.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached; VERTICAL is also LinearLayoutManager's
        // default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getBinding().rcvSetting.setAdapter(new ItemSettingAdapter(someItems));
    }

    private void initData(){
        // 将int转Boolean（0 表示开启振动）
        int vibrateHintMode = SPUtil.getInt(getContext(), "ecg_vibrate_hint_mode_" + LDUser.sharedInstance().curLoginUserId());
        isVibrate = (vibrateHintMode == 0);
        String[] itemNames = {getContext().getResources().getString(R.string.ecg_vibrate_setting)};
        String[] itemHints = {getContext().getResources().getString(R.string.ecg_vibrate_hint)};
        // The loop runs once per name (one here), and i also picks the hint and the divider flag
        // for that row.
        for (int i = 0; i < itemNames.length; i ++) {
            SomeItem someItem = new SomeItem();
            someItem.itemHasLine = itemHasLine[i];
            someItem.itemName = itemNames[i];
            someItem.itemContentHint = itemHints[i];
            someItems.add(someItem);
        }
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.activity_ecg_setting;
    }

    private void initHeader() {
        HeaderViewModel headerViewModel = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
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
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.ecg_setting))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build();

        ViewModelHelper.bind(getView().getBinding().includeHeader, headerViewModel);
    }

    /**
     * A non-static inner class, so its bind code reads and writes the view model's isVibrate and
     * uses its getContext.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH> {

        private List<SomeItem> mDatas;

        public class VH extends RecyclerView.ViewHolder {
            public final TextView itemName;
            public final TextView itemHint;
            public final View line;
            public final CheckBox cbChoose;
            public VH(View v) {
                super(v);
                itemName = (TextView) v.findViewById(R.id.tv_name);
                itemHint = (TextView) v.findViewById(R.id.tv_hint);
                line = v.findViewById(R.id.v_line);
                cbChoose = (CheckBox) v.findViewById(R.id.cb_choose);
            }
        }

        public ItemSettingAdapter(List<SomeItem> data) {
            this.mDatas = data;
        }
        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            holder.itemHint.setText(mDatas.get(position).itemContentHint);
            // INVISIBLE hides the divider but keeps its space, so row height stays the same either
            // way.
            holder.line.setVisibility(mDatas.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);
            // Every row shows the same shared flag, not a per-item value.
            holder.cbChoose.setChecked(isVibrate);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first so the stored value and the device command both
                    // use the new state. For example, if it was on (stored 0), it becomes false, 1
                    // is saved and false is sent.
                    isVibrate = !isVibrate;
                    SPUtil.saveInt(getContext(), "ecg_vibrate_hint_mode_" + LDUser.sharedInstance().curLoginUserId(),
                            (!isVibrate) ? 1 : 0);
                    LDDeviceDataManager.sharedInstance().sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceVibrateWhenLink(isVibrate));
                    // Rebinds all rows so the checkbox reflects the flipped flag.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item_data_upload layout must contain tv_name, tv_hint, v_line and cb_choose,
            // because VH looks each one up and casts it.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_data_upload, parent, false);
            return new VH(v);
        }
    }
}
