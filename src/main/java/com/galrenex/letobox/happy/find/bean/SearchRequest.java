/*
 * Paged request that adds a public integer mode with a setter.
 */
package com.galrenex.letobox.happy.find.bean;

public class SearchRequest extends PageRequest {

    public int mode;


    public void setMode(int mode) {
        this.mode = mode;
    }
}
