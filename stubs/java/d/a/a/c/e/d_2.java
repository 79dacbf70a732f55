/*
 * Stand-in for the QoS-analytics plugin's log settings (obfuscated d.a.a.c.e.d_2), which are not
 * served. It only keeps the log level.
 */
package d.a.a.c.e;

public class d_2 {

    private static int logLevel;

    /** Sets the plugin's log level. */
    public static void g(int level) {
        logLevel = level;
    }
}
