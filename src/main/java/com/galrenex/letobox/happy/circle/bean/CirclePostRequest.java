/*
 * Holds one post's full data: text, cover, link, contact details, category, price, remark, author,
 * page info and a reward list. Although it extends the request base, nearly everything is
 * read-only. Only tag, price and remark can be changed after the object is filled in. The nested
 * author type exposes a numeric user id both as a public field and through a getter.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.letobox.happy.find.bean.Credits;
import com.galrenex.letobox.happy.find.bean.ExtraInfo;

import java.util.List;

public class CirclePostRequest extends BaseRequestBean {

    private String content;
    private String summary;
    private String title;
    private String cover;
    private int viewCount;
    private String url;
    private String tag;
    private String phone;

    private String category;
    private String email;
    /**
     * Stored as an int, unlike CircleReward's float price, so fractional values cannot be held
     * here.
     */
    private int price;
    private String remark;
    private String address;
    private PostAuthor author;
    private String createTime;
    private ExtraInfo pageInfo;
    /**
     * Null unless filled in, since there is no setter or initializer; check before iterating.
     */
    private List<Credits> rewards;

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }


    public List<Credits> getRewards() {
        return rewards;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public PostAuthor getAuthor() {
        return author;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public ExtraInfo getPageInfo() {
        return pageInfo;
    }


    /**
     * Static nested, so it needs no enclosing request; unlike CircleDetail.CircleAuthor it keeps
     * userId as an int and does not implement Serializable.
     */
    public static class PostAuthor {

        /**
         * Public and also returned by getUserId(), so it can be changed directly from outside.
         */
        public int userId;
        private int level;
        private String nickname;
        private String avatar;
        private String signature;

        public String getAvatar() {
            return avatar;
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

        public int getUserId() {
            return userId;
        }
    }

}
