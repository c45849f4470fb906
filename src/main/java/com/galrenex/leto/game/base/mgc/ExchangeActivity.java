/*
 * Hosts the exchange screen: it sets a white status bar and wires a back button that finishes the
 * activity and a history button that opens WithdrawHistoryActivity. It also places an
 * ExchangeFragment in the content container.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

public class ExchangeActivity extends BaseActivity {

    private ImageView backButton;
    private TextView historyButton;
    private TextView titleView;

    /**
     * Launches this screen from any context; a null context is ignored.
     */
    @Keep
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ExchangeActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is changed only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_exchange_activity"));
        backButton = findViewById(MResource.getIdByName(this, "R.id.leto_back"));
        historyButton = findViewById(MResource.getIdByName(this, "R.id.leto_history"));
        titleView = findViewById(MResource.getIdByName(this, "R.id.leto_title"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawHistoryActivity.start(ExchangeActivity.this);
            }
        });
        // The history entry is hidden in withdrawV2 mode.
        historyButton.setVisibility(MGCSharedModel.withdrawV2 ? View.GONE : View.VISIBLE);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ExchangeFragment fragment = ExchangeFragment.create();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(MResource.getIdByName(this, "R.id.leto_content"), fragment)
                    .commit();
        }
    }
}
