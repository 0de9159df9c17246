package unnamed;

import android.os.IInterface;

/** The service client a SetPinRequestCallback runs against; its service is a PinService. */
public final class PinRequestPayload extends BaseServiceClient {
    public PinRequestPayload(IInterface service) {
        super(service);
    }
}
