/*
 * Stand-in for the host application: its main window, which hands processors the host's services.
 */
package Appleseed;

import OLServices.OLogger;
import OLServices.OnsetSystem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AppleseedFrame extends JFrame
{
    public JDialog m_ProgressDialog; // the progress dialog shown last, closed by the host

    private OnsetSystem m_OnsetSystem = new OnsetSystem();
    private OLogger m_OLogger;

    public AppleseedFrame(OLogger logger)
    {
        super(Appleseed_2.getApplicationName());
        m_OLogger = logger;
    }

    public static boolean isOnMac()
    {
        return OnsetSystem.getPlatform() == 1;
    }

    public OnsetSystem getOnsetSystem() { return m_OnsetSystem; }

    // the logger the host is connected to
    public OLogger getOLogger() { return m_OLogger; }

    public Preferences getPreferences()
    {
        return Preferences.userNodeForPackage(AppleseedFrame.class);
    }

    // iStyle is one of DateFormat's styles, for example 2 for MEDIUM
    public SimpleDateFormat getDateFormat(int iStyle)
    {
        return (SimpleDateFormat) DateFormat.getDateTimeInstance(iStyle, iStyle);
    }
}
