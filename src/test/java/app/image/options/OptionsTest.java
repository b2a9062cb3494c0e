package app.image.options;

import static org.junit.Assert.*;

import com.bumptech.glide.load.Option;

import org.junit.Test;

import java.security.MessageDigest;

public class OptionsTest {
    @Test
    public void optionsHoldValuesAndKeyTheDiskCacheAsGlidesOwn() throws Exception {
        Option<Integer> quality = Option.disk("quality", 90, (key, value, digest) -> {
            digest.update(key);
            digest.update(value.byteValue());
        });
        Option<String> label = Option.memory("label", "none");
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.get(quality));
        options.set(quality, 75).set(label, "thumb");
        assertEquals(Integer.valueOf(75), options.get(quality));

        MessageDigest copy = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(copy);
        MessageDigest glide = MessageDigest.getInstance("SHA-256");
        new com.bumptech.glide.load.Options().set(quality, 75).set(label, "thumb").updateDiskCacheKey(glide);
        assertArrayEquals(glide.digest(), copy.digest());

        Options merged = new Options();
        merged.putAll(options);
        assertEquals(options, merged);
        assertEquals(options.hashCode(), merged.hashCode());
    }
}
