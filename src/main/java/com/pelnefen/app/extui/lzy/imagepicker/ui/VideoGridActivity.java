/*
 * Reuses the image picker for videos: the limit is forced to 1 and the list is refilled from the
 * video store.
 */
package com.pelnefen.app.extui.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

/**
 * Picks one video of the device's gallery; it goes back as SELECT_PICKERS.
 */
public class VideoGridActivity extends ImageGridActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads LIMIT_COUNT.
        getIntent().putExtra("LIMIT_COUNT", 1);
        super.onCreate(savedInstanceState);
        // The adapter holds this same list, so the list is refilled in place and the adapter
        // notified, rather than the list being replaced.
        mPaths.clear();
        mPaths.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void finishWithSelection() {
        // Returns RESULT_OK with the items under SELECT_PICKERS, instead of the image picker's
        // code and key.
        setResult(Activity.RESULT_OK, getIntent().putExtra("SELECT_PICKERS", selection()));
        finish();
    }
}
