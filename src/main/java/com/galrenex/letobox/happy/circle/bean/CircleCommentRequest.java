/*
 * Request body for commenting on a post: holds the comment text and the post id, with setters but
 * no getters.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CircleCommentRequest extends BaseRequestBean {

    private String content;
    private int postId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

}
