/*
 * Forwards each action event to the dialog's onOkClicked handler and ignores the event's details,
 * so all OK handling stays in the dialog.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener
{
	private LinearScalingDialog dialog;
	
	DialogActionListener(LinearScalingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent ae)
	{
		dialog.onOkClicked();
	}//close method
}//close class
