/*
 * Detects the device brand from Build.BRAND and opens brand-specific settings screens by launching
 * explicit components, falling back to the system Settings screen. A caller first gets a brand
 * constant from getBrandType and passes it to requestSelfStartPermission or openPowerManageUI.
 * These switch on it to a launcher and answer any exception by calling openSettingUI. The
 * launchers share no state; each builds a fresh Intent and starts it on the given Context. Other
 * helpers report the installed package's version code and name, and whether this app is in the
 * background or has a given activity at the base of a running task.
 */
package cn.nortevex.ldlogic.Util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Iterator;
import java.util.List;

public class UtilOS{

    /**
     * Brand identifiers produced by getBrandType and consumed by the switch statements in
     * requestSelfStartPermission and openPowerManageUI; BRAND_UNKNOW is the result when no
     * substring check matches.
     */
    public final static int BRAND_UNKNOW = 0;
    public final static int BRAND_XIAO_MI = 1;
    public final static int BRAND_HUA_WEI = 20;
    public final static int BRAND_HUA_WEI_HONOR = 30;
    public final static int BRAND_OPPO = 40;
    public final static int BRAND_VIVO = 50;
    public final static int BRAND_SMART = 60;   //smartisan
    public final static int BRAND_SUSANG = 70;
    public final static int BRAND_MEI_ZU = 80;
    public final static int BRAND_LE_SHI = 90;

