package Processors;

//default value focus adapter
final class DefaultValueFocusListener extends java.awt.event.FocusAdapter
{
	private LinearScalingDialog dialog;
	
	DefaultValueFocusListener (LinearScalingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void focusLost (java.awt.event.FocusEvent fe)
	{
		// Restores the default units only when the field is left exactly empty; whitespace-only
		// text is kept as typed.
		if (dialog.unitsField.getText().equals(""))
		{
			dialog.unitsField.setText(dialog.unitsDefault);
		}//close if
		
	}//close method
}//close class
