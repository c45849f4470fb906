/*
 * Base for the feed item providers: convert fills the parts every type shares, then calls
 * bindContent last so the subclass binds the content area. Each subclass supplies the layout, the
 * viewType that routes items to it, and that content binding. Items with a null or empty title
 * return early, so neither the shared parts nor the content are bound for them.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider基类,
 * 绑定标题、作者、关注等公共部分,内容区由子类绑定
 */
public abstract class WeiboItemProvider extends BaseItemProvider<WeiboItem, BaseViewHolder> {

    private String label;
    public WeiboItemProvider(String label){
        this.label = label;
    }

    @Override
    public void convert(BaseViewHolder helper, WeiboItem data, int position) {
        if (TextUtils.isEmpty(data.getTitle())){
            return;
        }
        Context context = helper.getView(R.id.iv_grade).getContext();
        helper.setText(com.pelnefen.app.R.id.tv_title,data.getTitle())
                .setText(R.id.tv_comment_num,data.getCommentNum()+"");
        ((TextView)helper.getView(R.id.tv_name)).setText(data.getUser().getNickname());
        helper.setText(R.id.tv_time,data.getTime());
        CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_follow);
        // The null check guards the equalsIgnoreCase call below, which runs on a second getMemId
        // result.
        String userId = LoginManager.getMemId(context);
        //自己发布的内容不显示关注按钮
        if(userId != null && LoginManager.getMemId(context).equalsIgnoreCase(data.getUser().getUserId()+"")){
            checkBox.setVisibility(View.GONE);
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }

        // Registers these ids for the adapter's child-click callback, so taps on the follow box,
        // the item body and the avatar reach the owning adapter's listener instead of being
        // handled here.
        helper.addOnClickListener(R.id.cb_follow);
        helper.addOnClickListener(R.id.ll_weibo);
        helper.addOnClickListener(R.id.iv_avatar);
        // Checked only when followStatus is exactly 1; any other value shows as not followed.
        checkBox.setChecked(data.getUser().getFollowStatus() == 1);
        //头像
        GlideUtil.loadRoundedCorner(context,data.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_avatar),20,R.mipmap.default_avatar);
        Glide.with(context).load(data.getUser().getGradeIcon()).into((ImageView)helper.getView(R.id.iv_grade));
        bindContent(helper,data);
    }

    protected abstract void bindContent(BaseViewHolder helper, WeiboItem data);
}
