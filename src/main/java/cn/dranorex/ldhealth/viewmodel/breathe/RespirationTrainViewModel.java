/*
 * Screen model for the breathing-training setup page, built on a header/footer recycler: a header
 * with a back button and title, ten level items in the list, and a RespirationTrainFootVModel
 * footer that holds the settings. Tapping any level opens the footer's count picker and moves the
 * single checked mark to that level, passing its number to the footer as the difficulty. The
 * levels load once on attach, and load-more is then disabled.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * RespirationTrainViewModel
 */

public class RespirationTrainViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * Adapter position of the checked level; position 0 holds level 10, which starts checked.
     */
    private int mCurSelected; // 当前选中
    private RespirationTrainFootVModel mTrainSettingVModel;

    @Override
    public void onViewAttached(View view) {
        // The list is filled locally here, so the loading view is hidden and load-more is disabled
        // once the items are in.
        getAdapter().onFinishLoadMore(false);
        loadLevelData();
        getAdapter().onFinishLoadMore(true);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }


    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        ViewModelHelper.bind(container
                , new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back closes the hosting activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.respiration_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    @Override
    public void initFooter(ViewGroup container) {
        super.initFooter(container);
        container.setBackgroundResource(R.color.transparent);
        // The footer model is created here and used by loadLevelData and by every level click, so
        // the footer must be bound before attach loads the levels.
        mTrainSettingVModel = new RespirationTrainFootVModel();
        ViewModelHelper.bind(container, this, mTrainSettingVModel);
    }

    private void loadLevelData() {
        mCurSelected = 0;
        final int index = 0;

        // items are inserted at the top, so level i + 1 ends up at position 9 - i
        for (int i = 0; i < 10; i++) {
            // Count of items added so far; with an empty adapter, level i + 1 gets index1 = i, so
            // 9 - index1 is its final position, e.g. level 3 sits at 6.
            final int index1 = getAdapter().size();
            getAdapter().add(index, new ItemRespirationVModel(i + 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count picker opens on every tap, even on the level already checked.
                    mTrainSettingVModel.togglePickTimeDialog();

                    // Tapping the checked item changes nothing more; otherwise the new item is
                    // checked before the old one is cleared.
                    if (9 - index1 == mCurSelected) {
                        return;
                    }
                    ((ItemRespirationVModel) getAdapter().get(9 - index1)).setChecked(true);
                    ((ItemRespirationVModel) getAdapter().get(mCurSelected)).setChecked(false);
                    mCurSelected = 9 - index1;
                    mTrainSettingVModel.setTime(((ItemRespirationVModel) getAdapter().get(mCurSelected)).getTime());
                }
            }, i == 9));
        }
        // One range notification covers all ten inserts.
        getAdapter().notifyItemRangeInserted(0, getAdapter().getItemCount());
        // Seeds the footer with level 10, the item checked by default.
        mTrainSettingVModel.setTime(((ItemRespirationVModel) getAdapter().get(mCurSelected)).getTime());
    }
}
