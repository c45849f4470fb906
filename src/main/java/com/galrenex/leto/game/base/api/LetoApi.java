/*
 * Marks a module class with the event names it serves; runtime retention lets ApiModuleManager.add
 * read it, and the empty default makes add ignore the class.
 */
package com.galrenex.leto.game.base.api;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Keep
public @interface LetoApi {
    String[] names() default {};
}
