/*
 * Collects storage settings through chained setters and turns them into a fixed StorageConfig.
 * Each setter stores one field and returns this. The build method copies the four fields into
 * local finals, which an anonymous StorageConfig then captures, so a setter called later leaves
 * configs already built unchanged.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

/** Builds a StorageConfig; values not set stay null (and false for encryption). */
public final class StorageConfigBuilder {

    private String path;
    private boolean encrypted;
    private CheckLevel checks;
    private AccessMode accessMode;

    public StorageConfigBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public StorageConfigBuilder setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public StorageConfigBuilder setChecks(CheckLevel checks) {
        this.checks = checks;
        return this;
    }

    public StorageConfigBuilder setAccessMode(AccessMode accessMode) {
        this.accessMode = accessMode;
        return this;
    }

    public StorageConfig build() {
        // Copying into locals freezes the values at build time; reading the builder's fields
        // directly would let later setter calls show through.
        final String path = this.path;
        final boolean encrypted = this.encrypted;
        final CheckLevel checks = this.checks;
        final AccessMode accessMode = this.accessMode;
        return new StorageConfig() {
            @Override
            public CheckLevel getChecks() {
                return checks;
            }

            @Override
            public KeyProvider getKeyProvider() {
                // This builder never sets a key provider or an encoder, so both getters return
                // null in every config it builds.
                return null;
            }

            @Override
            public AccessMode getAccessMode() {
                return accessMode;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public boolean isEncrypted() {
                return encrypted;
            }

            @Override
            public ObjectEncoder<?> getEncoder() {
                return null;
            }
        };
    }
}
