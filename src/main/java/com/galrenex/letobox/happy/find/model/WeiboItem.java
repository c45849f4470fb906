/*
 * Read-only model of a feed post: its title, comment count, time text, image strings and its
 * author as a nested User. The class has no setters, so the getters only return what the object
 * already holds, which is null for unset references and 0 for counts.
 */
package com.galrenex.letobox.happy.find.model;

import java.util.List;

/**
 * One post of the find feed, with its author.
 */
public class WeiboItem {
    private String title;
    private int commentNum;
    private String time;
    private List<String> images;
    private User user;

    public String getTitle() {
        return title;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public User getUser() {
        return user;
    }

    /**
     * Author of a post: id, nickname, avatar, grade icon and follow status.
     */
    public static class User {
        private int userId;
        private String nickname;
        private String avatar;
        private String gradeIcon;
        private int followStatus;

        public int getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGradeIcon() {
            return gradeIcon;
        }

        public int getFollowStatus() {
            return followStatus;
        }
    }
}
