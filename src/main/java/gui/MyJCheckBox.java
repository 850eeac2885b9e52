package gui;

import javax.swing.JCheckBox;

/**
 * Check box of the Outputs view that knows the output row it belongs to.
 */
public class MyJCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	protected int row;

	public MyJCheckBox(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
