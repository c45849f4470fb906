/*
 * Binds the content area of a feed item as one wide picture, using only the item's first image. It
 * hides the play icon and the bottom-right block and clears drawables on the bottom-right text.
 * Then, when images exist, it sizes the picture to the screen width minus side padding at a 4:3
 * ratio. viewType 4 routes items of that type here.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,
 * 内容区显示中间带图片
 */
public class CenterPicProvider extends WeiboItemProvider {

    public CenterPicProvider(String label) {
        super(label);
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_center_pic;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {

        TextView textView = (TextView) helper.getView(R.id.tv_bottom_right);
        helper.setVisible(R.id.iv_play,false);
        helper.setVisible(R.id.ll_bottom_right,false);
        // Passing nulls removes any compound drawables on this text, whatever the layout set.
        textView.setCompoundDrawables(null,null,null,null);
        // With no images, the picture view keeps whatever visibility and size it already had.
        if(data.getImages()!=null && data.getImages().size()>0){
            //中间带图
            int screenWidth = BaseAppUtil.getDeviceWidth(helper.itemView.getContext())- DensityUtil.dip2px(helper.itemView.getContext(),10)*2;
            int imageHeight = screenWidth*3/4;
            // The cast requires iv_img to sit in a RelativeLayout parent, or a ClassCastException
            // is thrown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_img).getLayoutParams();
            params.height = imageHeight;
            params.width = screenWidth;
            helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
            ((ImageView)helper.getView(R.id.iv_img)).setLayoutParams(params);
            // Passes corner argument 4 and default_image_2 as the fallback resource.
            GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img).getContext(),data.getImages().get(0), (ImageView) helper.getView(R.id.iv_img),4,
                    R.mipmap.default_image_2);
        }
    }

    @Override
    public int viewType() {
        return 4;
    }

}
