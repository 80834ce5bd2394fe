/*
 * Lets the user find another user by phone number, using a header made of a back button, a
 * phone-input field and a search button. Each edit copies the field into mPhone, capped at 11
 * characters. Pressing search clears the result list and passes mPhone to LDUser.searchUser. A
 * successful reply with a user adds one ItemSearchVModel row, which also records whether that user
 * is already a friend. A failure shows the handler's message in a toast. Load-more and the loading
 * view are switched off on attach, because rows come only from the search button.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 搜索页面
 */
public class SearchViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    /**
     * Kept as a field because the attach listener needs its bound view to recolor the cursor.
     */
    private EasyEditTextVModel searchEditViewModel;
    private Logger logger = LoggerFactory.getLogger(SearchViewModel.class);
    /**
     * Null until the first edit, and passed to searchUser as it is, so a search before any typing
     * sends null.
     */
    private String mPhone;

    @Override
    public void onViewAttached(View view) {
        // Over-scroll is turned off and the list background is set to white.
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
        // There is no paging and no initial load, so load-more and the spinner are off from the
        // start.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }

    /**
     * 初始化该viewmodel需要的头部
     */
    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);


        searchEditViewModel = EasyEditTextVModel.Builder()
                .width(R.dimen.dp_245)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .drawableLeft(R.drawable.ic_search)
                .paddingLeft(R.dimen.dp_5)
                .marginRight(R.dimen.dp_5)
                .hintColor(R.color.white)
                .hint(getString(R.string.input_phone))
                .background(R.drawable.shape_search)
                .textColor(R.color.white)
                .textSize(R.dimen.dp_13)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .textWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // mPhone follows the field, also when it is cleared.
                        mPhone = s != null ? s.toString() : "";
                        //输入超过11位时截断为11位
                        if(mPhone.length() > 11){
                            mPhone = mPhone.substring(0,  11);
                            // Trims the field itself as well as mPhone. For example, pasting 13
                            // digits sets mPhone to the first 11, and delete(11, 13) removes the
                            // last two. That edit calls afterTextChanged again with 11 characters,
                            // which stops the trimming.
                            s.delete(11, s.toString().length());
                        }
                    }
                })
                .drawablePadding(R.dimen.dp_5)
                .build();

        //设置光标颜色
        searchEditViewModel.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                // etContent exists only once the field's view is bound, so the cursor drawable is
                // set from the attach callback.
                UIHelper.changeEditTextCursor(
                        searchEditViewModel.getView().getBinding().etContent
                        , R.drawable.shape_cursor_white
                );
            }
        });

        //设置目标容器和头部ViewModel
        ViewModelHelper.bind(container, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(searchEditViewModel)
                .appendItemRight(new TextViewModel.Builder()
                        .width(R.dimen.dp_57)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .paddingLeft(R.dimen.dp_8)
                        .paddingRight(R.dimen.dp_8)
                        .backgroundColor(R.drawable.ripple_default)
                        .content(getString(R.string.me_search_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing before each search makes the new result replace the old
                                // one, leaving at most one row per search.
                                clear();
                                searchUser();
                            }
                        })
                        .build())
                .build());
    }

    /**
     * 搜索好友
     */
    private void searchUser(){
        logger.d("phone: " + mPhone);
        LDUser.sharedInstance().searchUser(mPhone, new SearchUserResponseHandler(){
            @Override
            public void onSearchUserSuccess(LLModelUser user, boolean isAlreadyFriend) {
                super.onSearchUserSuccess(user, isAlreadyFriend);
                // A success reply with a null user adds nothing and shows no message.
                if(user != null){
                    getAdapter().add(new ItemSearchVModel(
                            user, isAlreadyFriend
                    ));
                    getAdapter().notifyItemInserted(getAdapter().getItemCount());
                }
            }

            @Override
            public void onSearchUserFailure(int errorCode, String errorMsg) {
                super.onSearchUserFailure(errorCode, errorMsg);
                // The toast shows the errorMsg text passed to this handler.
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    //清数据
    private void clear(){
        // The count is read before clear() empties the adapter; it is then the length of the
        // removed range. For example, with one old result, position 0 is announced as removed.
        int size = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, size);
    }

    private DividerViewModel getDivider(){
        // Builds a divider filled with the bg_e0 color.
        return DividerViewModel.Builder()
                .src(R.color.bg_e0)
                .build();
    }
}
