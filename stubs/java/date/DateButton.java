/*
 * Stand-in for the date-picker button of the outside date library that SettingsDialog creates.
 * The dialog only listens to its "date" property, so this plain button is all it needs; it never
 * changes that property.
 */
package date;

import java.awt.Dialog;

import javax.swing.JButton;

public class DateButton extends JButton {
	private static final long serialVersionUID = 1L;

	public DateButton(Dialog owner) {
	}
}
