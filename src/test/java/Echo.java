/*
 * Prints its arguments and java.class.path, so the tests can check what the launcher passed
 * through.
 */
import java.util.Arrays;

/** The tests' launched program: prints its arguments and java.class.path, or throws when told to fail. */
public class Echo {
    public static void main(String[] args) {
        // A first argument of fail makes main throw, which the tests expect to end the launcher
        // with status 1.
        if (args.length > 0 && args[0].equals("fail")) throw new IllegalStateException("launched main failed");
        System.out.println("args=" + Arrays.toString(args));
        System.out.println("java.class.path=" + System.getProperty("java.class.path"));
    }
}
