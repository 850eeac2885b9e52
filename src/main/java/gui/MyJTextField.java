package gui;

import javax.swing.JTextField;

/**
 * Text field of the Outputs view.
 */
public class MyJTextField extends JTextField {
	private static final long serialVersionUID = 1L;
}
