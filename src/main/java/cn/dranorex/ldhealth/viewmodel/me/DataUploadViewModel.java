/*
 * Shows a two-option setting screen for the data upload mode and stores the chosen option
 * separately for each logged-in user. On attach, the code first builds the option rows from string
 * resources and reads the saved choice. It then binds the header and a vertical RecyclerView to
 * those rows. The CURRENT_CHOOSE field is shared with the inner adapter: binding checks the row
 * whose value matches it, and a tap replaces it, saves it under the same per-user key and redraws
 * every row.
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

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityDataUploadBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：数据上传设置
 */

public class DataUploadViewModel extends BaseViewModel<ActivityInterface<ActivityDataUploadBinding>> {

    /**
     * Indexed in parallel with the name and hint arrays built in initData: the first row shows its
     * divider line and the second leaves it invisible.
     */
    private boolean[] itemHasLine = {true, false};
    /**
     * Mode value of each row, by index. This is the value compared with CURRENT_CHOOSE and saved
     * when a row is tapped.
     */
    private int[] itemValue = {0, 1};

    private List<SomeItem> someItems = new ArrayList<>();

    /**
     * Selected mode value, loaded from preferences in initData and replaced by row taps in the
     * adapter.
     */
    private int CURRENT_CHOOSE = 0;
    @Override
    public void onViewAttached(View view) {
        // initData must run before initUI, because the adapter receives someItems and reads
        // CURRENT_CHOOSE when it binds rows.
        initData();
        initUI();
    }

    private void initUI() {
        initHeader();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvSetting.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getBinding().rcvSetting.setAdapter(new ItemSettingAdapter(someItems));

        
    }

    private void initData() {
        // The loop count comes from this array, so itemHint, itemHasLine and itemValue each need
        // at least as many entries.
        String[] itemName = {getContext().getResources().getString(R.string.two_g_and_wifi), getContext().getResources().getString(R.string.only_wifi)};
        String[] itemHint = {getContext().getResources().getString(R.string.non_wifi_will_consume_traffic), ""};
        for (int i = 0; i < itemName.length; i++) {
            SomeItem someItem = new SomeItem();
            someItem.itemHasLine = itemHasLine[i];
            someItem.itemName = itemName[i];
            someItem.itemContentHint = itemHint[i];
            // The row's mode value is carried in itemIconResource, and the adapter reads it back
            // from there.
            someItem.itemIconResource = itemValue[i];
            someItems.add(someItem);
        }
        // The key includes the current login user id, so each user keeps a separate stored mode;
        // for example, user 42 reads "data_upload_mode_42".
        CURRENT_CHOOSE = SPUtil.getInt(getContext(), "data_upload_mode_"+ LDUser.sharedInstance().curLoginUserId());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_data_upload;
    }

    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder().
                        width(R.dimen.dp_46).
                        height(ViewGroup.LayoutParams.WRAP_CONTENT).
                        src(R.drawable.ic_back).
                        background(R.drawable.ripple_default).
                        onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        }).
                        build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.data_upload))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    /**
     * Binds the shared someItems list into rows and turns a row tap into a saved mode choice.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH>{
        private List<SomeItem> mDatas;

        public ItemSettingAdapter(List<SomeItem> data) {
            mDatas = data;
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            holder.itemHint.setText(mDatas.get(position).itemContentHint);
            holder.line.setVisibility(mDatas.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);
            // Only the row whose mode value equals CURRENT_CHOOSE is checked; with CURRENT_CHOOSE
            // 1, the second row is checked and the first is unchecked.
            holder.cbChoose.setChecked(mDatas.get(position).itemIconResource == CURRENT_CHOOSE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CURRENT_CHOOSE = mDatas.get(position).itemIconResource;
                    // This uses the same key that initData reads, so the choice is restored the
                    // next time the screen opens for this user.
                    SPUtil.saveInt(getContext(), "data_upload_mode_"+ LDUser.sharedInstance().curLoginUserId(), CURRENT_CHOOSE);
                    // A full refresh rebinds every row, which unchecks the previously chosen row
                    // as well as checking the tapped one.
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_upload, parent, false);
            return new VH(v);
        }


        /**
         * Looks up the name, hint, divider and checkbox views once per inflated row so binding can
         * reuse them.
         */
        public class VH extends RecyclerView.ViewHolder  {
            public final TextView itemName;
            public final TextView itemHint;
            public final View line;
            public final CheckBox cbChoose;

            public VH(View v) {
                super(v);
                itemName = (TextView) v.findViewById(R.id.tv_name);
                itemHint = (TextView) v.findViewById(R.id.tv_hint);
                line = (View) v.findViewById(R.id.v_line);
                cbChoose = (CheckBox) v.findViewById(R.id.cb_choose);
            }
        }
    }

}
