/*
 * Adds no fields or methods to BaseItem; only its type differs.
 */
package com.galrenex.letobox.happy.circle.bean;

import com.galrenex.letobox.happy.find.bean.BaseItem;

public class CircleInfo extends BaseItem {

}
