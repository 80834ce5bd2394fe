/*
 * Binds one EasyButtonVModel to a button inside a frame layout. The button takes the model's text,
 * colour, size, padding, background and click listener, and the frame takes the outer background
 * and the margins. setData and change notifications from the model set bits in a dirty-flag word
 * and request a rebind. executeBindings later takes a snapshot of those bits and clears them, and
 * if either bit is set it copies every property onto the views at once. The static inflate and
 * bind methods build instances, and bind rejects any view whose tag does not name this layout.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemEasyButtonBinding extends ViewDataBinding  {

    /**
     * Both static tables are null because this layout has no included layouts and no views found
     * only by id; mapBindings receives them as they are.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.Button btnEasy;
    /**
     * Root FrameLayout, index 0 of the mapped views; it receives outBackground and the four
     * margins, while the button receives every other property.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private EasyButtonVModel mData;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * The super call reserves one observable slot, slot 0, which setData uses, and mapBindings
     * collects two views, the root at index 0 and the button at index 1. Their tags are cleared
     * and the root is tagged with this binding before invalidateAll schedules the first full bind;
     * until that bind runs, the dirty word starts at -1 with every bit set, so hasPendingBindings
     * reports true.
     */
    public ItemEasyButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnEasy = (android.widget.Button) bindings[1];
        this.btnEasy.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, since bit 0x2 on its own already means rebind
                // everything; executeBindings treats it exactly like bit 0x1 through its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.data is accepted. Any other id returns false and changes nothing. A
            // value of the wrong type fails with ClassCastException.
            if (BR.data == variableId) {
                setData((EasyButtonVModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable EasyButtonVModel Data) {
        // Moves the slot-0 listener from the previous model to this one, so that later
        // notifications from the new model reach onFieldChange; a null model leaves slot 0
        // unobserved.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public EasyButtonVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, registered by setData, is the only slot, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeData((EasyButtonVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(EasyButtonVModel Data, int fieldId) {
        // Only BR._all, the notification for all properties, marks data dirty. A change to a
        // single named property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a setData or model change that arrives
        // while the views are being written sets fresh bits and schedules another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when data is null: the views then get null text, a null listener
        // and 0 for every numeric setter instead of being skipped.
        java.lang.String dataContent = null;
        int dataMarginBottom = 0;
        int dataTextColor = 0;
        int dataPaddingBottom = 0;
        int dataOutBackground = 0;
        int dataMarginRight = 0;
        int dataMarginLeft = 0;
        android.view.View.OnClickListener dataListener = null;
        int dataPaddingTop = 0;
        cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel data = mData;
        int dataPaddingLeft = 0;
        int dataBackground = 0;
        int dataHeight = 0;
        int dataMarginTop = 0;
        int dataPaddingRight = 0;
        int dataWidth = 0;
        int dataTextSize = 0;

        // Either bit forces every property to be read, because no bit tracks a single property.
        // For example, after invalidateAll, 0x2 & 0x3 = 0x2, which is nonzero, so all sixteen
        // getters run.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                    // read data.marginBottom
                    dataMarginBottom = data.getMarginBottom();
                    // read data.textColor
                    dataTextColor = data.getTextColor();
                    // read data.paddingBottom
                    dataPaddingBottom = data.getPaddingBottom();
                    // read data.outBackground
                    dataOutBackground = data.getOutBackground();
                    // read data.marginRight
                    dataMarginRight = data.getMarginRight();
                    // read data.marginLeft
                    dataMarginLeft = data.getMarginLeft();
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.paddingTop
                    dataPaddingTop = data.getPaddingTop();
                    // read data.paddingLeft
                    dataPaddingLeft = data.getPaddingLeft();
                    // read data.background
                    dataBackground = data.getBackground();
                    // read data.height
                    dataHeight = data.getHeight();
                    // read data.marginTop
                    dataMarginTop = data.getMarginTop();
                    // read data.paddingRight
                    dataPaddingRight = data.getPaddingRight();
                    // read data.width
                    dataWidth = data.getWidth();
                    // read data.textSize
                    dataTextSize = data.getTextSize();
                }
        }
        // Uses the same mask as the read step, so the views are written exactly when the values
        // were read; with dirtyFlags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            BaseBindingAdapter.background(this.btnEasy, dataBackground);
            this.btnEasy.setOnClickListener(dataListener);
            android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.btnEasy, dataPaddingBottom);
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.btnEasy, dataPaddingLeft);
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.btnEasy, dataPaddingRight);
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.btnEasy, dataPaddingTop);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnEasy, dataContent);
            this.btnEasy.setTextColor(dataTextColor);
            BaseBindingAdapter.setHeight(this.btnEasy, dataHeight);
            BaseBindingAdapter.setWidth(this.btnEasy, dataWidth);
            BaseBindingAdapter.setTextSize(this.btnEasy, 0, dataTextSize);
            BaseBindingAdapter.background(this.mboundView0, dataOutBackground);
            BaseBindingAdapter.setMargin(this.mboundView0, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);
        }
    }

    @NonNull
    public static ItemEasyButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemEasyButtonBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_easy_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEasyButtonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies here too.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_easy_button, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEasyButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyButtonBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails here: equals(null) is false, and the message ends in "view:null".
        if (!"layout/item_easy_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEasyButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
