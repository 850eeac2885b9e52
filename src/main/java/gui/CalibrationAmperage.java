/*
 * Builds an eight-channel panel for a two-stage current calibration in a 12 × 9 grid. The grid has
 * a label column, two info rows, and for each stage a start button, required and correction fields
 * and an accept button, with a blank row between the stages. As in Calibration, components are
 * added row by row, nine per row. Channel buttons carry their zero-based index as action command,
 * which the per-channel setters also take.
 */
package gui;

import controller.Constants;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class CalibrationAmperage extends JPanel implements Constants {
	private static final long serialVersionUID = 1662633755191013972L;

	protected JTextField Type[] = new JTextField[8];	
	protected int[] TypeFromDataModel = new int [8];
	protected JTextField Tag[] = new JTextField[8];

	protected JButton startstop1[] = new JButton[8];
	protected JTextField required1[] = new JTextField[8];
	protected JTextField correction1[] = new JTextField[8];
	protected JButton accept1[] = new JButton[8];
	
	protected JButton startstop2[] = new JButton[8];	
	protected JTextField required2[] = new JTextField[8];
	protected JTextField correction2[] = new JTextField[8];
	protected JButton accept2[] = new JButton[8];
	
	/**
	 * Builds every component before returning, so the setters can be used right after
	 * construction.
	 */
	public CalibrationAmperage() {
		showCalibration();
	}

	/**
	 * Empty override: repaint() called on this panel requests no repaint of it.
	 */
	public void repaint() {

	}

	public void showCalibration() {
		// 12 rows: header, type, tag, four first-stage rows, one blank spacer row and four
		// second-stage rows.
		int row = 12;
		int col = 9;

		this.setLayout(new SpringLayout());

		add(new JLabel(""));
		for (int i = 0; i < 8; i++)
			this.add(new JLabel(ResourceBundle.getBundle("lang").getString("channel") + " "
					+ (i + 1)));

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_type")));
		for (int i = 0; i < 8; i++) {
			Type[i] = new JTextField(ResourceBundle.getBundle("lang").getString("calib_passive"));
			Type[i].setEditable(false);			
			this.add(Type[i]);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_tag")));
		for (int i = 0; i < 8; i++) {
			// 5 is a column-count hint for the field's preferred width, not a length limit.
			Tag[i] = new JTextField(5);
			Tag[i].setEditable(false);
			this.add(Tag[i]);
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			startstop1[i] = new JButton(ResourceBundle.getBundle("lang").getString("calibI_start"));
			startstop1[i].setActionCommand(Integer.toString(i));
			p.add(startstop1[i]);
			this.add(p);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calibI_Required")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			required1[i] = new JTextField(5);
			// Disabled rather than only read-only, so the field takes no input and shows greyed
			// out until it is enabled.
			required1[i].setEnabled(false);
			p.add(required1[i]);
			this.add(p);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calibI_Correction")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			correction1[i] = new JTextField(5);
			correction1[i].setEnabled(false);
			p.add(correction1[i]);
			this.add(p);
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			accept1[i] = new JButton(ResourceBundle.getBundle("lang").getString("calibI_Accept"));
			accept1[i].setActionCommand(Integer.toString(i));
			accept1[i].setEnabled(false);
			p.add(accept1[i]);
			this.add(p);
		}
		
		// Spacer row of nine blank labels separates the two stages and keeps every row at nine
		// cells.
		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++)
			this.add(new JLabel(" "));
		
		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			startstop2[i] = new JButton(ResourceBundle.getBundle("lang").getString("calibI_start"));
			startstop2[i].setActionCommand(Integer.toString(i));
			// Second-stage start buttons begin disabled, unlike the first-stage ones.
			startstop2[i].setEnabled(false);
			p.add(startstop2[i]);
			this.add(p);
		}
		
		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calibI_Required")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			required2[i] = new JTextField(5);
			required2[i].setEnabled(false);
			p.add(required2[i]);
			this.add(p);
		}
		
		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calibI_Correction")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			correction2[i] = new JTextField(5);
			correction2[i].setEnabled(false);
			p.add(correction2[i]);
			this.add(p);
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			accept2[i] = new JButton(ResourceBundle.getBundle("lang").getString("calibI_Accept"));
			accept2[i].setEnabled(false);
			p.add(accept2[i]);
			this.add(p);
		}		
		
		// row and col have to agree with the 12 rows of nine components added above.
		SpringUtilities.makeCompactGrid(this, row, col, 5, 5, 2, 2);
	}

	/**
	 * Wires only the first-stage start buttons; adding the same listener again makes it fire twice
	 * per click.
	 */
	public void setStartStopListener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			startstop1[i].addActionListener(al);
		}
	}

	public void setOKCancel1Listener(ActionListener al) {
		for (int i = 0; i < 8; i++) {			
		}
	}

	public void setOKCancel1Enabled(boolean enable, int button) {	
	}

	public void setOKCancel2Listener(ActionListener al) {
		for (int i = 0; i < 8; i++) {			
		}
	}

	public void setOKCancel2Enabled(boolean enable, int button) {
	}

	/**
	 * Wires only the first-stage accept buttons, whose action command is the channel index.
	 */
	public void setAcceptListener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			accept1[i].addActionListener(al);
		}
	}

	/**
	 * button is the zero-based channel index 0 to 7; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAcceptEnabled(boolean enable, int button) {
		accept1[button].setEnabled(enable);
	}
	
	/**
	 * Relabels only the first-stage start button; its action command stays the channel index.
	 */
	public void setStartStopButton(String str, int button) {
		startstop1[button].setText(str);
	}
}
