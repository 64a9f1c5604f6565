package app.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedStackCacheTest {

    /** An updated key takes one place: a cache of three holds three keys; a fourth drops the oldest. */
    @Test
    public void updatedKeyTakesOnePlace() {
        FixedStackCache<String, Integer> cache = new FixedStackCache<>(3);
        cache.putWithEviction("a", 1);
        cache.putWithEviction("b", 2);
        cache.putWithEviction("a", 3);
        cache.putWithEviction("c", 4);
        assertEquals("{a=3, b=2, c=4}", cache.toString());
        cache.putWithEviction("d", 5);
        assertEquals("{a=3, c=4, d=5}", cache.toString());
    }
}
