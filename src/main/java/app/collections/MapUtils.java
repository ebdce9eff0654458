/*
 * Static facade over map helpers: each method forwards its arguments unchanged to MapFactories or
 * MapFunctions and returns that result, holding no state of its own. The pair-taking methods build
 * maps from BadgeItemsPair values.
 */
package app.collections;

import java.util.HashMap;
import java.util.Map;

import core.BadgeItemsPair;

public final class MapUtils extends MapOperations {

   public static Map copyOf(Map map) {
      return MapFactories.copyOf(map);
   }

   public static Map createEmptyMap() {
      return MapFactories.createEmptyMap();
   }

   public static int mapCapacity(int expectedSize) {
      return MapFactories.mapCapacity(expectedSize);
   }

   public static Map emptyMap() {
      return MapFunctions.emptyMap();
   }

   public static Object getValue(Map map, Object key) {
      return MapFunctions.getValue(map, key);
   }

   /**
    * A lone null argument to hashMapOf or mapOf is passed as the varargs array itself, not as one
    * pair.
    */
   public static HashMap hashMapOf(BadgeItemsPair... pairs) {
      return MapFunctions.hashMapOf(pairs);
   }

   public static Map mapOf(BadgeItemsPair... pairs) {
      return MapFunctions.mapOf(pairs);
   }

   public static Map plus(Map map, BadgeItemsPair pair) {
      return MapFunctions.plus(map, pair);
   }

   public static Map toMap(Iterable pairs) {
      return MapFunctions.toMap(pairs);
   }

   public static Map toMutableCopy(Map map) {
      return MapFunctions.toMutableCopy(map);
   }

   public static Map toImmutableCopy(Map map) {
      return MapFunctions.toImmutableCopy(map);
   }
}
