package com.solnovio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * 屏幕尺寸换算与图片圆角、模糊处理
 */
public class DisplayUtils {

    /**
     * Box radius in pixels and number of passes of boxBlurFilter. Three passes of a box come
     * close to a gaussian blur.
     */
    private static final int BLUR_RADIUS = 10;
    private static final int BLUR_ITERATIONS = 3;

    /**
     * The view's laid-out height. A hidden view has none yet, so its content is measured at its
     * parent's inner width instead.
     */
    public static int fullHeight(View target) {
        int height = target.getHeight();
        if (height == 0) {
            View parent = (View) target.getParent();
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            target.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = target.getMeasuredHeight();
        }
        return height;
    }

    /**
     * dp to px with the system display density, rounded to nearest: at density 3, 40dp gives
     * 120px.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp to px with the context's display density, rounded to nearest.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕高度，单位px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Square of side width, the source scaled to cover it and centred, all four corners rounded
     * with radius. A radius of half the width gives a circle.
     */
    public static Bitmap getRoundConnerBitmap(Bitmap source, float width, int radius) {
        return clipRound(source, width, width, new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius});
    }

    /**
     * width x height, the source scaled to cover it and centred, the two top corners rounded.
     */
    public static Bitmap getUpRoundBitmapNew(Bitmap source, float width, float height, int radius) {
        return clipRound(source, width, height, new float[]{radius, radius, radius, radius,
                0, 0, 0, 0});
    }

    /**
     * width x height, the source scaled to cover it and centred, the two left corners rounded.
     */
    public static Bitmap getLeftRoundBitmap(Bitmap source, float width, float height, int radius) {
        return clipRound(source, width, height, new float[]{radius, radius, 0, 0,
                0, 0, radius, radius});
    }

    /**
     * radii are x/y pairs from the top-left corner clockwise, as Path.addRoundRect takes them.
     */
    private static Bitmap clipRound(Bitmap source, float width, float height, float[] radii) {
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // centre crop: scale to cover w x h, then centre the overflow
        float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2f, (h - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    /**
     * Blurred copy of the source, the same size: BLUR_ITERATIONS passes of a box of BLUR_RADIUS
     * pixels, across then down. Edge pixels repeat outward.
     */
    public static Bitmap boxBlurFilter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int i = 0; i < BLUR_ITERATIONS; i++) {
            // Each pass writes its result transposed, so the second call blurs the columns.
            blur(in, out, width, height, BLUR_RADIUS);
            blur(out, in, height, width, BLUR_RADIUS);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row of in over 2 * radius + 1 pixels and writes the rows as columns of out.
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // slide the window one pixel right
                int pIn = in[row + clamp(x + radius + 1, width)];
                int pOut = in[row + clamp(x - radius, width)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
