/*
 * Builds one question row with a nested list of option rows in one of two modes. In multiple mode
 * the list is vertical and the checked array holds one 0/1 flag per option. In single mode the
 * list is horizontal and element 0 is 1 when the first option is chosen and 0 when the second is.
 * On attach it creates the option view models, binds the nested list and, after a delay, restores
 * the saved checks. Each toggle runs through clearChecked and checkFocusAndUpdateOptionsState,
 * which rewrite the shared array in place before the callback receives it.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.ObservableBoolean;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHealthBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class ItemHealthVModel extends BaseViewModel<ViewInterface<ItemHealthBinding>> {

    /**
     * Values for the method argument; MULTIPLE allows independent checks, SINGLE allows one
     * choice.
     */
    public static final boolean MULTIPLE = true;
    public static final boolean SINGLE = false;

    private String mQuestion;
    private ObservableBoolean mIsSelected;
    private boolean mStatus;
    private RecyclerViewModel mOptionsViewModel;
    /**
     * Held by reference, so the caller's array and the one passed to the callback are the same
     * object and are overwritten in place.
     */
    private int[] mCheckedOptions;
    private OptionsChangedCallback mOptionsChangedCallback;
    private String[] mOptions;
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public ItemHealthVModel(String question, String[] options, int[] checkedOptions,
                            boolean method,
                            OptionsChangedCallback optionsChangedCallback) {
        mQuestion = question;
        mStatus = method;
        mCheckedOptions = checkedOptions;
        mOptions = options;
        mOptionsChangedCallback = optionsChangedCallback;
        mIsSelected = new ObservableBoolean(false);
    }

    public ItemHealthVModel(String question, String[] options, int[] checkedOptions,
                            OptionsChangedCallback onCheckedChangeListener) {
        this(question, options, checkedOptions, SINGLE, onCheckedChangeListener);
    }


    @Override
    public void onViewAttached(View view) {

        // Recreated on every attach, so a re-attach rebuilds the whole option list from mOptions.
        mOptionsViewModel = RecyclerViewModel.linerLayout(getContext(), mStatus ?
                LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);

        // The pool can only be applied once the nested RecyclerView exists, so it waits for that
        // view model's attach; a pool set after this point is used only from the next attach.
        if (mRecycledViewPool != null) {
            mOptionsViewModel.setOnViewAttachListener(new OnViewAttachListener() {
                @Override
                public void onViewAttached(BaseViewModel viewModel) {
                    mOptionsViewModel.getRecyclerView()
                            .setRecycledViewPool(mRecycledViewPool);
                }
            });
        }

        for (int i = 0; i < mOptions.length; i++) {
            final String option = mOptions[i];
            ItemHealthOptionVModel optionVModel =
                    new ItemHealthOptionVModel(option, new ItemHealthOptionVModel.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(CompoundButton buttonView, boolean isChecked, String option) {

                            // Each uncheck in clearChecked re-enters this listener with isChecked
                            // false, so the array and callback update for those options before
                            // this call continues.
                            if (!mStatus && isChecked) {
                                clearChecked(option);
                            }

                            checkFocusAndUpdateOptionsState(option);

                            if (mOptionsChangedCallback != null) {
                                mOptionsChangedCallback.onOptionsChange(mCheckedOptions);
                            }
                        }
                    });

            mOptionsViewModel.getAdapter().add(optionVModel);
        }
        ViewModelHelper.bind(getView().getBinding().includeRecycler, mOptionsViewModel);

        // Delayed because option rows ignore setChecked until attached; restoring a check fires
        // the option listeners, so the callback also runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mOptionsViewModel.getAdapter().getItemCount(); i++) {

                    ItemHealthOptionVModel optionVModel = ((ItemHealthOptionVModel) mOptionsViewModel.getAdapter().get(i));
                    // In multiple mode, options beyond the array's length keep their default
                    // unchecked state.
                    if (mStatus && i < mCheckedOptions.length) {
                        optionVModel.setChecked(mCheckedOptions[i] == 1);
                    } else if (!mStatus) {
                        // Element 0 equal to 1 checks option 0 and 0 checks option 1, while any
                        // other value leaves both unchecked; this mode needs the array to have at
                        // least one element.
                        optionVModel.setChecked(i == 0 && mCheckedOptions[0] == 1 || (i == 1 && mCheckedOptions[0] == 0));
                    }
                }
            }
        }, 500);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_health;
    }

    public String getQuestion() {

        return mQuestion;
    }

    public int getTextColor() {

        return getColor(mIsSelected.get() ? R.color.font_0a : R.color.font_0a);
    }


    /**
     * Options are matched by text, so any option with the same text as the current one stays
     * checked.
     */
    private void clearChecked(String currentOption) {
        int size = mOptionsViewModel.getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {

            ItemHealthOptionVModel item = ((ItemHealthOptionVModel) mOptionsViewModel.getAdapter().get(i));
            if (!Strings.isEquals(currentOption, item.getOption())) {
                item.setChecked(false);
            }
        }
    }


    /**
     * Recomputes the row's selected flag from every checkbox and writes the toggled option's state
     * back into the shared array.
     */
    private void checkFocusAndUpdateOptionsState(String option) {
        boolean isFocused = false;
        int size = mOptionsViewModel.getAdapter().getItemCount();
        boolean updated = false;
        for (int i = 0; i < size; i++) {
            ItemHealthOptionVModel item = ((ItemHealthOptionVModel) mOptionsViewModel.getAdapter().get(i));
            CheckBox checkBox = item.getCheckbox();
            boolean isChecked = checkBox.isChecked();
            if (isChecked) {
                isFocused = true;
            }
            // Only the first option whose text matches is written back.
            if (!updated && Strings.isEquals(item.getOption(), option)) {
                updated = true;

                if (mStatus && i < mCheckedOptions.length) {
                    mCheckedOptions[i] = item.getCheckbox().isChecked() ? 1 : 0;
                } else if (!mStatus) {
                    // For example, unchecking option 1 makes the second clause true, so element 0
                    // becomes 1 (option 0 is the answer); checking option 1 makes it 0.
                    mCheckedOptions[0] = (i == 0 && item.getCheckbox().isChecked()
                            || (i == 1 && !item.getCheckbox().isChecked())) ? 1 : 0;
                }
            }
        }

        // The row counts as selected while any option is checked; notifying only on a change
        // avoids redundant rebinding.
        if (mIsSelected.get() != isFocused) {
            mIsSelected.set(isFocused);
            notifyChange();
        }
    }


    public boolean getIsSelected() {
        return mIsSelected.get();
    }

    /**
     * Swaps the array reference; later toggles and the next attach read the new array.
     */
    public void setCheckedOptions(int[] checkedOptions) {
        this.mCheckedOptions = checkedOptions;
    }

    /**
     * Takes effect only if set before onViewAttached runs.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        mRecycledViewPool = recycledViewPool;
    }

    public interface OptionsChangedCallback {
        void onOptionsChange(int[] checkedOptions);
    }
}
