/*
 * Lists gallery image paths, newest first, in a checkable ListView and returns the checked ones as
 * ImageItem objects. The limit comes from the LIMIT_COUNT extra. Reaching the limit, or pressing
 * back with anything checked, ends the activity through finishWithSelection, which subclasses
 * override to change how the result is packed.
 */
package com.pelnefen.app.extui.lzy.imagepicker.ui;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnefen.app.extui.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to LIMIT_COUNT images of the device's gallery; the choice goes back with result code
 * 1004 as extra_result_items.
 */
public class ImageGridActivity extends Activity {
    public static final int RESULT_CODE_ITEMS = 1004;

    protected ListView mListView;
    protected List<String> mPaths = new ArrayList<>();
    protected int mLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit is nine when the caller gives no LIMIT_COUNT; VideoGridActivity sets it to 1
        // before this line runs.
        mLimit = getIntent().getIntExtra("LIMIT_COUNT", 9);
        mPaths = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mListView = new ListView(this);
        // A limit of 1 or less uses single choice, so a new tap replaces the previous check.
        mListView.setChoiceMode(mLimit > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mPaths));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a limit of 3, the third checked row ends the pick; with a limit of 1, any
                // tap does. Unchecking a row also lands here, but it lowers the count.
                if (mLimit <= 1 || mListView.getCheckedItemCount() >= mLimit) {
                    finishWithSelection();
                }
            }
        });
        setContentView(mListView);
    }

    protected List<String> query(Uri uri) {
        List<String> paths = new ArrayList<>();
        // Reads the DATA column, which holds the file path, ordered by DATE_ADDED descending; a
        // null cursor yields an empty list.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    protected ArrayList<ImageItem> selection() {
        ArrayList<ImageItem> items = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // The checked-positions array can keep entries whose value is false after a row is
        // unchecked, so only true values are taken. Each key is an index into mPaths.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                ImageItem item = new ImageItem();
                item.path = mPaths.get(checked.keyAt(i));
                items.add(item);
            }
        }
        return items;
    }

    protected void finishWithSelection() {
        // The incoming intent is handed back with the items added, so any extras the caller set
        // travel back too.
        setResult(RESULT_CODE_ITEMS, getIntent().putExtra("extra_result_items", selection()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Pressing back with at least one row checked returns that selection instead of
        // cancelling.
        if (mListView.getCheckedItemCount() > 0) {
            finishWithSelection();
        } else {
            // The picker hands its intent back on a cancel too, so the pick task still answers.
            setResult(RESULT_CANCELED, getIntent());
            super.onBackPressed();
        }
    }
}
