package com.galrenex.letobox.happy;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Module views of the "Me" list by module type, kept across binds; clearing it makes the adapter
 * build them anew.
 */
public class ModuleCache {
    public static final Map<Integer, View> cache = new HashMap<>();
}
