/*
 * Calling NotImplementedYet.show with the application context must raise a toast carrying the
 * fixed not-yet-implemented text.
 */
package be.selririo.util;

import be.selririo.AppHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class NotImplementedYetTest extends AppHarness {

    @Test
    public void showShowsItsToast() {
        NotImplementedYet.show(app());
        assertEquals("This function is not yet implemented.", ShadowToast.getTextOfLatestToast());
    }
}
