package unnamed;

public class RequestBuilder extends BaseRequestOptions<RequestBuilder> {

    public static RequestBuilder forClass(Class<?> resourceClass) {
        return new RequestBuilder().setResourceClass(resourceClass);
    }


    public static RequestBuilder forSource(ResourceSource source) {
        return new RequestBuilder().setSource(source);
    }

    public static RequestBuilder forKey(Charsets charsets) {
        return new RequestBuilder().setKey(charsets);
    }

    @Override
    public boolean equals(Object o) {
        // Only another RequestBuilder can be equal, even if a base options object has the same
        // settings.
        if (!(o instanceof RequestBuilder)) {
            return false;
        }
        return super.equals(o);
    }


    @Override
    public int hashCode() {
        // This hash is kept consistent with the equality inherited from the base class.
        return super.hashCode();
    }
}
