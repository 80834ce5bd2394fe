/*
 * Binds a tab's icon, icon visibility and title from a TabIconViewModel onto an ImageView and a
 * TextView. setData registers the view model in listener slot 0. From then on, onFieldChange turns
 * its BR.icon, BR.title and BR._all notifications into separate dirty bits. executeBindings then
 * rereads and rewrites only the values whose masks match those bits. This lets a title change
 * avoid reloading the image.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemTabIconBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView title;
    @Nullable
    private cn.dranorex.ldhealth.model.TabIconViewModel mData;

    /**
     * Bits: 0x1 data replaced or BR._all, 0x2 BR.icon, 0x4 BR.title, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ItemTabIconBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The single reserved listener slot is the one setData fills with the view model.
        super(bindingComponent, root, 1);
        // Three slots: 0 is the root layout, 1 the icon and 2 the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // The first pass applies the defaults (0 for the icon, 0 for visibility, null for the
        // title) when no data has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask, so this rereads and rewrites all three values.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((cn.dranorex.ldhealth.model.TabIconViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.model.TabIconViewModel Data) {
        // This moves the listener to the new view model, so field notifications from the old one
        // stop marking this binding dirty.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.model.TabIconViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((cn.dranorex.ldhealth.model.TabIconViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.model.TabIconViewModel Data, int fieldId) {
        // BR._all sets 0x1, which all three masks contain, so it refreshes icon, visibility and
        // title together.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // BR.icon marks the icon binding dirty
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // BR.title marks the title binding dirty
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits gathered between passes combine. For example, BR.icon then BR.title before a
            // rebind leaves 0x6, which reloads the image and title but skips visibility, since 0x6
            // & 0x9 == 0.
            mDirtyFlags = 0;
        }
        // These defaults are what gets applied when data is null, so a cleared view model passes 0
        // to both icon adapters and null to the title.
        int dataIsIconVisible = 0;
        int dataIcon = 0;
        java.lang.String dataTitle = null;
        cn.dranorex.ldhealth.model.TabIconViewModel data = mData;

        // 0xf covers all four bits; the nested tests below narrow it per value.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8, so title rereads on data, BR.title or invalidation; a lone
            // BR.icon change (0x2) gives 0x2 & 0xd == 0 and skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
            }
            // 0xb is 0x1|0x2|0x8, so the icon rereads on BR.icon but not on BR.title; for
            // example, 0x4 & 0xb == 0.
            if ((dirtyFlags & 0xbL) != 0) {
                if (data != null) {
                    // read data.icon
                    dataIcon = data.getIcon();
                }
            }
            // 0x9 is 0x1|0x8 only: no single field id refreshes visibility, only a new data
            // object, BR._all or invalidation does.
            if ((dirtyFlags & 0x9L) != 0) {
                if (data != null) {
                    // read data.IsIconVisible
                    dataIsIconVisible = data.getIsIconVisible();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Image loading and visibility are applied under different masks, so a BR.icon change
            // reloads the image without reapplying visibility.
            GBindingAdapter.loadImage(this.icon, dataIcon);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            BaseBindingAdapter.visibility(this.icon, dataIsIconVisible);
        }
        // The title is written under the same 0xd mask it was read under, so it is never set from
        // an unread default while data is present.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.title, dataTitle);
        }
    }
    @NonNull
    public static ItemTabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemTabIconBinding)DataBindingUtil.<ItemTabIconBinding>inflate(inflater, R.layout.item_tab_icon, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemTabIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_tab_icon, null, false), bindingComponent);
    }
    @NonNull
    public static ItemTabIconBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabIconBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the item_tab_icon layout tag is rejected before any view is cast.
        if (!"layout/item_tab_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTabIconBinding(bindingComponent, view);
    }
}
