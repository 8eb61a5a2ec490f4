/*
 * Persists the app's login identity, the cached user profile, the screen metrics, the category
 * label names and several JSON snapshots and flags across launches, each group in its own
 * preferences file. Most values are written by a setter and read back by a paired getter that uses
 * the same file name and key. A getter returns its default (empty string, 0, false or a
 * caller-visible null) when nothing has been stored yet. The clear methods wipe a whole file, so
 * every key in that file goes at once. Several single-value files use the key constant as both the
 * file name and the entry key.
 */
package com.solnovio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solnovio.base.SolnovioApplication;
import com.solnovio.model.entity.AdSplash;
import com.solnovio.model.entity.BBSEntity;
import com.solnovio.model.entity.Biandiaojia;
import com.solnovio.model.entity.Category;
import com.solnovio.model.entity.CategoryFormat;
import com.solnovio.model.entity.Diaoshi;
import com.solnovio.model.entity.DoubleGuitar;
import com.solnovio.model.entity.Nandu;
import com.solnovio.model.entity.Paisu;
import com.solnovio.model.entity.Paizi;
import com.solnovio.model.entity.RegionEntity;
import com.solnovio.model.entity.UserDetail;
import com.solnovio.model.entity.UserInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * Static accessors over several private SharedPreferences files obtained from
 * SolnovioApplication.getInstance(), so the application instance must exist before any call. Every
 * write uses commit(), which writes on the calling thread; its boolean result is not checked.
 */
public class PrefUtils {

    /************ 设备相关信息开始 ************/
    /**
     * app相关设备信息的文件名
     */
    public static final String FILE_DEVICE_INFO = "_device_info";
    /**
     * appKEY 设备屏幕的高度
     */
    public static final String KEY_DEVICE_INFO_HEIGHT = "screen_height";
    /**
     * appKEY 设备屏幕的宽度
     */
    public static final String KEY_DEVICE_INFO_WITH = "screen_width";
    /**
     * appKEY 设备屏幕的密度DPI 120/160/240
     */
    public static final String KEY_DEVICE_INFO_DENSITY_DPI = "screen_density_dpi";
    /**
     * appKEY设备屏幕的密度 0.75/1.0/1.5
     */
    public static final String KEY_DEVICE_INFO_DENSITY = "screen_density";

    /**
     * app相关用户的保存文件名
     */
    public static final String FILE_USER_INFO = "_user_info";
    /**
     * 用户登录成功后--具备唯一性的ID
     */
    public static final String KEY_UID = "uid";
    /**
     * 登录token的有效期
     */
    public static final String KEY_EXPIRES_IN = "expires_in";
    /**
     * 登录的token
     */
    public static final String KEY_ACCESS_TOKEN = "accsess_token";

    /**
     * 版本号
     */
    public static final String KEY_VERSION = "app_version";

    /**
     * 版本号
     */
    public static final String KEY_VERSION_CODE = "app_version_code";

    /**
     * UserInfo 存的User详情
     */
    public static final String KEY_USER_INFO_GSON = "user_info_gson";

    /**
     * 全局注册版本标识 -- 版本信息
     */
    public static final String FILE_VERSION_FLAG = "_version_flag";
    /**
     * 是否是第一次使用bata
     */
    public static final String KEY_IS_FIRST_BATA = "is_first_bata";
    /**
     * 设置是否第一次启动bata版本
     */
    public static void firstUseBata(){
        // Only this method writes KEY_IS_FIRST_BATA, and it always writes false, so after one call
        // isFirstUseBata reports false until the _version_flag file is cleared.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_VERSION_FLAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_FIRST_BATA,false);
        editor.commit();
    }
    
    /**
     * The default of true makes a fresh install, where the key is absent, count as first use until
     * firstUseBata has run.
     */
    public static boolean isFirstUseBata(){
       return SolnovioApplication.getInstance().getSharedPreferences(FILE_VERSION_FLAG, Context.MODE_PRIVATE)
               .getBoolean(KEY_IS_FIRST_BATA, true);
    }

