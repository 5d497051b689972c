/*
 * Holds one shared array of six theme attribute resource ids.
 */
package app.notification;

public final class ThemeAttrIds {
  // Attribute resource ids
  public static final int[] attributeIds = new int[]{2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591};
}
