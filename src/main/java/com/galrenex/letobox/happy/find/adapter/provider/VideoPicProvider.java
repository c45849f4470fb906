/*
 * Binds the content area of a feed item as a picture on the right with the duration block hidden,
 * using only the first image. It matches VideoDurationProvider except that ll_duration is hidden
 * and the image string is loaded as is, with no size suffix. viewType 3 routes items here.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,
 * 内容区右侧显示图片,不显示时长
 */
public class VideoPicProvider extends WeiboItemProvider {

    public VideoPicProvider(String label) {
        super(label);
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_pic_video;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {
        // Hidden before the image check, so the duration never shows for this type, with or
        // without images.
        helper.setVisible(R.id.ll_duration,false);
        if(data.getImages()!=null && data.getImages().size()>0){
            int screenWidth = BaseAppUtil.getDeviceWidth(helper.itemView.getContext());
            // A third by a quarter of the padded width; e.g. 1020px gives a 340 by 255px
            // container.
            int imageWidth = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/3;
            int perHeight = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/4;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout)helper.getView(R.id.rl_right)).getLayoutParams();
            params.height = perHeight;
            params.width = imageWidth;
            helper.getView(R.id.rl_right).setLayoutParams(params);
            GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img).getContext(),data.getImages().get(0), (ImageView) helper.getView(R.id.iv_img),4,
                    R.mipmap.default_image_2);
        }

    }

    @Override
    public int viewType() {
        return 3;
    }
}