    /**
     * Writes only the token and uid and leaves user_info_gson untouched, so the detail profile
     * from setUserDetailInfo survives a token refresh. userInfo is dereferenced and must not be
     * null. A null field passed to putString removes that key, so a null uid makes getUserInfo
     * return null afterwards.
     */
    public static void setUserInfo(UserInfo userInfo){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ACCESS_TOKEN,userInfo.accessToken);
        editor.putString(KEY_UID,userInfo.uid);
        editor.commit();
    }

    /**
     * The whole profile goes into one key as Gson JSON, so a later call replaces the earlier
     * profile entirely rather than merging fields.
     */
    public static void setUserDetailInfo(UserDetail userDetail){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_INFO_GSON, new Gson().toJson(userDetail).toString());
        editor.commit();
    }

    /**
     * clear() removes every key in _user_info: uid, token and the profile JSON. After this call
     * getUserInfo returns null, and getUserDetailInfo returns null because the stored string falls
     * back to "".
     */
    public static void clearUserInfo(){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * With no stored profile the default "" reaches Gson, which returns null for empty input, so
     * callers must handle null. Unlike getAd and getRegionData, this method does not catch a parse
     * exception from malformed JSON.
     */
    public static UserDetail getUserDetailInfo(){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);
        String userDetailStr = preferences.getString(KEY_USER_INFO_GSON,"");
        UserDetail userDetailEntity = new Gson().fromJson(userDetailStr, UserDetail.class);
        return userDetailEntity;
    }


    /**
     * Builds a fresh UserInfo on each call instead of returning a cached instance, so changes to
     * the result are not persisted.
     */
    public static UserInfo getUserInfo(){
        UserInfo userInfo = null;
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);
        // The uid decides login state. For example, with uid "" or no uid key the result is null
        // even if a token is stored. With uid "42" an object is returned.
        if(preferences == null || TextUtils.isEmpty(preferences.getString(KEY_UID, ""))){
            userInfo = null;
        }else {
            userInfo = new UserInfo();
            userInfo.uid = preferences.getString(KEY_UID,"");
            // The token falls back to "", so a stored uid with no token still yields a non-null
            // UserInfo with an empty accessToken.
            userInfo.accessToken = preferences.getString(KEY_ACCESS_TOKEN,"");
        }
        return userInfo;
    }


    /************ 用户相关信息结束 ************/


    /************ 设备相关信息开始 ************/

    /**
     * 保存设备屏幕尺寸,密度.DPI
     * @param dm
     * @return void
     */
    public static void setDeviceScreenSize(DisplayMetrics dm){
        // Copies four fields of the given metrics. For example, a 1080x1920 screen at densityDpi
        // 480 and density 3.0 stores height 1920, width 1080, dpi 480 and density 3.0. Other
        // DisplayMetrics fields such as xdpi are not saved.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_DEVICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_DEVICE_INFO_HEIGHT,dm.heightPixels);
        editor.putInt(KEY_DEVICE_INFO_WITH,dm.widthPixels);
        editor.putInt(KEY_DEVICE_INFO_DENSITY_DPI,dm.densityDpi);
        editor.putFloat(KEY_DEVICE_INFO_DENSITY,dm.density);
        editor.commit();
    }

    /**
     * 获取设备屏幕的尺寸,密度,DPI
     * @return android.util.DisplayMetrics
     */
    public static DisplayMetrics getDeviceScreenSize(){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_DEVICE_INFO, Context.MODE_PRIVATE);
        // A new DisplayMetrics is filled from storage. Before setDeviceScreenSize has ever run,
        // all four fields come back as 0 rather than the live screen values, so a division by
        // density or width would fail.
        DisplayMetrics dm = new DisplayMetrics();
        dm.densityDpi = preferences.getInt(KEY_DEVICE_INFO_DENSITY_DPI,0);
        dm.density = preferences.getFloat(KEY_DEVICE_INFO_DENSITY,0.0f);
        dm.heightPixels = preferences.getInt(KEY_DEVICE_INFO_HEIGHT,0);
        dm.widthPixels = preferences.getInt(KEY_DEVICE_INFO_WITH,0);
        return dm;
    }

    /************  设备相关信息结束 ************/


    /************ 铺子分类数据开始 ************/
    /**
     * 铺子相关信息存储文件
     */
    public static final String FILE_CATEGORY_INFO = "_category_info";

    /**
     * 清除分类菜单相关数据
     * @return void
     */
    public static void cleartabCategory(){
        // Every category kind (category, category_format, paizi, paisu, diaoshi, biandiaojia,
        // double, nandu) shares FILE_CATEGORY_INFO, so this wipes all of them together, not just
        // the category entries.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //清除分类菜单相关数据
        editor.clear();
        editor.commit();
    }

    /**
     * 标签数据
     * @param categoryList
     * @return void
     */
    public static void writeCategory(List<Category> categoryList){
        // A null list is ignored and leaves storage unchanged. An empty list also changes nothing.
        if(categoryList != null){
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Keys are positional, "category_" plus the list index. Entries past the new list's
            // size are not removed. For example, writing five names and then three leaves
            // category_3 and category_4 from the first write until cleartabCategory runs.
            for(int i = 0;i < categoryList.size();i++){
                // Only the name is persisted, not the Category's own id. The getter rebuilds the
                // id from the lookup position instead.
                editor.putString("category_"+i, categoryList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取标签数据
     * @param position
     * @return com.solnovio.model.entity.Category
     */
    public static Category getCategoryAt(String position){
        // position must be the decimal index used by writeCategory. For example, "2" reads key
        // "category_2". An unknown position still returns a non-null Category whose name is "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Category category = new Category();
        // The returned id is the position string passed in, whatever id the original object
        // carried when it was written.
        category.id = position;
        category.name =  preferences.getString("category_"+position, "");
        return category;
    }

    /**
     * 标签数据
     * @param categoryFormatList
     * @return void
     */
    public static void writeCategoryFormat(List<CategoryFormat> categoryFormatList){
        if(categoryFormatList != null){
            // Uses the same positional scheme as writeCategory, with prefix "category_format_".
            // The keys do not collide with "category_"+i because the written suffix is always an
            // integer.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < categoryFormatList.size();i++){
                editor.putString("category_format_"+i, categoryFormatList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取标签数据
     * @param position
     * @return com.solnovio.model.entity.CategoryFormat
     */
    public static CategoryFormat getCategoryFormatAt(String position){
        // For example, position "0" reads "category_format_0". A missing entry gives name "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        CategoryFormat categoryFormat = new CategoryFormat();
        categoryFormat.id = position;
        categoryFormat.name =  preferences.getString("category_format_"+position, "");
        return categoryFormat;
    }

    /**
     * 琶字
     * @param paiziList
     * @return void
     */
    public static void writePaizi(List<Paizi> paiziList){
        if(paiziList != null){
            // Stores each name under "paizi_"+index. It shares the file with the other kinds and
            // does not trim stale higher indexes.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < paiziList.size();i++){
                editor.putString("paizi_"+i, paiziList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取琶字数据
     * @param position
     * @return com.solnovio.model.entity.Paizi
     */
    public static Paizi getPaiziAt(String position){
        // Returns a Paizi whose id is the position string and whose name is "" when the index was
        // never written.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Paizi paizi = new Paizi();
        paizi.id = position;
        paizi.name =  preferences.getString("paizi_"+position, "");
        return paizi;
    }

    /**
     * 琶数
     * @param paisuList
     * @return void
     */
    public static void writePaisu(List<Paisu> paisuList){
        if(paisuList != null){
            // Stores each name under "paisu_"+index, with the same null and stale-entry rules as
            // writeCategory.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < paisuList.size();i++){
                editor.putString("paisu_"+i, paisuList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取琶数数据
     * @param position
     * @return com.solnovio.model.entity.Paisu
     */
    public static Paisu getPaisuAt(String position){
        // For example, position "1" reads "paisu_1". The result is never null.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Paisu paisu = new Paisu();
        paisu.id = position;
        paisu.name =  preferences.getString("paisu_"+position, "");
        return paisu;
    }

    /**
     * 调式
     * @param diaoshiList
     * @return void
     */
    public static void writeDiaoshi(List<Diaoshi> diaoshiList){
        if(diaoshiList != null){
            // Stores each name under "diaoshi_"+index, with the same positional scheme.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < diaoshiList.size();i++){
                editor.putString("diaoshi_"+i, diaoshiList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取调式数据
     * @param position
     * @return com.solnovio.model.entity.Diaoshi
     */
    public static Diaoshi getDiaoshiAt(String position){
        // Reads "diaoshi_"+position. A missing key yields an object with name "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Diaoshi diaoshi = new Diaoshi();
        diaoshi.id = position;
        diaoshi.name =  preferences.getString("diaoshi_"+position, "");
        return diaoshi;
    }

    /**
     * 变调夹
     * @param biandiaojiaList
     * @return void
     */
    public static void writeBiandiaojia(List<Biandiaojia> biandiaojiaList){
        if(biandiaojiaList != null){
            // Stores each name under "biandiaojia_"+index.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < biandiaojiaList.size();i++){
                editor.putString("biandiaojia_"+i, biandiaojiaList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取变调夹
     * @param position
     * @return com.solnovio.model.entity.Biandiaojia
     */
    public static Biandiaojia getBiandiaojiaAt(String position){
        // Reads "biandiaojia_"+position into a fresh Biandiaojia. Only name and id are set.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Biandiaojia doubleGuitar = new Biandiaojia();
        doubleGuitar.id = position;
        doubleGuitar.name =  preferences.getString("biandiaojia_"+position, "");
        return doubleGuitar;
    }

    /**
     * 双吉他
     * @param doubleList
     * @return void
     */
    public static void writeDouble(List<DoubleGuitar> doubleList){
        if(doubleList != null){
            // Stores each name under "double_"+index. The getter that reads it back is
            // getDoubleGuitarAt.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < doubleList.size();i++){
                editor.putString("double_"+i, doubleList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取双吉他的调式
     * @param position
     * @return com.solnovio.model.entity.DoubleGuitar
     */
    public static DoubleGuitar getDoubleGuitarAt(String position){
        // Reads "double_"+position. A missing key yields name "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        DoubleGuitar doubleGuitar = new DoubleGuitar();
        doubleGuitar.id = position;
        doubleGuitar.name =  preferences.getString("double_"+position, "");
        return doubleGuitar;
    }

    /**
     * 难度
     * @param nanduList
     * @return void
     */
    public static void writeNandu(List<Nandu> nanduList){
        if(nanduList != null){
            // Stores each name under "nandu_"+index, with the same null and stale-entry rules as
            // the other writers.
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for(int i = 0;i < nanduList.size();i++){
                editor.putString("nandu_"+i, nanduList.get(i).name);
            }
            editor.commit();
        }
    }

    /**
     * 获取难度数据
     * @param position
     * @return com.solnovio.model.entity.Nandu
     */
    public static Nandu getNanduAt(String position){
        // Reads "nandu_"+position. The id is the position string, and the name is "" when absent.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_CATEGORY_INFO, Context.MODE_PRIVATE);
        Nandu nandu = new Nandu();
        nandu.id = position;
        nandu.name =  preferences.getString("nandu_"+position, "");
        return nandu;
    }
    /************ 铺子分类数据结束 ************/

    /************ BBSList开始 ************/
    /**
     * 讨论区信息存储文件
     */
    public static final String FILE_BBS_INFO = "_bbs_info";

    /**
     * 清除讨论区相关数据
     * @return void
     */
    public static void clearBBS(){
        // Removes the bbs_entity snapshot. After this call getBBSList returns "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_BBS_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //清除讨论区相关数据
        editor.clear();
        editor.commit();
    }

    /**
     * BBS
     * @return void
     */
    public static void writeBBSList(BBSEntity bbsData){
        // A null entity is ignored, so the previous snapshot stays. A non-null one fully replaces
        // it as Gson JSON.
        if(bbsData != null){
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_BBS_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bbs_entity", new Gson().toJson(bbsData));
            editor.commit();
        }

    }

    /**
     * Returns the raw JSON string, not a parsed BBSEntity. Callers must parse it and treat "" as
     * no cached data.
     */
    public static String getBBSList(){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_BBS_INFO, Context.MODE_PRIVATE);
        return preferences.getString("bbs_entity","");
    }

    /************ BBSList结束 ************/

    /************ 广告开始 ************/
    /**
     * 广告信息存储文件
     */
    public static final String FILE_SPLASH_AD = "ad";

    /**
     * A null ad is ignored. Otherwise the JSON replaces any earlier ad in the "ad" file under the
     * key "ad".
     */
    public static void setAd(Context ctx, AdSplash splashAd) {
        if (splashAd != null) {
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_SPLASH_AD, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ad", new Gson().toJson(splashAd));
            editor.commit();
        }
    }

    /**
     * Returns null in two cases: when nothing is stored and when the stored JSON fails to parse.
     * Callers therefore cannot tell a missing ad from a corrupt one.
     */
    public static AdSplash getAd(Context ctx) {
        AdSplash splashAd = null;
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(FILE_SPLASH_AD, Context.MODE_PRIVATE);
        String gsonStr = preferences.getString("ad", "");
        // The empty check runs before Gson, so an absent entry returns null without attempting a
        // parse.
        if(!TextUtils.isEmpty(gsonStr)){
            try {
                splashAd = new Gson().fromJson(gsonStr, AdSplash.class);
            }catch (Exception e){
                splashAd = null;
            }
        }
        return splashAd;
    }

    public static final String KEY_REGION_DATA = "region_data";

    /**
     * The file name and the entry key are both "region_data". A null argument leaves the previous
     * data in place.
     */
    public static void  setRegionData(RegionEntity regionData){
        if (regionData != null) {
            SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_REGION_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_REGION_DATA, new Gson().toJson(regionData));
            editor.commit();
        }
    }

    /**
     * Like getAd, this returns null both when nothing is stored and when the JSON cannot be parsed
     * into RegionEntity.
     */
    public static RegionEntity getRegionData(){
        RegionEntity regionData = null;
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_REGION_DATA, Context.MODE_PRIVATE);
        String strRegionData = preferences.getString(KEY_REGION_DATA, "");
        if(!TextUtils.isEmpty(strRegionData)){
            try {
                regionData = new Gson().fromJson(strRegionData, RegionEntity.class);
            }catch (Exception e){
                regionData = null;
            }
        }
        return regionData;
    }

    public static final String KEY_CART_NUMB = "key_cart_numb";

    /**
     * 设置购物车数量
     * @param cartNumb
     */
    public static void setCartNumb(int cartNumb){
        // The count lives in its own file named by KEY_CART_NUMB, under the inner key "cart_numb".
        // Any int is stored as given, including negatives.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_CART_NUMB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cart_numb",cartNumb);
        editor.commit();
    }

    /**
     * 获取购物车数量
     */
    public static int getCartNumb(){
        // Defaults to 0 when no count has been written.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_CART_NUMB, Context.MODE_PRIVATE);
        int cartNumb = preferences.getInt("cart_numb",0);
        return cartNumb;
    }


    /**
     * 设置版本信息
     * @param version
     */
    public static void setVersion(String version){
        // KEY_VERSION is used as both the file name and the key here, separate from the _user_info
        // file that declares the constant nearby.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_VERSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_VERSION,version);
        editor.commit();
    }

    /**
     * 获取版本信息
     */
    public static String getVersion(){
        // Returns "" until setVersion has run.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_VERSION, Context.MODE_PRIVATE);
        String version = preferences.getString(KEY_VERSION,"");
        return version;
    }

    /**
     * 设置versionCode
     * @param versionCode
     */
    public static void setVersionCode(String versionCode){
        // The version code is kept as a String, in a file named by KEY_VERSION_CODE.
        // getVersionCode returns "" when unset.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_VERSION_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_VERSION_CODE,versionCode);
        editor.commit();
    }

    /**
     * 获取versionCode
     */
    public static String getVersionCode(){
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_VERSION_CODE, Context.MODE_PRIVATE);
        String version = preferences.getString(KEY_VERSION_CODE,"");
        return version;
    }

    /**
     * 每次收到新的MSG PUSH需要缓存
     * @param msg
     */
    public static void setPushMsg(String msg){

        // Only the latest message is kept, because each call overwrites the single KEY_PUSH_MSG
        // entry. KEY_PUSH_MSG is declared further down, which is legal for a static final
        // compile-time constant.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_PUSH_MSG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PUSH_MSG,msg);
        editor.commit();
    }

    /**
     * 获得最新的消息
     */
    public static String getPushMsg(){

        // Returns "" when no message has been cached.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_PUSH_MSG, Context.MODE_PRIVATE);
        return preferences.getString(KEY_PUSH_MSG,"");
    }

    /**
     * 保存trackchanel
     * @param chanel
     */
    public static void setTrackData(String chanel){
        // Overwrites the single stored channel value. A null argument removes the key, so
        // getTrackData then returns "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TRACK_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TRACK_DATA,chanel);
        editor.commit();
    }
    
    public static String getTrackData(){
        String chanel = "";
        // The initial "" is always replaced by the stored value or by the getString default, which
        // is also "".
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TRACK_DATA, Context.MODE_PRIVATE);
        chanel = preferences.getString(KEY_TRACK_DATA,"");
        return chanel;
    }

    /**
     * 是否有新的信息
     */
    public static boolean getPushFlag(){
        boolean flag = false;
        // Defaults to false, so the flag reads as no new messages until setPushFlag(true) has been
        // called.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_HAS_MSG, Context.MODE_PRIVATE);
        flag = preferences.getBoolean(KEY_HAS_MSG,false);
        return flag;
    }

    /**
     * 设置是否有信息,每次收到新的msg设置true，tab未选中消息是设置
     */
    public static void setPushFlag(boolean flag){

        // The flag is a single boolean in the has_msg file. It is not a count, so repeated true
        // writes still read back as one true.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_HAS_MSG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_MSG,flag);
        editor.commit();
    }

    /**
     * 获取全局配置项
     */
    public static String getPublicData(){
        String data = "";
        // Returns the stored config string as written by setPublicData, or "" when none has been
        // written.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_GLOBAL_PARAMS, Context.MODE_PRIVATE);
        data = preferences.getString(KEY_GLOBAL_PARAMS,"");
        return data;
    }

    /**
     * 写入全局配置项
     */
    public static void  setPublicData(String pData){

        // Replaces the whole stored config string. There is no merging of fields.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_GLOBAL_PARAMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_GLOBAL_PARAMS,pData);
        editor.commit();
    }

    /**
     * 获取全局工具
     */
    public static String getToolData(){
        String data = "";
        // The KEY_TOOL_DATA file also holds the show-rate flag and the open count under their own
        // keys, so reading or writing the tool string does not disturb them.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE);
        data = preferences.getString(KEY_TOOL_DATA,"");
        return data;
    }

    /**
     * 写入全局工具
     */
    public static void  setToolData(String tData){

        // Writes only the KEY_TOOL_DATA entry. KEY_SHOW_RATE and KEY_OPEN_COUNT in the same file
        // are left unchanged.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOOL_DATA,tData);
        editor.commit();
    }

    /**
     * 是否展示好评
     */
    public static boolean isShowRate(){
        // Defaults to true, so the rating prompt counts as showable until setShowRate(false) has
        // been stored.
        boolean isShowRate = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE)
                .getBoolean(KEY_SHOW_RATE,true);
        return isShowRate;
    }

    /**
     * 是否展示好评
     */
    public static void setShowRate(boolean isShowRate){
        // This boolean overload is picked for boolean arguments. An int argument selects the
        // overload below, which writes the open count instead.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SHOW_RATE,isShowRate);
        editor.commit();
    }

    /**
     * 打开次数
     */
    public static int getOpenCount(){
        // Defaults to 0 before any count is stored. Any increment must be done by the caller,
        // reading this value and writing it back.
        int openCount = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE)
                .getInt(KEY_OPEN_COUNT,0);
        return openCount;
    }

    /**
     * 打开次数
     */
    public static void setShowRate(int openCount){
        // Despite sharing the setShowRate name, this int overload writes KEY_OPEN_COUNT and does
        // not touch the show-rate flag. For example, setShowRate(3) makes getOpenCount return 3.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_TOOL_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_OPEN_COUNT,openCount);
        editor.commit();
    }

    public static final String KEY_IS_VIP = "key_is_vip";

    /**
     * 设置是否同意隐私协议
     */
    public static void setPrivacy(boolean isPrivacy){
        // Stored in its own file named by KEY_PRIVACY. getPrivacy reads the same file and key.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_PRIVACY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PRIVACY,isPrivacy);
        editor.commit();
    }

    public static Boolean getPrivacy(){
        // Returns a boxed Boolean that is never null, because getBoolean supplies the primitive
        // default false when the key is absent.
        return SolnovioApplication.getInstance().getSharedPreferences(KEY_PRIVACY,Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY,false);
    }

    public static void setRequestPermission(boolean isRequested){
        // The file name and the key are both KEY_REQUEST_PERMISSION, so clearing other files never
        // resets this flag.
        SharedPreferences preferences = SolnovioApplication.getInstance().getSharedPreferences(KEY_REQUEST_PERMISSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_REQUEST_PERMISSION,isRequested);
        editor.commit();
    }

    public static boolean isRequestedPermission(){
        // Defaults to false, so this reports that no permission request was recorded until
        // setRequestPermission(true) has run.
        return SolnovioApplication.getInstance().getSharedPreferences(KEY_REQUEST_PERMISSION, Context.MODE_PRIVATE)
                .getBoolean(KEY_REQUEST_PERMISSION,false);
    }

    /**
     * These constants are declared after the methods that use them. That compiles because static
     * final String constants are inlined, and each one also serves as its own file name.
     */
    public static final String KEY_REQUEST_PERMISSION = "KEY_REQUEST_PERMISSION";

    public static final String KEY_TOOL_DATA = "key_tool_data";

    public static final String KEY_HAS_MSG = "has_msg";

    public static final String KEY_TRACK_DATA = "key_track_data";

    public static final String KEY_PUSH_MSG = "key_push_msg";

    public static final String KEY_GLOBAL_PARAMS = "key_global_params";

    public static final String KEY_PRIVACY = "key_privacy";

    public static final String KEY_OPEN_COUNT = "key_open_count";

    public static final String KEY_SHOW_RATE = "key_show_rate";
}
