package com.vallavan.lib.leto.scancode.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Scans a code for a mini-program. The camera is a device: this screen returns the code it is
 * given in "result" (with "scanType" and "charSet") at once, or cancels when given none.
 */
public class ScanCaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra("result");
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("result", result);
            data.putExtra("scanType", getIntent().getStringExtra("resultType") != null
                    ? getIntent().getStringExtra("resultType") : "QR_CODE");
            data.putExtra("charSet", "utf-8");
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
