/*
 * Checks that substringAfterLastDot returns the text after the final dot, and the whole string
 * when there is no dot.
 */
package text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelpersTest {

    @Test
    public void substringAfterLastDot() {
        assertEquals("c", StringHelpers.substringAfterLastDot("a.b.c"));
        assertEquals("abc", StringHelpers.substringAfterLastDot("abc"));
    }
}
