// Stand-in for com.joom.xxhash's 32-bit xxHash (com.joom:xxhash-android is not served), under the
// name HashUtils calls it by. It hands on to lz4-java's XXHash32, seed 0.
package com.joom.xxhash;

import net.jpountz.xxhash.XXHashFactory;

public final class a_2 {
    private a_2() {
    }

    /** xxHash32 of all of data, seed 0. */
    public static int f(byte[] data) {
        return XXHashFactory.fastestInstance().hash32().hash(data, 0, data.length, 0);
    }
}
