/*
 * Entry point that starts LetoCore and then builds the shared LetoAdApi that every ad wrapper
 * reads.
 */
package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoCore;

@Keep
public class LetoAdSdk {

	/**
	 * Package-private and static; calling init again replaces it, but existing wrappers keep the
	 * instance they already read.
	 */
	static LetoAdApi api;

	public static void init(Context context) {

		LetoCore.init(context);
		
		api = new LetoAdApi(context);
	}
}
