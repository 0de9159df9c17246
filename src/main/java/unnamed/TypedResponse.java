package unnamed;

/** The response, typed by T, that a ResponseCallback receives; its callers read nothing from it. */
public final class TypedResponse<T> {
}
