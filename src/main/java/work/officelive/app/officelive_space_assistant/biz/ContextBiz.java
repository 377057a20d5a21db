/*
 * Keeps the app's local state: a private SharedPreferences file for typed values, JSON lists and
 * Parcelable objects, plus device checks for permissions, network and app version. The preferences
 * object and a single editor are fetched in the constructor and reused. Every write commits at
 * once. Session, token and shop also live in static AppContext fields. The getters fall back to
 * preferences only when those fields are empty. saveSession, saveToken and cacheShop update both
 * copies.
 */
package work.officelive.app.officelive_space_assistant.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Set;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.utils.Logger;

public class ContextBiz extends BaseBiz {

    /**
     * Every instance opens the same file under this name, so a value written through one
     * ContextBiz is visible to any other.
     */
    private final static String cacheName = "cache_officelive_space_assistant";

    private SharedPreferences prefer;

    /**
     * One editor is reused for all writes. commit() writes synchronously on the calling thread, so
     * each save blocks until the value is stored.
     */
    private SharedPreferences.Editor editor;

    public ContextBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        prefer = activity.getContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        editor = prefer.edit();
    }

    public ContextBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        prefer = fragment.getContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        editor = prefer.edit();
    }


    /**
     * checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when every
     * permission is granted. For example, with two permissions and one denied, 0 + -1 = -1, and
     * the method returns false. An empty array sums to 0 and returns true.
     */
    public boolean hasEnoughPermission(Context context, String[] permissions) {
        int sum = 0;
        for (String permission : permissions) {
            sum += ContextCompat.checkSelfPermission(context, permission);
        }
        return sum == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when the active network's capabilities exist and include internet access.
     * Null capabilities yield false.
     */
    public boolean hasNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Returns null when the package lookup throws. The exception is logged and reported to Bugly
     * instead of being passed to the caller.
     */
    public String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.e(e);
            CrashReport.postCatchedException(e);
        }

        return versionName;
    }

    /**
     * Each overload commits right away, so the value is on disk when the call returns. Several
     * saves in a row each write the file separately.
     */
    public void save(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    public void save(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();
    }

    public void save(String key, float value) {

        editor.putFloat(key, value);
        editor.commit();
    }

    public void save(String key, int value) {

        editor.putInt(key, value);
        editor.commit();
    }

    public void save(String key, long value) {

        editor.putLong(key, value);
        editor.commit();
    }

    public void saveSet(String key, Set<String> values) {

        editor.putStringSet(key, values);
        editor.commit();

    }

    /**
     * Removes every key in this file, including session, token and shop. The AppContext copies are
     * not reset here, and getSession, getToken and getShop keep returning them while they are set.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public String getString(String key,
                            String defValue) {

        return prefer.getString(key, defValue);

    }

    public int getInt(String key, int defValue) {

        return prefer.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {

        return prefer.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {

        return prefer.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {

        return prefer.getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return prefer.getStringSet(key, defValue);
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * SharedPreferences holds no byte arrays, so the object is flattened to Parcel bytes and then
     * stored as Base64 text. A null object writes nothing.
     */
    public void saveParcelable(String key, Parcelable parcelable) {

        if (parcelable == null) {
            return;
        }
        byte[] bytes = marshall(parcelable);
        editor.putString(key, Base64.encodeToString(bytes, Base64.DEFAULT));
        editor.commit();
    }

    /**
     * Reverses saveParcelable. It returns null when nothing is stored; otherwise it returns a
     * parcel positioned at its start, ready for a CREATOR.
     */
    public Parcel getParcel(String key) {
        Parcel parcel = null;
        String string = getString(key, null);
        if (string != null) {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            parcel = unmarshall(bytes);
        }
        return parcel;
    }

    public <T> void saveList(String key, ArrayList<T> dataList) {
        // A null list is not written, so an older stored list under this key stays; an empty list
        // replaces it.
        if (dataList == null) return;
        Gson gson = new Gson();
        String strJson = gson.toJson(dataList);
        editor.putString(key, strJson);
        editor.commit();
    }


    public <T> ArrayList<T> getDataList(String key, Class<T> type, ArrayList<T> defValues) {

        ArrayList<T> dataList;

        // Returns defValues both when the key is absent and when the stored JSON parses to null.
        String strJson = prefer.getString(key, null);

        if (null == strJson) {
            return defValues;
        }

        Gson gson = new Gson();

        // T is erased at runtime, so the element type is given to Gson, which would otherwise
        // build generic JSON objects.
        dataList = gson.fromJson(strJson, TypeToken.getParameterized(ArrayList.class, type).getType());

        if (dataList == null) {
            return defValues;
        }

        return dataList;

    }


    /**
     * Same lookup as the overload above, but it falls back to a new empty list when the key is
     * absent.
     */
    public <T> ArrayList<T> getDataList(String key, Class<T> type) {
        ArrayList<T> dataList = new ArrayList<>();

        String strJson = prefer.getString(key, null);

        if (null == strJson) {
            return dataList;
        }

        Gson gson = new Gson();

        dataList = gson.fromJson(strJson, TypeToken.getParameterized(ArrayList.class, type).getType());

        return dataList;

    }

    /**
     * Writes into a pooled Parcel, copies its bytes out, and recycles the parcel before returning,
     * so only the byte array leaves this method.
     */
    private static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        Log.d("ParcelableTest", "bytes = " + bytes + "parcel" + parcel.toString());
        parcel.recycle();
        return bytes;
    }

    private static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Parcel.unmarshall leaves the read position at the end of the data, so it is moved back
        // to 0; otherwise createFromParcel would read nothing.
        parcel.setDataPosition(0);
        return parcel;

    }

    /**
     * AppContext.session serves as the in-memory copy. It is read from preferences only when null
     * or empty, and null comes back if neither place holds a value.
     */
    public String getSession() {
        if (TextUtils.isEmpty(AppContext.session)) {
            AppContext.session = getString(CacheKey.SESSION, null);
        }
        return AppContext.session;
    }

    /**
     * Writes to preferences and then to the static field, so later getSession calls skip the
     * preferences read.
     */
    public void saveSession(String session) {
        save(CacheKey.SESSION, session);
        AppContext.session = session;
    }

    /**
     * Same read-through as getSession, using the TOKEN key and AppContext.token.
     */
    public String getToken() {
        if (TextUtils.isEmpty(AppContext.token)) {
            AppContext.token = getString(CacheKey.TOKEN, null);
        }
        return AppContext.token;
    }

    public void saveToken(String token) {
        save(CacheKey.TOKEN, token);
        AppContext.token = token;
    }

    /**
     * 保存商户信息
     */
    public void cacheShop(ShopVO shopVO) {
        // When shopVO is null the stored shop is removed, so getShop does not reload it.
        if (shopVO == null) {
            remove(CacheKey.SHOP);
        }
        saveParcelable(CacheKey.SHOP, shopVO);
        AppContext.shopVO = shopVO;
    }

    /**
     * Rebuilds the shop from its stored parcel only when the static copy is null. With nothing
     * stored, it returns null.
     */
    public ShopVO getShop() {
        if (AppContext.shopVO == null) {
            Parcel parcel = getParcel(CacheKey.SHOP);
            if (parcel != null) {
                AppContext.shopVO = ShopVO.CREATOR.createFromParcel(parcel);
            }
        }
        return AppContext.shopVO;
    }
}
