/*
 * Drives a screen that guides the user through granting either background-run (self-start) or
 * notification permission, chosen by the int given to the constructor. When the view attaches,
 * initData detects the phone brand through UtilOS. For five brand families (Honor shares
 * Huawei's), it loads tutorial images from assets and captions from a JSON asset, pairing them
 * index by index into SomeItem lists. initUI then fills the header, the brand texts and the
 * horizontal RecyclerViews from those lists. Any other brand becomes BRAND_UNKNOW, which leaves
 * the lists empty and shows a generic hint instead. Click-listener factories pass the brand type
 * to UtilOS to open the matching system screens.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortevex.ldlogic.Util.UtilOS;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.bean.gson.BackPermissionJson;
import cn.dranorex.ldhealth.databinding.ActivitySelftStartPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelfStartPermissionViewModel extends BaseViewModel<ActivityInterface<ActivitySelftStartPermissionBinding>> {

    //Intent传递值为0是设置后台运行，1为设置通知权限
    private int permissionType = SELF_STAR_PERMISSION;
    public static int SELF_STAR_PERMISSION = 0;
    public static int NOTIFY_PERMISSION = 1;
    //品牌类型
    private int brandType;
    /**
     * Tutorial bitmaps decoded from assets; created only by the hint loaders for supported brands,
     * so they stay null otherwise, and preventBitmapList is only created in self-start mode.
     */
    private List<Bitmap> powerBitmapList;
    private List<Bitmap> preventBitmapList;
    /**
     * Caption lists parsed from the JSON asset; caption i belongs to bitmap i, so each list needs
     * at least as many entries as there are images in the matching asset folder.
     */
    private List<String> powerManageHint;
    private List<String> preventKillHint;
    /**
     * Adapter data built from the bitmap and caption pairs; non-null once initData has run, empty
     * for unsupported brands, and preventSomeItemList stays empty in notification mode.
     */
    private List<SomeItem> powerSomeItemList;
    private List<SomeItem> preventSomeItemList;

    /**
     * type is expected to be SELF_STAR_PERMISSION or NOTIFY_PERMISSION; see permissionType.
     */
    public SelfStartPermissionViewModel(int type) {
        permissionType = type;
    }

    @Override
    public void onViewAttached(View view) {
        // initData must run first, because initUI reads brandType and hands the item lists built
        // there to the adapters.
        initData();
        initUI();
    }

    private void initUI() {
        initHeader();
        initAboutOS();
    }

    /**
     * By now initData has resolved brandType to a supported brand or BRAND_UNKNOW; the two
     * guidance hints come out as empty strings for BRAND_UNKNOW.
     */
    private void initAboutOS(){
        //根据品牌不同，设置电源锁设置和关闭PMS的线程的说明
        getView().getBinding().tvCurrentPhoneName.setText(Build.BRAND);
        getView().getBinding().tvCurrentPhoneSettingType.setText(Build.BRAND + getContext().getResources().getString(R.string.setting_method_));
        getView().getBinding().tvCurrentPhoneDetailPowerSetting.setText(getPowerManageHint());
        getView().getBinding().tvCurrentPhoneDetailSelfStartSetting.setText(getSelfStartHint());
        // Unsupported brand: self-start mode shows the generic text hint, while notification mode
        // hides the per-brand method title and, if notifications are off, tries to open this app's
        // notification settings page.
        if(brandType == UtilOS.BRAND_UNKNOW){//不是主流品牌的手机
            if(permissionType == SELF_STAR_PERMISSION){
                getView().getBinding().tvOtherPhoneDetailHint.setVisibility(View.VISIBLE);
                getView().getBinding().llMainPhone.setVisibility(View.GONE);
            }else{
                getView().getBinding().tvCurrentPhoneSettingType.setVisibility(View.GONE);

                //判断是否开启通知权限
                boolean isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ;
                if(!isOpened){
                    try {
                        Intent intent = new Intent();
                        // Android O and later get the package through Settings.EXTRA_APP_PACKAGE;
                        // earlier versions are sent the "app_package" and "app_uid" extras
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                            intent.putExtra("android.media.tv.extra.CHANNEL_ID", getContext().getApplicationInfo().uid);
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getContext().getPackageName());
                            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                        }
                        // Any exception from building or launching the intent is caught and
                        // printed, so a device without this settings screen just stays on the
                        // current page.
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            getView().getBinding().llMainPhone.setVisibility(View.GONE);
        } else {
            // Supported brand: the generic hint is swapped for the per-brand section.
            getView().getBinding().tvOtherPhoneDetailHint.setVisibility(View.GONE);
            getView().getBinding().llMainPhone.setVisibility(View.VISIBLE);
        }

        //为电源设置的RecyclerView设置列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().rcvPowerSettingCourse.setLayoutManager(layoutManager);
        // 设置布局管理器  默认为纵向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置适配器
        ItemSettingAdapter itemSettingAdapter = new ItemSettingAdapter(powerSomeItemList);
        getView().getBinding().rcvPowerSettingCourse.setAdapter(itemSettingAdapter);

        //为关闭PMS线程的RecyclerView设置列表
        if(permissionType == SELF_STAR_PERMISSION){
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
            getView().getBinding().rcvPreventKillCourse.setLayoutManager(layoutManager1);
            // 设置布局管理器  默认为纵向布局
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            // 设置适配器
            ItemSettingAdapter preventKillAdapter = new ItemSettingAdapter(preventSomeItemList);
            getView().getBinding().rcvPreventKillCourse.setAdapter(preventKillAdapter);
        }

    }

    //初始化数据包括BrandType和电源保护的说明图片
    private void initData() {

        // UtilOS decides the brand here; the hint loaders below may overwrite it with
        // BRAND_UNKNOW.
        brandType = UtilOS.getBrandType();

        // Both lists are created before the loaders' early returns, so the adapters never receive
        // null.
        powerSomeItemList = new ArrayList<>();
        preventSomeItemList = new ArrayList<>();

        if(permissionType == SELF_STAR_PERMISSION){
            initSelfStarPermissionHintData();
        }else{
            initNotifyPermissionHintData();
        }

    }

    /**
     * Builds asset folder paths such as "backgroundPermission/powerManageCourse/xiaomi" for the
     * detected brand, loads every image under both folders, and pairs image i with caption i.
     */
    private void initSelfStarPermissionHintData(){
        String powerCoursePicPath = "backgroundPermission/powerManageCourse/";
        String preventCoursePicPath = "backgroundPermission/preventKillCourse/";
        boolean shouldReady = true;
        switch (brandType) {
            case UtilOS.BRAND_XIAO_MI://小米
                powerCoursePicPath = powerCoursePicPath.concat("xiaomi");
                preventCoursePicPath = preventCoursePicPath.concat("xiaomi");
                break;
            case UtilOS.BRAND_HUA_WEI://华为
            case UtilOS.BRAND_HUA_WEI_HONOR:
                powerCoursePicPath = powerCoursePicPath.concat("huawei");
                preventCoursePicPath = preventCoursePicPath.concat("huawei");
                break;
            case UtilOS.BRAND_OPPO://OPPO
                powerCoursePicPath = powerCoursePicPath.concat("oppo");
                preventCoursePicPath = preventCoursePicPath.concat("oppo");
                break;
            case UtilOS.BRAND_VIVO://vivo
                powerCoursePicPath = powerCoursePicPath.concat("vivo");
                preventCoursePicPath = preventCoursePicPath.concat("vivo");
                break;
            case UtilOS.BRAND_MEI_ZU://魅族
                powerCoursePicPath = powerCoursePicPath.concat("meizu");
                preventCoursePicPath = preventCoursePicPath.concat("meizu");
                break;
            default:
                //其它手机厂商，未做兼容
                shouldReady = false;
                brandType = UtilOS.BRAND_UNKNOW;
                break;
        }

        // Unsupported brand: stop before reading JSON or assets, leaving the bitmap and caption
        // lists null and the item lists empty.
        if (!shouldReady)
            return;
        // Captions must be loaded before the loops below index into them.
        initCourseHint();

        powerBitmapList = new ArrayList<>();
        preventBitmapList = new ArrayList<>();
        // pictureType 1 collects into powerBitmapList and 2 into preventBitmapList; images are
        // appended in the order AssetManager lists them, and that order decides which caption each
        // image gets.
        getAssetsPngFile(getContext(), powerCoursePicPath, 1);
        getAssetsPngFile(getContext(), preventCoursePicPath, 2);

        // Pairs by index: 3 images and 3 captions yield 3 items; a caption list shorter than the
        // image list throws IndexOutOfBoundsException at get(i), while extra captions are ignored.
        for(int i = 0; i < powerBitmapList.size(); i++){
            SomeItem someItem = new SomeItem();
            someItem.path = powerBitmapList.get(i);
            someItem.itemName = powerManageHint.get(i);
            powerSomeItemList.add(someItem);
        }

        for(int i = 0; i < preventBitmapList.size(); i++){
            SomeItem someItem = new SomeItem();
            someItem.path = preventBitmapList.get(i);
            someItem.itemName = preventKillHint.get(i);
            preventSomeItemList.add(someItem);
        }

    }

    /**
     * Notification-mode loader: it uses one folder per brand, e.g. "notifyPermission/huawei", and
     * only the power lists are filled.
     */
    private void initNotifyPermissionHintData(){
        String powerCoursePicPath = "notifyPermission/";
        boolean shouldReady = true;
        switch (brandType) {
            case UtilOS.BRAND_XIAO_MI://小米
                powerCoursePicPath = powerCoursePicPath.concat("xiaomi");
                break;
            case UtilOS.BRAND_HUA_WEI://华为
            case UtilOS.BRAND_HUA_WEI_HONOR:
                powerCoursePicPath = powerCoursePicPath.concat("huawei");
                break;
            case UtilOS.BRAND_OPPO://OPPO
                powerCoursePicPath = powerCoursePicPath.concat("oppo");
                break;
            case UtilOS.BRAND_VIVO://vivo
                powerCoursePicPath = powerCoursePicPath.concat("vivo");
                break;
            case UtilOS.BRAND_MEI_ZU://魅族
                powerCoursePicPath = powerCoursePicPath.concat("meizu");
                break;
            default:
                //其它手机厂商，未做兼容
                shouldReady = false;
                brandType = UtilOS.BRAND_UNKNOW;
                break;
        }

        // Same early return for unsupported brands as in the self-start loader.
        if (!shouldReady)
            return;
        initCourseHint();

        powerBitmapList = new ArrayList<>();
        getAssetsPngFile(getContext(), powerCoursePicPath, 1);

        for(int i = 0; i < powerBitmapList.size(); i++){
            SomeItem someItem = new SomeItem();
            someItem.path = powerBitmapList.get(i);
            someItem.itemName = powerManageHint.get(i);
            powerSomeItemList.add(someItem);
        }
    }

    /**
     * Reads backPermission.json or notifyPermission.json depending on mode, parses it with Gson
     * into BackPermissionJson, and takes the brand's caption arrays from its powerManege and
     * preventKill groups. Both lists start empty, so a brand not matched below keeps empty lists.
     */
    private void initCourseHint(){
        powerManageHint = new ArrayList<>();
        preventKillHint = new ArrayList<>();
        //初始化说明文字
        String result;
        if (permissionType == SELF_STAR_PERMISSION) {
            result = getAssetsJson("backPermission.json");
        } else {
            result = getAssetsJson("notifyPermission.json");
        }

        Gson gson = new Gson();
        // The asset must contain both the powerManege and preventKill groups; Gson leaves absent
        // fields null, and reading a brand array from a null group fails in the switch below.
        BackPermissionJson backPermissionJson = gson.fromJson(result, BackPermissionJson.class);

        switch (brandType) {
            case UtilOS.BRAND_XIAO_MI://小米
                powerManageHint = backPermissionJson.powerManege.xiaomi;
                preventKillHint = backPermissionJson.preventKill.xiaomi;
                break;
            case UtilOS.BRAND_HUA_WEI://华为
            case UtilOS.BRAND_HUA_WEI_HONOR:
                powerManageHint = backPermissionJson.powerManege.huawei;
                preventKillHint = backPermissionJson.preventKill.huawei;
                break;
            case UtilOS.BRAND_OPPO://OPPO
                powerManageHint = backPermissionJson.powerManege.oppo;
                preventKillHint = backPermissionJson.preventKill.oppo;
                break;
            case UtilOS.BRAND_VIVO://vivo
                powerManageHint = backPermissionJson.powerManege.vivo;
                preventKillHint = backPermissionJson.preventKill.vivo;
                break;
            case UtilOS.BRAND_MEI_ZU://魅族
                powerManageHint = backPermissionJson.powerManege.meizu;
                preventKillHint = backPermissionJson.preventKill.meizu;
                break;
            default:
                break;
        }
    }

    /**
     * Maps the brand constant to its power-management guidance string; any brand without a case,
     * including BRAND_UNKNOW, gets an empty string, which leaves the TextView blank.
     */
    private String getPowerManageHint() {
        switch (brandType) {
            case UtilOS.BRAND_XIAO_MI:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_miui);
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_huawei);
            case UtilOS.BRAND_OPPO:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_oppo);
            case UtilOS.BRAND_VIVO:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_vivo);
            case UtilOS.BRAND_SMART:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_smart);
            case UtilOS.BRAND_SUSANG:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_susang);
            case UtilOS.BRAND_MEI_ZU:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_flyme);
            case UtilOS.BRAND_LE_SHI:
                return getContext().getResources().getString(R.string.detail_power_manage_hint_about_eui);
            default:
                return "";
        }
    }

    /**
     * Same brand mapping as getPowerManageHint, but returning the self-start guidance strings.
     */
    private String getSelfStartHint() {
        switch (brandType) {
            case UtilOS.BRAND_XIAO_MI:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_miui);
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_huawei);
            case UtilOS.BRAND_OPPO:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_oppo);
            case UtilOS.BRAND_VIVO:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_vivo);
            case UtilOS.BRAND_SMART:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_smart);
            case UtilOS.BRAND_SUSANG:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_susang);
            case UtilOS.BRAND_MEI_ZU:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_flyme);
            case UtilOS.BRAND_LE_SHI:
                return getContext().getResources().getString(R.string.detail_self_start_hint_about_eui);
            default:
                return "";
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_selft_start_permission;
    }

    /**
     * Binds the shared header: a back arrow that finishes the hosting activity, and a title chosen
     * by mode.
     */
    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()//返回箭头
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
                .appendItemCenter(new TextViewModel.Builder()//标题
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(permissionType == SELF_STAR_PERMISSION
                                ? getString(R.string.background_run_permissions_settings)
                                : getString(R.string.notify_permissions_settings))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18).build())
                .build());
    }

    public View.OnClickListener onClickCurrentPhone() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    /**
     * Passes the brand resolved in initData to UtilOS to open that brand's self-start settings;
     * the listener reads brandType at click time, not when it is created.
     */
    public View.OnClickListener onClickSelfStartButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilOS.requestSelfStartPermission(getContext(), brandType);
            }
        };
    }

    /**
     * Same as onClickSelfStartButton, but opening the brand's power-management screen.
     */
    public View.OnClickListener onClickPowerManageButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilOS.openPowerManageUI(getContext(), brandType);
            }
        };
    }

    /**
     * 获得Assets resource数据集
     *
     * @param ctxDealFile 上下文
     * @param fileName    assets子文件夹名字
     */
    public void getAssetsPngFile(Context ctxDealFile, String fileName, int pictureType) {
        // Walks the asset tree depth-first: AssetManager.list returns a folder's children and an
        // empty array for a plain file, so a path with no children is decoded as an image. For
        // "notifyPermission/oppo" holding a.png and b.png, "notifyPermission/oppo/a.png" is
        // visited, lists nothing, and is appended, then the same happens for b.png.
        try {
            String[] fileNames = ctxDealFile.getAssets().list(fileName);
            if (fileNames.length > 0) {
                for (String string : fileNames) {
                    getAssetsPngFile(ctxDealFile, fileName + "/" + string, pictureType);
                }
            } else {
                Log.i("tag", "路径:" + fileName + fileNames.length);
                // pictureType 1 fills powerBitmapList; any other value fills preventBitmapList,
                // which must already have been created.
                if (pictureType == 1) {
                    powerBitmapList.add(getImageFromAssetsFile(fileName));
                } else {
                    preventBitmapList.add(getImageFromAssetsFile(fileName));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        // Stays null when the asset can't be opened; BitmapFactory.decodeStream also returns null
        // for data it can't decode.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 获得assets文件的内容
     * @param fileName 文件名
     */
    public String getAssetsJson(String fileName){
        // Joins the file's lines without newline separators, which keeps JSON parseable; after an
        // IOException, whatever was read so far is returned, possibly an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;

        try {
            AssetManager assetManager = getContext().getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));

            String line;
            while ((line = bf.readLine()) != null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader whether reading succeeded or failed.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each of these two getters picks a string by mode: self-start mode gets the self-start text,
     * any other value gets the notification text.
     */
    public String getPermissionReason(){
        return permissionType == SELF_STAR_PERMISSION
                ? getString(R.string.why_self_start_about_app)
                : getString(R.string.why_notify_about_app);
    }

    public String getPermissionDetailReason(){
        return permissionType == SELF_STAR_PERMISSION
                ? getString(R.string.the_reason_about_self_start)
                : getString(R.string.the_reason_about_notify);
    }

    /**
     * Returns a View visibility constant rather than the mode: VISIBLE in self-start mode, GONE in
     * notification mode.
     */
    public int getPermissionType(){
        return permissionType == SELF_STAR_PERMISSION
                ? View.VISIBLE
                : View.GONE;
    }

    /**
     * Tutorial adapter: each item shows one caption and its image. It keeps the list reference it
     * is given, so it displays whatever initData put into that list.
     */
    public class ItemSettingAdapter extends RecyclerView.Adapter<ItemSettingAdapter.VH>{
        private List<SomeItem> mDatas;
        public ItemSettingAdapter(List<SomeItem> data){
            mDatas = data;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_background_permission_course,parent,false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            holder.itemContentHint.setText(mDatas.get(position).itemName);

            // The path field holds a Bitmap here; it is re-encoded to PNG bytes so that Glide
            // loads it from a byte array.
            Bitmap bitmap = (Bitmap) mDatas.get(position).path;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            byte[] bytes = byteArrayOutputStream.toByteArray();
            Glide.with(getContext())
                    .load(bytes)
                    .into(holder.itemIcon);

        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Holds the caption TextView and the image view, looked up once from
         * item_background_permission_course.
         */
        public class VH extends RecyclerView.ViewHolder {
            public TextView itemContentHint;
            public ImageView itemIcon;

            public VH(View v) {
                super(v);
                itemContentHint = (TextView) v.findViewById(R.id.tv_hint);
                itemIcon = (ImageView) v.findViewById(R.id.iv_hint);
            }
        }
    }

}
