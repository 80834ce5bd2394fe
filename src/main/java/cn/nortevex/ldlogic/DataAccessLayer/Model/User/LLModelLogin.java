/*
 * Keeps the logged-in user, that user's health state and their emergency contact in static fields.
 * Each field is mirrored to its own Java-serialized file in the app's private files directory. A
 * getter loads its field from the file when the field is null, and from then on returns the cached
 * object. The save methods and doLogin replace both the cached object and the file, and doLogout
 * clears both. doLogin fills all three from a login JSON reply and also stores the user and the
 * returned devices through their own model classes; login status is judged only by whether the
 * user file exists.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class LLModelLogin {

    /**
     * These are file names under getFilesDir, and each file holds one serialized object.
     */
    private static final String kLoginUserDict             = "login_user_dict";
    private static final String kLoginUserHealthStateDict  = "login_user_health_state_dict";
    private static final String kLoginUserEmergencyContactDict  = "login_user_emergency_contact_dict";

    /**
     * These are in-memory caches shared by every caller in the process. null means either not
     * loaded yet or nothing stored.
     */
    private static LLModelUser curLoginUser = null;
    private static LLModelUserHealthState curLoginUserHealthState = null;
    private static LLModelEmergencyContact curLoginUserEmergencyContact = null;


    /**
     * Returns the empty string when no user can be loaded. Otherwise returns the user's name as
     * stored, which may itself be null.
     */
    public static String getCurLoginUserName(Context ctx) {
        String userName = "";
        LLModelUser user = getCurLoginUser(ctx);
        if (user != null) {
            userName = user.name;
        }
        return userName;
    }

    /**
     * Follows the same pattern as getCurLoginUserName, returning the user id or the empty string.
     */
    public static String getCurLoginUserId(Context ctx) {
        String userId = "";
        LLModelUser user = getCurLoginUser(ctx);
        if (user != null) {
            userId = user.userId;
        }
        return userId;
    }

    /**
     * Returns the cached user when set; otherwise reads kLoginUserDict if that file exists. A null
     * ctx skips the disk and returns whatever is cached, possibly null. If reading fails, the
     * exception is printed and the cache stays null, so the next call tries the file again.
     */
    public static LLModelUser getCurLoginUser(Context ctx) {

        if (curLoginUser == null && ctx != null) {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserDict);
            // Checking that the file exists first keeps openFileInput from throwing when no user
            // has been saved.
            if(file.exists()){
                ObjectInputStream ois = null;
                FileInputStream fis = null;
                try {
                    fis = ctx.openFileInput(kLoginUserDict);
                    ois = new ObjectInputStream(fis);
                    curLoginUser = (LLModelUser)ois.readObject();
                    // Closing the object stream also closes fis. The finally block closes fis for
                    // the case where readObject threw before this line.
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return curLoginUser;
    }

    /**
     * Applies the same lazy-load rules as getCurLoginUser, to the health-state file.
     */
    public static LLModelUserHealthState getCurLoginUserHealthState(Context ctx)
    {
        if(curLoginUserHealthState==null && ctx != null)
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserHealthStateDict);
            if(file.exists())
            {
                ObjectInputStream ois= null;
                FileInputStream fis = null;
                try
                {
                    fis = ctx.openFileInput(kLoginUserHealthStateDict);
                    ois = new ObjectInputStream(fis);
                    curLoginUserHealthState =(LLModelUserHealthState)ois.readObject();
                    ois.close();
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return curLoginUserHealthState;
    }

    /**
     * Applies the same lazy-load rules as getCurLoginUser, to the emergency-contact file.
     */
    public static LLModelEmergencyContact getCurLoginUserEmergencyContact(Context ctx)
    {
        if(curLoginUserEmergencyContact==null && ctx != null)
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserEmergencyContactDict);
            if(file.exists())
            {
                ObjectInputStream ois= null;
                FileInputStream fis = null;
                try
                {
                    fis = ctx.openFileInput(kLoginUserEmergencyContactDict);
                    ois = new ObjectInputStream(fis);
                    curLoginUserEmergencyContact =(LLModelEmergencyContact)ois.readObject();
                    ois.close();
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return curLoginUserEmergencyContact;
    }

    /**
     * Sets the cache before writing, so getters return the new user even if the file write fails.
     * ctx must be non-null, because getFilesDir is called on it.
     */
    public static void saveCurLoginUser(Context ctx,LLModelUser user)
    {
        curLoginUser = user;

        File dir = ctx.getFilesDir();
        File file = new File(dir, kLoginUserDict);
        if(file.exists())
        {
            file.delete();
        }

        ObjectOutputStream oos = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which creates the file or overwrites it, for this
            // app only.
            oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserDict,0));
            oos.writeObject(curLoginUser);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same cache-then-file steps as saveCurLoginUser, for the health state.
     */
    public static void saveCurLoginUserHealthState(Context ctx, LLModelUserHealthState healthState)
    {
        curLoginUserHealthState = healthState;

        File dir = ctx.getFilesDir();
        File file = new File(dir, kLoginUserHealthStateDict);
        if(file.exists())
        {
            file.delete();
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserHealthStateDict,0));
            oos.writeObject(curLoginUserHealthState);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Leaves the cached emergency contact and its file untouched. For each entry in
     * models.contacts, it builds an LLModelFriend that links the given user to that contact and
     * passes it to LLModelFriend.updateFriendStatus. The curLoginUser parameter hides the static
     * field, so the caller's user is used rather than the cache. Both that user and
     * models.contacts must be non-null.
     */
    public static void saveCurLoginUserEmergencyContact(Context ctx, LLModelUser curLoginUser, LLModelUrgentContact models)
    {
        for(int i=0; i<models.contacts.size(); i++)
        {
            LLModelUrgentContact.UrgentContact urgentContact = models.contacts.get(i);
            LLModelFriend llModelFriend = new LLModelFriend();
            llModelFriend.userIdMine = curLoginUser.userId;
            // The boolean flag is stored on the friend record as 1 or 0.
            llModelFriend.isEmergencyContact = urgentContact.isEmergencyContact ? 1 : 0;
            llModelFriend.userIdFriend = urgentContact.userId;
            LLModelFriend.updateFriendStatus(ctx,llModelFriend);
        }
    }

    /**
     * Replaces the cached emergency contact and its file, in the same way as the other save
     * methods.
     */
    public static void saveCurLoginUserEmergencyContact(Context ctx,LLModelEmergencyContact urgentContact)
    {
        curLoginUserEmergencyContact = urgentContact;

        File dir = ctx.getFilesDir();
        File file = new File(dir, kLoginUserEmergencyContactDict);
        if(file.exists())
        {
            file.delete();
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserEmergencyContactDict,0));
            oos.writeObject(curLoginUserEmergencyContact);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the keys user, healthState and emergencyContact is handled only when it is present
     * as a JSON object. A missing key leaves the matching cache and file from before untouched. So
     * a reply without user keeps an earlier user file, and isLogin goes on returning true.
     */
    public static void doLogin(Context ctx,JSONObject jsonObjectLogin)
    {
        JSONObject jsonObjectUser = jsonObjectLogin.optJSONObject("user");
        JSONObject jsonObjectHealthState = jsonObjectLogin.optJSONObject("healthState");
        JSONObject jsonObjectEmergencyContact = jsonObjectLogin.optJSONObject("emergencyContact");
        JSONArray jsonArrayDevices = jsonObjectLogin.optJSONArray("devices");

        Gson gson = new Gson();

        if(jsonObjectUser!=null)
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserDict);
            if(file.exists())
            {
                file.delete();
            }
            // Gson maps the JSON onto LLModelUser by field name. The user is stored in the
            // database before being serialized to the file.
            curLoginUser = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
            LLModelUser.insertOrUpdate(ctx, curLoginUser);

            LLHelper.getUserDir(ctx, curLoginUser.userId);

            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserDict,0));
                oos.writeObject(curLoginUser);
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(jsonObjectHealthState != null)
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserHealthStateDict);
            if(file.exists())
            {
                file.delete();
            }
            // The health state is only cached and serialized; unlike the user, it is not written
            // to the database.
            curLoginUserHealthState = gson.fromJson(jsonObjectHealthState.toString(), LLModelUserHealthState.class);

            ObjectOutputStream oos = null;
            try
            {
                oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserHealthStateDict,0));
                oos.writeObject(curLoginUserHealthState);
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(jsonObjectEmergencyContact != null)
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserEmergencyContactDict);
            if(file.exists())
            {
                file.delete();
            }
            curLoginUserEmergencyContact = gson.fromJson(jsonObjectEmergencyContact.toString(), LLModelEmergencyContact.class);

            ObjectOutputStream oos = null;
            try
            {
                oos = new ObjectOutputStream(ctx.openFileOutput(kLoginUserEmergencyContactDict,0));
                oos.writeObject(curLoginUserEmergencyContact);
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each device entry is parsed with Gson and passed to LLModelDevice.replace. A missing or
        // empty array skips this step.
        if(jsonArrayDevices!=null && jsonArrayDevices.length()>0)
        {
            for(int i=0;i<jsonArrayDevices.length();i++)
            {
                JSONObject jsonObjectDevice = jsonArrayDevices.optJSONObject(i);
                LLModelDevice device = gson.fromJson(jsonObjectDevice.toString(),LLModelDevice.class);
                LLModelDevice.replace(ctx,device);
            }
        }

    }

    /**
     * Clears each cache and deletes each file, so afterwards the getters return null and isLogin
     * returns false. The bare blocks only scope the repeated dir and file names.
     */
    public static void doLogout(Context ctx)
    {
        curLoginUser = null;
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserDict);
            if(file.exists())
            {
                file.delete();
            }
        }


        curLoginUserHealthState = null;
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserHealthStateDict);
            if(file.exists())
            {
                file.delete();
            }
        }

        curLoginUserEmergencyContact = null;
        {
            File dir = ctx.getFilesDir();
            File file = new File(dir, kLoginUserEmergencyContactDict);
            if(file.exists())
            {
                file.delete();
            }
        }
    }

    /**
     * Checks only the user file, not the cache, so a user set by saveCurLoginUser counts as logged
     * in only once its file has been written.
     */
    public static boolean isLogin(Context ctx)
    {
        File dir = ctx.getFilesDir();
        File file = new File(dir, kLoginUserDict);
        if(file.exists())
        {
            return true;
        }
        return false;
    }

}
