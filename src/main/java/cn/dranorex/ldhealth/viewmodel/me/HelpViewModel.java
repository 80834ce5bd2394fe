/*
 * Loads the help manual list from the server and shows each entry's title in a list; tapping a row
 * opens a detail screen for that entry's URL. onViewAttached creates the Gson instance before
 * initUI, so the request callbacks can parse with it. initUI builds the header, shows a loading
 * dialog and sends the request. A response whose error code means success fills the list and is
 * cached as raw JSON in preferences. A network error falls back to that cached JSON. Both
 * callbacks hide the loading dialog as their last step.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.BaseHelpInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.DataAccessLayer.Network.NetworkDefine;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityHelpBinding;
import cn.dranorex.ldhealth.view.activity.me.DetailHelpActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class HelpViewModel extends BaseViewModel<ActivityInterface<ActivityHelpBinding>>{

    /**
     * Created in initData and used by both request callbacks, so it must be set before initUI
     * sends the request.
     */
    private Gson mGson;
    @Override
    public void onViewAttached(View view) {
        // Order matters: initUI's callbacks parse with mGson, which initData creates.
        initData();
        initUI();
    }

    private void initUI(){
        initHeader();
        LoadingHelper.showMaterLoading(getContext(), getContext().getResources().getString(R.string.requesting));

        LDUser.sharedInstance().requestBaseHelpInfo(new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                // The whole response is parsed first, then errorCode is compared with
                // NetworkDefine.ERROR_SUCCESS to decide between rendering and showing the server
                // message.
                BaseHelpInfo baseHelpInfo = mGson.fromJson(responseInfo,BaseHelpInfo.class);
                if(baseHelpInfo.errorCode == NetworkDefine.ERROR_SUCCESS){
                    initBaseHelpDataUI(baseHelpInfo);
                    // The cache is written only after the response rendered successfully, so the
                    // stored JSON is always the last response that had the success code.
                    SPUtil.saveString(getContext(),"base_help_cache",responseInfo);
                }else{
                    // The server's own errorMsg is shown and the list is left unchanged.
                    ToastHelper.showMessage(getContext(),baseHelpInfo.errorMsg);
                }
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onError(String responseInfo) {
                // 请求失败时使用缓存数据
                String helpCache = SPUtil.getString(getContext(),"base_help_cache");
                // With nothing cached, the user only sees the network-disconnected message and the
                // list stays empty.
                if(helpCache == null){
                    ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.ex_network_disconnected));
                }else{
                    // The cached JSON was stored only when its code was success, so it is rendered
                    // without checking errorCode again.
                    BaseHelpInfo baseHelpInfo = mGson.fromJson(helpCache,BaseHelpInfo.class);
                    initBaseHelpDataUI(baseHelpInfo);
                }
                LoadingHelper.hideMaterLoading();
            }
        });
    }

    private void initBaseHelpDataUI(BaseHelpInfo baseHelpInfo) {
        // Nothing is drawn when data is null or the manual list is empty; the RecyclerView then
        // keeps no adapter from this call.
        if(baseHelpInfo.data != null){
            if(baseHelpInfo.data.manual.size() >0){
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                getView().getBinding().rcvHelp.setLayoutManager(layoutManager);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                List<SomeItem> someItems = new ArrayList<>();
                // Each manual entry becomes one row: its title is the text shown and its url is
                // kept in path for the click handler.
                for (int i = 0; i < baseHelpInfo.data.manual.size(); i ++) {
                    SomeItem someItem = new SomeItem();
                    someItem.itemName = baseHelpInfo.data.manual.get(i).title;
                    someItem.path = baseHelpInfo.data.manual.get(i).url;
                    someItems.add(someItem);
                }
                getView().getBinding().rcvHelp.setAdapter(new BaseInfoAdapter(someItems));
            }
        }
    }

    private void initData() {
        mGson = new Gson();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_help;
    }

    private void initHeader() {
        HeaderViewModel headerViewModel = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.analysis_hr_report_help_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build();

        ViewModelHelper.bind(getView().getBinding().includeHeader, headerViewModel);
    }


    /**
     * Inner adapter so its click handler can use the view model's getContext to start the detail
     * screen.
     */
    public class BaseInfoAdapter extends RecyclerView.Adapter<BaseInfoAdapter.VH> {

        private List<SomeItem> mDatas;

        public class VH extends RecyclerView.ViewHolder {
            public final TextView itemName;

            public VH(View v) {
                super(v);
                itemName = (TextView) v.findViewById(R.id.tv_name);
            }
        }

        public BaseInfoAdapter(List<SomeItem> data) {
            this.mDatas = data;
        }


        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.itemName.setText(mDatas.get(position).itemName);
            // The bound position stays valid because the list built in initBaseHelpDataUI is never
            // changed after the adapter gets it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转具体页面
                    DetailHelpActivity.actionStar(getContext(),(String) mDatas.get(position).path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_setting, parent, false);
            return new VH(v);
        }
    }
}
