/*
 * Cancels the scaling dialog: a button press marks it as not accepted, then disposes its window.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener
{
	private LinearScalingDialog dialog;
	
	CancelButtonListener(LinearScalingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent ae)
	{
		// Cleared before dispose, so the flag already reads false once the window closes.
		dialog.i_bOKClicked = false;
		dialog.dispose();
		
	}//close method
}//close class
