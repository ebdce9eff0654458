/*
 * Caches compiled regex Patterns by String key in a least-recently-used map that holds at most
 * maxSize entries.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {


    private LruCache<String, Pattern> cache;

    public PatternCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    private static class LruCache<K, V> {

        private int maxSize;
        private LinkedHashMap<K, V> map;

        public LruCache(int maxSize) {
            this.maxSize = maxSize;
            // The map runs in access order (third argument true), so reads also move an entry to
            // the newest end. removeEldestEntry then drops the least recently used entry once the
            // size passes maxSize. The initial capacity is maxSize*4/3+1, which is 134 for 100.
            this.map = new LinkedHashMap<K, V>(maxSize * 4 / 3 + 1, 0.75f, true) {
              @Override
              protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > LruCache.this.maxSize;
              }
            };
        }

    }

}
