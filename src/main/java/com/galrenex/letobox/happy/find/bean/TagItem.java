/*
 * BaseItem with an array of tags; the getter returns the array itself, not a copy.
 */
package com.galrenex.letobox.happy.find.bean;

public class TagItem extends BaseItem {
    private String[] tags;

    public String[] getTags() {
        return tags;
    }
}
