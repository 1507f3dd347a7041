/*
 * Checks the Morse output of getStreem: 0 for a dot, 1 for a dash, 2 after each letter and 3 for a
 * space. Letters match in either case, "?" adds nothing, and an empty string gives an empty list.
 */
package holo.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class SosCodeConfigTest {
    private final SosCodeConfig config = new SosCodeConfig();

    @Test
    public void lettersAndDigitsAreMorseWithLetterAndWordGaps() {
        assertEquals(Arrays.asList(0, 0, 0, 2, 1, 1, 1, 2, 0, 0, 0, 2), config.getStreem("SOS"));
        assertEquals(Arrays.asList(0, 0, 0, 0, 2, 0, 0, 2, 3, 0, 0, 0, 0, 0, 2),
                config.getStreem("Hi 5"));
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 2, 1, 1, 0, 0, 0, 2), config.getStreem("0?7"));
        assertEquals(Collections.emptyList(), config.getStreem(""));
    }
}
