/*
 * Backs a list row whose tap passes the row's view holder to a callback given at construction, so
 * the owner can load earlier entries.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEcgListLoadMoreBinding;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class ItemEcgListLoadMoreVModel extends BaseViewModel<AdapterInterface<ItemEcgListLoadMoreBinding>> {
    private ItemEcgListLoadMoreCallback _callback;

    public ItemEcgListLoadMoreVModel(ItemEcgListLoadMoreCallback callback) {
        this._callback = callback;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_list_load_more;
    }

    /**
     * Returns a new listener on each call. A tap is ignored when no callback was given; otherwise
     * the callback gets the holder from the attached adapter view.
     */
    public View.OnClickListener onClick()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_callback != null)
                    _callback.onLoadMorePrevious(getView().getViewHolder());
            }
        };
    }

    /**
     * Implemented by the list owner, which receives the holder of the tapped row.
     */
    public interface ItemEcgListLoadMoreCallback {
        void onLoadMorePrevious(BaseViewHolder vHolder);
    }
}
