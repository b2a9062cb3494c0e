// Stand-in for com.joom.xxhash's 64-bit xxHash (com.joom:xxhash-android is not served), under the
// name HashUtils calls it by. It hands on to lz4-java's XXHash64, seed 0.
package com.joom.xxhash;

import net.jpountz.xxhash.XXHashFactory;

public final class b_2 {
    private b_2() {
    }

    /** xxHash64 of all of data, seed 0. */
    public static long f(byte[] data) {
        return XXHashFactory.fastestInstance().hash64().hash(data, 0, data.length, 0L);
    }
}
