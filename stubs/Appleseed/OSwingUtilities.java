/*
 * Stand-in for the host application: its Swing and statistics helpers.
 */
package Appleseed;

import OLServices.OnsetSystem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class OSwingUtilities
{
    /**
     * {min, max, mean, standard deviation} of dblData.
     */
    public static double[] getStatistics(double[] dblData)
    {
        double dblMin = Double.POSITIVE_INFINITY, dblMax = Double.NEGATIVE_INFINITY, dblSum = 0, dblSquares = 0;
        for (double d : dblData)
        {
            dblMin = Math.min(dblMin, d);
            dblMax = Math.max(dblMax, d);
            dblSum += d;
        }
        double dblMean = dblSum / dblData.length;
        for (double d : dblData)
            dblSquares += (d - dblMean) * (d - dblMean);
        return new double[] {dblMin, dblMax, dblMean, Math.sqrt(dblSquares / dblData.length)};
    }

    /**
     * Shows a window with the message and a running progress bar, and returns it for the caller to
     * close.
     */
    public static JDialog showGenericProgressDialog(Frame frame, boolean bModal, String strTitle, String strMessage)
    {
        JDialog dlg = new JDialog(frame, strTitle, bModal);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        dlg.getContentPane().add(new JLabel(strMessage), BorderLayout.NORTH);
        dlg.getContentPane().add(bar, BorderLayout.SOUTH);
        dlg.pack();
        centerWindow(dlg);
        dlg.setVisible(true);
        return dlg;
    }

    public static void centerWindow(Window w)
    {
        w.setLocationRelativeTo(null);
    }

    public static Border createTitledBorder(String strTitle)
    {
        return BorderFactory.createTitledBorder(strTitle);
    }

    public static void printStackTrace(Exception ex, OnsetSystem system)
    {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        system.writeLoggingMessage(sw.toString());
    }
}
