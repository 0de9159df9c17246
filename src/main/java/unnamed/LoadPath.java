/*
 * Loads a resource by trying each DecodePath in list order and returning the first non-null
 * result. GlideExceptions from failed paths are collected in a list borrowed from a pool. If no
 * path succeeds, one GlideException carrying failureMessage and a copy of those causes is thrown.
 * The finally block returns the list to the pool either way.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadPath<Data, ResourceType, Transcode> {
    private final Class<Data> dataClass;
    private final Pools.Pool<List<Throwable>> throwablesPool;
    private final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    private final String failureMessage;

    public LoadPath(
            Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
            List<DecodePath<Data, ResourceType, Transcode>> decodePaths,
            Pools.Pool<List<Throwable>> throwablesPool) {
        this.dataClass = dataClass;
        this.throwablesPool = throwablesPool;
        // checkNotEmpty throws when the list is empty, so every load has at least one path to try.
        this.decodePaths = Preconditions.checkNotEmpty(decodePaths);
        // For example, InputStream, Bitmap and BitmapDrawable give Failed
        // LoadPath{InputStream->Bitmap->BitmapDrawable}.
        failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
                + resourceClass.getSimpleName() + "->"
                + transcodeClass.getSimpleName() + "}";
    }

    private Resource<Transcode> decodeResource(DataRewinder<Data> rewinder, Options options, int width, int height,
                                          DecodePath.Callback<ResourceType> decodeCallback, List<Throwable> exceptions) throws GlideException {
        Resource<Transcode> result = null;
        for (int i = 0, size = decodePaths.size(); i < size; i++) {
            DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
            try {
                result = path.decode(rewinder, width, height, options, decodeCallback);
            } catch (GlideException e) {
                exceptions.add(e);
            }
            // A path may return null without throwing. The loop then moves on to the next path.
            if (result != null) {
                break;
            }
        }

        if (result == null) {
            // The causes are copied because the list goes back to the pool when load finishes.
            throw new GlideException(failureMessage, new ArrayList<>(exceptions));
        }

        return result;
    }

    public Resource<Transcode> load(DataRewinder<Data> rewinder, Options options, int width, int height,
                               DecodePath.Callback<ResourceType> decodeCallback) throws GlideException {
        // A null from the pool fails here through checkNotNull.
        List<Throwable> throwables = Preconditions.checkNotNull(throwablesPool.acquire());
        try {
            return decodeResource(rewinder, options, width, height, decodeCallback, throwables);
        } finally {
            throwablesPool.release(throwables);
        }
    }

    @Override
    public String toString() {
        return "LoadPath{"
                + "decodePaths=" + Arrays.toString(decodePaths.toArray())
                + '}';
    }
}
