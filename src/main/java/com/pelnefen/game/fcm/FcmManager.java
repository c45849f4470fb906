/*
 * Runs the anti-addiction checks for each game container. init opens the play-time store and
 * registers lifecycle callbacks once per Application. Each created activity that is an
 * ILetoGameContainer goes through start, which fetches the rule and then the user's certification;
 * startHelper then passes both to that activity's FcmNewHelper. Helpers live in _helpers keyed by
 * activity, and when the activity is destroyed its helper is removed and the play timer cancelled.
 * _certificationStatus keeps the latest certification answer for every caller.
 */
package com.pelnefen.game.fcm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.pelnefen.game.fcm.model.FcmConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Anti-addiction, reached by LetoComponent by name. After init, each game container that starts
 * fetches the rule and the user's certification and runs FcmNewHelper's timers until it ends.
 */
@Keep
public class FcmManager {
    private static final String TAG = "FcmManager";

    /**
     * The Application whose callbacks are registered; a second init with the same application
     * returns before registering, so the callbacks never run twice per activity.
     */
    private static Application _application;
    /**
     * Holds the last status from fcm/certification, 0 until an answer arrives or when the answer
     * was null; it is shared by all containers, so the latest answer wins.
     */
    private static int _certificationStatus = 0;
    /**
     * Entries are added by startHelper and removed when their activity is destroyed, so a restart
     * for the same activity reuses its helper.
     */
    private static final Map<Activity, FcmNewHelper> _helpers = new HashMap<>();

    /**
     * The certification of fcm/certification: status 1 once the user's ID card is verified.
     */
    static class Certification {
        int status;
        String idcard;
    }

    public static void init(Context context) {
        // The store is opened on every call, even when the application is already set, so
        // FcmSpUtil is ready before any timer reads it.
        FcmSpUtil.init(context);
        Application application = (Application) context.getApplicationContext();
        if (_application == application) {
            return;
        }
        _application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only game containers get timers; the host app's other activities pass through
                // untouched.
                if (activity instanceof ILetoGameContainer) {
                    start(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the entry keeps the map from holding destroyed activities, and
                // cancelling stops the countdown of a game that is gone.
                FcmNewHelper helper = _helpers.remove(activity);
                if (helper != null) {
                    helper.cancelPlayCountDownTimer();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 1 when the user's real name is verified, else 0.
     */
    public static int getCertifictionStatus(Context context) {
        // The context is not read; the value is whatever the last certification answer in start
        // stored.
        return _certificationStatus;
    }

    /**
     * (Re)starts the timers of a game container; also after the user verified an ID card.
     */
    static void start(final Activity activity) {
        // The rule comes first, and the certification is asked for only when the rule arrives, so
        // without a rule no helper starts for this activity.
        MGCApiUtil.getFangChengMiConfig(activity, new HttpCallbackDecode<FcmConfig>(activity, null) {
            @Override
            public void onDataSuccess(final FcmConfig config) {
                MGCApiUtil.getFangChengMiCertification(activity, new HttpCallbackDecode<Certification>(activity, null) {
                    @Override
                    public void onDataSuccess(Certification certification) {
                        // A null certification counts as status 0 and gives an empty ID number.
                        _certificationStatus = certification == null ? 0 : certification.status;
                        startHelper(activity, config, certification == null ? "" : certification.idcard);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // On failure the helper still starts with the rule and an empty ID number,
                        // while _certificationStatus keeps its previous value.
                        startHelper(activity, config, "");
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Without the rule nothing starts for this activity; the failure is only logged.
                LetoTrace.w(TAG, "no anti-addiction rule: " + msg);
            }
        });
    }

    private static void startHelper(Activity activity, FcmConfig config, String idNumber) {
        // The answers arrive asynchronously, so the activity may already be closing; isDestroyed
        // exists only from API 17, and below that only isFinishing is checked.
        if (activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        // A repeat start for the same activity reuses its helper and calls startFcmFunction again
        // with the new rule and ID number.
        FcmNewHelper helper = _helpers.get(activity);
        if (helper == null) {
            helper = new FcmNewHelper();
            _helpers.put(activity, helper);
        }
        helper.startFcmFunction(config, idNumber, activity);
    }
}
