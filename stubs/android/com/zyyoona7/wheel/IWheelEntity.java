// Stand-in for the zyyoona7 WheelView 1.0.x IWheelEntity (not served here): the text a wheel item shows.
package com.zyyoona7.wheel;

/**
 * An item that tells WheelView which text to draw for it.
 */
public interface IWheelEntity {

    String getWheelText();
}
