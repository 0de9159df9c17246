/*
 * Tries the decoders in list order on rewound data, stops at the first one that returns a
 * resource, and passes that resource through the callback and then the transcoder. Errors from
 * each decoder are collected and reported together only when no decoder produced a result.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One decode route of a LoadPath: the first decoder that handles the data, then the transcoder. */
public class DecodePath<Data, ResourceType, Transcode> {
    private final List<? extends ResourceDecoder<Data, ResourceType>> decoders;
    private final ResourceTranscoder<ResourceType, Transcode> transcoder;

    public DecodePath(List<? extends ResourceDecoder<Data, ResourceType>> decoders,
                      ResourceTranscoder<ResourceType, Transcode> transcoder) {
        this.decoders = decoders;
        this.transcoder = transcoder;
    }

    public Resource<Transcode> decode(DataRewinder<Data> rewinder, int width, int height, Options options,
                                      Callback<ResourceType> callback) throws GlideException {
        List<Throwable> exceptions = new ArrayList<>();
        Resource<ResourceType> decoded = null;
        for (ResourceDecoder<Data, ResourceType> decoder : decoders) {
            try {
                // The data is rewound before the handles check so each decoder sees it from the
                // start. It is rewound again before decode because the check may have consumed the
                // stream.
                Data data = rewinder.rewindAndGet();
                if (decoder.handles(data, options)) {
                    decoded = decoder.decode(rewinder.rewindAndGet(), width, height, options);
                }
            } catch (IOException | RuntimeException e) {
                // An IO or runtime error is recorded and the next decoder is tried. A decoder that
                // declines or returns null also lets the next one run.
                exceptions.add(e);
            }
            if (decoded != null) {
                break;
            }
        }
        if (decoded == null) {
            // The attached cause list is empty when every decoder declined or returned null. An
            // empty decoder list fails here too.
            throw new GlideException("Failed DecodePath", exceptions);
        }
        // The callback receives the decoded resource first, and whatever it returns is what gets
        // transcoded.
        return transcoder.transcode(callback.onResourceDecoded(decoded), options);
    }

    public interface Callback<R> {
        Resource<R> onResourceDecoded(Resource<R> resource);
    }
}
