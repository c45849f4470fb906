/*
 * Binds the content area of a feed item as one small picture with the play icon shown, using only
 * the first image. The picture is a third of the padded screen width wide and a quarter of it
 * high, the same cell size the three-picture and right-side layouts compute, while it reuses the
 * center-picture layout file. viewType 6 routes items here.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,
 * 内容区显示一张带播放图标的图片
 */
public class SixPicProvider extends WeiboItemProvider {

    public SixPicProvider( String label) {
        super(label);
    }
    @Override
    public int layout() {
        return R.layout.item_weibo_center_pic;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {
        TextView textView = (TextView) helper.getView(R.id.tv_bottom_right);
        helper.setVisible(R.id.iv_play,true);
        // Unlike CenterPicProvider, ll_bottom_right is not touched, so it keeps whatever
        // visibility it had.
        textView.setCompoundDrawables(null,null,null,null);
        if(data.getImages()!=null && data.getImages().size()>0){
            //中间带图
            Context context = helper.getView(R.id.iv_img).getContext();
            int screenWidth = BaseAppUtil.getDeviceWidth(helper.itemView.getContext());
            // Padded width is screen width minus 10dp per side; e.g. 1020px gives a 340px wide by
            // 255px high cell, a 4:3 shape.
            int imageWidth = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/3;
            int perHeight = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/4;
            ViewGroup.LayoutParams params = helper.getView(R.id.iv_img).getLayoutParams();
            params.height = perHeight;
            params.width = imageWidth;
            helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
            ((ImageView)helper.getView(R.id.iv_img)).setLayoutParams(params);
            GlideUtil.loadRoundedCorner(context,data.getImages().get(0), (ImageView) helper.getView(R.id.iv_img),4,
                    R.mipmap.default_image_2);
        }
    }

    @Override
    public int viewType() {
        return 6;
    }
}
