package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpButtonListener implements ActionListener
{
	private LinearScalingDialog dialog;
	
	HelpButtonListener (LinearScalingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Opens the processor's help page, the path that initObject builds.
	 */
	public final void actionPerformed (ActionEvent ae)
	{
		dialog.launchHelpBrowser (dialog.owner.helpPagePath);
	}//close method
}//close class
