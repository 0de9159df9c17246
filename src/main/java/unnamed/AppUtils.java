/*
 * Gathers helpers for one app: device-integrity probes, hashing and key derivation, string masking
 * and formatting, process-wide HTTPS trust setup, location lookup with encrypted storage, and
 * small view helpers. isDeviceCompromised fans out to package lookups, file-existence checks,
 * spawned shell commands and thread and descriptor scans, and reports true on the first positive.
 * getSignatureHash feeds sha256Hex and caches the digest in a static field, which lookupAddress
 * turns into key material through deriveKeyFromHash. initCustomSslValidation,
 * installPositivePayCertificate and trustAllCertificates each replace the global
 * HttpsURLConnection socket factory and hostname verifier, so whichever runs last decides what
 * later default connections accept.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AppUtils {
    /**
     * Cache for the signing-certificate digest; written by getSignatureHash on success and
     * returned unchanged, null before any success, when a later lookup fails.
     */
    private static String signatureHash;
    /**
     * Captured once during class initialization, so it holds whichever default verifier was
     * installed at that moment, before the methods below swap in their own; matchesCertificateName
     * and trustAllCertificates both rely on it.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Probed by hasRootPackages both as installed package names and as file names under the
     * directories listed in hasSuBinaryInPath.
     */
    private static final String[] rootPackageNames = {
            "eu.chainfire.supersu",           // SuperSU
            "stericson.busybox",              // BusyBox
            "com.frida.server",               // Frida Server
            "com.devadvance.rootcloak2",      // RootCloak
            "de.robv.android.xposed.installer", // Xposed
            "com.saurik.substrate",           // Cydia Substrate
            "com.topjohnwu.magisk"            // Magisk
    };

    private final String emailPattern = "^[a-zA-Z0-9_+&*-]+(?:\\." +
            "[a-zA-Z0-9_+&*-]+)*@" +
            "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
            "A-Z]{2,7}$";

    /**
     * Digests the given bytes and renders the 32-byte result as 64 uppercase hex characters
     * through toHexString; the algorithm is requested by the name "SHA256".
     */
    public static String sha256Hex(byte[] signature) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
        }
        md.update(signature);
        byte[] digest = md.digest();
        return toHexString(digest);
    }

    /**
     * Short-circuits left to right, so each group runs only if all earlier groups returned false,
     * and the result is true as soon as any single probe fires.
     */
    public static boolean isDeviceCompromised(Context context) {
        return hasRootIndicators(context) ||
                hasSystemTamperSignals(context) ||
                hasRootPackages(context) ||
                hasRootArtifacts(context) ||
                isFridaDetected(context);
    }

    /**
     * Each name counts if PackageManager knows it or if a file with exactly that name exists in
     * any directory listed in hasSuBinaryInPath; the first hit returns true.
     */
    public static boolean hasRootPackages(Context context) {
        for (String pkg : rootPackageNames) {
            if (isPackageInstalled(context, pkg) || hasSuBinaryInPath(pkg)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Combines six probes with short-circuit OR; the ones that touch the file system or spawn
     * processes catch their own exceptions and answer false, so a probe that cannot run does not
     * stop the rest.
     */
    public static boolean isFridaDetected(Context context) {
        return hasFridaPort() ||
                hasFridaLibrary() ||
                hasFridaProcess() ||
                hasFridaFileDescriptor() ||
                hasFridaThread() ||
                hasFridaInTmpDir();
    }

    /**
     * Walks this process's open descriptors under /proc and resolves each symbolic link; a target
     * path containing "frida" counts as a hit.
     */
    public static boolean hasFridaFileDescriptor() {
        try {
            // myPid supplies the id of the running process, so only this app's own descriptors are
            // inspected.
            File fdDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
            if (fdDir.exists() && fdDir.canRead()) {
                File[] fdFiles = fdDir.listFiles();
                // listFiles returns null if the directory cannot be listed; the resulting
                // exception is caught by the outer handler and the method answers false.
                for (File fd : fdFiles) {
                    String target;
                    try {
                        // A descriptor can close between listing and readlink; such entries are
                        // skipped instead of ending the scan.
                        target = android.system.Os.readlink(fd.getPath());
                    } catch (Exception e) {
                        continue;
                    }
                    if (target.contains("frida")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Takes a snapshot of all live threads known to the VM and matches names by substring, so any
     * thread whose name merely contains "gmain" or "gum-js-loop" gives true.
     */
    public static boolean hasFridaThread() {
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        Thread[] threads = threadSet.toArray(new Thread[0]);
        for (Thread thread : threads) {
            if (thread.getName().contains("gmain") || thread.getName().contains("gum-js-loop")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the names of direct entries in /data/local/tmp are checked; subdirectories are not
     * descended, and a missing or unreadable directory gives false.
     */
    public static boolean hasFridaInTmpDir() {
        try {
            File tmpDir = new File("/data/local/tmp");
            if (tmpDir.exists() && tmpDir.canRead()) {
                File[] tmpFiles = tmpDir.listFiles();
                for (File file : tmpFiles) {
                    if (file.getName().contains("frida")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Tries to load each named native library into this process; success for either name returns
     * true, while UnsatisfiedLinkError means it was not found on the library path.
     */
    public static boolean hasFridaLibrary() {
        String[] fridaLibraries = {"frida-gadget", "frida-agent"};
        for (String library : fridaLibraries) {
            try {
                System.loadLibrary(library);
                return true;
            } catch (UnsatisfiedLinkError e) {
                // Not loadable, try the next one
            }
        }
        return false;
    }

    /**
     * Reads every line of ps output; a line containing "frida" or "gadget" in any column counts. A
     * failure to start or read the command falls through to false, and the finally block destroys
     * the child on every path.
     */
    public static boolean hasFridaProcess() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("frida") || line.contains("gadget")) {
                    return true;
                }
            }
            reader.close();
            return false;
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    // Looks for Frida's default listening ports
    public static boolean hasFridaPort() {
        // Same pattern as hasFridaProcess but over netstat output; the test is a plain substring
        // match, so either number appearing anywhere in a line, not only in a port column, returns
        // true.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("netstat");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("27042") || line.contains("27043")) {
                    return true;
                }
            }
            reader.close();
            return false;
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Combines three signals: the test-keys build tag, a known su path on disk, and a which lookup
     * for su; it stops at the first true.
     */
    public static boolean hasRoot() {
        return hasTestKeys() || hasSuFile() || hasWhichSu();
    }

    /**
     * True only means the command could be started; the child is neither read nor waited for, and
     * an IOException, such as the command not being found, gives false.
     */
    private static boolean canExecuteBusybox() {
        try {
            Runtime.getRuntime().exec("busybox");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same launch-only test as canExecuteBusybox, for a command named frida.
     */
    private static boolean canExecuteFrida() {
        try {
            Runtime.getRuntime().exec("frida");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same launch-only test as canExecuteBusybox, for a command named magisk.
     */
    private static boolean canExecuteMagisk() {
        try {
            Runtime.getRuntime().exec("magisk");
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Whitespace-only strings count as blank because trim removes leading and trailing characters
     * up to the space code; null also returns true.
     */
    public static boolean isNullOrBlank(String s) {
        return (s == null || s.trim().isEmpty());
    }

    /**
     * Each entry is queried as a full package name through hasApplicationInfo, so only an
     * installed package with exactly that name matches; if none does, the method finally tries to
     * run su.
     */
    public static boolean hasRootArtifacts(Context context) {
        String[] rootPackages = {
                "supersu.apk",     // SuperSU
                "busybox",         // BusyBox
                "frida",           // Frida
                "rootcloak",       // Root cloak
                "xposed",          // Xposed framework.
                "cydia",           // Cydia app store
                "substrat",        // Substrate
                "magisk",          // Magisk
        };
        for (String rootPackage : rootPackages) {
            if (hasApplicationInfo(rootPackage,context)) {
                return true;
            }

        }
        if (canRunSu()) {
            return true;
        }
        return false;
    }

    /**
     * Package names here are checked through getPackageInfo, the command probes only test whether
     * a binary can be launched, and isXposedPresent asks this app's class loader.
     */
    private static boolean hasRootIndicators(Context context) {
        return hasPackageInfo(context, "eu.chainfire.supersu")
                || canExecuteBusybox()
                || canExecuteFrida()
                || hasPackageInfo(context, "com.devadvance.rootcloak")
                || isXposedPresent()
                || hasPackageInfo(context, "com.saurik.cydia")
                || hasPackageInfo(context, "com.saurik.substrate")
                || canExecuteMagisk();
    }

    /**
     * Groups build-level signals: debug or insecure system properties read through getprop, the
     * test-keys tag, and a writable /system directory.
     */
    private static boolean hasSystemTamperSignals(Context context) {
        return isDebuggableBuild()
                || hasTestKeysTag()
                || isSystemWritable();
    }

    /**
     * Keeps the characters at even indices, drops everything that is not an ASCII letter, and
     * hands the rest to buildPalindromeKey. For "A1B2C3D4" the even positions give "ABCD", and
     * since each letter is its own palindrome and they sort in that order, the key is "ABCD". A
     * hash that yields no letters leaves an empty string, for which buildPalindromeKey throws
     * StringIndexOutOfBoundsException.
     */
    public static String deriveKeyFromHash(String hash) {
        int stride = 2;
        StringBuilder singleString = new StringBuilder();
        int len = hash.length();
        // A stride of 2 takes indices 0, 2, 4 and so on; an odd-length input also contributes its
        // last character.
        for (int i = 0; i < len; i += stride) {
            singleString.append(hash.charAt(i));
        }
        singleString = new StringBuilder(singleString.toString().replaceAll("[^a-zA-Z]", ""));
        return buildPalindromeKey(singleString.toString());
    }

    /**
     * True only if a class with that name can be loaded through this app's class loader.
     */
    private static boolean isXposedPresent() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Accepts the host if the platform verifier does; otherwise compares the hostname with the
     * common name of the leaf certificate. A wildcard CN covers exactly one leading label: for CN
     * "*.x.y" and host "api.x.y", wildcardDomain is ".x.y", labelEnd is 7 - 4 = 3 and the first
     * dot is at index 3, so it matches; "a.b.x.y" also gives labelEnd 3, but its first dot is at
     * 1, so it fails.
     */
    private static boolean matchesCertificateName(String hostname, SSLSession session) {
        try {
            if (PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session)) return true;
            Certificate[] certs = session.getPeerCertificates();
            if (certs.length == 0) return false;
            X509Certificate cert = (X509Certificate) certs[0];
            String principal = cert.getSubjectX500Principal().getName();

            String cn = null;
            // Only the first attribute starting with "CN=" is used; a subject without one is
            // rejected below.
            for (String part : principal.split(",")) {
                part = part.trim();
                if (part.startsWith("CN=")) {
                    cn = part.substring(3);
                    break;
                }
            }

            Log.d("SSL", "CN=" + cn + " | Hostname=" + hostname);
            if (cn == null) return false;
            if (cn.startsWith("*.")) {
                String wildcardDomain = cn.substring(1); // removes '*'
                // labelEnd must be positive so that at least one character precedes the wildcard
                // domain; a host no longer than that domain is rejected.
                int labelEnd = hostname.length() - wildcardDomain.length();
                return labelEnd > 0 && hostname.endsWith(wildcardDomain) && hostname.indexOf('.') == labelEnd;
            } else {
                // Non-wildcard names compare case-insensitively, while the wildcard branch above
                // uses the case-sensitive endsWith.
                return hostname.equalsIgnoreCase(cn);
            }

        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean acceptAnyHost(String hostname, SSLSession session) {
        return true;
    }



    /**
     * Drops the last four characters and turns every digit in the rest into 'x': "123456789"
     * becomes "xxxxx". A string shorter than four characters makes substring throw, and the catch
     * then returns the input unchanged, with null staying null.
     */
    public static String maskDigitsWithoutExtension(String imsi) {
        String last4;
        try {
            last4 = imsi.substring(0, imsi.length() - 4);
            last4 = last4.replaceAll("[0-9]", "x");
        } catch (Exception e) {
            last4 = imsi;
        }
        return last4;
    }

    /**
     * Walks maskFormat: '#' copies the next character of myNumbers, 'x' writes a literal x but
     * still consumes one input character, and anything else is copied without consuming input. For
     * myNumbers "1234" and mask "##x-#" the output is "12x-4", with '3' skipped by the 'x'. charAt
     * throws if a '#' is reached after myNumbers is used up.
     */
    public static String applyPattern(String myNumbers, String maskFormat) {
        StringBuilder output = new StringBuilder();
        int j = 0;
        for (int i = 0; i < maskFormat.length(); i++) {
            char c = maskFormat.charAt(i);
            if (c == '#') {
                output.append(myNumbers.charAt(j));
            } else if (c == 'x') {
                output.append(c);
            } else {
                output.append(c);
                continue;
            }
            j++;
        }

        return output.toString();
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first.
     */
    private static String toHexString(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "FF" instead of
            // a negative array index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Keeps the first and last four characters and replaces everything between with 'X':
     * "1234567890" becomes "1234XX7890". Strings shorter than eight characters come back
     * unchanged, and exactly eight leaves an empty middle, so those are unchanged too.
     */
    public static String maskMiddleChars(String text) {
        int firstPart = 4;
        int secondPart = 4;
        int totalLength = text.length();
        if (totalLength >= firstPart + secondPart) {
            String start = text.substring(0, firstPart);
            String toMask = text.substring(firstPart, totalLength - secondPart);
            String end = text.substring(totalLength - secondPart);
            String maskedPart = toMask.replaceAll(".", "X");
            text = start + maskedPart + end;
            return text;
        } else {
            return text;
        }
    }

    /**
     * Collects every distinct palindromic substring of the input with Manacher's algorithm and
     * concatenates them in the TreeMap's lexicographic key order; the values are ignored, so the
     * map acts as a sorted set and duplicates collapse. For "ABA" the palindromes "A", "B" and
     * "ABA" sort to "A", "ABA", "B" and produce "AABAB". An empty input throws at the first
     * substring call.
     */
    private static String buildPalindromeKey(String inputString)    {
        Map<String, Integer> output = new TreeMap<String, Integer>();
        int size = inputString.length();
        // Row 0 holds radii of even-length palindromes centred between two characters, row 1 radii
        // of odd-length ones centred on a character; the column index subP is 1-based into the
        // input.
        int[][] palindromeArray = new int[2][size + 1];

        final String INVALID_CHAR = "@";

        int center = 0, subP = 1;

        // Distinct sentinels at both ends stop the expansion loop at the borders without bounds
        // checks, because neither equals the other or any letter left by deriveKeyFromHash.
        String invertedStr = INVALID_CHAR + inputString + "#";

        for (int j = 0; j <= 1; j++)
        {
            palindromeArray[j][0] = 0;

            center = 0;
            subP = 1;
            while (subP <= size)
            {

                // Expands the radius while the characters on both sides match; j shifts the right
                // side by one, so the second pass measures odd-length palindromes with the same
                // loop.
                while (invertedStr.charAt(subP - center - 1) == invertedStr.charAt(subP + j + center))
                {
                    center++;
                }

                palindromeArray[j][subP] = center;

                int k;
                // Copies radii mirrored from the left half of the current palindrome, clipped to
                // its edge, so positions inside it are filled without re-scanning; the loop stops
                // where a mirrored radius touches the edge exactly, which is where expansion must
                // resume.
                for (k = 1; (palindromeArray[j][subP - k] != center - k) && (k < center); k++)
                {
                    palindromeArray[j][subP + k] = Math.min(palindromeArray[j][subP - k], center - k);
                }

                // Carries over the radius the next centre is already known to have, so its
                // expansion starts there rather than from zero.
                center = Math.max(center - k, 0);

                subP += k;
            }


        }

        // Strips the two sentinels so the substring indices below refer to the plain input.
        String resultString = invertedStr.substring(1, invertedStr.length() - 1);

        // The first character is added here because the loop below adds single characters only
        // from index 1 on.
        output.put(resultString.substring(0, 1), 1);

        for (subP = 1; subP < size; subP++)
        {
            for (int j = 0; j <= 1; j++)
                for (center = palindromeArray[j][subP]; center > 0; center--)
                {
                    // Converts a radius at 1-based position subP into 0-based bounds: for "ABA",
                    // row 1 at subP 2 has radius 1, giving substring(0, 3) = "ABA"; the decreasing
                    // radii add the nested palindromes too.
                    output.put(resultString.substring(subP - center - 1, subP + center - 1 + j), 1);
                }

            // Every single character is a palindrome; together with the one added before the loop,
            // this covers positions 0 to size-1.
            output.put(resultString.substring(subP, subP + 1), 1);
        }

        StringBuilder sbuilderResult = new StringBuilder();
        for (Map.Entry<String, Integer> entry : output.entrySet()) {
            sbuilderResult.append(entry.getKey());
        }



        return sbuilderResult.toString();
    }

    /**
     * Returns the text after the first occurrence of delim, or key unchanged when delim is absent;
     * "abc=def" with "=" gives "def". An empty delim is found at index 0, so the whole key comes
     * back.
     */
    public static String substringAfter(Context context, String key, String delim) {
        String value = key;
        int pos = value.indexOf(delim);
        if (pos != -1) {
            value = value.substring(pos + delim.length());
        }
        return value;
    }

    /**
     * Fetches this package's signatures through PackageManager and hashes each with sha256Hex;
     * every iteration overwrites the cache, so with several signatures the result is the digest of
     * the last one. Any exception leaves the previous cached value in place, so callers can
     * receive null.
     */
    public static String getSignatureHash(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                byte cert[] = signature.toByteArray();
                signatureHash = sha256Hex(cert);

            }

        } catch (Exception e) {
        }
        return signatureHash;
    }

    /**
     * Removes only leading '0' characters: "00120" becomes "120" and "000" becomes empty; a null
     * argument throws.
     */
    public static String stripLeadingZeros(String s) {
        int index = 0;
        while (index < s.length() && s.charAt(index) == '0') {
            index++;
        }
        StringBuffer sb = new StringBuffer(s);
        sb.replace(0, index, "");
        return sb.toString();
    }

    /**
     * A null TAGS value counts as not test-signed.
     */
    private static boolean hasTestKeysTag() {
        String buildTags = Build.TAGS; // Example: "release-keys" (ok) or "test-keys" (permissive)
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * The directory strings end in a slash, so plain concatenation yields a full path to a file
     * named exactly pkg inside each directory; the first existing one returns true.
     */
    private static boolean hasSuBinaryInPath(String pkg) {
        String[] suPaths = {
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/"
        };
        for (String name : suPaths) {
            if (new java.io.File(name + pkg).exists()) {
                return true;
            }

        }
        return false;
    }


    /**
     * Requests one 500 ms vibration at the default amplitude; exceptions, including a null
     * vibrator service, are printed rather than thrown.
     */
    public static void vibrateBriefly(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ro.debuggable equal to "1" or ro.secure equal to "0" flags the build; a property that cannot
     * be read yields "" or null from getSystemProperty and matches neither test.
     */
    private static boolean isDebuggableBuild() {
        String[] keyValuePair = {
                "ro.debuggable", // Returns "0" for production firmware, "1" development
                "ro.secure"      // Returns "1" for production firmware, "0" development
        };

        for (String KEY : keyValuePair) {
            String value = getSystemProperty(KEY);
            if (KEY.equals("ro.debuggable") && "1".equals(value)) {
                return true;
            }
            if (KEY.equals("ro.secure") && "0".equals(value)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Runs getprop and returns only the first output line, which is null when the command prints
     * nothing; a failure to start or read is logged and gives an empty string.
     */
    private static String getSystemProperty(String key) {
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            return reader.readLine();
        } catch (Exception e) {
            Log.e("TamperCheck", "Error reading system property: " + key, e);
            return "";
        }
    }

    /**
     * Leaves the decision to DeviceCheck and shows the threat dialog through DialogUtils, passing
     * utils along, only when shouldRespond returns true.
     */
    public static void triggerResponse(Context context, AppUtils utils) {
        DeviceCheck check = new DeviceCheck(context);
        if(check.shouldRespond()) {
            DialogUtils.showThreatDialog(context, utils);
        }
    }

    /**
     * Tries to start a su shell; closing its input at once lets the shell reach end of input and
     * exit, and an exit status of 0 counts as root. A missing su binary throws and leaves the
     * result false.
     */
    private static boolean canRunSu() {
        boolean isroot = false;
        try {
            Process su = Runtime.getRuntime().exec("su");
            su.getOutputStream().close();
            // waitFor blocks the calling thread until the su process exits.
            isroot = su.waitFor() == 0;
        } catch (Exception e) {
        }
        return isroot;
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS; // Example: "release-keys" (ok) or "test-keys" (permissive)
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Checks a fixed list of absolute paths for an su binary or a manager APK; the existence of
     * any one returns true.
     */
    private static boolean hasSuFile() {
        String[] suPaths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (String s : suPaths) {
            if (new File(s).exists()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Runs which from /system/xbin with su as its argument; any output line counts as found, and
     * any throwable, such as which being absent, means not found. The child is destroyed in every
     * case.
     */
    private static boolean hasWhichSu() {
        boolean isFound = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            isFound = in.readLine() != null;
        } catch (Throwable t) {
            isFound = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return isFound;
    }

    /**
     * True only if this process may write to the /system directory.
     */
    private static boolean isSystemWritable() {
        return new File("/system").canWrite();
    }

    /**
     * NameNotFoundException means the package is not installed or not visible to this app, and
     * gives false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same presence test as isPackageInstalled, but through getPackageInfo with GET_ACTIVITIES;
     * the returned info is discarded.
     */
    private static boolean hasPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same test as isPackageInstalled with the arguments in the other order; hasRootArtifacts uses
     * it.
     */
    private static boolean hasApplicationInfo(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the store listing address for this app's own package id with an English language
     * parameter.
     */
    public static String getPlayStoreUrl(Context context) {
        String packageName = context.getPackageName();
        return "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }


    /**
     * Lowers saturation by 30 % and raises brightness by 30 %, capped at 1, then drops alpha and
     * formats six uppercase hex digits. Pure red "#FF0000" has saturation 1 and value 1, so it
     * keeps value 1 and falls to saturation 0.7, a paler red. Color.parseColor throws
     * IllegalArgumentException on a string it cannot read.
     */
    public static String darkenColor(String color) {
        int parsedColor = Color.parseColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(parsedColor, hsv);
        hsv[1] *= 0.7f; // Reduce saturation
        hsv[2] *= 1.3f; // Increase brightness
        hsv[2] = Math.min(hsv[2], 1.0f); // Cap brightness to 1.0
        // Keeping only the RGB bits makes the format below produce exactly six digits.
        int darkerColor = Color.HSVToColor(hsv) & 0x00FFFFFF; // Remove alpha
        return String.format("#%06X", darkerColor); // Return hex string
    }

    // Function to handle getting the current date and time
    public static String getCurrentTimestamp() {
        // Uses the device's default locale and time zone, with the day first and a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String form = dateFormat.format(date);
        return form;
    }

    /**
     * Reverse-geocodes at most one address, logs its fields, and stores an encrypted summary
     * through AppPreferences; the raw list goes back to the caller and may be null or empty. The
     * summary joins postal code, sub-locality, admin area and country with " | ", and a missing
     * field appears as the text "null".
     */
    public static List<Address> lookupAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        CryptoHelper helper = new CryptoHelper();
        List<Address> addresses=null;
        String finalAddressToStore="";
        try {
            addresses =
                    geocoder.getFromLocation(
                            latitude, longitude,
                            1);
        } catch (Exception ioException) {
            Log.e("", "Error in getting address for the location");

        }
        // A geocoder failure, which leaves addresses null, and an empty result both end here, and
        // this fixed message is what gets encrypted and stored.
        if (addresses == null || addresses.size() == 0) {
            String errorMessage = "No address found for the location";
            Log.i("Location_Address", errorMessage);
            finalAddressToStore=errorMessage;
        } else {
            Address address = addresses.get(0);
            String pinCode = address.getPostalCode();
            String country = address.getCountryName();
            String state = address.getAdminArea();
            String district = address.getSubAdminArea();
            String locality = address.getLocality();
            String subLocality = address.getSubLocality();
            String addressline = address.getFeatureName();
            String addressTobeStored = "PinCode: " + pinCode + ", Address: " + addressline + ", Locality: " + locality + ", Sub-Locality: " + subLocality + ", District: " + district + ", State: " + state + ", Country: " + country;
            Log.i("Location_Address: ", addressTobeStored);

            finalAddressToStore=address.getPostalCode()+" | " + address.getSubLocality() + " | " + address.getAdminArea() + " | " + address.getCountryName()+"";
        }
        try {
            // The key comes from CryptoHelper.deriveKey applied to the Android ID and the
            // palindrome key of the signature hash; if getSignatureHash returns null,
            // deriveKeyFromHash throws, the catch swallows it, and nothing is stored.
            String encryptedAddressData = helper.encrypt(finalAddressToStore, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),deriveKeyFromHash(getSignatureHash(context))));
            AppPreferences.setCurrentLocation(context, encryptedAddressData);
        } catch (Exception e) {
        }
        return addresses;

    }

    /**
     * On Android 10 (Q) and later uses the app-specific external files directory, before that the
     * external cache directory, each with a Download subfolder; nothing is created on disk.
     */
    public File getDownloadDir(Context context) {
        File destinationDirectoryPath = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            destinationDirectoryPath = new File(context.getExternalFilesDir(null) + "/Download");
        } else {
            destinationDirectoryPath = new File(context.getExternalCacheDir() + "/Download");
        }
        return destinationDirectoryPath;
    }

    /**
     * Same paths as getDownloadDir, creating the folder with mkdirs when it is missing; the mkdirs
     * result is not read, so the returned File can still point at a missing folder if creation
     * failed.
     */
    public File getOrCreateDownloadDir(Context context) {
        File destinationDirectoryPath = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            destinationDirectoryPath = new File(context.getExternalFilesDir(null) + "/Download");
            if (destinationDirectoryPath.exists())
                return destinationDirectoryPath;
            else {
                destinationDirectoryPath.mkdirs();
                return destinationDirectoryPath;
            }
        } else {
            destinationDirectoryPath = new File(context.getExternalCacheDir() + "/Download");
            if (destinationDirectoryPath.exists())
                return destinationDirectoryPath;
            else {
                destinationDirectoryPath.mkdirs();
                return destinationDirectoryPath;
            }

        }

    }

    /**
     * Hides the soft keyboard on finger lift; context must be an Activity because hideKeyboard
     * casts it.
     */
    public void hideKeyboardOnSpinnerTouch(Spinner spinner, Context context) {
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Check if the event is an "ACTION_UP" event
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Automatically perform a click (this makes sure that accessibility services detect a click)
                    v.performClick();

                    // Hide the keyboard
                    hideKeyboard(context);
                }
                // Return false so the default behavior (opening the spinner dropdown) is not blocked
                return false;
            }
        });
    }

    // Method to hide the keyboard
    public void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast throws ClassCastException for a non-Activity context; when no view has focus
        // there is no window token and the keyboard is left alone.
        View currentFocusedView = ((Activity) context).getCurrentFocus();
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Null and empty input return false before matching; the pattern is compiled anew on every
     * call.
     */
    public boolean isValidEmail(String email) {

        Pattern pat = Pattern.compile(emailPattern);
        if (email == null || email.isEmpty())
            return false;
        return pat.matcher(email).matches();
    }

    /**
     * Returns false when the context, the connectivity service or the active network is missing;
     * otherwise reports whether the active network is connected.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return false;
    }


    /**
     * Loads one CA certificate from a raw resource, makes it the only entry of an in-memory
     * KeyStore, and installs a TLS context trusting just that CA, with matchesCertificateName as
     * verifier, as the process-wide HttpsURLConnection defaults. Default connections opened
     * afterwards accept only servers whose chain leads to that CA. Setup errors are logged and
     * swallowed, so a failure before the two setters leaves the previous defaults.
     */
    public void initCustomSslValidation(Context context) throws Exception {
        try {
            // Load certificate from raw resource
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            List<String> ts_banks=Arrays.asList("NDCCB", "WBSCB", "VCCB", "RUCB", "MDCCB", "TGMCB", "KBSB", "SCUB",
                    "MUCB", "COB", "SPCB", "MCT", "VSBL", "MCB", "KNSB", "GSSBN", "FNCB", "KESCB");
            List<String> rrb_banks=Arrays.asList("TGB","RMGB","CRGB","JRGB","MRB","MZRB","APGVB","UTGB","EDB","MGB","APRB","SRGB","UGB","MBGB");
            InputStream rawCertInputStream;
            // Both lists and the looked-up code are constants: "MZRB" is absent from the first
            // list and present in the second, so the second resource is the one opened.
            if(ts_banks.contains("MZRB")){
               rawCertInputStream  = context.getResources().openRawResource(R.raw.prod_ucb_mb);
            }else if(rrb_banks.contains("MZRB")){
                rawCertInputStream  = context.getResources().openRawResource(R.raw.prod_rrb_mb);
            }else{
                rawCertInputStream  = context.getResources().openRawResource(R.raw.prod_nabard_new);
            }

            Certificate ca;
            try (InputStream caInput = new BufferedInputStream(rawCertInputStream)) {
                ca = certificateFactory.generateCertificate(caInput);
                Log.d("SSL", "Loaded Certificate: " + ((X509Certificate) ca).getSubjectDN());
            }

            // Create custom KeyStore with loaded CA
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initializes an empty KeyStore, which must happen before
            // setCertificateEntry can add to it.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create TrustManager
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            // Setup SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the trust managers come
            // from the single-CA KeyStore above.
            sslContext.init(null, tmf.getTrustManagers(), null);

            // Set SSL defaults for all HTTPS connections
            HttpsURLConnection.setDefaultHostnameVerifier(AppUtils::matchesCertificateName);
            // A static default, so it applies to HttpsURLConnection instances created after this
            // call.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());



            Log.i("SSL", "Custom SSL validation initialized.");
        } catch (Exception e) {
            Log.e("SSLValidation", "SSL setup failed", e);
        }
    }
        /**
         * Same single-CA setup as initCustomSslValidation, but with another raw resource and with
         * exceptions propagating to the caller. Its verifier also requires the first
         * comma-separated part of the subject DN to be a CN equal to a fixed wildcard name, on top
         * of matchesCertificateName. Both methods set the same global defaults, so whichever runs
         * last wins.
         */
        public void installPositivePayCertificate(Context context) throws Exception  {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream rawCertInputStream= context.getResources().openRawResource(R.raw.positivepay);

            final Certificate ca;
            try (InputStream bufferedCa = new BufferedInputStream(rawCertInputStream)) {
                ca = certificateFactory.generateCertificate(bufferedCa);
            }

            // Create custom KeyStore with loaded CA
             KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create TrustManager
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            // Setup SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            // Set SSL defaults for all HTTPS connections
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    try {
                        // Index 0 is the leaf certificate; an unverified peer throws
                        // SSLPeerUnverifiedException, which is caught and ends in false.
                        X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
                        Principal subject = cert.getSubjectDN();
                        String subjectArray[] = subject.getName().split(",");
                        String s = subjectArray[0];
                        // Only the first attribute of the subject string is examined, so a DN that
                        // starts with another attribute is rejected even if a matching CN follows.
                        if (s.contains("CN=") && "*.bankservice.example".equals(s.trim().replaceAll("CN=","")) && matchesCertificateName(hostname, session)) {
                            return  true;
                        }
                    }catch (SSLPeerUnverifiedException ex){ }

                   return false;
                }
            });
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }

    /**
     * Parses the birth date strictly as two-digit day, two-digit month and four-digit year with no
     * separators, then compares it with today's date; fewer than 18 completed years, or text that
     * does not parse, gives false. With leniency off, an impossible value such as month 13 is a
     * parse error instead of rolling over.
     */
    public boolean isAdult(String birthdateString) {
        DateFormat birthdateFormat = new SimpleDateFormat("ddMMyyyy");
        birthdateFormat.setLenient(false);
        boolean isAdult = true;
        try {
            Date birthdate = birthdateFormat.parse(birthdateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(birthdate);
            int year = cal.get(Calendar.YEAR);
            // Calendar months are 0-based while LocalDate.of expects 1 to 12, hence the +1.
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // obtains local date from year, month, day
            LocalDate birthdateLd = LocalDate.of(year, month, day);
            LocalDate now = LocalDate.now();
            // Period.between counts completed years, so the 18th birthday itself already yields
            // 18.
            Period p = Period.between(birthdateLd, now);
            if (p.getYears() < 18) {
                isAdult = false;
            }
            return isAdult;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Installs a TLS context built with null trust managers, which falls back to the platform's
     * default trust store, and restores the verifier held in PLATFORM_HOSTNAME_VERIFIER. Called
     * after initCustomSslValidation or installPositivePayCertificate, it replaces their single-CA
     * defaults; failures are ignored.
     */
    public void trustAllCertificates() {

        try {

            // Use the platform's default trust managers for certificate chains

            SSLContext sc = SSLContext.getInstance("SSL");

            sc.init(null, null, new java.security.SecureRandom());

            HttpsURLConnection

                    .setDefaultSSLSocketFactory(sc.getSocketFactory());

            HttpsURLConnection.setDefaultHostnameVerifier(PLATFORM_HOSTNAME_VERIFIER);

        } catch (Exception ignored) {

        }

    }

    /**
     * Replaces the button's background with the rounded-corner drawable and recolors it; the cast
     * needs that drawable to be a GradientDrawable, and parseColor throws on an unreadable code.
     */
    public void setButtonColor(Button btnView, String code) {
        btnView.setBackgroundResource(R.drawable.tags_rounded_corners);
        GradientDrawable drawable = (GradientDrawable) btnView.getBackground();
        drawable.setColor(Color.parseColor(code));
    }

    /**
     * When the new_ui string resource reads "yes" in any letter case, code is ignored and the
     * stored bank shade is used instead; both paths cast context to Activity and need a parseable
     * colour string.
     */
    public void setStatusBarColor2(Context context, String code) {
            if (context.getString(R.string.new_ui).equalsIgnoreCase("yes")) {
                ((Activity) context).getWindow().setStatusBarColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

            } else {
                ((Activity) context).getWindow().setStatusBarColor(Color.parseColor(code));
            }
    }

    public void applyTextViewStyle(Context context, TextView text) {
    }


    /**
     * Returning false from onCreateActionMode cancels the selection action mode before it appears,
     * and switching off long-click and selectability below keeps the selection handles from
     * starting at all.
     */
    public void disableTextSelection(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {}
        });
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

}
