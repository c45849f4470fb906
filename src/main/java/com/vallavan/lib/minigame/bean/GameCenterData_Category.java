package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Category tab of a ranking section.
 */
public class GameCenterData_Category implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
