/*
 * Runs AppUtils' non-public static canRunSu in a child JVM whose PATH is only a temporary folder.
 * It does this once with an executable su script that exits 0 and once with no su at all, then
 * compares the printed result. A child process is used because a running JVM cannot change its own
 * environment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** AppUtils' su check, run in a child JVM whose PATH does or does not hold an su that succeeds. */
public class RootCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anSuThatRunsOnThePathMeansRoot() throws Exception {
        File withSu = folder.newFolder("with-su");
        File su = new File(withSu, "su");
        Files.write(su.toPath(), "#!/bin/sh\nexit 0\n".getBytes());
        // Without the execute bit the script could not be started, so the check would report false
        // in both cases.
        su.setExecutable(true);

        assertEquals("true", canRunSuWithPath(withSu));
        assertEquals("false", canRunSuWithPath(folder.newFolder("without-su")));
    }

    private static String canRunSuWithPath(File path) throws Exception {
        // Relaunches this class's main with the same java binary and classpath as the test.
        ProcessBuilder builder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), RootCheckTest.class.getName());
        // The folder replaces PATH entirely, so no other directory is searched for su.
        builder.environment().put("PATH", path.getPath());
        // Error output is merged in, so an exception in the child also ends up in the compared
        // text and fails the equality check.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        // The output is read fully before waitFor, so the child cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }

    public static void main(String[] args) throws Exception {
        Method canRunSu = AppUtils.class.getDeclaredMethod("canRunSu");
        canRunSu.setAccessible(true);
        // invoke(null) works only because the method is static; the printed Boolean is what the
        // parent reads.
        System.out.println(canRunSu.invoke(null));
    }
}
