package valnolia;

import java.io.IOException;

/**
 * All variables maintained here as well as used from here are public and static.
 */
public class ReleaseVersionVars {

    // Release code; defaults to an invalid marker.
    public static String currentRelease = "Invalid release code";

    public static final boolean testcomm = false;
    public static final boolean p3debug = false;

    /**
     * private constructor to prevent instantiation (all static).
     */
    private ReleaseVersionVars() {
    }

    /**
     * Method to get the release number from the build date of the
     * ReleaseVersionVars.class file which is part of the object jar file.
     * 
     * @return string representing the release number
     */
    public static String getCurrentRelease() {
        
        // This stays 0 if opening the jar throws, and time 0 is then formatted like any other
        // date.
        long fileDate = 0;
        java.util.Date myDate = null;
        java.util.jar.JarFile jar = null;
        

        try {
            java.net.URL url = ReleaseVersionVars.class.getProtectionDomain()
                    .getCodeSource().getLocation();
            // Decode the URL into a file path so the jar can be opened
            String location = new java.io.File(url.toURI()).getPath();
            // The URL path is percent-encoded. Converting through a URI decodes it fully before
            // the path is opened as a file.
            jar = new java.util.jar.JarFile(location);
            // Get just this class which has the date that the build was run.
            // Ensure correct path to class as well as class name.
            if (jar == null) return "Jar not found";
            
            // The entry name must match this class's package path inside the jar, or the
            // "Jar.entry not found" text is returned.
            java.util.jar.JarEntry entry = jar.getJarEntry("valnolia/ReleaseVersionVars.class");
            if (entry == null) return "Jar.entry not found";
            
            fileDate = entry.getTime(); // Return build time as long
            
            if (fileDate == 0) return "Jar date 0";

        } catch (IOException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        
        
        myDate = new java.util.Date(fileDate);
        // The output is the literal 4.0J followed by a two-digit year and month, a hyphen and a
        // two-digit day, in the default time zone.
        return ( new java.text.SimpleDateFormat( "'4.0J'yyMM-dd").format(myDate) );
    }
}