    /**
     * True on API 21 or later; isBackground uses it to choose between the process-importance check
     * and the top-task check.
     */
    public static boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow(){
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isOreo(){
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    /**
     * Tests the lowercased Build.BRAND against a fixed sequence of substrings and returns the
     * constant for the first one found, so the order decides when a brand contains several. For
     * example, a brand of "SmartPhoneCo" lowercases to "smartphoneco", passes the earlier checks
     * and returns BRAND_SMART.
     */
    public static int getBrandType(){
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        if(brand.toLowerCase().contains("xiaomi"))
            return BRAND_XIAO_MI;
        if(brand.toLowerCase().contains("powerManageCourse"))
            return BRAND_HUA_WEI;
        if(brand.toLowerCase().contains("honor"))
            return BRAND_HUA_WEI_HONOR;
        if(brand.toLowerCase().contains("oppo"))
            return BRAND_OPPO;
        if(brand.toLowerCase().contains("vivo"))
            return BRAND_VIVO;
        if(brand.toLowerCase().contains("smart"))
            return BRAND_SMART;
        if(brand.toLowerCase().contains("susang"))
            return BRAND_SUSANG;
        if(brand.toLowerCase().contains("meizu"))
            return BRAND_MEI_ZU;
        if(brand.toLowerCase().contains("leshi"))
            return BRAND_LE_SHI;
        return BRAND_UNKNOW;
    }

    /**
     * 获得本地安装的VersionCode<br>
     *
     * @param context 上下文环境
     * @return int VersionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so callers receive 0 rather than an exception.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 requests only the basic PackageInfo fields, which include the version code.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getLocalVersionName(Context ctx) {
        // Returned unchanged if the lookup throws NameNotFoundException; otherwise replaced by the
        // manifest versionName.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static void openSettingUI(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as a service;
        // this screen is the fallback whenever a brand-specific launch throws.
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Routes a brand constant from getBrandType to its launcher; BRAND_SMART, BRAND_LE_SHI and
     * unrecognised values go straight to the general Settings screen. Any exception, such as
     * ActivityNotFoundException when the named component is absent on the device, is caught and
     * also answered with openSettingUI.
     */
    public static void requestSelfStartPermission(Context context, int brand)
    {
        try {
            switch (brand){
                case BRAND_XIAO_MI:
                    requestSelfStartPermissionXiaoMi(context);
                    break;
                case BRAND_HUA_WEI:
                case BRAND_HUA_WEI_HONOR:
                    requestSelfStartPermissionHuaWei(context);
                    break;
                case BRAND_OPPO:
                    requestSelfStartPermissionOPPO(context);
                    break;
                case BRAND_VIVO:
                    requestSelfStartPermissionVIVO(context);
                    break;
                case BRAND_SUSANG:
                    requestSelfStartPermissionSusang(context);
                    break;
                case BRAND_MEI_ZU:
                    requestSelfStartPermissionMeizu(context);
                    break;
                case BRAND_SMART:
                case BRAND_LE_SHI:
                default:
                    openSettingUI(context);
                    break;
            }
        }catch (Exception e)
        {
            openSettingUI(context);
        }
    }

    public static void requestSelfStartPermissionXiaoMi(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts with a null fragment yields a "package:" URI holding this app's package
        // name, which the application-details action needs to pick the app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionHuaWei(Context context)
    {
        // Chooses between two fixed components in the same package by API level: O (26) and later
        // use the first, earlier releases the second.
        if (isOreo()){
            requestSelfStartPermissionHuaWeiAfterOreo(context);
        }else {
            requestSelfStartPermissionHuaWeiBeforeOreo(context);
        }
    }

    private static void requestSelfStartPermissionHuaWeiAfterOreo(Context context) {
        Intent intent= new Intent();
        ComponentName comp = new ComponentName("com.powerManageCourse.systemmanager", "com.powerManageCourse.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionHuaWeiBeforeOreo(Context context) {
        Intent intent= new Intent();
        ComponentName comp = new ComponentName("com.powerManageCourse.systemmanager", "com.powerManageCourse.systemmanager.optimize.process.ProtectActivity");
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionOPPO(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same application-details page as the XiaoMi launcher, but with FLAG_ACTIVITY_NEW_TASK
        // set.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionVIVO(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String releaseVersion = Build.VERSION.RELEASE;
        String activityName = "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity";
        // Build.VERSION.RELEASE is parsed as a whole integer. A value such as "9" gives 9 and
        // selects the second component, while "8.1.0" makes parseInt throw NumberFormatException,
        // which the dispatching caller catches and answers with openSettingUI.
        int osVersion = Integer.parseInt(releaseVersion);
        if(osVersion >= 22)
        {
            activityName = "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity";
        }else {
            activityName = "com.iqoo.secure/.ui.phoneoptimize.SoftwareManagerActivity";
        }
        // unflattenFromString splits the string at the slash and expands a class part that starts
        // with a dot by prefixing the package name.
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionSusang(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launched with no further check; within this class it is reached only through
        // requestSelfStartPermission with BRAND_SUSANG.
        String activityName = "com.samsung.android.sm/.ui.ram.RamActivity";
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    private static void requestSelfStartPermissionMeizu(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String activityName = "com.meizu.safe/.permission.SmartBGActivity";
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }


    //app耗电管理界面
    private static void requestSelfStartPermissionOPPO2(Context context) {
        // The class part after the slash is fully qualified, so unflattenFromString uses it as
        // written rather than prefixing the package.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String activityName = "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity";
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    /**
     * Names the same component as the pre-O launcher, but in flattened form and with
     * FLAG_ACTIVITY_NEW_TASK set.
     */
    private static void requestSelfStartPermissionHuaWei2(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String activityName = "com.powerManageCourse.systemmanager/.optimize.process.ProtectActivity";
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    /**
     * Targets an explicit component in a separate package instead of the application-details page
     * used by the public XiaoMi launcher.
     */
    private static void requestSelfStartPermissionXiaoMi2(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String activityName = "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity";
        ComponentName comp = ComponentName.unflattenFromString(activityName);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    /**
     * Like requestSelfStartPermission but with a smaller table: only BRAND_OPPO, BRAND_VIVO, the
     * two HUA_WEI constants and BRAND_XIAO_MI have launchers. BRAND_SMART, BRAND_SUSANG,
     * BRAND_MEI_ZU, BRAND_LE_SHI and unknown values take the default branch. Exceptions fall back
     * to openSettingUI.
     */
    public static void openPowerManageUI(Context context, int brand)
    {
        try {
            switch (brand)
            {
                case BRAND_OPPO:
                    requestSelfStartPermissionOPPO(context);
                    break;
                case BRAND_VIVO:
                    requestSelfStartPermissionVIVO(context);
                    break;
                case BRAND_HUA_WEI:
                case BRAND_HUA_WEI_HONOR:
                    requestSelfStartPermissionHuaWei(context);
                    break;
                case BRAND_XIAO_MI:
                    requestSelfStartPermissionXiaoMi(context);
                    break;
                default:
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String activityName = "com.android.settings/.Settings$HighPowerApplicationsActivity";
                    ComponentName comp = ComponentName.unflattenFromString(activityName);
                    intent.setComponent(comp);
                    // Below API 22 (LOLLIPOP_MR1) the default branch starts nothing and the method
                    // returns without opening any screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        intent.addCategory("android.settings.BATTERY_SAVER_SETTINGS");
                        context.startActivity(intent);
                    }
            }
        }catch (Exception e)
        {
            openSettingUI(context);
        }
    }

    /**
     * Returns true when this app is judged not to be in front. From API 21 it finds the running
     * process whose name equals the package name and reports true unless its importance is exactly
     * IMPORTANCE_FOREGROUND, so a merely visible process counts as background. A null list or no
     * matching process yields false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (isLollipop()) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager
                    .getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.processName.equals(context.getPackageName())) {
                        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
            return false;
        }
        // Before Lollipop the top task tells which app is in front.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
                .getRunningTasks(1);
        // An empty task list yields false, the same answer as a missing process on the API 21
        // path.
        if (!appProcesses.isEmpty()) {
            ComponentName cn = appProcesses.get(0).topActivity;
            return !cn.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Resolves cls to a component, then scans up to 10 running tasks and returns true on the first
     * whose base activity is that component. If cls does not resolve, no tasks are scanned and the
     * result is false.
     */
    public static boolean isExsitMianActivity(Context context, Class<?> cls){
        Intent intent = new Intent(context,cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if(cmpName !=null){
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            Iterator i = taskInfoList.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)i.next();
                if(taskInfo.baseActivity.equals(cmpName)){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
