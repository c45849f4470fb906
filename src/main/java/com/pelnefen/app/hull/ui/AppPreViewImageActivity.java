/*
 * Shows one image full-screen on black, picked by index from an image-item list passed in the
 * intent, and finishes on any tap.
 */
package com.pelnefen.app.hull.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnefen.app.extui.lzy.imagepicker.bean.ImageItem;
import com.galrenex.leto.game.base.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Shows the selected one of the images a mini-program previews; a tap closes it.
 */
public class AppPreViewImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        setContentView(imageView);
        // The list is read untyped and only the picked element is cast to ImageItem; a missing
        // list or an index out of range leaves the screen black instead of failing.
        ArrayList items = (ArrayList) getIntent().getSerializableExtra("extra_image_items");
        // The index defaults to 0 when the extra is absent.
        int position = getIntent().getIntExtra("selected_image_position", 0);
        if (items != null && position >= 0 && position < items.size()) {
            GlideUtil.load(this, ((ImageItem) items.get(position)).path, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
