/*
 * Wraps a Play services Status in the BaseStatusException type.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends BaseStatusException {

    public StatusException(Status status) {
        super(status);
    }
}
