/*
 * Request carrying the id of the post to like, set through its only setter.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CircleLikeRequest extends BaseRequestBean {

    private int postId;

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
