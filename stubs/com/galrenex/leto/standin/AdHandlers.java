// Stand-in for the SDK API host's ad endpoints (ad policy, server-fed "API" ads, the default video,
// integral-wall tasks, push ads, exposure/click reports); see StandInServer.
package com.galrenex.leto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdHandlers {
    /**
     * The exposure/click reports received while the server runs, as path?mgc=value.
     */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    void register(final StandInServer server) {
        server.on(StandInServer.API + "ads/getadsettinginfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) throws Exception {
                return StandInServer.Reply.ok(JsonParser.parseString(StandInServer.readData("ad_policy.json")));
            }
        });

        // One served ad: a picture for banners and a video for rewarded videos.
        StandInServer.Handler apiAd = new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject video = new JsonObject();
                video.addProperty("title", "示例视频");
                video.addProperty("videourl", server.url() + "/ads/video.mp4");
                video.addProperty("duration", 15);
                JsonArray pictures = new JsonArray();
                pictures.add(server.url() + "/ads/banner.png");
                JsonObject ad = new JsonObject();
                ad.addProperty("adId", "api-" + (request.has("pos_id") ? request.get("pos_id").getAsString() : "default"));
                ad.addProperty("adTitle", "示例广告");
                ad.addProperty("clickUrl", server.url() + "/ads/landing");
                ad.add("adPictureUrls", pictures);
                ad.add("video", video);
                return StandInServer.Reply.ok(ad);
            }
        };
        server.on(StandInServer.API + "ad/getads", apiAd);
        server.on(StandInServer.API + "getdefaultvideo", apiAd);

        server.on(StandInServer.API + "integralwall/tasklist", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject task = new JsonObject();
                task.addProperty("mMainTitle", "示例应用");
                task.addProperty("mSubTitle", "下载安装并打开");
                task.addProperty("mPkgName", "com.example.sampleapp");
                task.addProperty("mDownloadUrl", server.url() + AccountHandlers.APK_PATH + "sample.apk");
                JsonArray tasks = new JsonArray();
                tasks.add(task);
                return StandInServer.Reply.ok(tasks);
            }
        });

        server.on(StandInServer.API + "mgcad/list", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(JsonObject request) {
                JsonObject ad = new JsonObject();
                ad.addProperty("app_name", "示例应用");
                ad.addProperty("packagename", "com.example.sampleapp");
                ad.addProperty("app_download_url", server.url() + AccountHandlers.APK_PATH + "sample.apk");
                ad.addProperty("app_desc", "打开试玩领金币");
                ad.addProperty("app_id", 1);
                ad.addProperty("mgcad_interval_day", 1);
                JsonArray list = new JsonArray();
                list.add(ad);
                JsonObject data = new JsonObject();
                data.addProperty("reward", 50);
                data.add("list", list);
                return StandInServer.Reply.ok(data);
            }
        });

        reports.clear();
        for (final String path : new String[]{"ssp/adshowreport", "ssp/adclickreport"}) {
            server.on(StandInServer.API + path, new StandInServer.Handler() {
                @Override
                public StandInServer.Reply handle(JsonObject request) {
                    reports.add(path + "?mgc=" + (request.has("mgc") ? request.get("mgc").getAsString() : ""));
                    return StandInServer.Reply.ok(new JsonObject());
                }
            });
        }
    }
}
