package unnamed;

public final class OptionsBuilder {

  /**
   * Stays 0 unless setThreshold is called before build.
   */
  private int threshold;
  private final OptionKind policy = OptionKind.DEFAULT;

  public final OptionsBuilder setThreshold(int threshold) {
    this.threshold = threshold;
    return this;
  }

  public final Option build() {
    // The kind is always DEFAULT; only the threshold can be configured.
    return new ThresholdOptions(threshold, policy);
  }
}
