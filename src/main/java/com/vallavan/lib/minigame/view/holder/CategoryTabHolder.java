/*
 * Shows one category tab in a list: create inflates the tab layout, the constructor looks up the
 * label once, onBind writes the category name into it, and setActive recolors that same label
 * independently of binding.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GameCenterData_Category;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class CategoryTabHolder extends CommonViewHolder<GameCenterData_Category> {
    
    private TextView _label;

    public static CategoryTabHolder create(Context context, ViewGroup parent) {
        // Layout and view ids are resolved from their names at runtime; false keeps the inflated
        // view unattached to parent.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_category_tab"), parent, false);
        return new CategoryTabHolder(view);
    }


    public CategoryTabHolder(View itemView) {
        super(itemView, null);

        _label = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"R.id.leto_label"));
    }

    @Override
    public void onBind(GameCenterData_Category category, int position) {
        _label.setText(category.getName());
    }

    /**
     * onBind never sets the color, so the caller must call this for each bound tab to mark it dark
     * (active) or gray.
     */
    public void setActive(boolean active) {
        if (active) {
            _label.setTextColor(ColorUtil.parseColor("#FF181818"));
        } else {
            _label.setTextColor(ColorUtil.parseColor("#FF888888"));
        }
    }
}
