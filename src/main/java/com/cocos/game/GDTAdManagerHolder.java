/*
 * Declares an empty public class with no fields or methods.
 */
package com.cocos.game;

public class GDTAdManagerHolder {
}
