/*
 * Runs the reset-password step on the same layout and view model as ForgetPswFragment, building
 * the view model with false. When the view attaches, it subscribes to two RxBus string events,
 * "param_reset_token" and "param_reset_phone", and forwards each received value to the view model.
 * Both subscriptions are kept in fields and released in onDestroy, so values only arrive while the
 * fragment exists.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentForgetResetPswBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.login.ForgetResetPswFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPswFragment extends ViewModelFragment<FragmentForgetResetPswBinding,ForgetResetPswFragmentVModel> {

    public static final String TAG = "reset_psw_fragment_tag";

    public static ResetPswFragment newInstance() {
        ResetPswFragment fragment = new ResetPswFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Subscriptions held so onDestroy can release them; both stay null until onViewAttached runs.
     */
    private Subscription mResetTokenSubscription,mResetPhoneSubscription;

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ForgetResetPswFragmentVModel createViewModel() {
        // The false argument sets this screen apart from ForgetPswFragment, which uses the
        // no-argument constructor.
        return new ForgetResetPswFragmentVModel(false);
    }

    @Override
    public void onViewAttached(final ForgetResetPswFragmentVModel viewModel) {
        // The subscription happens on the io scheduler, but results are observed on the main
        // thread, so setToken runs on the UI thread.
        mResetTokenSubscription = RxBus.getDefault()
                .receiveEvent(String.class, "param_reset_token")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<String>() {
                    @Override
                    protected void onReceive(String s) {
                        // The latest token received replaces any earlier one held by the view
                        // model.
                        viewModel.setToken(s);
                    }
                });
        // The phone event uses its own key, so token and phone values can arrive in any order.
        mResetPhoneSubscription = RxBus.getDefault()
                .receiveEvent(String.class,"param_reset_phone")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<String>() {
                    @Override
                    protected void onReceive(String s) {
                        viewModel.setPhone(s);
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Both subscriptions are released before super.onDestroy so no event reaches the view
        // model after the fragment is torn down.
        RxBus.unSubscribe(mResetTokenSubscription);
        RxBus.unSubscribe(mResetPhoneSubscription);
        super.onDestroy();
    }
}
