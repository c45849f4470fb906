/*
 * Hosts the withdrawal screen, a title bar with back and history controls above a content area
 * holding one of two fragments. MGCSharedModel.withdrawV2 decides both which fragment is shown and
 * whether the history button appears. Layouts and views are found by resource name through
 * MResource, so those names must exist in the app's resources.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

public class WithdrawActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private TextView historyButton;

    /**
     * When context is null this does nothing, and the caller gets no sign that the screen never
     * opened.
     */
    @Keep
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WithdrawActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar tint is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }
        // The layout has to be set before the findViewById calls below, or those lookups find
        // nothing.
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_withdraw_activity"));

        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.leto_back"));
        historyButton = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_history"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_title"));

        // Only on the channel whose ID matches the BUSHUBAO value do the title and history labels
        // switch to the exchange wording.
        if (BaseAppUtil.getChannelID(this).equals(AppChannel.BUSHUBAO.getValue())){
            titleView.setText("兑换");
            historyButton.setText("兑换记录");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawHistoryActivity.start(WithdrawActivity.this);
            }
        });
        // The flag is read once, here at creation, so a later change to withdrawV2 has no effect
        // on a screen that is already open.
        historyButton.setVisibility(MGCSharedModel.withdrawV2 ? View.GONE : View.VISIBLE);
        // On recreation the FragmentManager restores the earlier fragment by itself, so adding one
        // again would stack a duplicate in the content area.
        if (savedInstanceState == null) {
            Fragment fragment = MGCSharedModel.withdrawV2 ? WithdrawFragmentV2.create() : WithdrawFragment.create();
            getSupportFragmentManager().beginTransaction().add(MResource.getIdByName(this, "R.id.leto_content"), fragment).commit();
        }
    }

}
