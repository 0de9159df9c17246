package unnamed;

/** The parameters of a JOSE header, looked up by name (e.g. "alg"). */
public interface JoseHeader {
  Object getParameter(String name);
}
