/*
 * Sets up a four-tab bottom bar and keeps a badge on its last tab. initTabs fills bottomTabs.
 * initItems then builds one SimpleTabViewModel per tab on the main thread, taking each title and
 * icon by position. initView subscribes to three sticky RxBus Boolean events, and their flags are
 * ORed into the last tab's badge. A background thread waits until all four tab view models exist,
 * then posts the unread urgent-message state. onDestroy drops the three subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.support.v4.app.FragmentPagerAdapter;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.adapter.base.BottomTab;
import cn.dranorex.ldhealth.view.adapter.base.BottomTabPagerAdapter;
import cn.dranorex.ldhealth.view.fragment.breathe.BreatheFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgRootFragment;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportFragment;
import cn.dranorex.ldhealth.view.fragment.me.MeFragment;
import cn.dranorex.ldhealth.viewmodel.base.BaseBottomTabViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxStatement;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Description: 底部 tab ViewModel 类
 */
public class BottomTabViewModel extends BaseBottomTabViewModel {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /**
     * Indexed by tab position in handleBottomTab, so its order and length must match bottomTabs
     * and icons.
     */
    private String[] titles = {
            getString(R.string.tab_item_ecg),
            getString(R.string.tab_item_analysis),
            getString(R.string.tab_item_breath),
            getString(R.string.tab_item_me)
    };

    private int[] icons = {
            R.drawable.selector_tab_ecg,
            R.drawable.selector_tab_heart_rate,
            R.drawable.selector_tab_breathe,
            R.drawable.selector_tab_me};

    /**
     * Filled by initTabs and read by both initItems and the pager adapter, so initTabs must run
     * first.
     */
    private List<BottomTab> bottomTabs = new ArrayList<>();

    /**
     * 是否需要更新
     */
    private boolean needUpgrade;

    private boolean hasNewApplyMsg;

    private boolean hasNewUrgentMsg;

    /**
     * 显示是否需要升级的订阅
     */
    private Subscription mShowBadgeSub;
    private Subscription mShowBadgeSub2;
    private Subscription mShowBadgeSub3;

    /**
     * Read by the RxBus handlers and by the waiting thread; a size of 4 means the tab bar has been
     * built.
     */
    private List<SimpleTabViewModel> mBottomTabVModels = new ArrayList<>();

    public BottomTabViewModel(FragmentNavigator fragmentNavigator) {
        super(fragmentNavigator);
    }

    @Override
    protected void initTabs() {
        bottomTabs.add(new BottomTab.Builder().selected(true).buildFragment(getContext(), EcgRootFragment.class).build());
        bottomTabs.add(new BottomTab.Builder().buildFragment(getContext(), AnalysisReportFragment.class).build());
        bottomTabs.add(new BottomTab.Builder().buildFragment(getContext(), BreatheFragment.class).build());
        bottomTabs.add(new BottomTab.Builder().buildFragment(getContext(), MeFragment.class).build());
    }

    @Override
    public FragmentPagerAdapter getPagerAdapter() {
        return new BottomTabPagerAdapter(getFragmentNavigator().getFragmentManager(), bottomTabs);
    }

    @Override
    protected void initItems() {
        // The list is emitted as a single item and split into indexed items. Each item is handled
        // on the main thread, where addCustomTab changes the view.
        Observable.just(bottomTabs)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new RxStatement.forEach<>())
                .doOnNext(handleBottomTab())
                .subscribe();
    }

    private Action1<RxStatement.Indexed<BottomTab>> handleBottomTab() {
        return new Action1<RxStatement.Indexed<BottomTab>>() {
            @Override
            public void call(RxStatement.Indexed<BottomTab> bottomTabIndexed) {
                // The index selects the title, the icon and the tab, so the first tab gets
                // titles[0] and icons[0].
                int position = (int) bottomTabIndexed.index();
                SimpleTabViewModel tabViewModel = new SimpleTabViewModel(titles[position], icons[position]);
                tabViewModel.setTextSelectColor(R.color.selector_tab_text);
                tabViewModel.setTextColor(R.color.font_b5);
                mBottomTabVModels.add(tabViewModel);
                addCustomTab(bottomTabs.get(position), tabViewModel);
            }
        };
    }

    @Override
    protected void initView() {

        // Replaces the array with freshly read strings for the same four keys, before
        // handleBottomTab reads it by position.
        titles = new String[]{
                getString(R.string.tab_item_ecg),
                getString(R.string.tab_item_analysis),
                getString(R.string.tab_item_breath),
                getString(R.string.tab_item_me)
        };
        setBackground(R.color.white);

        mShowBadgeSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        needUpgrade = aBoolean;

                        // A sticky event can arrive before the tab models exist. The flag is still
                        // stored, and a later event recomputes the badge from all three flags. For
                        // example, needUpgrade false with hasNewApplyMsg true shows the badge.
                        if(mBottomTabVModels.size() < 4) {
                            return;
                        }
                        // The last tab is the MeFragment tab added by initTabs.
                        mBottomTabVModels.get(mBottomTabVModels.size() - 1).setIsNewMsg(needUpgrade || hasNewApplyMsg || hasNewUrgentMsg);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        mShowBadgeSub2 = RxBus.getDefault().receiveStickyEvent(Boolean.class, "relative_newmsg")
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        hasNewApplyMsg = aBoolean;

                        if(mBottomTabVModels.size() < 4) {
                            return;
                        }
                        mBottomTabVModels.get(mBottomTabVModels.size() - 1).setIsNewMsg(needUpgrade || hasNewApplyMsg || hasNewUrgentMsg);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
        mShowBadgeSub3 = RxBus.getDefault().receiveStickyEvent(Boolean.class, "receive_urgent_msg")
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        hasNewUrgentMsg = aBoolean;

                        if(mBottomTabVModels.size() < 4) {
                            return;
                        }
                        mBottomTabVModels.get(mBottomTabVModels.size() - 1).setIsNewMsg(needUpgrade || hasNewApplyMsg || hasNewUrgentMsg);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());

        isShowTheRedPoint();
    }

    private void isShowTheRedPoint() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Spins until initItems has added all four tab models. The event sent below then
                // reaches a built tab bar, and its handler also applies any flags stored earlier.
                while (mBottomTabVModels.size() < 4) {}
                // This query runs on the background thread, not the main thread.
                ArrayList<LLModelUrgentMessageFriend> unReadUrgentMessageList = LLModelUrgentMessageFriend
                        .getUnReadUrgentMessageList(BottomTabViewModel.this.getContext(), LDUser.sharedInstance().curLoginUserId());
                // Sends true when at least one unread urgent message exists for the logged-in
                // user. The event is sticky, so subscribers that attach later still receive it.
                RxBus.getDefault().sendSticky(unReadUrgentMessageList.size() > 0, "receive_urgent_msg");
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Releases all three subscriptions before the base class tears down, so the handlers stop
        // touching the tab models.
        RxBus.unSubscribe(mShowBadgeSub, mShowBadgeSub2, mShowBadgeSub3);
        super.onDestroy();
    }

    @Override
    protected boolean scrollable() {
        return false;
    }
}
