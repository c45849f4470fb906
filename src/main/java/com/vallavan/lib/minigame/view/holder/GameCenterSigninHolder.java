/*
 * Renders the sign-in card of the game center list: a title with an optional icon, the user's coin
 * balance with an approximate money value, a withdraw link and a seven-column grid of sign-in
 * entries. Each bind stores the GameCenterData, then requests the sign-in status over the network.
 * The response is posted to the main-thread Handler, which fills the coin labels, copies the
 * returned sign list into the stored model and refreshes the inner adapter. The adapter reads that
 * same stored model for its item count and for every cell it binds, so the grid stays empty until
 * a response with a sign list arrives.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.SigninStatusResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.mgc.WithdrawActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameCenterSigninHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;
    private TextView _titleLabel;
    private TextView _coinNumLabel;
    private TextView _coinMoneyLabel;
    private TextView _drawcashLabel;
    private TextView _signinLabel;
    private TextView _signinVideoLabel;
    private View _coinsView;
    private ScrollRecyclerView _recyclerView;
    /**
     * Created once per holder and kept across binds; since it reads _model, replacing _model and
     * notifying it is how the grid content changes.
     */
    private SignInAdapter _adapter;
    private GameCenterData _model;
    /**
     * Bound to the main looper so the status callback can touch views whichever thread delivers
     * it.
     */
    private Handler _handler;
    private int _totalCoinAdded = 0;
    String _loading;

    Context _ctx;
    public GameCenterSigninHolder(@NonNull View itemView, IGameSwitchListener listener) {
        super(itemView, listener);

        Context ctx = itemView.getContext();
        _ctx = ctx;

        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_split_space"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _coinNumLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coins_num"));
        _coinMoneyLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coins_money"));
        _drawcashLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_drawcash"));
        _signinLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_signin"));
        _signinVideoLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_signin_video"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_recyclerView"));
        _coinsView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_ll_coins"));
        // Hidden until a status response carrying coin data arrives; onBind then makes it visible
        // and never hides it again.
        _coinsView.setVisibility(View.GONE);

        // Opens the withdraw screen from the holder's context each time the guarded click fires.
        _drawcashLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener(){
            @Override
            public boolean onClicked() {
                WithdrawActivity.start(_ctx);
                return true;
            }
        });

        // Seven columns laid out vertically, so a list of fourteen entries shows as two rows of
        // seven.
        _recyclerView.setLayoutManager(new GridLayoutManager(ctx, 7, LinearLayoutManager.VERTICAL, false));
        _adapter = new SignInAdapter();
        _recyclerView.setAdapter(_adapter);

        _handler = new Handler(Looper.getMainLooper());

        _loading = _ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_loading"));
    }

    /**
     * Inflates the sign-in item layout without attaching it, leaving attachment to the
     * RecyclerView.
     */
    public static GameCenterSigninHolder create(Context context, ViewGroup parent, IGameSwitchListener listener){
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_signin"), parent, false);
        return new GameCenterSigninHolder(v, listener);
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        _model = data;
        // The separator is hidden only when this card is the first item of the list.
        _spaceBar.setVisibility(position==0? View.GONE : View.VISIBLE);
        final Context ctx = itemView.getContext();
        if(!TextUtils.isEmpty(data.getIcon())){
            GlideUtil.loadImageResource(ctx,
                    data.getIcon(),
                    new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // Bounds are required because setCompoundDrawables draws with the drawable's
                    // current bounds; here a 19dp square on the left of the title.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }

        // A fresh status request goes out on every bind, so rebinding the card refetches it, and a
        // late response writes into whatever _model is current at that moment.
        MGCApiUtil.getSigninStatus(ctx, new HttpCallbackDecode<SigninStatusResultBean>(ctx, null) {

            @Override
            public void onDataSuccess(final SigninStatusResultBean data) {
                if(data != null){
                    try {
                        // View updates are posted to the main thread; any exception thrown while
                        // posting is caught and ignored.
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(data != null){
                                    if(data.getCoins() != null){
                                        _coinNumLabel.setText("" + data.getCoins().getCoins());
                                        // Balances under 100 show a flat zero. At or above 100, a
                                        // positive coinRmbRatio of 1000 turns 2500 coins into
                                        // 2.50; with no positive ratio the divisor is 10000,
                                        // giving 0.25.
                                        if(data.getCoins().getCoins() >= 100){
                                            if(MGCSharedModel.coinRmbRatio > 0){
                                                _coinMoneyLabel.setText(String.format("%s%.02f%s", ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_about"))
                                                        , ((float)data.getCoins().getCoins() / (float)MGCSharedModel.coinRmbRatio)
                                                        , ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_dollar"))));
                                            }
                                            else{
                                                _coinMoneyLabel.setText(String.format("%s%.02f%s", ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_about"))
                                                        , (float)data.getCoins().getCoins()/(float)(10000.0f)
                                                        , ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_dollar"))));
                                            }
                                        }
                                        else{
                                            _coinMoneyLabel.setText(String.format("%s0%s", ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_about"))
                                                    , ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_dollar"))));
                                        }
                                        _coinsView.setVisibility(View.VISIBLE);
                                    }

                                    // Without a sign list the model keeps its previous list, yet
                                    // the adapter is still notified so the grid redraws.
                                    if(_model != null && data.getSignlist() != null){
                                        _model.setSigninList(data.getSignlist());
                                    }
                                    _adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    catch (Exception e){
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure only shows the server message as a toast; labels and grid keep what
                // they showed before.
                ToastUtil.s(ctx, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private class SignInAdapter extends RecyclerView.Adapter<GameSigninHolder> {
        @NonNull
        @Override
        public GameSigninHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reached only when getItemCount is positive, which already requires a non-null
            // _model.
            return GameSigninHolder.create(itemView.getContext(), parent, _model.getCompact(), _switchListener);
        }

        @Override
        public void onBindViewHolder(@NonNull final GameSigninHolder holder, final int position) {
            // Each cell receives the whole model plus its index and picks its own entry; the ad
            // container is handed over after binding.
            holder.onBind(_model, position);
            holder.setAdContainer(_adContainer);
        }

        @Override
        public int getItemCount() {
            // Zero when no model or sign list is present, which keeps the grid empty before the
            // first response.
            return (_model != null && _model.getSigninList() != null) ? _model.getSigninList().size(): 0;
        }

    }
}
