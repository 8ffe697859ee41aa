/*
 * Builds a class path from a text file, expands a leading home token on each entry from system
 * properties, then loads the named main class through a new URLClassLoader and calls its static
 * main with the remaining arguments. Each non-comment line becomes one URL, or one URL per jar for
 * a directory holding jars, and the same entries are joined into the java.class.path property.
 * Missing entries are reported and skipped rather than stopping the launch. Any exception while
 * reading, loading or invoking prints a trace and exits with status 1.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class Launcher 
{
	public static void main(String[] args) {

        if (args.length < 2) {
            System.err.println("Usage: java Launcher <classpath-file> <main-class> [args]");
            System.exit(1);
        }

        String classpathFileName = args[0];
        String mainClassName = args[1];

        // Homes come from system properties and default to empty, so an unset one just drops its
        // token: "$OWB_HOME/lib" with OWB_HOME unset becomes "/lib".
        String owb_home =  System.getProperty("OWB_HOME"); 
        if(owb_home == null) owb_home = "";
        
        String ora_home =  System.getProperty("ORA_HOME"); 
        if(ora_home == null) ora_home = "";
        
        String jdk_home =  System.getProperty("JDK_HOME"); 
        if(jdk_home == null) jdk_home = "";
        
        String oem_home =  System.getProperty("OEM_HOME"); 
        if(oem_home == null) oem_home = "";
        
        String ias_home =  System.getProperty("IAS_HOME"); 
        if(ias_home == null) ias_home = "";
        
        try {
            File classpathFile = new File(classpathFileName);
            if (!classpathFile.exists()) {
                System.err.println("Cannot find classpath file " + classpathFileName);
                System.exit(1);
            }
            BufferedReader reader = new BufferedReader(new FileReader(classpathFile));
            String line;
            String trimmedLine;
            File tmpFile;
            ArrayList list = new ArrayList();
            StringBuffer buf = new StringBuffer(1024);
            while (true) {
                line = reader.readLine();
                if (line == null) break;
                trimmedLine = line.trim();
                // Skip empty lines or comments
                if (trimmedLine.startsWith("#") || trimmedLine.length() == 0) continue;

                // Separators are converted before token expansion, so substring(9) strips exactly
                // the nine-character token; "$ORA_HOME/jdbc" with ORA_HOME set to "/u01/ora"
                // becomes "/u01/ora/jdbc" on Unix. Only one token at the start of a line is
                // expanded.
                trimmedLine = trimmedLine.replace('/', File.separatorChar);
                
                /* OWB_HOME */
                if(trimmedLine.startsWith("$OWB_HOME")) 
            	   trimmedLine = owb_home + trimmedLine.substring(9);
                /* Oracle_Home */
                else if(trimmedLine.startsWith("$ORA_HOME")) 
                    trimmedLine = ora_home + trimmedLine.substring(9);
                /* JDK_HOME */
                else if(trimmedLine.startsWith("$JDK_HOME")) 
                    trimmedLine = jdk_home + trimmedLine.substring(9);
                /* OEM_HOME */
                else if(trimmedLine.startsWith("$OEM_HOME")) 
                    trimmedLine = oem_home + trimmedLine.substring(9);
                /* IAS_HOME */
                else if(trimmedLine.startsWith("$IAS_HOME")) 
                    trimmedLine = ias_home + trimmedLine.substring(9);
                
                // get a file object
                tmpFile = new File(trimmedLine);
                if (!tmpFile.exists()) {
                	if(trimmedLine.endsWith(".jar"))
                		System.out.println("####[Launcher]:  Error! Cannot find and load the jar file '" + trimmedLine + "'." + 
                								" OWB application may not be launched due to this error.");
                	else	
                		System.out.println("####[Launcher]:  Error! Cannot find the directory '" + trimmedLine + "' and " +
                								"the jar files under this directory." +
                								" OWB application may not be launched due to this error.");
                	continue;
                }
                
                // A directory holding jars contributes each jar and not itself; a directory with
                // no jars falls through and is added as a directory entry. The filter ignores
                // case, and listFiles gives no fixed order.
                if(tmpFile.isDirectory()) {
                	// get all files ends with .jar under this directory
                	File[] files = tmpFile.listFiles(new FilenameFilter() {
                			public boolean accept(File pfile, String pname) {
                				return pname.toLowerCase().endsWith(".jar");
                			}
                	});
                	int count = files.length;
                	if(count > 0) {
                		// a valid directory, and it has jar files.
                		// add the files to the list
                		for(int i = 0; i < count; i++) {
                			list.add(files[i].toURL());
                            buf.append(files[i]);
                            buf.append(File.pathSeparator);
                		}
                		
                		continue;
                	}
                }
                
                list.add(tmpFile.toURL());
                buf.append(tmpFile);
                buf.append(File.pathSeparator);
            }
            reader.close();

            // Entries keep file order and the property ends with a trailing path separator.
            System.setProperty("java.class.path", buf.toString());

            URL[] urls = new URL[list.size()];
            // With no parent given, the loader delegates to the system class loader first.
            URLClassLoader classLoader = new URLClassLoader((URL[])list.toArray(urls));

            // Everything after the class path file and class name is passed on; four arguments
            // leave two.
            int numArgs = args.length - 2;
            String[] nestedArgs = new String[numArgs];
            System.arraycopy(args, 2, nestedArgs, 0, numArgs);

            Class mainClass = null;
            
            try
            {
            	mainClass = classLoader.loadClass(mainClassName);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
            
            // The class is null here only when the dynamic loader threw; a failure in the system
            // loader throws to the outer catch.
            if (mainClass == null)
            {
            	System.out.println("**** dynamic classloader failed. try SystemClassloader... ");
            	mainClass = ClassLoader.getSystemClassLoader().loadClass(mainClassName);
            	
            	if (mainClass == null)
            	{
                	System.out.println("**** SystemClassloader failed. ");
            	}
            }
            
            // Set before invoking so code in the launched program that uses the context loader
            // sees the listed jars.
            Thread.currentThread().setContextClassLoader(classLoader);

            // Only a main declared on the class itself with a String[] parameter is found; invoke
            // with a null receiver needs it to be static, and wrapping in Object[] passes the
            // array as one argument.
            Method mainMethod = mainClass.getDeclaredMethod("main", new Class[]{nestedArgs.getClass()});
            mainMethod.invoke(null, new Object[]{nestedArgs});
            // Returning instead of exiting lets threads started by the launched main keep running.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            System.exit(1);
        }
    }
}
