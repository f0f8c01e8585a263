package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpButtonListener implements ActionListener
{
	private OProcessorPulseLinearScaling.LinearScalingDialog dialog;
	
	HelpButtonListener (OProcessorPulseLinearScaling.LinearScalingDialog ja)
	{
		this.dialog = ja;
	}
	
	/**
	 * Opens help for the data set of the dialog's owner, read at click time.
	 */
	public final void actionPerformed (ActionEvent ae)
	{
		dialog.launchHelpBrowser (dialog.owner.dataSet);
	}//close method
}//close class
