/*
 * Stand-in for the host application: the base of its dialogs, laid out with a GridBagLayout.
 */
package Appleseed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

public class ODialog extends JDialog
{
    public ODialog(Frame owner, String strTitle, boolean bModal)
    {
        super(owner, strTitle, bModal);
        getContentPane().setLayout(new GridBagLayout());
    }

    protected GridBagConstraints makeGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
            double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
    {
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
    }
}
