/*
 * Registers four measurement flags under the measurement package namespace when the class loads.
 * Only the campaign referrer flag keeps a handle, and isFlagEnabled returns that flag's value.
 */
package unnamed;

/**
 * Registers measurement flags; only the deep link referrer campaign flag is read.
 */
public final class MeasurementFlags implements MeasurementFlagSource {
  private static final FlagValue<Boolean> collectionEnabledFlag;
  static {
    FlagBuilder flagBuilder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement")).withDefaults().initialized();
    flagBuilder.createBooleanFlag("measurement.sdk.collection.enable_extend_user_property_size", true);
    flagBuilder.createBooleanFlag("measurement.sdk.collection.last_deep_link_referrer2", true);
    collectionEnabledFlag = flagBuilder.createBooleanFlag("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
    flagBuilder.createLongFlag("measurement.id.sdk.collection.last_deep_link_referrer2", 0L);
  }

  @Override
  public final boolean isFlagEnabled() {
    // The value is read from the flag on each call rather than cached here.
    return collectionEnabledFlag.getValue();
  }
}
