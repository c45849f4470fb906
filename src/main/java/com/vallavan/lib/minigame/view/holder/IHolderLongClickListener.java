package com.vallavan.lib.minigame.view.holder;

/**
 * Handed to a holder with its position by the list adapters.
 */
public interface IHolderLongClickListener {
}
