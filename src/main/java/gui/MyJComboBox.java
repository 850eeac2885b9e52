package gui;

import javax.swing.JComboBox;

/**
 * Combo box of the Outputs view that knows the output row it belongs to.
 */
public class MyJComboBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	protected int row;

	public MyJComboBox(String[] items, int row) {
		super(items);
		this.row = row;
	}

	public MyJComboBox(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
