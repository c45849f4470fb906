/*
 * Carries one search keyword, given at construction but kept as a public, mutable field.
 */
package com.pelnefen.game.base.event;

/**
 * 搜索关键字事件
 */
public class SearchEvent {
    public String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
