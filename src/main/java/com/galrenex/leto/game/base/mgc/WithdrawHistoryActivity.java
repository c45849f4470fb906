/*
 * Hosts the withdraw history list. It sets a white status bar, inflates its layout by resource
 * name and wires the back button to finish. It then adds either the V2 or the original history
 * fragment, chosen by MGCSharedModel.withdrawV2.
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

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

/**
 * Withdraw history screen, opened by the history button of the withdraw and exchange screens.
 */
public class WithdrawHistoryActivity extends BaseActivity {

    @Keep
    public static void start(Context context) {
        // A null context is ignored instead of throwing.
        if (context != null) {
            context.startActivity(new Intent(context, WithdrawHistoryActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set only from Lollipop on; older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_withdraw_history_activity"));

        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = MGCSharedModel.withdrawV2 ? WithdrawHistoryFragmentV2.create() : WithdrawHistoryFragment.create();
            getSupportFragmentManager().beginTransaction().add(MResource.getIdByName(this, "R.id.leto_content"), fragment).commit();
        }
    }
}
