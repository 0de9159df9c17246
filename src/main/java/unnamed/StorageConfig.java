/*
 * Abstract storage settings read through getters and built with StorageConfigBuilder. The static
 * presets differ only in check level: both are unencrypted and allow reading and writing.
 */
package unnamed;

public abstract class StorageConfig {

  public abstract CheckLevel getChecks();
  public abstract KeyProvider getKeyProvider();
  public abstract AccessMode getAccessMode();
  public abstract String getPath();
  public abstract boolean isEncrypted();
  public abstract com.google.firebase.encoders.ObjectEncoder<?> getEncoder();

  /**
   * Public preset that runs all checks.
   */
  public static final StorageConfig FULL_CHECKS_CONFIG =
      new StorageConfigBuilder()
          .setPath("")
          .setEncrypted(false)
          .setChecks(CheckLevel.ALL_CHECKS)
          .setAccessMode(AccessMode.READ_AND_WRITE)
          .build();

  /**
   * Package-private preset that turns checks off, so only code in this package can pick it.
   */
  static final StorageConfig NO_CHECKS_CONFIG =
      new StorageConfigBuilder()
          .setPath("")
          .setEncrypted(false)
          .setChecks(CheckLevel.NO_CHECKS)
          .setAccessMode(AccessMode.READ_AND_WRITE)
          .build();

  static {
          new StorageConfigBuilder()
                  .setPath("")
                  .setEncrypted(false)
                  .setChecks(CheckLevel.SKIP_COMPLIANCE_CHECK)
                  .setAccessMode(AccessMode.READ_AND_WRITE)
                  .build();
  }
}
