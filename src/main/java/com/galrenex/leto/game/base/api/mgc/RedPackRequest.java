package com.galrenex.leto.game.base.api.mgc;

import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_upgrade;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GameLevelResultBean;
import com.galrenex.leto.game.base.mgc.bean.PassLevelGift;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A showRedPack call from a game: which red pack, how it is shown and what it gives.
 */
public class RedPackRequest {
    public enum Mode {
        PASS_REMOTE,
        UPGRADE_REMOTE,
        SCENE_REMOTE,
        SCENE_LOCAL_LIMIT,
        ROOKIE_LOCAL_LIMIT
    }

    /**
     * One tier of a local limit: while the user's coins are at most limit, a red pack gives
     * between minAward and maxAward, and a video multiplies it by videoRatio.
     */
    public static class LocalLimit {
        public int limit;
        public int minAward;
        public int maxAward;
        public int videoRatio;
    }

    public int redPackId;
    public int workflow;
    public Mode mode;
    public CoinDialogScene scene;
    public int level;
    public String levelId;
    public int credit;
    public int coin;
    public int videoRatio;
    public PassLevelGift passGift;
    public Map<String, Integer> gameLevels = new HashMap<>();
    public GameLevelResultBean.GameLevel levelReward;
    public BenefitSettings_upgrade upgrade;
    public IMGCCoinDialogListener listener;
}
