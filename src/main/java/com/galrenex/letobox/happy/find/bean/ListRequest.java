/*
 * Paged request that adds a public type and a private status, each with its own setter.
 */
package com.galrenex.letobox.happy.find.bean;

public class ListRequest extends PageRequest {


    public void setType(int type) {
        this.type = type;
    }

    public int type;
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
