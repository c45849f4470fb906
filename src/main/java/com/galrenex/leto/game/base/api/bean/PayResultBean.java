package com.galrenex.leto.game.base.api.bean;

import android.support.annotation.Keep;

/**
 * Order details handed to the optional payment component by LetoComponent.startPay.
 */
@Keep
public class PayResultBean {
}
