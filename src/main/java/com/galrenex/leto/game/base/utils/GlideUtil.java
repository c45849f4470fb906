/*
 * Forwards image-loading requests to an adapter class that may or may not be packaged with the
 * app, so callers can ask for images whether or not it is present. Each forwarding method first
 * asks supportGlide whether the class named by GlideSupportClass can be loaded. It then loads that
 * class again and uses reflection to find a public method with the same name and exact parameter
 * types. That method is invoked statically with the caller's arguments unchanged. Nothing is
 * cached, so the class and method lookups repeat on every call, and every failure is caught inside
 * the method that caused it.
 */
package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Keep;
import android.widget.ImageView;

import com.galrenex.leto.game.base.interfaces.IImageLoadListener;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.lang.reflect.Method;

@Keep
public class GlideUtil {
    private static final String TAG = GlideUtil.class.getSimpleName();
    /**
     * Fully qualified class name passed to Class.forName; if the class under this name cannot be
     * loaded, supportGlide returns false and every forwarding method below returns without doing
     * anything.
     */
    private static final String GlideSupportClass = "com.pelnefen.game.base.util.GlideAdapterUtil";

    /**
     * Returns true only when Class.forName finds the adapter class; a ClassNotFoundException is
     * logged at info level and yields false. Only the class's presence is checked, not the methods
     * callers need, so a true result does not guarantee that a later getMethod succeeds.
     */
    public static boolean supportGlide() {
        boolean support = false;
        try {
            Class<?> requestManager = Class.forName(GlideSupportClass);
            support = true;
        } catch (ClassNotFoundException e) {
            LetoTrace.i(TAG, "unsupport glide");
            support = false;
        }catch(NullPointerException e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return support;
    }

    public static void load (Context context, String url) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            // getMethod matches the exact parameter list, so this two-argument load is a different
            // adapter method from the three-argument one below; if the adapter lacks it,
            // NoSuchMethodException is caught and the request is dropped without notice.
            Method method = clazz.getMethod("load", Context.class, String.class);
            // Method.invoke ignores its first argument only for static methods, so the adapter's
            // methods must be static; an instance method would throw IllegalArgumentException
            // here, which the catch also swallows.
            method.invoke(clazz, context, url);
        } catch (Throwable e) {
        }
    }

    public static void load (Context context, String url, ImageView imageView) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("load", Context.class, String.class, ImageView.class);
            method.invoke(clazz, context, url, imageView);
        } catch (Throwable e) {
        }
    }

    /**
     * Looks up the adapter method named loadOrigin rather than load; what it does differently is
     * decided entirely by the adapter.
     */
    public static void loadOrigin (Context context, String url, ImageView imageView) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadOrigin", Context.class, String.class, ImageView.class);
            method.invoke(clazz, context, url, imageView);
        } catch (Throwable e) {
        }
    }


    /**
     * Takes an int resource id instead of a url; int.class matches only a primitive int parameter
     * in the adapter, and invoke boxes drawableRes and unboxes it for that call.
     */
    public static void load(Context context, int drawableRes,
                            final ImageView targetImageView) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("load", Context.class, int.class,
                    ImageView.class);
            method.invoke(clazz, context, drawableRes, targetImageView);
        } catch (Throwable e) {
        }
    }

    /**
     * Adding placeholderId changes the signature looked up to (Context, String, ImageView, int);
     * the adapter must declare that exact overload or the load is skipped without notice.
     */
    public static void load(Context context, String url,
                            final ImageView targetImageView, int placeholderId) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("load", Context.class, String.class,
                    ImageView.class, int.class);
            method.invoke(clazz, context, url, targetImageView, placeholderId);
        } catch (Throwable e) {
        }
    }

    /**
     * upScaleWidth makes this a five-parameter lookup, distinct from the placeholder-only overload
     * above; both ints are passed in this order, and reflection binds by position only.
     */
    public static void load(Context context, String url,
                            final ImageView targetImageView, int placeholderId, int upScaleWidth) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("load", Context.class, String.class,
                    ImageView.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, placeholderId, upScaleWidth);
        } catch (Throwable e) {
        }
    }

    public static void loadOrigin(Context context, String url,
                                  final ImageView targetImageView, int placeholderId) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadOrigin", Context.class, String.class, ImageView.class, int.class);
            method.invoke(clazz, context, url, targetImageView, placeholderId);
        } catch (Throwable e) {
        }
    }

    /**
     * dimenId is passed through unchanged as the fourth int; whether it is read as a resource id
     * or a size is up to the adapter.
     */
    public static void loadRoundedCorner(Context context, int drawableRes, ImageView view, int dimenId) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, int.class, ImageView.class, int.class);
            method.invoke(clazz, context, drawableRes, view, dimenId);
        } catch (Throwable e) {
        }
    }

    /**
     * The four booleans pick which corners are rounded and are passed as top-left, top-right,
     * bottom-left, bottom-right; that order must match the adapter's parameters, because nothing
     * checks names.
     */
    public static void loadRoundedCorner(Context context, int drawableRes, final ImageView targetImageView, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, int.class,
                    ImageView.class, int.class, boolean.class, boolean.class, boolean.class
                    , boolean.class);
            method.invoke(clazz, context, drawableRes, targetImageView, radius, roundTopLeft,
                    roundTopRight, roundBottomLeft, roundBottomRight);
        } catch (Throwable e) {
        }

    }

    /**
     * placeholderId comes after radius here; both are ints, so swapping them at a call site still
     * finds the method and just passes the values to the wrong parameters.
     */
    public static void loadRoundedCorner(Context context, String url, final ImageView targetImageView, int radius, int placeholderId, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, String.class,
                    ImageView.class, int.class, int.class, boolean.class, boolean.class,
                    boolean.class, boolean.class);
            method.invoke(clazz, context, url, targetImageView, radius, placeholderId, roundTopLeft,
                    roundTopRight, roundBottomLeft, roundBottomRight);
        } catch (Throwable e) {
        }
    }

    /**
     * radius and roundingRadius are both forwarded as given, with placeholderId and errorId
     * between them, giving an eleven-parameter lookup.
     */
    public static void loadRoundedCorner(Context context, String url,
                                         final ImageView targetImageView, int radius, int placeholderId, int errorId, int roundingRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, String.class,
                    ImageView.class, int.class, int.class, int.class, int.class, boolean.class, boolean.class, boolean.class, boolean.class);
            method.invoke(clazz, context, url, targetImageView, radius, placeholderId, errorId,
                    roundingRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        } catch (Throwable e) {
            // This is the only forwarding method whose catch prints the stack trace, so its
            // failures appear in the log while the other methods fail silently.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadRoundedCorner(Context context, String url, final ImageView targetImageView, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, String.class,
                    ImageView.class, int.class, boolean.class, boolean.class, boolean.class, boolean.class);
            method.invoke(clazz, context, url, targetImageView, radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        } catch (Throwable e) {
        }

    }

    public static void loadRoundedCorner(Context context, String url,
                                         final ImageView targetImageView, int radius) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, String.class,
                    ImageView.class, int.class);
            method.invoke(clazz, context, url, targetImageView, radius);
        } catch (Throwable e) {
        }

    }


    public static void loadRoundedCorner(Context context, String url,
                                         final ImageView targetImageView, int radius, int placeholderId) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCorner", Context.class, String.class,
                    ImageView.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, radius, placeholderId);
        } catch (Throwable e) {
        }

    }

    public static void loadCircle(Context context, String url,
                                  final ImageView targetImageView) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadCircle", Context.class, String.class,
                    ImageView.class);
            method.invoke(clazz, context, url, targetImageView);
        } catch (Throwable e) {
        }

    }

    /**
     * These two overloads differ only by the extra placeholderId, which sits before borderWidth
     * and borderColor; since all three are ints, argument order alone decides which value lands
     * where.
     */
    public static void loadCircleWithBorder(Context context, String url,
                                            final ImageView targetImageView, int borderWidth, int borderColor) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadCircleWithBorder", Context.class, String.class,
                    ImageView.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, borderWidth, borderColor);
        } catch (Throwable e) {
        }

    }

    public static void loadCircleWithBorder(Context context, String url,
                                            final ImageView targetImageView, int placeholderId, int borderWidth, int borderColor) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadCircleWithBorder", Context.class, String.class,
                    ImageView.class, int.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, placeholderId, borderWidth, borderColor);
        } catch (Throwable e) {
        }

    }

    public static void loadRoundedCornerWithBorder(Context context, String url,
                                                   final ImageView targetImageView, int radius, int borderWidth, int borderColor) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCornerWithBorder", Context.class, String.class,
                    ImageView.class, int.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, radius, borderWidth, borderColor);
        } catch (Throwable e) {
        }

    }

    /**
     * Unlike loadCircleWithBorder, placeholderId comes last here, after borderColor; keep that
     * order when calling or when changing the adapter signature.
     */
    public static void loadRoundedCornerWithBorder(Context context, String url, final ImageView targetImageView, int radius, int borderWidth, int borderColor, int placeholderId) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadRoundedCornerWithBorder", Context.class, String.class,
                    ImageView.class, int.class, int.class, int.class, int.class);
            method.invoke(clazz, context, url, targetImageView, radius, borderWidth, borderColor, placeholderId);
        } catch (Throwable e) {
        }
    }

    /**
     * The listener object is handed to the adapter as is; when the adapter is missing or the call
     * fails, this code never invokes the listener, so callers waiting on it get no callback.
     */
    public static void loadImageResource(Context context, String url, IGlideLoadListener listener) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadImageResource", Context.class, String.class, IGlideLoadListener.class);
            method.invoke(clazz, context, url, listener);
        } catch (Throwable e) {
        }
    }


    /**
     * The three loadPhotoPicker overloads differ only in the image source type (File, String path
     * or Uri). The argument's declared type picks both the overload here and, through getMethod,
     * the adapter overload. cornerRadius is a float, so the adapter must declare float, not int.
     */
    public static void loadPhotoPicker(Context context, File file,
                                       final ImageView targetImageView, int widthRatio,
                                       int heightRatio, int minWidth, int minHeight, float cornerRadius) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadPhotoPicker", Context.class, File.class, ImageView.class, int.class, int.class, int.class, int.class, float.class);
            method.invoke(clazz, context, file, targetImageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
        } catch (Throwable e) {
        }

    }

    public static void loadPhotoPicker(Context context, String path,
                                       final ImageView targetImageView, int widthRatio, int heightRatio, int minWidth, int minHeight, float cornerRadius) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadPhotoPicker", Context.class, String.class, ImageView.class, int.class, int.class, int.class, int.class, float.class);
            method.invoke(clazz, context, path, targetImageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
        } catch (Throwable e) {
        }
    }

    public static void loadPhotoPicker(Context context, Uri imageUri,
                                       final ImageView targetImageView, int widthRatio, int heightRatio, int minWidth, int minHeight, float cornerRadius) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("loadPhotoPicker", Context.class, Uri.class, ImageView.class, int.class, int.class, int.class, int.class, float.class);
            method.invoke(clazz, context, imageUri, targetImageView, widthRatio, heightRatio, minWidth, minHeight, cornerRadius);
        } catch (Throwable e) {
        }
    }

    /**
     * pauseRequests and resumeRequests are each looked up separately; if the adapter declares only
     * one of them, the other call is silently skipped and pauses and resumes no longer pair up.
     */
    public static void pauseRequests(Context context) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("pauseRequests", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) {
        }

    }

    public static void resumeRequests(Context context) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("resumeRequests", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) {
        }

    }

    public static void clearMemory(final Context context) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("clearMemory", Context.class);
            method.invoke(clazz, context);
        } catch (Throwable e) {
        }
    }

    /**
     * Uses IImageLoadListener, not the IGlideLoadListener taken by loadImageResource; the
     * adapter's downloadOnly must declare this exact interface type for getMethod to find it.
     */
    public static void downloadOnly(final Context context, String url, final IImageLoadListener imageLoadListener) {
        if (!supportGlide()) return;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("downloadOnly", Context.class, String.class, IImageLoadListener.class);
            method.invoke(clazz, context, url, imageLoadListener);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null when the adapter is absent and also when the lookup, the call or the cast
     * fails, so callers must null-check and cannot tell these cases apart.
     */
    public static Bitmap getBitmap(Context context, String url) {
        if (!supportGlide()) return null;
        try {
            Class<?> clazz = Class.forName(GlideSupportClass);
            Method method = clazz.getMethod("getBitmap", Context.class, String.class);
            // Whatever the adapter returns is cast to Bitmap on the caller's thread; a non-Bitmap
            // result throws ClassCastException, which the catch turns into null.
            return (Bitmap) method.invoke(clazz, context, url);
        } catch (Throwable e) {
            return null;
        }
    }
}
