/*
 * Screen that hosts BankAccountFragment under a white status bar, with a back button that finishes
 * the activity. The layout and view ids are looked up by name through MResource at runtime.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

public class BankAccountActivity extends BaseActivity {

    private ImageView backButton;

    /**
     * Does nothing for a null context.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BankAccountActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is only set on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }

        // Must come before the findViewById below, or the back button lookup finds no view.
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_withdraw_bank_activity"));
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.leto_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            BankAccountFragment fragment = BankAccountFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(MResource.getIdByName(this, "R.id.leto_content"), fragment)
                    .commit();
        }
    }
}
