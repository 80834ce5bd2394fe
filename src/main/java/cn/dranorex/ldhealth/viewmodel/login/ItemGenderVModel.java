/*
 * Backs one gender choice tile, male or female, made of an image and a caption whose selected
 * state drives selector drawables and colors. The gender is fixed at construction and chooses both
 * the image and the text; the click listener is held for the layout to bind. setSelected and
 * getSelected work through the bound child views, so they only work once the view is attached.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemGenderBinding;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 性别ViewModel
 *
 */
public class ItemGenderVModel extends BaseViewModel<ViewInterface<ItemGenderBinding>> {

    /**
     * Booleans rather than codes, so MALE and FEMALE can be passed straight as the isMale
     * argument.
     */
    public static final boolean MALE = true;
    public static final boolean FEMALE = false;

    private boolean mIsMale;
    private View.OnClickListener mListener;

    /**
     * 构造方法:性别默认为男
     * @param listener
     */
    public ItemGenderVModel(View.OnClickListener listener) {
        this(MALE, listener);
    }

    /**
     * 构造方法:给定性别是否为男
     * @param isMale
     * @param listener
     */
    public ItemGenderVModel(boolean isMale, View.OnClickListener listener) {
        mListener = listener;
        mIsMale = isMale;
    }

    /**
     * The image and text sizes and colors are set in code here rather than in the layout, and the
     * selector resources follow the selected state set by setSelected.
     */
    @Override
    public void onViewAttached(View view) {
        // 绑定内部ImageView的ViewModel，设置图片为性别状态图
        ViewModelHelper.bind(getView().getBinding().includeGenderImage,
                new ImageViewModel.Builder()
                         // 宽度为单个Item中图片宽度112dp
                        .width(R.dimen.dp_112)
                        // 高度为单个Item中图片高度112dp
                        .height(R.dimen.dp_112)
                        // 设置图片为指定状态图
                        .src(getImage())
                        // 图片不可点击，交由ItemView处理点击事件
                        .clickable(false)
                        .build());
        // 绑定内部Text的ViewModel，设置文字为性别描述文字
        ViewModelHelper.bind(getView().getBinding().includeGenderText,
                    new TextViewModel.Builder()
                            // 宽度为包裹内容
                            .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                            // 高度为填充父控件
                            .height(ViewGroup.LayoutParams.MATCH_PARENT)
                            // 设置文字内容为指定性别文字
                            .content(getText())
                            // 上内边距为16dp
                            .paddingTop(R.dimen.dp_16)
                            // 设置默认文字颜色
                            .textColor(R.color.font_d2)
                            // 设置选中时文字颜色(颜色选择器)
                            .textSelectColor(R.color.selector_gender_text)
                            // 设置文字大小为14sp
                            .textSize(R.dimen.font_14)
                            .build());



    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_gender;
    }
    /**
     * 获取当前性别的图片资源ID
     * @return
     */
    public int getImage() {
        return mIsMale ? R.drawable.selector_gender_male : R.drawable.selector_gender_female;
    }
    /**
     * 取当前性别的性别文字
     * @return
     */
    public String getText() {
        return getString(mIsMale ? R.string.choose_gender_male : R.string.choose_gender_female);
    }
    /**
     * 获取事件监听器
     * @return
     */
    public View.OnClickListener getListener() {
        return mListener;
    }


    /**
     * Returns quietly if no view is attached yet, so calling it early has no effect and nothing is
     * remembered for later.
     */
    public void setSelected(boolean selected) {
        if(getView() == null)
            return;
        View iv     = getView().getBinding().includeGenderImage.itemImage;
        View text   = getView().getBinding().includeGenderText.tvContent;
        // Image and caption are both marked so their selector drawable and text color switch
        // together.
        iv.setSelected(selected);
        text.setSelected(selected);
    }

    /**
     * Reads only the image's selected state, which setSelected keeps equal to the caption's;
     * unlike setSelected it does not check for a missing view.
     */
    public boolean getSelected() {
        View iv     = getView().getBinding().includeGenderImage.itemImage;

        return iv.isSelected();
    }
}
