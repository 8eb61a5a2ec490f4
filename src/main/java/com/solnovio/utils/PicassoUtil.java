/*
 * Loads images into views or Targets through Picasso. A lazily created singleton holds two Picasso
 * instances: one caches in the app's internal cache directory, the other in a folder on external
 * storage. buildRequestCreator picks the instance, loads a local file when the url names an
 * existing file, and applies transparent defaults and an optional Transformation. The downPic
 * overloads differ only in where the image goes and whether an animation or callback follows. A
 * static helper fetches a bitmap on its own thread, two helpers read image bounds, and four
 * factories build rounding or blur Transformations.
 */
package com.solnovio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PicassoUtil {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static PicassoUtil mPicassoUtil;

    private Downloader mDownloaderInternal;

    private Downloader mDownloaderExternal;

    /**
     * Created on first internal-cache use in initPicasso and reused afterwards.
     */
    private Picasso mPicassoInternal;

    private Picasso mPicassoExternal;

    /**
     * Always the application context, so the singleton keeps no reference to the caller's
     * Activity.
     */
    private Context mContext;

    /**
     * Holds each wrapper Target until its load succeeds or fails; the wrapper removes itself in
     * either callback.
     */
    private List<Target> mTargets = new ArrayList<Target>();

    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/solnovio/";

    /**
     * The result is the external storage path followed by "/solnovio//cache/". The doubled slash
     * comes from SDCARD_DIR's trailing slash.
     */
    public static final String IMAGECACHE_DIR = SDCARD_DIR + "/cache/";

    /**
     * A one-shot switch. loadToInternal sets it, and the next initPicasso reads it and resets it
     * to false.
     */
    private boolean internalCache = false;

    private PicassoUtil(Context context) {
        initContext(context);
    }

    /**
     * A null context leaves the previously stored context in place.
     */
    public void initContext(Context context) {

        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Every call passes its context on, so the stored application context is refreshed even when
     * the instance already exists.
     */
    public static PicassoUtil getInstance(Context context) {
        if (mPicassoUtil == null) {
            mPicassoUtil = new PicassoUtil(context);
        }
        mPicassoUtil.initContext(context);
        return mPicassoUtil;
    }

    /**
     * Uses the default Picasso.with instance, not this class's cached instances. get() blocks, so
     * a new thread is started for it. All three callbacks run on that worker thread, not the UI
     * thread. An empty url starts nothing and calls no callback.
     */
    public static void loadingBitmap(final String url, final CallBack callBack, final Context context) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onPreLoad();
                    }
                    Bitmap bitmap = null;
                    try {
                        // An IOException leaves bitmap null, which is reported through onError.
                        bitmap = Picasso.with(context).load(url).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (callBack != null) {
                        if (bitmap != null) {
                            callBack.onSuccess(bitmap);
                        } else {
                            callBack.onError();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Chooses the cache for exactly one request. For example: after loadToInternal(), downPic(a)
     * uses the internal instance, and a following downPic(b) uses the external one again. Each
     * instance is built once with an MlsConnectionDownloader pointed at its directory.
     */
    private Picasso initPicasso() {
        Picasso picasso;
        if (internalCache) {
            if (mPicassoInternal == null) {
                String dir = mContext.getCacheDir().getAbsolutePath();
                mDownloaderInternal = new MlsConnectionDownloader(mContext, dir);
                mPicassoInternal = new Picasso.Builder(mContext).downloader(mDownloaderInternal).build();
                mPicassoInternal.setDebugging(false);
            }
            picasso = mPicassoInternal;
        } else {
            if (mPicassoExternal == null) {
                mDownloaderExternal = new MlsConnectionDownloader(mContext, IMAGECACHE_DIR);
                mPicassoExternal = new Picasso.Builder(mContext).downloader(mDownloaderExternal).build();
                mPicassoExternal.setDebugging(true);
            }
            picasso = mPicassoExternal;
        }
        internalCache = false;
        // Applied to whichever instance was picked, so debugging is off on each request even
        // though the external instance was built with it on.
        picasso.setDebugging(false);
        return picasso;
    }

    /**
     * Affects only the next buildRequestCreator call, and so only the next load.
     */
    public void loadToInternal() {
        internalCache = true;
    }

    public static int[] sizeOfBitmap(InputStream in) {
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated. The sizes come back in
        // outWidth and outHeight as {width, height}. BitmapFactory sets them to -1 when the stream
        // cannot be decoded. The stream is left open for the caller to close.
        bitmapFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, bitmapFactoryOptions);
        int[] size = { bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight };

        return size;
    }

    public static int[] sizeOfBitmap(String path) {
        InputStream in = null;
        // A missing file returns {0, 0}, which a caller can tell apart from the -1 values of an
        // undecodable file.
        int[] size = { 0, 0 };
        try {
            in = new FileInputStream(path);
            size = sizeOfBitmap(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            // The stream is closed here on every path, unlike the InputStream overload.
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    public void downPic(String url, final ImageView imageView, Transformation transformation) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = buildRequestCreator(url, -1, -1, transformation);
            requestCreator.into(imageView);
        }
    }

    /**
     * The url is first treated as a local path. For example, "/sdcard/a.jpg" loads that file if it
     * exists, while an http address never matches an existing File and goes to load(url). Passing
     * -1 for placeHolder or error means a transparent color.
     */
    public RequestCreator buildRequestCreator(String url, int placeHolder, int error, Transformation transformation) {
        RequestCreator requestCreator;
        File file = new File(url);
        if (file.exists()) {
            System.out.println(url + "在缓存里面");
            requestCreator = initPicasso().load(file);
        }else {
            requestCreator = initPicasso().load(url);
        }
        // Images appear at once with no fade-in animation.
        requestCreator = requestCreator.noFade();
        if (error == -1) {
            error = android.R.color.transparent;
        }
        if (placeHolder == -1) {
            placeHolder = android.R.color.transparent;
        }
        requestCreator = requestCreator.placeholder(placeHolder).error(error);
        if (transformation != null) {
            requestCreator = requestCreator.transform(transformation);
        }
        return requestCreator;
    }

    public void downPic(String url, final ImageView imageView, int placeHolder, int error, Transformation transformation, final Animation animation) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = buildRequestCreator(url, placeHolder, error, transformation);
            // With no animation, a null imageView means the request is never started.
            if (animation == null) {
                if (imageView != null) {
                    requestCreator.into(imageView);
                }
            } else {
                // The animation runs only when loading succeeds; on error the view keeps the error
                // drawable and nothing plays.
                requestCreator.into(imageView, new Callback() {

                    @Override
                    public void onSuccess() {
                        if (imageView != null) {
                            imageView.clearAnimation();
                            imageView.startAnimation(animation);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * This overload takes no Transformation, and the caller's Callback receives the success and
     * error events directly.
     */
    public void downPic(String url, final ImageView imageView, int placeHolder, int error, Callback callback) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = buildRequestCreator(url, placeHolder, error, null);
            requestCreator.into(imageView, callback);
        }
    }

    /**
     * Uses no transformation and no animation; otherwise behaves like the full overload.
     */
    public void downPic(String url, final ImageView imageView, int placeHolder, int error) {
        downPic(url, imageView, placeHolder, error, null, null);
    }

    public void downPicCallback(String url, final ImageView imageView, Callback callback) {
        downPic(url, imageView, -1, -1, callback);
    }

    public void downPic(String url, final ImageView imageView) {
        downPic(url, imageView, -1, -1, null, null);
    }

    /**
     * Uses no transformation.
     */
    public void downPic(String url, final Target target) {
        downPic(url, null, target);
    }

    /**
     * The wrapper forwards every event to the caller's target, which may be null, and then removes
     * itself from mTargets.
     */
    public void downPic(String url, Transformation transformation, final Target target) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = buildRequestCreator(url, -1, -1, transformation);

            //保持强引用，防止Target在加载完成前被回收
            Target target2 = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    if (target != null) {
                        target.onPrepareLoad(placeHolderDrawable);
                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (target != null) {
                        target.onBitmapLoaded(bitmap, from);
                    }
                    if (mTargets.contains(this)) {
                        mTargets.remove(this);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (target != null) {
                        target.onBitmapFailed(errorDrawable);
                    }
                    if (mTargets.contains(this)) {
                        mTargets.remove(this);
                    }
                }
            };

            // A new wrapper is created on each call, so each call adds one entry, which the
            // callbacks remove.
            if (!mTargets.contains(target2)) {
                mTargets.add(target2);
            }

            requestCreator.into(target2);
        }
    }

    /**
     * loadingBitmap calls onPreLoad first, then exactly one of onSuccess or onError, all on its
     * worker thread.
     */
    public interface CallBack {
        public void onSuccess(Bitmap bitmap);

        public void onError();

        public void onPreLoad();
    }

    public Transformation getUpRoundTransformation(final float width, final float height, final int radius) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The source is recycled after the new bitmap is made, so only the returned bitmap
                // stays alive.
                Bitmap result = DisplayUtils.getUpRoundBitmapNew(source, width, height, radius);
                if (!source.isRecycled()) {
                    source.recycle();
                }
                return result;

            }

            @Override
            public String key() {
                // The key includes every parameter, so Picasso caches each size and radius
                // separately. For example, width 100, height 50 and radius 8 give
                // "getUpRoundTransformation(100.0,50.0,8)".
                return "getUpRoundTransformation(" + width + "," + height + "," + radius + ")";
            }
        };
        return transformation;
    }

    public Transformation getLeftRoundTransformation(final float width, final float height, final int radius) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = DisplayUtils.getLeftRoundBitmap(source, width, height, radius);
                if (!source.isRecycled()) {
                    source.recycle();
                }
                return result;

            }

            @Override
            public String key() {
                // Built the same way as the up-round key, with a different prefix, so left-rounded
                // and up-rounded results never share a cache entry.
                return "getLeftRoundTransformation(" + width + "," + height + "," + radius + ")";
            }
        };
        return transformation;
    }

    public Transformation getRoundConerTransformation(final float width, final int radiu) {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = DisplayUtils.getRoundConnerBitmap(source, width, radiu);
                if (!source.isRecycled()) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Only width and radius form the key, matching the two values that change the
                // result.
                return "getRoundConerTransformation(" + width + "," + radiu + ")";
            }
        };
        return transformation;
    }

    public Transformation getBoxBlurTransformation() {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = DisplayUtils.boxBlurFilter(source);
                if (!source.isRecycled()) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key is fixed because the blur takes no parameters, so each url has one
                // blurred cache entry.
                return "getBoxBlurTransformation";
            }
        };
        return transformation;
    }
}
