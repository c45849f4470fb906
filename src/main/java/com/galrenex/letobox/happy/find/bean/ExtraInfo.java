/*
 * Serializable class with no members; AppInfo holds one in its extra field.
 */
package com.galrenex.letobox.happy.find.bean;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

}
