package com.galrenex.letobox.happy.find.bean;

/**
 * Holds no fields or methods; AppInfo refers to it through extra.
 */
public class ExtraInfo {

}
