/*
 * Paged request that adds a category id to PageRequest's offset and limit.
 */
package com.galrenex.letobox.happy.find.bean;

public class CategoryRequest extends PageRequest {


    public int categoryId;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

}
