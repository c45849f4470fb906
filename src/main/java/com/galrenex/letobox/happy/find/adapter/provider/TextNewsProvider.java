/*
 * Binds feed items of viewType 1 with the text-only layout; the base class fills the title,
 * author, time and follow state, and bindContent adds nothing further.
 */
package com.galrenex.letobox.happy.find.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.letobox.happy.R;
import com.galrenex.letobox.happy.find.model.WeiboItem;

/**
 * 微博内容Provider,不带图片
 */
public class TextNewsProvider extends WeiboItemProvider {

    public TextNewsProvider( String label) {
        super(label);
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_text_news;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, WeiboItem data) {
    }

    @Override
    public int viewType() {
        return 1;
    }
}
