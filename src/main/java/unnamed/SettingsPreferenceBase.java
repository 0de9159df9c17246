/*
 * Settings item that holds a BitFlagStore and a SettingsStore. It counts as enabled while the
 * current setting value is above 2. applySettings registers the change under a decoded key, then
 * may store and apply the current value. The two setters each flip one flag bit.
 */
package unnamed;

public abstract class SettingsPreferenceBase extends SettingsItem {

    public static final String ENCODED_KEY_A = StringCodec.decode("14A708DC207C");
    public static final String ENCODED_KEY_B =
            StringCodec.decodeBytes(StringCodec.fromHex("01B615E52B7A60EE9C01307F"));

    public final BitFlagStore settingsBits;
    public final SettingsStore settings;

    public SettingsPreferenceBase(
            SettingsScreen parent,
            BitFlagStore settingsBits,
            SettingsStore settings) {
        super(parent);
        this.settingsBits = settingsBits;
        this.settings = settings;
    }

    @Override
    public boolean isEnabled() {
        // For example, a current value of 3 enables the item and 2 does not.
        return settings.current().getValue() > 2;
    }

    public void applySettings(SettingsChange config) {
        register(StringCodec.decode("01B615E52B7A60EE9C01307F"), config);

        // The persist and apply steps are checked separately, so either, both or neither may run.
        if (config.shouldPersist()) {
            putValue(
                    StringCodec.decodeBytes(StringCodec.fromHex("01B615E52B7A60EE9C01307F")),
                    settings.current().getValue()
            );
        }

        if (config.shouldApply()) {
            settings.apply(
                    settings.current().getValue(),
                    StringCodec.decodeBytes(StringCodec.fromHex("14A708DC207C"))
            );
        }
    }

    public void setEncryptionEnabled(boolean enabled) {
        // updateFlag saves the whole bit array at once, so the change is written immediately.
        settingsBits.updateFlag(((FlagTable.Flag) null).encryptionFlag, enabled);
    }

    public void setNotificationsEnabled(boolean enabled) {
        settingsBits.updateFlag(((FlagTable.Flag) null).notificationsFlag, enabled);
    }
}
