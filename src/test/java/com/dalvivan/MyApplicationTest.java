/*
 * Checks under Robolectric that the manifest makes MyApplication the application, and that
 * getContext then resolves string resources, using the password-error text as the probe.
 */
package com.dalvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void hostCreatesTheAppFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("Wrong password", MyApplication.getContext().getString(R.string.toast_login_password_error));
    }
}
