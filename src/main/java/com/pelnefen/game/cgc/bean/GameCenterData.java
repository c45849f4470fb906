package com.pelnefen.game.cgc.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the competitive game center list; handed to the page as JSON.
 */
@Keep
public class GameCenterData implements Serializable {
    private int id;
    private String name;
    private int compact;
    private int showmore;
    private String styleCode;
    private List<Object> categoryList;
    private List<Object> rankList;
    private List<GameCenterData_Game> gameList;
}
