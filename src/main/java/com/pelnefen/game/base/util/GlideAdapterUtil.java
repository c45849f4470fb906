/*
 * Static image-loading helpers over Glide. Each method starts from Glide.with(context).load(...),
 * may add a placeholder, a size override and transformations, then sends the request into an
 * ImageView, a callback target or a blocking future. The private helpers placeholder, rounded and
 * photo hold the shared building steps. Two nested BitmapTransformation classes round corners,
 * crop circles and draw borders on the decoded bitmap. Their ids include every setting, so copies
 * of one image styled differently are cached apart.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.galrenex.leto.game.base.interfaces.IImageLoadListener;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.io.File;

/**
 * Image loading over Glide, reached by GlideUtil through reflection: every method is static and
 * keeps the exact parameter list GlideUtil looks up. Corner radii and border widths are in dp.
 */
@Keep
public class GlideAdapterUtil {

    /**
     * No view is given: the load only fills Glide's caches for a later request of the same url.
     */
    public static void load(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, int drawableRes, ImageView imageView) {
        Glide.with(context).load(drawableRes).into(imageView);
    }

    /**
     * With placeholderId 0 no placeholder is set; otherwise the same drawable serves while loading
     * and on error.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderId) {
        placeholder(Glide.with(context).load(url), placeholderId).into(imageView);
    }

    /**
     * Scales the image to the given width, keeping its aspect ratio.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderId, int upScaleWidth) {
        // A height of Integer.MAX_VALUE leaves height unbounded, so fitCenter is limited by width
        // only; for example, upScaleWidth 300 turns a 600x400 image into 300x200 and a 150x100 one
        // into 300x200.
        placeholder(Glide.with(context).load(url), placeholderId)
                .override(upScaleWidth, Integer.MAX_VALUE)
                .fitCenter()
                .into(imageView);
    }

    /**
     * The image as it is, neither cropped nor scaled by Glide.
     */
    public static void loadOrigin(Context context, String url, ImageView imageView) {
        // dontTransform skips even the transformation Glide would otherwise choose from the view's
        // scale type.
        Glide.with(context).load(url).dontTransform().into(imageView);
    }

    public static void loadOrigin(Context context, String url, ImageView imageView, int placeholderId) {
        placeholder(Glide.with(context).load(url), placeholderId).dontTransform().into(imageView);
    }

    /**
     * @param dimenId a dimension resource holding the corner radius
     */
    public static void loadRoundedCorner(Context context, int drawableRes, ImageView imageView, int dimenId) {
        // This radius comes straight from the dimension resource in pixels and is not passed
        // through dip2px, unlike the radius given to rounded.
        int radius = context.getResources().getDimensionPixelSize(dimenId);
        // CenterCrop runs before rounding, so the corners are cut on the cropped bitmap the view
        // shows; in the other order the crop could cut the rounded corners away.
        Glide.with(context).load(drawableRes)
                .transform(new CenterCrop(context), new RoundedCorners(context, radius, true, true, true, true, 0, 0))
                .into(imageView);
    }

    /**
     * The radius is in dp and is converted inside rounded; each flag picks whether that corner is
     * rounded.
     */
    public static void loadRoundedCorner(Context context, int drawableRes, ImageView imageView, int radius,
                                         boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        rounded(context, Glide.with(context).load(drawableRes), radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)
                .into(imageView);
    }

