/*
 * Serializable class with no fields or methods of its own.
 */
package com.galrenex.letobox.happy.find.bean;

import java.io.Serializable;

public class EmptyBean implements Serializable {

}
