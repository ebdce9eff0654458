/*
 * Holds a PatternCache capped at 100 entries; the constructor is private, so instances come only
 * from create.
 */
package app.cache;

public final class SharedPatternCacheHolder implements Cache {

    private final PatternCache cache = new PatternCache(100);

    private SharedPatternCacheHolder() {

    }

    public static Cache create() {
        return new SharedPatternCacheHolder();
    }
}
