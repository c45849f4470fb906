/*
 * Lists the user's challenge awards. start opens the screen with its title. createAdapter returns
 * an adapter over the _awards list, which is empty at first, and in the same call requests the
 * award list. A successful response appends the awards and refreshes the adapter; a failure shows
 * the server's message.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.vallavan.lib.minigame.view.holder.ChallengeAwardHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's challenge awards of last week (Yike coupon/getChallengeAwardList), each claimable.
 */
public class ChallengeAwardActivity extends SingleGameListActivity {
    /**
     * The adapter reads this list for its rows and count. Rows appear only after the request fills
     * it.
     */
    private List<YikeChallengeAward> _awards = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChallengeAwardActivity.class);
        intent.putExtra(EXTRA_TITLE, context.getString(MResource.getIdByName(context, "R.string.leto_minigame_challenge_award")));
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an Activity has no task of its own, so the new task flag is
            // needed to start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        final RecyclerView.Adapter<ChallengeAwardHolder> adapter = new RecyclerView.Adapter<ChallengeAwardHolder>() {
            @Override
            public ChallengeAwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ChallengeAwardHolder.create(ChallengeAwardActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(ChallengeAwardHolder holder, int position) {
                holder.onBind(_awards.get(position), position, true);
            }

            @Override
            public int getItemCount() {
                return _awards.size();
            }
        };
        // The list is requested each time an adapter is created, and the adapter is returned
        // before the response arrives.
        YikeApiUtil.getChallengeAwardList(this, new YikeHttpCallback<YikeChallengeAward[]>(this) {
            @Override
            public void onDataSuccess(YikeChallengeAward[] data) {
                // A null response leaves the list empty and shows nothing.
                if (data != null) {
                    _awards.addAll(Arrays.asList(data));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The toast shows msg as the server gave it.
                ToastUtil.s(ChallengeAwardActivity.this, msg);
            }
        });
        return adapter;
    }
}
