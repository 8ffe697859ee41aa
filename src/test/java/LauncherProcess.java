/*
 * Base for the tests: builds inputs in a per-test temporary folder and runs the launcher as a
 * separate java process. A test lays out files with echoJar and classpathFile, passes the
 * classpath file's path to run, then checks the returned text and the exit field that run sets.
 * Both helpers create fixed names, so each can be called once per test.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the built Launcher in a child JVM whose own classpath holds only the launcher. */
public abstract class LauncherProcess {
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Exit status of the last run. */
    int exit;

    /** Writes libs/echo.jar, holding the Echo main class, into the temporary folder. */
    File echoJar() throws Exception {
        File jar = new File(tmp.newFolder("libs"), "echo.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             InputStream in = Echo.class.getResourceAsStream("Echo.class")) {
            out.putNextEntry(new JarEntry("Echo.class"));
            in.transferTo(out);
        }
        return jar;
    }

    File classpathFile(String... lines) throws Exception {
        File file = tmp.newFile("app.classpath");
        // Files.write ends every line, the last included, with the platform line separator.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    /** Runs java [options] -cp <launcher classes> Launcher [args]; returns stdout and stderr together. */
    String run(List<String> options, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(options);
        command.add("-cp");
        // The directory or jar Launcher was loaded from, so the child sees the launcher and
        // reaches Echo only through the classpath file.
        command.add(new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
        command.add("Launcher");
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout leaves one stream to drain, so the child can't block on a
        // full unread pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads until the child closes its output; only then is waitFor called.
        String output = new String(process.getInputStream().readAllBytes());
        exit = process.waitFor();
        return output;
    }
}
