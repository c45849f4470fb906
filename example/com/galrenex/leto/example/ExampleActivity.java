package com.galrenex.leto.example;

import android.app.Activity;
import android.os.Bundle;

import com.vallavan.lib.leto.Leto;

/**
 * Example host: its launcher activity opens the SDK's first screen, the game center.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Leto.getInstance().startGameCenter(this);
    }
}
