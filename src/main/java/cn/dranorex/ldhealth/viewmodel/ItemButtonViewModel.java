/*
 * Holds a button's label as an observable field, plus its click action, for the item_button layout
 * to bind.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemButtonBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.functions.Action0;

/**
 * Description：通用按钮
 */

public class ItemButtonViewModel extends BaseViewModel<ViewInterface<ItemButtonBinding>>{

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private ObservableField<String> text = new ObservableField<>("");
    private Action0 action;

    public ItemButtonViewModel(String buttonText, Action0 onClickAction) {
        // A null label becomes an empty string, so the bound text is never null.
        text.set(Strings.nullToEmpty(buttonText));
        action = onClickAction;
    }

    /**
     * Returns a new listener on each call; a click does nothing when the action is null.
     */
    public View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(action != null) {
                    action.call();
                }
            }
        };
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * The same ObservableField instance is returned every time, so setting it updates the bound
     * view.
     */
    public ObservableField<String> getText() {
        return text;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_button;
    }
}
