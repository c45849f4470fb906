/*
 * Binds one withdrawal method option, WeChat or bank card, showing its name, its icon and a
 * selection mark. The selected flag drives the container's selected state and the check image
 * together. The position is kept as the item view's tag.
 */
package com.galrenex.leto.game.base.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenex.leto.game.base.mgc.bean.WithdrawTypeItem;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 微信
 * 银行卡
 * ViewHoler
 */
public class WithdrawTypeViewHolder extends CommonViewHolder {

    private TextView nameText;
    private ImageView iconImage;
    private ImageView selectImage;
    private FrameLayout typeContainer;

    @Override public void onBind(Object data, int position) {
        bind((WithdrawTypeItem) data, position);
    }

    public static WithdrawTypeViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
            "R.layout.leto_mgc_withdraw_type_item"), null, false);
        return new WithdrawTypeViewHolder(view);
    }

    public WithdrawTypeViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        nameText = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        iconImage = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));
        selectImage = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_select_view"));
        typeContainer = (FrameLayout) itemView.findViewById(MResource.getIdByName(context, "R.id.leto_withdraw_type_view"));
    }

    /**
     * The listener goes on the whole row and can read the row's position from the tag set in bind.
     */
    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void bind(WithdrawTypeItem data, int position) {
        Context context = itemView.getContext();
        // Both branches set the container state and the check image, so a recycled row never keeps
        // the previous item's selection.
        if (data.selected) {
            typeContainer.setSelected(true);
            selectImage.setVisibility(View.VISIBLE);
        } else {
            typeContainer.setSelected(false);
            selectImage.setVisibility(View.GONE);
        }
        // Type 0 uses the WeChat icon and type 1 the bank icon. Any other type leaves the icon
        // unchanged, so a recycled row keeps the icon it last showed.
        if (data.type == 0) {
            iconImage.setImageResource(MResource.getIdByName(context, "R.drawable.leto_mgc_withdraw_type_weixin"));
        } else if (data.type == 1) {
            iconImage.setImageResource(MResource.getIdByName(context, "R.drawable.leto_mgc_withdraw_type_bank"));
        }
        nameText.setText(data.getName());
        itemView.setTag(position);
    }
}
