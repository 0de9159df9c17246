package unnamed;

/** The algorithms a key can be used with: one for direct use ("dir"), one otherwise. */
public interface AlgorithmTemplate {
  Algorithm directAlgorithm();

  Algorithm defaultAlgorithm();

  interface Algorithm {
    String getName();

    String getKeyType();
  }
}
