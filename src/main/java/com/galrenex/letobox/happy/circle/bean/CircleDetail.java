/*
 * Read-only model of one post with its author, tags, comments, counters and page info; only status
 * can be changed after the object is filled in. The author type is a static nested class, while
 * tags and comments are inner classes. Each tag or comment object is therefore bound to an
 * enclosing CircleDetail instance. All three nested types implement Serializable along with the
 * outer type.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.letobox.happy.find.bean.BaseItem;
import com.galrenex.letobox.happy.find.bean.ExtraInfo;

import java.io.Serializable;
import java.util.List;

public class CircleDetail extends BaseItem implements Serializable {

    private String content;
    private int likeCount;
    private CircleAuthor author;
    private int viewCount;
    private String title2;
    private String cover;
    private String summary;
    private String createTime;
    private String updateTime;
    /**
     * Null unless filled in, since there is neither a setter nor an initializer; check before
     * iterating.
     */
    private List<CircleComment> comments;
    private String url2;
    private String name;
    private int commentNum;
    private List<CircleTag> tags;
    /**
     * The only field with a setter, so code may change a post's status locally; its values are not
     * defined here.
     */
    private int status;
    private ExtraInfo pageInfo;


    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CircleComment> getComments() {
        return comments;
    }

    public List<CircleTag> getTags() {
        return tags;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTitle2() {
        return title2;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl2() {
        return url2;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public CircleAuthor getAuthor() {
        return author;
    }

    public ExtraInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Static nested, so an author can exist and be serialized without a CircleDetail; level
     * defaults to 0.
     */
    public static class CircleAuthor implements Serializable {

        private String userId;
        private String signature;
        private String nickname;
        private String avatar;
        private int level;

        public String getUserId() {
            return userId;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatar() {
            return avatar;
        }


    }

    /**
     * Inner (non-static) class: creating one needs an enclosing CircleDetail, and serializing it
     * also writes that outer object.
     */
    public class CircleTag implements Serializable {
        private String tagName;
        private int tagId;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }

    /**
     * Inner class like CircleTag, so the same outer-instance rule applies; id and content are
     * read-only.
     */
    public class CircleComment implements Serializable {
        private String content;
        private int commentId;

        public int getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }
    }
}
