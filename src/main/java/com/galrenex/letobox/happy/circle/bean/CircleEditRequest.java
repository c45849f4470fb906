/*
 * Request for editing a post: title, summary, image URL and content are set one by one, with no
 * getters, and any field left unset stays null.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CircleEditRequest extends BaseRequestBean {

    private String imageUrl;
    private String content;
    private String title;
    private String summary;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
