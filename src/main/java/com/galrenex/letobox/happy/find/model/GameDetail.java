package com.galrenex.letobox.happy.find.model;

import java.io.Serializable;

/**
 * A game's detail, carried by GameItem and Profile.
 */
public class GameDetail implements Serializable {
}
