/*
 * Checks a successful launch end to end: the launcher reads a classpath file mixing a comment, a
 * blank line, $-prefixed entries and plain paths, then runs Echo with the remaining arguments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class LaunchTest extends LauncherProcess {
    @Test
    public void launchesMainThroughTheResolvedClasspathFile() throws Exception {
        File jar = echoJar();
        File classes = tmp.newFolder("classes");
        String home = tmp.getRoot().getPath();
        // Each $NAME prefix is matched by a -D property below; the entries ending in .jar are
        // expected to be reported as missing jars, the others as missing directories.
        File file = classpathFile(
                "# a comment",
                "",
                "$OWB_HOME/libs",
                classes.getPath(),
                "$ORA_HOME/missing.jar",
                "$JDK_HOME/missing",
                "$OEM_HOME/oem.jar",
                "$IAS_HOME/ias");

        // These options come before -cp, so the child JVM takes them as system properties rather
        // than as launcher arguments; "two words" stays one argument because ProcessBuilder passes
        // it without a shell.
        String out = run(List.of("-DOWB_HOME=" + home, "-DORA_HOME=" + home + "/ora", "-DJDK_HOME=" + home + "/jdk",
                "-DOEM_HOME=" + home + "/oem", "-DIAS_HOME=" + home + "/ias"),
                file.getPath(), "Echo", "one", "two words");

        // Missing entries are only reported: the run still exits 0.
        assertEquals(out, 0, exit);
        String jarMissing = "Error! Cannot find and load the jar file '";
        String folderMissing = "Error! Cannot find the directory '";
        assertTrue(out, out.contains(jarMissing + home + "/ora/missing.jar'"));
        assertTrue(out, out.contains(folderMissing + home + "/jdk/missing'"));
        assertTrue(out, out.contains(jarMissing + home + "/oem/oem.jar'"));
        assertTrue(out, out.contains(folderMissing + home + "/ias/ias'"));
        assertTrue(out, out.contains("args=[one, two words]\n"));
        // The libs directory named by $OWB_HOME is expected to contribute echo.jar itself, the
        // classes folder appears as listed, each entry ends with a path separator, and missing
        // entries are left out.
        assertTrue(out, out.contains("java.class.path=" + jar + File.pathSeparator + classes + File.pathSeparator + "\n"));
    }
}
