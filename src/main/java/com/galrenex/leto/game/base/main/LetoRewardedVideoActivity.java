/*
 * Shows a full-screen video ad from an MgcAdBean and tells the ad's listener, found in AdManager
 * by ad id, when the ad is presented, started, clicked, completed and dismissed. start packs the
 * bean and configs into the intent, and onCreate reads them back. onCreate then builds the views
 * in code, wires the listeners and starts playback. The close button stays hidden until playback
 * ends or fails, and leaving the screen removes the listener from AdManager.
 */
package com.galrenex.leto.game.base.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.config.AppConfig;

/**
 * Plays a server-fed rewarded video (ApiVideoAd) and reports to the listener AdManager keeps
 * under the ad's id. It can be closed once the video has played to its end.
 */
public class LetoRewardedVideoActivity extends Activity {
    /**
     * Read from the intent in onCreate; later callbacks use it for the ad id, click url and video
     * url.
     */
    private MgcAdBean _adBean;
    /**
     * Sent with every listener event; "default" when no ad_config extra arrives.
     */
    private String _platform;
    /**
     * May be null when AdManager has no listener under the ad id, so every call on it is guarded.
     */
    private IVideoAdListener _listener;

    /**
     * These extra keys must match the ones onCreate reads.
     */
    @Keep
    public static void start(Context context, AppConfig config, AdConfig rewardAdConfig, MgcAdBean adConfig) {
        Intent intent = new Intent(context, LetoRewardedVideoActivity.class);
        intent.putExtra("mgc_ad_bean", adConfig);
        intent.putExtra("appconfig", config);
        intent.putExtra("ad_config", rewardAdConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _adBean = (MgcAdBean) getIntent().getSerializableExtra("mgc_ad_bean");
        AdConfig adConfig = getIntent().getParcelableExtra("ad_config");
        _platform = adConfig != null ? adConfig.getPlatform() : "default";
        // Looked up once; later callbacks keep this reference even if AdManager's map changes.
        _listener = AdManager.getInstance().getVideoListener(_adBean.adId);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        root.addView(videoView, videoParams);
        final TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(30, 30, 30, 30);
        // Hidden at first, so the ad cannot be left before the video ends or fails to play.
        closeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        root.addView(closeView, closeParams);
        setContentView(root);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Completion shows the close button and fires the reward event; this is the only path to
        // onVideoComplete.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                closeView.setVisibility(View.VISIBLE);
                if (_listener != null) {
                    _listener.onVideoComplete(_platform);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                closeView.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and no reward is reported; the user only gets the close
                // button.
                return true;
            }
        });
        // A tap on the video reports a click and, when the bean has a click url, opens it with
        // ACTION_VIEW.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    _listener.onClick(_platform);
                }
                if (!TextUtils.isEmpty(_adBean.clickUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_adBean.clickUrl)));
                }
            }
        });
        videoView.setVideoURI(Uri.parse(_adBean.video.videourl));
        videoView.start();
        // Present and start are reported in that order right after start() is called, before
        // playback has actually begun.
        if (_listener != null) {
            _listener.onPresent(_platform);
            _listener.onVideoStart(_platform);
        }
    }

    @Override
    public void onBackPressed() {
        // Closed only through the close button, after the video.
    }

    /**
     * Runs however the activity ends: dismissal is reported, then the listener is removed from
     * AdManager under the same ad id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_listener != null) {
            _listener.onDismissed(_platform);
            AdManager.getInstance().removeVideoListener(_adBean.adId);
        }
    }
}
