/*
 * Has no fields to read from the reply.
 */
package com.galrenex.leto.game.base.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class WithdrawResultBean {
}
