package com.galrenex.letobox.happy.me.bean;

/**
 * One module of the "Me" list; its type picks what the row shows.
 */
public class MeModuleBean {
    private int type;

    public MeModuleBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
