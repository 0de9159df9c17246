package unnamed;

//App specific security constants
public class AppSecurityConstants {
    //Checks are enabled by default
    public static boolean checksEnabled = true;

    //Application package name
    public static String appPackage = "com.altetix.cedge.cedge";

    //Application release public certificate hash in fingerprint format
    public static String[] certificateHashes = {"C3:14:EC:A6:25:C2:DB:93:CD:C0:76:F7:5D:2A:9E:7D:A1:ED:4C:98"};

    //Application support email address
    public static String supportEmail = "support@mail.example";

    //List of installers that are allowed to install the Application
    public static String[] trustedInstallers = {"com.sec.android.app.samsungapps"};
}