    /**
     * The placeholder is attached first, then the crop and rounding are added to the same builder.
     */
    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radius, int placeholderId,
                                         boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        rounded(context, placeholder(Glide.with(context).load(url), placeholderId), radius,
                roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)
                .into(imageView);
    }

    /**
     * The image is loaded at width x height pixels (its callers pass the view's size).
     */
    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radius, int placeholderId,
                                         int width, int height,
                                         boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        // The placeholder is set up first, so the optional size override and the rounding are
        // added to that builder.
        DrawableRequestBuilder<String> request = placeholder(Glide.with(context).load(url), placeholderId);
        // Both sizes must be positive for the override; with a width of 0, for example, Glide
        // sizes the image from the view instead.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        rounded(context, request, radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight).into(imageView);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radius,
                                         boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        rounded(context, Glide.with(context).load(url), radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)
                .into(imageView);
    }

    /**
     * All four corners are rounded, with no placeholder.
     */
    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radius) {
        rounded(context, Glide.with(context).load(url), radius, true, true, true, true).into(imageView);
    }

    /**
     * All four corners are rounded, and the placeholder rules of placeholder apply.
     */
    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radius, int placeholderId) {
        rounded(context, placeholder(Glide.with(context).load(url), placeholderId), radius, true, true, true, true)
                .into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        // The border width is 0, so Circle draws no ring and the colour is unused.
        Glide.with(context).load(url).transform(new Circle(context, 0, 0)).into(imageView);
    }

    public static void loadCircleWithBorder(Context context, String url, ImageView imageView, int borderWidth, int borderColor) {
        // borderWidth is converted from dp to pixels before the transform gets it.
        Glide.with(context).load(url)
                .transform(new Circle(context, DensityUtil.dip2px(context, borderWidth), borderColor))
                .into(imageView);
    }

    public static void loadCircleWithBorder(Context context, String url, ImageView imageView, int placeholderId, int borderWidth, int borderColor) {
        // Same as the overload above, plus a placeholder that also serves on error when
        // placeholderId is nonzero.
        placeholder(Glide.with(context).load(url), placeholderId)
                .transform(new Circle(context, DensityUtil.dip2px(context, borderWidth), borderColor))
                .into(imageView);
    }

    public static void loadRoundedCornerWithBorder(Context context, String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        // Passing placeholderId 0 means no placeholder is set.
        loadRoundedCornerWithBorder(context, url, imageView, radius, borderWidth, borderColor, 0);
    }

    public static void loadRoundedCornerWithBorder(Context context, String url, ImageView imageView, int radius, int borderWidth, int borderColor, int placeholderId) {
        // The radius and borderWidth are both converted from dp, and the border is drawn on the
        // bitmap that CenterCrop produces.
        placeholder(Glide.with(context).load(url), placeholderId)
                .transform(new CenterCrop(context), new RoundedCorners(context, DensityUtil.dip2px(context, radius),
                        true, true, true, true, DensityUtil.dip2px(context, borderWidth), borderColor))
                .into(imageView);
    }

    /**
     * Hands the loaded drawable to the listener instead of a view.
     */
    public static void loadImageResource(Context context, String url, final IGlideLoadListener listener) {
        // A SimpleTarget built with no size asks for the image at its original size. Only success
        // reaches the listener, because this target does not override onLoadFailed.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }
        });
    }

    public static void loadPhotoPicker(Context context, File file, ImageView imageView, int widthRatio, int heightRatio,
                                       int minWidth, int minHeight, float cornerRadius) {
        photo(context, Glide.with(context).load(file), imageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
    }

    public static void loadPhotoPicker(Context context, String path, ImageView imageView, int widthRatio, int heightRatio,
                                       int minWidth, int minHeight, float cornerRadius) {
        photo(context, Glide.with(context).load(path), imageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
    }

    public static void loadPhotoPicker(Context context, Uri imageUri, ImageView imageView, int widthRatio, int heightRatio,
                                       int minWidth, int minHeight, float cornerRadius) {
        photo(context, Glide.with(context).load(imageUri), imageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Downloads the image into Glide's disk cache and hands over the cached file, or null when it fails.
     */
    public static void downloadOnly(Context context, String url, final IImageLoadListener listener) {
        // onStart fires on the calling thread before the request is queued; onComplete comes
        // later, with the cached file or with null.
        if (listener != null) {
            listener.onStart();
        }
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (listener != null) {
                    listener.onComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * Blocks until the image is loaded, so it must not be called on the main thread; null on failure.
     */
    public static Bitmap getBitmap(Context context, String url) {
        try {
            // SIZE_ORIGINAL on both sides decodes at full size. get() waits for the result, and
            // any exception, including an interrupt, becomes null.
            return Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> DrawableRequestBuilder<T> placeholder(DrawableRequestBuilder<T> request, int placeholderId) {
        // A nonzero id is used for both the placeholder and the error image.
        return placeholderId == 0 ? request : request.placeholder(placeholderId).error(placeholderId);
    }

    private static <T> DrawableRequestBuilder<T> rounded(Context context, DrawableRequestBuilder<T> request, int radius,
                                                         boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // The radius is converted from dp to pixels here, and the border width of 0 means no
        // border.
        return request.transform(new CenterCrop(context),
                new RoundedCorners(context, DensityUtil.dip2px(context, radius), topLeft, topRight, bottomLeft, bottomRight, 0, 0));
    }

    /**
     * Sizes the image to the ratio widthRatio:heightRatio, at least minWidth x minHeight pixels,
     * cropped to fill, with cornerRadius pixels on each corner.
     */
    private static <T> void photo(Context context, DrawableTypeRequest<T> request, ImageView imageView, int widthRatio, int heightRatio,
                                  int minWidth, int minHeight, float cornerRadius) {
        // With no usable ratio, the minimum sizes are used as they are.
        int width = minWidth;
        int height = minHeight;
        if (widthRatio > 0 && heightRatio > 0) {
            // Integer division truncates. For ratio 16:9 and minimums of 320x100: width = max(320,
            // 100*16/9 = 177) = 320, height = max(100, 320*9/16 = 180) = 180, so the result is
            // 320x180.
            width = Math.max(minWidth, minHeight * widthRatio / heightRatio);
            height = Math.max(minHeight, width * heightRatio / widthRatio);
        }
        // When the resulting sizes are not both positive, for example with minimums of 0 and no
        // ratio, no override is set.
        if (width > 0 && height > 0) {
            // The builder changes in place, so the override holds even though the return value is
            // dropped.
            request.override(width, height);
        }
        // cornerRadius is rounded to whole pixels without dp conversion; for example, 7.5f becomes
        // 8.
        request.transform(new CenterCrop(context),
                new RoundedCorners(context, Math.round(cornerRadius), true, true, true, true, 0, 0))
                .into(imageView);
    }

    /**
     * Rounds the chosen corners by radius pixels and draws an optional border inside the edge.
     */
    private static class RoundedCorners extends BitmapTransformation {
        /**
         * Every field below is part of getId, so any change here must be reflected there to keep
         * cache keys distinct.
         */
        private final int _radius;
        private final boolean _topLeft;
        private final boolean _topRight;
        private final boolean _bottomLeft;
        private final boolean _bottomRight;
        private final int _borderWidth;
        private final int _borderColor;

        RoundedCorners(Context context, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight,
                       int borderWidth, int borderColor) {
            super(context);
            _radius = radius;
            _topLeft = topLeft;
            _topRight = topRight;
            _bottomLeft = bottomLeft;
            _bottomRight = bottomRight;
            _borderWidth = borderWidth;
            _borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input bitmap's size; outWidth and outHeight are not used,
            // because the CenterCrop that runs first in every chain here has already sized the
            // bitmap.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // A pooled bitmap of the right size is reused when one exists; otherwise a new one is
            // allocated, and in both cases Glide takes the returned bitmap.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With CLAMP and no matrix, the shader paints each source pixel at its own position,
            // so any shape drawn with this paint copies that part of the image.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(0, 0, width, height);
            // The whole image is drawn first with all four corners rounded; the corners that stay
            // sharp are filled back in below.
            canvas.drawRoundRect(rect, _radius, _radius, paint);
            // square off the corners that stay sharp
            float r = _radius;
            if (!_topLeft) {
                // Each square is radius by radius in its corner; for example, r = 20 on a 100x100
                // bitmap gives the top-right square x 80..100, y 0..20.
                canvas.drawRect(0, 0, r, r, paint);
            }
            if (!_topRight) {
                canvas.drawRect(width - r, 0, width, r, paint);
            }
            if (!_bottomLeft) {
                canvas.drawRect(0, height - r, r, height, paint);
            }
            if (!_bottomRight) {
                canvas.drawRect(width - r, height - r, width, height, paint);
            }
            if (_borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(_borderWidth);
                border.setColor(_borderColor);
                // A stroke is centred on its path, so insetting by half the width keeps the whole
                // border inside the bitmap; for example, width 4 gives the rect 2..w-2.
                float half = _borderWidth / 2f;
                // The border uses the same radius on all four corners, whichever corner flags are
                // set.
                canvas.drawRoundRect(new RectF(half, half, width - half, height - half), _radius, _radius, border);
            }
            return result;
        }

        @Override
        public String getId() {
            // The flags are joined without separators, for example "truefalsetruetrue", and the id
            // changes with every setting, so Glide keeps a separate cache entry for each style.
            return "RoundedCorners(" + _radius + "," + _topLeft + _topRight + _bottomLeft + _bottomRight + "," + _borderWidth + "," + _borderColor + ")";
        }
    }

    /**
     * Crops the middle square into a circle, with an optional border ring.
     */
    private static class Circle extends BitmapTransformation {
        private final int _borderWidth;
        private final int _borderColor;

        Circle(Context context, int borderWidth, int borderColor) {
            super(context);
            _borderWidth = borderWidth;
            _borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The middle square is taken from the image; for example, 200x120 gives size 120 with
            // x = 40 and y = 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The circle fills the square, and the ring below is inset by half its stroke so it
            // stays inside the bitmap.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (_borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(_borderWidth);
                border.setColor(_borderColor);
                canvas.drawCircle(r, r, r - _borderWidth / 2f, border);
            }
            return result;
        }

        @Override
        public String getId() {
            return "Circle(" + _borderWidth + "," + _borderColor + ")";
        }
    }
}
