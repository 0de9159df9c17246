/*
 * Chooses between a template's direct and default algorithm from a JOSE header, then exposes that
 * choice's name or key type.
 */
package unnamed;

/*package*/ class KeyAlgorithmSelector {

  /**
   * Only an "alg" value of exactly "dir" picks the direct algorithm; null headers or any other
   * value fall back to the default.
   */
  private static AlgorithmTemplate.Algorithm selectAlgorithm(JoseHeader headers, AlgorithmTemplate template) {
    if (headers != null && "dir".equals(headers.getParameter("alg"))) {
      return template.directAlgorithm();
    } else {
      return template.defaultAlgorithm();
    }
  }

  static String getAlgorithmName(JoseHeader headers, AlgorithmTemplate template) {
    return selectAlgorithm(headers, template).getName();
  }

  static String getKeyType(JoseHeader headers, AlgorithmTemplate template) {
    return selectAlgorithm(headers, template).getKeyType();
  }
}
