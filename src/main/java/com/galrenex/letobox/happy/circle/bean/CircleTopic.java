/*
 * Models one topic in a list: id, type, title, summary, cover, author, images, comment and like
 * counts, rewards and a pinned flag. Type, title, summary and pinned have setters, so a list item
 * can be adjusted in place; the rest are read-only. The author and image types are inner classes.
 * Each of their instances is tied to an enclosing CircleTopic, and serializing one also writes
 * that topic.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.letobox.happy.find.bean.Credits;

import java.io.Serializable;
import java.util.List;

public class CircleTopic  implements Serializable {

    private int topicId;
    private int type;
    private String title;
    private String summary;
    private String cover;
    private TopicAuthor author;
    private List<TopicImage> images;
    private int commentCount;
    private int likeCount;
    private List<Credits> rewards;
    /**
     * Defaults to false; setPinned lets code mark a topic pinned locally.
     */
    private boolean pinned;


    public List<Credits> getRewards() {
        return rewards;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public TopicAuthor getAuthor() {
        return author;
    }


    public List<TopicImage> getImages() {
        return images;
    }

    public class TopicAuthor implements Serializable {

        /**
         * Public, unlike its siblings, so it can be set directly; getName() returns this field,
         * which is separate from nickname.
         */
        public String name;
        private int userId;
        private String avatar;
        private String nickname;
        private int level;

        public String getName() {
            return name;
        }

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * The only author setter; level otherwise defaults to 0.
         */
        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public class TopicImage implements Serializable{

        /**
         * Null unless filled in; an image holds nothing besides this URL.
         */
        private String url;

        public String getUrl() {
            return url;
        }

    }
}
