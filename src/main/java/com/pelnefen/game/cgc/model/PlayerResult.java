/*
 * Public fields for one player's image and whether that player won.
 */
package com.pelnefen.game.cgc.model;

public class PlayerResult {
    public String img;
    public boolean amIWin;
}
