package com.vallavan.lib.minigame;

import android.content.Context;

import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * The categories of a ladder section, each with its games.
 */
public class AllCategoryActivity extends SingleGameListActivity {

    public static void start(Context context, GameCenterData model, int gcId) {
        start(context, AllCategoryActivity.class, model, gcId, 31, model.getName());
    }
}
