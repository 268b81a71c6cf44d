/*
 * Fixed string keys for custom-template, mark and text add or delete events.
 */
package com.quaviro.funsclub.editpic.entity;

public class EventType {
    public static final String KUSECUSTOM = "useCustomTemplate";
    public static final String KDELMARK = "delmark";

    /*
     * 文字
     */
    public static final String KADDTEXT = "addtxt";
    public static final String KDELTEXT = "deltxt";
}
