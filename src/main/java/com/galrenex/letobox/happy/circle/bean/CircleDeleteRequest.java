/*
 * Request that carries only the id of the post to delete, set through its single setter.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

public class CircleDeleteRequest  extends BaseRequestBean{

    private int postId;


    public void setPostId(int postId) {
        this.postId = postId;
    }

}
