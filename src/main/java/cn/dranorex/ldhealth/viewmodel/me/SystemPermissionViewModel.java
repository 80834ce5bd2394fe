/*
 * Builds a settings screen that lists permission entries and opens a detail screen when one is
 * tapped. When the view attaches, initData first fills someItems from resource strings and the
 * parallel icon and divider arrays, then initUI sets up the header and a vertical RecyclerView.
 * The adapter holds the same list object that initData filled, so the data step has to finish
 * before the adapter is set. Each row click passes the row's index to SelfStartPermissionActivity,
 * and that activity decides what the index shows.
 */
package cn.dranorex.ldhealth.viewmodel.me;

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
import cn.dranorex.ldhealth.databinding.ActivitySystemPerssionBinding;
import cn.dranorex.ldhealth.view.activity.me.SelfStartPermissionActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen model bound to the layout from getItemLayoutId; rcvSetting and includeHeader come from
 * that layout's binding.
 */
public class SystemPermissionViewModel extends BaseViewModel<ActivityInterface<ActivitySystemPerssionBinding>> {

    /**
     * Parallel to the name and hint arrays built in initData, entry i belongs to row i; initData
     * loops over the name array, so these arrays must be at least that long or indexing throws.
     */
    private int[] itemIconResource = {R.drawable.self_star, R.drawable.notify_permission};
    /**
     * Controls the divider under each row: the first row shows it and the last does not, so no
     * line hangs under the final entry.
     */
    private boolean[] itemHasLine = {true, false};
    /**
     * Filled once by initData and then shared by reference with the adapter, which reads it on
     * every bind.
     */
    private List<SomeItem> someItems = new ArrayList<>();

    @Override
    public void onViewAttached(View view) {
        // Data is built before the UI so the adapter sees a filled list as soon as it is attached.
        initData();
        initUI();
    }

    private void initUI() {
        initHeader();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvSetting.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets someItems itself, not a copy, so its item count equals the number of
        // entries added in initData.
        getView().getBinding().rcvSetting.setAdapter(new ItemSettingAdapter(someItems));
    }

    private void initData() {
        // Names and hints are resolved from resources at attach time; the loop count comes from
        // itemName.length, and index i also picks icon i and divider flag i.
        String[] itemName = {getString(R.string.self_star_permission), getString(R.string.notify_permission)};
        String[] itemContentHint = {getString(R.string.self_star_permission_description), getString(R.string.notify_permission_description)};
        for (int i = 0; i < itemName.length; i++) {
            SomeItem someItem = new SomeItem();
            someItem.itemHasLine = itemHasLine[i];
            someItem.itemIconResource = itemIconResource[i];
            someItem.itemName = itemName[i];
            someItem.itemContentHint = itemContentHint[i];
            someItems.add(someItem);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_system_perssion;
    }


    private void initHeader() {
        // Header with a back image that finishes the host activity and a centered title taken from
        // the system_permission string.
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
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
                        .content(getString(R.string.system_permission))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    /**
     * Binds each entry to a row view and starts the detail screen with that row's position.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH> {

        private List<SomeItem> mDatas;

        public ItemSettingAdapter(List<SomeItem> data) {
            // Keeps the caller's list reference, so its contents are what getItemCount and
            // onBindViewHolder read.
            mDatas = data;
        }

        @Override
        public void onBindViewHolder(final ItemSettingAdapter.VH holder, final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            holder.itemContentHint.setText(mDatas.get(position).itemContentHint);
            holder.itemIcon.setBackgroundResource(mDatas.get(position).itemIconResource);
            // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
            // whether or not the line is drawn.
            holder.line.setVisibility(mDatas.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);

            // A new click listener is set on every bind, replacing the one from the row's previous
            // data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is the bind-time index captured as a final parameter, for example 0
                    // for the first row and 1 for the second; it stays correct here because the
                    // list never changes after initData.
                    SelfStartPermissionActivity.actionStar(getContext(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ItemSettingAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_permission, parent, false);
            return new ItemSettingAdapter.VH(v);
        }

        public class VH extends RecyclerView.ViewHolder {

            public final TextView itemName;
            public final TextView itemContentHint;
            public final ImageView itemIcon;
            public final View line;

            public VH(View v) {
                super(v);
                // Looked up once per holder so binding only sets values and does not search the
                // view tree again.
                itemName = (TextView) v.findViewById(R.id.tv_name);
                itemContentHint = (TextView) v.findViewById(R.id.tv_content_hint);
                itemIcon = (ImageView) v.findViewById(R.id.iv_icon);
                line = v.findViewById(R.id.v_line);
            }

        }
    }


}
