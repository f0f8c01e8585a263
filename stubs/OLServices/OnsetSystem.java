/*
 * Stand-in for the host application: its system services (logging, platform).
 */
package OLServices;

public class OnsetSystem
{
    /**
     * 1 on a Mac, 0 elsewhere.
     */
    public static int getPlatform()
    {
        return System.getProperty("os.name").toLowerCase().startsWith("mac") ? 1 : 0; // NOI18N
    }

    public void writeLoggingMessage(String strMessage)
    {
        System.out.println(strMessage);
    }
}
