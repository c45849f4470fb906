/*
 * Binds the content area of a feed item as a picture on the right with the duration block shown,
 * using only the first image. The right-hand container is sized a third of the padded screen width
 * by a quarter of it, and the image string gets a size suffix. viewType 7 routes items here;
 * VideoPicProvider uses the same layout but hides the duration.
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
import com.galrenex.letobox.happy.find.ImageUrlConfig;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,
 * 内容区右侧显示图片及时长
 */
public class VideoDurationProvider extends WeiboItemProvider {

    public VideoDurationProvider(String label) {
        super(label);
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_pic_video;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {
        // Set before the image check, so the duration block shows even when the item has no
        // images.
        helper.setVisible(R.id.ll_duration,true);
        if(data.getImages()!=null && data.getImages().size()>0){
            int screenWidth = BaseAppUtil.getDeviceWidth(helper.itemView.getContext());
            int imageWidth = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/3;
            int perHeight = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/4;

            // The cast requires rl_right to sit in a LinearLayout parent, or a ClassCastException
            // is thrown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout)helper.getView(R.id.rl_right)).getLayoutParams();
            params.height = perHeight;
            params.width = imageWidth;
            helper.getView(R.id.rl_right).setLayoutParams(params);
            // The suffix is ImageUrlConfig.IMAGE_SIZE_FORMAT formatted with 640 and 420, appended
            // straight onto the first image string.
            GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img).getContext(),data.getImages().get(0)+String.format(ImageUrlConfig.IMAGE_SIZE_FORMAT,640,420), (ImageView) helper.getView(R.id.iv_img),4,
                    R.mipmap.default_image_2);
        }

    }

    @Override
    public int viewType() {
        return 7;
    }
}
