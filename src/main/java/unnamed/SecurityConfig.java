package unnamed;

/**
 * Stand-in for the configuration object of the runtime app self-protection SDK that MyApp1
 * starts (the SDK is not served by a registry). MyApp1 fills it from AppSecurityConstants.
 */
public class SecurityConfig {
    public final String appPackage;
    public final String[] certificateHashes;
    public final String supportEmail;
    public final String[] trustedInstallers;
    public final boolean checksEnabled;

    public SecurityConfig(String appPackage, String[] certificateHashes, String supportEmail,
                          String[] trustedInstallers, boolean checksEnabled) {
        this.appPackage = appPackage;
        this.certificateHashes = certificateHashes;
        this.supportEmail = supportEmail;
        this.trustedInstallers = trustedInstallers;
        this.checksEnabled = checksEnabled;
    }
}
