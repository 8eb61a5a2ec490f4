/*
 * Checks and requests Android runtime permissions through EasyPermissions, grouping them into
 * fixed arrays for camera, location, storage and audio. Each public request method first checks
 * the permission against the application context. If it is granted, the method returns true.
 * Otherwise it starts a request with a prompt text and a request code and returns false, so the
 * grant arrives later. init requests storage once per install by way of a preference flag.
 */
package com.solnovio.permissions;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.solnovio.base.SolnovioApplication;
import com.solnovio.utils.PrefUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsUtils {

    /**
     * Request codes passed to EasyPermissions to tell apart which request a result belongs to.
     */
    public static final int REQUEST_CODE_CAMERA=17;
    public static final int REQUEST_CODE_LOCATION=18;
    public static final int REQUEST_CODE_RECORD_AUDIO_METRO=19;
    public static final int REQUEST_CODE_RECORD_AUDIO_TUNER=20;
    public static final int REQUEST_CODE_STORAGE=21;

    /**
     * Prompt texts shown when a request is made; the storage one is also the fallback for an empty
     * tip.
     */
    private static final String TIP_CAMERA="需要您的同意，才能使用拍照功能";
    private static final String TIP_LOCATION="为了您更好的体验，请您开启定位和存储权限";
    private static final String TIP_RECORD_AUDIO="请您同意录音权限，调音器才能正常运行";
    private static final String TIP_STORAGE= "为了您更好的体验，请您开启存储权限";

    /**
     * Location requests also include both storage permissions, so all four must be granted for
     * hasLocationAndStoragePermissions to return true.
     */
    public static final String[] LOCATION_STORAGE =new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] CAMERA_STORAGE = new String [] { Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] STORAGE = new String [] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] RECORD_AUDIO=new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    private static boolean hasCameraPermission(){
        return EasyPermissions.hasPermissions(SolnovioApplication.getInstance(), CAMERA_STORAGE);
    }

    private static boolean hasLocationAndStoragePermissions(){
        return EasyPermissions.hasPermissions(SolnovioApplication.getInstance(), LOCATION_STORAGE);
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, although requestStoragePermission asks for both write
     * and read.
     */
    private static boolean hasStoragePermission(){
        return EasyPermissions.hasPermissions(SolnovioApplication.getInstance(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean hasRecordAudioPermission(){
        return EasyPermissions.hasPermissions(SolnovioApplication.getInstance(), RECORD_AUDIO);
    }

    private static void requestPermissions(Activity context, String tip, int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(context, tip,
                requestCode, perms);
    }

    /**
     * A false return means a request dialog was started, not that the user refused; callers must
     * wait for the outcome under REQUEST_CODE_CAMERA.
     */
    public static boolean requestCameraPermission(Activity context) {
        if (hasCameraPermission()) {
            return true;
        } else {
            requestPermissions(context, TIP_CAMERA,
                    REQUEST_CODE_CAMERA, CAMERA_STORAGE);
            return false;
        }
    }

    public static boolean requestLocationAndStoragePermission(Activity context){
        if(hasLocationAndStoragePermissions()){
            return true;
        }else{
            requestPermissions(context,TIP_LOCATION,REQUEST_CODE_LOCATION,LOCATION_STORAGE);
            return false;
        }
    }

    public static boolean requestStoragePermission(Activity activity,String tip){
        if(hasStoragePermission()){
            return true;
        }else{
            // A null or empty tip falls back to TIP_STORAGE.
            if(TextUtils.isEmpty(tip)){
                tip=TIP_STORAGE;
            }
            requestPermissions(activity,tip,REQUEST_CODE_STORAGE,STORAGE);
            return false;
        }
    }

    /**
     * The caller supplies the request code, such as REQUEST_CODE_RECORD_AUDIO_METRO or
     * REQUEST_CODE_RECORD_AUDIO_TUNER, so both features can share one audio permission and still
     * tell their results apart.
     */
    public static boolean requestRecordAudioPermission(Activity context,int requestCode){
        if(hasRecordAudioPermission()){
            return true;
        }else{
            requestPermissions(context,TIP_RECORD_AUDIO,requestCode,RECORD_AUDIO);
            return false;
        }
    }

    public static void init(Activity activity){
        //用PrefUtils来记录是否申请过存储权限，只主动申请一次。
        if(!PrefUtils.isRequestedPermission()){
            requestStoragePermission(activity,TIP_STORAGE);
            // The flag is set whether the permission was already granted, newly requested or later
            // denied, so init never prompts again after its first run.
            PrefUtils.setRequestPermission(true);
        }
    }


    public static void somePermissionPermanentlyDenied(Activity context, int requestCode, List<String> perms) {
    }

    /**
     * Codes without a case, such as REQUEST_CODE_STORAGE, return the empty string; the tuner and
     * metronome codes share one text.
     */
    private static String getRationale(int requestCode) {
        String strRationale="";
        switch (requestCode){
            case REQUEST_CODE_CAMERA:
                strRationale="请前往设置页面允许乐器助手App访问相机，否则拍照无法使用";
                break;
            case REQUEST_CODE_LOCATION:
                strRationale="为了您的更好体验，请前往设置页面允许乐器助手App获取定位权限";
                break;
            case REQUEST_CODE_RECORD_AUDIO_TUNER:
            case REQUEST_CODE_RECORD_AUDIO_METRO:
                strRationale="请前往设置页面允许乐器助手App访问相机，否则调音器无法使用";
                break;
        }
        return strRationale;
    }
}
