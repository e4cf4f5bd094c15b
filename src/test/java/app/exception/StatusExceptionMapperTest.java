/*
 * Checks that StatusExceptionMapper yields an exception even for a Status built from a bare code,
 * with no message or resolution.
 */
package app.exception;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed Play services call's status turns into the exception its caller gets. */
@RunWith(RobolectricTestRunner.class)
public class StatusExceptionMapperTest {
    @Test
    public void aStatusWithOnlyACodeStillMapsToAnException() {
        StatusExceptionMapper mapper = new StatusExceptionMapper();
        // The timeout code is asserted to give the more specific ApiStatusException, while the
        // internal error is only required to give an ApiException.
        assertTrue(mapper.getException(new Status(CommonStatusCodes.TIMEOUT)) instanceof ApiStatusException);
        assertTrue(mapper.getException(new Status(CommonStatusCodes.INTERNAL_ERROR)) instanceof ApiException);
    }
}
