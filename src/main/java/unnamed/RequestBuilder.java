/*
 * A Glide request-options subclass whose static helpers each create a fresh instance and set one
 * option on it: the decode class, the disk cache strategy or the signature key.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public class RequestBuilder extends BaseRequestOptions<RequestBuilder> {

    public static RequestBuilder forClass(Class<?> resourceClass) {
        return new RequestBuilder().decode(resourceClass);
    }


    public static RequestBuilder forSource(DiskCacheStrategy source) {
        return new RequestBuilder().diskCacheStrategy(source);
    }

    public static RequestBuilder forKey(Key charsets) {
        return new RequestBuilder().signature(charsets);
    }

    /**
     * Only another RequestBuilder can be equal, and the rest of the comparison comes from the base
     * options. hashCode delegates the same way, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestBuilder)) {
            return false;
        }
        return super.equals(o);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
