package cn.dranorex.ldhealth.viewmodel.base;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeStubViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Holds a ViewStub (the include_stub_view_model layout) and inflates the given layout into it on
 * demand, e.g. new StubViewModel(R.layout.include_view_pager).
 */
public class StubViewModel extends BaseViewModel<ViewInterface<IncludeStubViewModelBinding>> {

    private int layoutRes;
    private View inflatedView;

    public StubViewModel(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_stub_view_model;
    }

    /**
     * Inflates the layout in place of the stub, once; later calls return the same view.
     */
    public View inflate() {
        if (inflatedView == null) {
            ViewStub viewStub = findViewStub(getRootView());
            viewStub.setLayoutResource(layoutRes);
            inflatedView = viewStub.inflate();
        }
        return inflatedView;
    }

    /**
     * Looks the id up in the inflated layout; null before inflate().
     */
    public View getViewById(@IdRes int id) {
        return inflatedView == null ? null : inflatedView.findViewById(id);
    }

    private static ViewStub findViewStub(View view) {
        if (view instanceof ViewStub) {
            return (ViewStub) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewStub viewStub = findViewStub(group.getChildAt(i));
                if (viewStub != null) {
                    return viewStub;
                }
            }
        }
        return null;
    }
}
