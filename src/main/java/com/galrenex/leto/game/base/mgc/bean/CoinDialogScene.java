/*
 * Names the screens and events that can show a coin dialog, each with a fixed int code from 0 to
 * 18 in declaration order. Static lookups turn a scene into other values. getScene gives a scene
 * number that depends on whether the dialog is a reward and, for PLAY_GAME only, whether it is
 * random. getBenefitTypeByScene gives a short type string, and getVideoScene gives a video code.
 * None of the three reads nativeInt; they switch on the constants themselves, so renumbering the
 * codes does not change their results.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public enum CoinDialogScene {
    OTHER(0), // 未知
    PLAY_GAME(1),//游戏
    SIGN_IN(2),//签到
    GAME_TASK(3), // 每日登录
    LOTTERY(4),//抽奖
    DAILY_TASK(5),//每日任务
    SHAKE(6),//摇一摇
    BUBBLE(7),//气泡
    ROOKIE_GIFT(8),//新人礼包
    GIFT_RAIN(9),//礼物雨
    PLAY_APK_GAME(10),//体验游戏任务
    GAME_UPGRADE(11),//升级任务
    ROOKIE_TASK(12),//新人任务
    PASS_LEVEL(13),//过关奖励
    SCENE_EVENT(14),////场景:金币事件
    SCENE_LOCAL_LIMIT(15),////场景:本地限制
    ROOKIE_LOCAL_LIMIT(16),////新人礼包本地限制
    PLAY_GAME_LOCAL(17),////游戏时长页面内
    PLAY_GAME_LOCAL_EXIT(18);////游戏退出弹窗


    /**
     * Set once by the constructor and returned by getValue. It is package-private, so code in this
     * package can also read it directly.
     */
    final int nativeInt;

    CoinDialogScene(int code) {
        this.nativeInt = code;
    }


    public int getValue() {
        return nativeInt;
    }


    /**
     * Same as the three-argument form with isRandom false, so a PLAY_GAME reward maps to 2, never
     * 3.
     */
    public static int getScene(CoinDialogScene scene, boolean isReward) {
        return getScene(scene, isReward, false);
    }


    /**
     * Most scenes return from their own case. The initial 3 in result is returned only for OTHER,
     * or for a constant added later without a case here. Example: SIGN_IN gives 7 when isReward is
     * true and 6 when it is false. GAME_TASK, ROOKIE_GIFT, ROOKIE_TASK and both local-limit scenes
     * ignore isReward, and both local-limit scenes give 18. A null scene throws
     * NullPointerException at the switch.
     */
    public static int getScene(CoinDialogScene scene, boolean isReward, boolean isRandom) {
        int result = 3;
        switch (scene) {
            case OTHER:
                break;
            case PLAY_GAME:
                if (isReward) {
                    // isRandom is used only here. A random reward gives 3, the same number OTHER
                    // falls back to.
                    return isRandom ? 3 : 2;
                }
                return 1;
            case SIGN_IN:
                if (isReward) {
                    return 7;
                }
                return 6;
            case GAME_TASK:
                return 5;
            case LOTTERY:
                if (isReward) {
                    return 22;
                }
                return 19;
            case DAILY_TASK:
                if (isReward) {
                    return 21;
                }
                return 20;
            case SHAKE:
                if (isReward) {
                    return 26;
                }
                return 25;
            case BUBBLE:
                if (isReward) {
                    return 24;
                }
                return 23;
            case ROOKIE_GIFT:
                return 27;
            case GIFT_RAIN:
                if (isReward) {
                    return 29;
                }
                return 28;
            case PLAY_APK_GAME:
                if (isReward) {
                    return 37;
                }
                return 30;
            case GAME_UPGRADE:
                if (isReward) {
                    return 32;
                }
                return 31;
            case ROOKIE_TASK:
                return 8;
            case PASS_LEVEL:
                if (isReward) {
                    return 34;
                }
                return 33;
            case SCENE_EVENT:
                if (isReward) {
                    return 36;
                }
                return 35;
            case SCENE_LOCAL_LIMIT:
                return 18;
            case ROOKIE_LOCAL_LIMIT:
                return 18;
            case PLAY_GAME_LOCAL:
                if (isReward) {
                    return 39;
                }
                return 38;
            case PLAY_GAME_LOCAL_EXIT:
                if (isReward) {
                    return 41;
                }
                return 40;
        }
        return result;
    }

    /**
     * Scenes with no case (OTHER, PLAY_GAME, SIGN_IN, GAME_TASK, ROOKIE_TASK,
     * PLAY_GAME_LOCAL_EXIT) get an empty string. SCENE_EVENT and SCENE_LOCAL_LIMIT share
     * "scenehb". Unlike getVideoScene, there is no null check, so a null scene throws at the
     * switch.
     */
    public static String getBenefitTypeByScene(CoinDialogScene scene) {
        switch (scene) {
            case LOTTERY:
                return "openhb";
            case DAILY_TASK:
                return "task";
            case SHAKE:
                return "shake";
            case BUBBLE:
                return "bubble";
            case ROOKIE_GIFT:
                return "newmemhb";
            case GIFT_RAIN:
                return "hbrain";
            case PLAY_APK_GAME:
                return "playgametask";
            case GAME_UPGRADE:
                return "levelhb";
            case PASS_LEVEL:
                return "passhb";
            case SCENE_EVENT:
                return "scenehb";
            case SCENE_LOCAL_LIMIT:
                return "scenehb";
            case ROOKIE_LOCAL_LIMIT:
                return "localnewmemhb";
            case PLAY_GAME_LOCAL:
                return "localtimer";
            default:
                return "";
        }
    }

    /**
     * 获取对应视频打点类型
     */
    public static int getVideoScene(CoinDialogScene scene) {
        // Null is checked first because switching on a null enum throws NullPointerException.
        if (scene == null) {
            return 0;
        }
        // Paired scenes share a code: SCENE_EVENT and SCENE_LOCAL_LIMIT give 4, and
        // PLAY_GAME_LOCAL and PLAY_GAME_LOCAL_EXIT give 3. Every other scene gives 0, the same
        // result as null.
        switch (scene) {
            case BUBBLE:
                return 2;
            case GIFT_RAIN:
                return 6;
            case SCENE_EVENT:
                return 4;
            case SCENE_LOCAL_LIMIT:
                return 4;
            case PLAY_GAME_LOCAL:
                return 3;
            case PLAY_GAME_LOCAL_EXIT:
                return 3;
            default:
                return 0;
        }
    }

}
