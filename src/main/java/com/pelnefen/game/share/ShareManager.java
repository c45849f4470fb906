/*
 * Shares web links and images to WEIXIN and WEIXIN_CIRCLE through the Umeng social SDK. init
 * starts Umeng once and registers WEIXIN credentials read from manifest meta-data; init is the
 * only place that sets these credentials. Each SHARE_PLATFORM method first maps the platform to a
 * SHARE_MEDIA. It then wraps the caller's listener in a UMShareListener that reports back with the
 * original platform, builds the media and starts a ShareAction on the context, which must be an
 * Activity. The last shareToPlatform skips the mapping and works with Umeng types directly.
 */
package com.pelnefen.game.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;
import com.galrenex.leto.game.base.bean.SHARE_SUPPORT;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

@Keep
public class ShareManager {

    /**
     * Always reports Umeng as the share backend; no configuration changes the returned value.
     */
    public static SHARE_SUPPORT getShareSupport() {
        return SHARE_SUPPORT.UMENG;
    }

    public static void init(Context context) {
        // The status check keeps repeated init calls from initialising Umeng again. The
        // application context is passed so the SDK does not keep hold of the caller's Activity.
        if (!UMConfigure.getInitStatus()) {
            UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        // Credentials come from manifest meta-data. If either value is null or empty, WEIXIN is
        // left unconfigured and init still returns normally.
        String umengWXAppId = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
        String umengWXAppSecret = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPSECRET");
        if (!TextUtils.isEmpty(umengWXAppId) && !TextUtils.isEmpty(umengWXAppSecret)) {
            PlatformConfig.setWeixin(umengWXAppId, umengWXAppSecret);
        }
    }

    /**
     * Shares a web page link with a title, a description and an optional thumbnail. Any platform
     * other than WEIXIN or WEIXIN_CIRCLE returns at once without calling the listener.
     */
    public static void shareToPlatform(Context context, final SHARE_PLATFORM platform, final ILetoShareListener launcher, String url, String title, String desc, String thumb) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
        case WEIXIN:
            share_media = SHARE_MEDIA.WEIXIN;
            break;
        case WEIXIN_CIRCLE:
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
        default:
            return;
        }

        // Translates Umeng's SHARE_MEDIA callbacks back into the caller's SHARE_PLATFORM, so the
        // caller sees the same value it passed in. A null launcher turns every callback into a
        // no-op.
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (launcher != null) {
                    launcher.onError(platform, t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onCancel(platform);
                }
            }

        };
        // A null or empty thumb leaves the thumbnail null instead of building a UMImage from it.
        UMImage thumbImage = null;
        if (!TextUtils.isEmpty(thumb)) {
            thumbImage = new UMImage(context, thumb);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumbImage);
        web.setDescription(desc);
        // The cast requires context to be an Activity. Any other Context throws ClassCastException
        // before the share starts.
        new ShareAction((Activity) context).setPlatform(share_media).withMedia(web).setCallback(listener).share();
    }

    /**
     * Bitmap variant: shares the bitmap itself as the image and sends desc as accompanying text
     * rather than as a page description.
     */
    public static void shareImageToPlatform(Context context, final SHARE_PLATFORM platform, final ILetoShareListener launcher, Bitmap bitmap, String desc) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                return;
        }
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (launcher != null) {
                    launcher.onError(platform, t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onCancel(platform);
                }
            }
        };
        UMImage image = new UMImage(context, bitmap);
        if (bitmap != null) {
            // The thumbnail is scaled to exactly 150x150 without keeping the aspect ratio, so a
            // 600x300 bitmap is stretched into a square. The full-size bitmap is still what gets
            // shared.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            UMImage thumbImage = new UMImage(context, thumb);
            image.setThumb(thumbImage);
        }
        new ShareAction((Activity) context).setPlatform(share_media).withText(desc).withMedia(image).setCallback(listener).share();
    }

    /**
     * Shares an image given as a file path, with desc as the accompanying text.
     */
    public static void shareImageToPlatform(Context context, final SHARE_PLATFORM platform, final ILetoShareListener launcher, String image, String desc) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                return;
        }
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (launcher != null) {
                    launcher.onError(platform, t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onCancel(platform);
                }
            }
        };
        // The path feeds both the shared UMImage and BitmapFactory.decodeFile. The decoded bitmap
        // is used only to build the 150x150 thumbnail.
        UMImage image2 = new UMImage(context, image);
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            // the file may be missing or not decodable
            if (bitmap != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                UMImage thumbImage = new UMImage(context, thumb);
                image2.setThumb(thumbImage);
            }
        }
        new ShareAction((Activity) context).setPlatform(share_media).withText(desc).withMedia(image2).setCallback(listener).share();
    }

    /**
     * File variant: behaves like the path variant, decoding image.getAbsolutePath() only to make
     * the thumbnail.
     */
    public static void shareImageToPlatform(Context context, final SHARE_PLATFORM platform, final ILetoShareListener launcher, File image, String desc) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                return;
        }
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (launcher != null) {
                    launcher.onError(platform, t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (launcher != null) {
                    launcher.onCancel(platform);
                }
            }
        };
        // The File goes to UMImage as it is. Only the thumbnail step depends on the file decoding
        // successfully.
        UMImage image2 = new UMImage(context, image);
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
            // the file may be missing or not decodable
            if (bitmap != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                UMImage thumbImage = new UMImage(context, thumb);
                image2.setThumb(thumbImage);
            }
        }
        // withText attaches desc next to the image. In the web-link shares, desc becomes the page
        // description instead.
        new ShareAction((Activity) context).setPlatform(share_media).withText(desc).withMedia(image2).setCallback(listener).share();
    }

    /**
     * Takes Umeng types directly, with no platform filter, so any SHARE_MEDIA value is passed
     * through. The listener goes to ShareAction unwrapped, which means its callbacks receive
     * SHARE_MEDIA rather than SHARE_PLATFORM.
     */
    public static void shareToPlatform(Context context, SHARE_MEDIA share_media, final UMShareListener listener, String url, String title, String desc, String thumb) {
        UMImage thumbImage = null;
        if (!TextUtils.isEmpty(thumb)) {
            thumbImage = new UMImage(context, thumb);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumbImage);
        web.setDescription(desc);
        // As in the other variants, context must be an Activity for the cast to succeed.
        new ShareAction((Activity) context).setPlatform(share_media).withMedia(web).setCallback(listener).share();
    }
}
