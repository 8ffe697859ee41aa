/*
 * Drives the launcher into each failure the tests cover: missing arguments, an absent classpath
 * file, an unknown main class, and an exception from the launched main. Each test asserts exit
 * status 1 and a telling message in the merged output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Each way the launcher ends with exit status 1. */
public class ErrorPathsTest extends LauncherProcess {
    @Test
    public void fewerThanTwoArgumentsPrintsUsage() throws Exception {
        // Only the classpath file reaches the launcher, with no main class, so it must print
        // usage.
        String out = run(List.of(), "app.classpath");
        assertEquals(out, 1, exit);
        assertTrue(out, out.contains("Usage: java Launcher <classpath-file> <main-class> [args]"));
    }

    @Test
    public void missingClasspathFileIsReported() throws Exception {
        // Nothing creates this path in the fresh temporary folder.
        String missing = tmp.getRoot() + "/none.classpath";
        String out = run(List.of(), missing, "Echo");
        assertEquals(out, 1, exit);
        assertTrue(out, out.contains("Cannot find classpath file " + missing));
    }

    @Test
    public void mainClassFoundNowhereFails() throws Exception {
        // The classpath file lists only the jar holding Echo, so NoSuchMain resolves nowhere.
        String out = run(List.of(), classpathFile(echoJar().getPath()).getPath(), "NoSuchMain");
        assertEquals(out, 1, exit);
        assertTrue(out, out.contains("java.lang.ClassNotFoundException: NoSuchMain"));
    }

    @Test
    public void exceptionFromLaunchedMainFails() throws Exception {
        // The trailing fail is forwarded to Echo, whose main then throws.
        String out = run(List.of(), classpathFile(echoJar().getPath()).getPath(), "Echo", "fail");
        assertEquals(out, 1, exit);
        assertTrue(out, out.contains("launched main failed"));
    }
}
