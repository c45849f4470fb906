/*
 * Binds the content area of a feed item as a row of up to three pictures, each a third of the
 * padded screen width wide and a quarter of it high. All three views are hidden first, then one is
 * shown and loaded for each of the first three images, so an item with two images leaves the third
 * slot gone and any fourth image is ignored. Items with no images skip all of this and keep the
 * views' prior state. viewType 2 routes items here.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,
 * 内容区显示3张图片
 *
 */
public class ThreePicsProvider extends WeiboItemProvider {

    public ThreePicsProvider( String label) {
        super(label);
    }


    @Override
    public int layout() {
        return R.layout.item_weibo_three_pics;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {
        if(data.getImages()!=null && data.getImages().size()>0){
            int screenWidth = BaseAppUtil.getDeviceWidth(helper.itemView.getContext());
            // E.g. a 1080px screen at 3x density gives a padded width of 1020px, so each picture
            // is 340px wide and 255px high.
            int imageWidth = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/3;
            int perHeight = (screenWidth-DensityUtil.dip2px(helper.itemView.getContext(),10)*2)/4;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.iv_img1).getLayoutParams();
            params.height = perHeight;
            params.width = imageWidth;
            ((ImageView)helper.getView(R.id.iv_img1)).setLayoutParams(params);
            // getLayoutParams returns the object just set on iv_img1, so the 5px margins below are
            // written to that object, which is then also handed to iv_img2 and iv_img3.
            params = (LinearLayout.LayoutParams) helper.getView(R.id.iv_img1).getLayoutParams();
            params.height = perHeight;
            params.width = imageWidth;
            params.leftMargin = 5;
            params.rightMargin = 5;
            ((ImageView)helper.getView(R.id.iv_img2)).setLayoutParams(params);
            ((ImageView)helper.getView(R.id.iv_img3)).setLayoutParams(params);
            // Hiding all three first keeps a recycled row from showing pictures left over from an
            // item with more images.
            helper.getView(R.id.iv_img1).setVisibility(View.GONE);
            helper.getView(R.id.iv_img2).setVisibility(View.GONE);
            helper.getView(R.id.iv_img3).setVisibility(View.GONE);
            // Always true given the outer check.
            if (data.getImages().size()>0){
                helper.getView(R.id.iv_img1).setVisibility(View.VISIBLE);
                GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img1).getContext(),data.getImages().get(0), (ImageView) helper.getView(R.id.iv_img1),4,
                        R.mipmap.default_image_2);
            }
            if (data.getImages().size()>1){
                helper.getView(R.id.iv_img2).setVisibility(View.VISIBLE);
                GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img2).getContext(),data.getImages().get(1), (ImageView) helper.getView(R.id.iv_img2),4,
                        R.mipmap.default_image_2);
            }
            if (data.getImages().size()>2){
                helper.getView(R.id.iv_img3).setVisibility(View.VISIBLE);
                GlideUtil.loadRoundedCorner(helper.getView(R.id.iv_img3).getContext(),data.getImages().get(2), (ImageView) helper.getView(R.id.iv_img3),4,
                        R.mipmap.default_image_2);
            }
        }

    }

    @Override
    public int viewType() {
        return 2;
    }
}
