/*
 * Holds five placement values as a serializable object that can be built whole, filled by setters
 * or overwritten from another instance. Both constructors set gc_source to an empty string, so a
 * new object returns "" rather than null from getGc_source.
 */
package com.galrenex.leto.game.base.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GameExtendInfo implements Serializable {
    int compact;
    int compact_id;
    int position;
    int gc_id;
    String gc_source;

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public int getCompact_id() {
        return compact_id;
    }

    public void setCompact_id(int compact_id) {
        this.compact_id = compact_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGc_id() {
        return gc_id;
    }

    public void setGc_id(int gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_source() {
        return gc_source;
    }

    public void setGc_source(String gc_source) {
        this.gc_source = gc_source;
    }

    /**
     * gc_source is not a parameter here. It starts empty, so call setGc_source if it needs another
     * value.
     */
    public GameExtendInfo(int compact, int compact_id, int position,int gc_id){
        this.compact = compact;
        this.compact_id = compact_id;
        this.position = position;
        this.gc_id = gc_id;
        this.gc_source = "";
    }

    public GameExtendInfo(){
        this.compact = 0;
        this.compact_id = 0;
        this.position = 0;
        this.gc_id = 0;
        this.gc_source = "";
    }

    /**
     * A null argument changes nothing. Otherwise all five fields are replaced, gc_source included,
     * even when the source holds null.
     */
    public void setGameExtendInfo(GameExtendInfo info){
        if(info != null){
            this.compact = info.getCompact();
            this.compact_id = info.getCompact_id();
            this.position = info.getPosition();
            this.gc_id = info.getGc_id();
            this.gc_source = info.getGc_source();
        }
    }
}
