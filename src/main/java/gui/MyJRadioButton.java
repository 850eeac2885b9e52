package gui;

import javax.swing.JRadioButton;

/**
 * Radio button of the Outputs view that knows the output row it belongs to.
 */
public class MyJRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;

	protected int row;

	public MyJRadioButton(int row) {
		this.row = row;
	}
}
