package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * Query of search/keyword.
 */
public class SearchWordRequestBean implements Serializable {
}
