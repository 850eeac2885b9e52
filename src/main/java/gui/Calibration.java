/*
 * Builds an eight-channel calibration panel as one label column plus one column per channel. It
 * also exposes setters through which a controller attaches listeners and switches each channel's
 * controls on or off. showCalibration adds components strictly row by row, one row label followed
 * by eight cells, and the compact grid at its end turns that add order into the table. Each row
 * therefore adds nine components to keep the columns aligned. Channel buttons carry their
 * zero-based channel index as action command, so one shared listener can serve all eight columns,
 * and the per-channel setters take that same index.
 */
package gui;

import controller.Constants;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class Calibration extends JPanel implements Constants {
	private static final long serialVersionUID = -5028744679525981621L;

	/**
	 * Read while the gas rows are built. A true entry puts a blank label, or a span panel, in that
	 * channel's cell instead of a field, and leaves the matching GasType, ZeroGas, SpanGas and
	 * SpanGasValue elements null. Field initializers run before the constructor body, so every
	 * entry is still false at construction.
	 */
	protected boolean[] TypeFromDataModel = new boolean[8];

	protected JTextField Type[] = new JTextField[8];
	protected JTextField Tag[] = new JTextField[8];
	protected JTextField GasValue[] = new JTextField[8];
	protected JTextField LifeTime[] = new JTextField[8];
	protected JTextField GasType[] = new JTextField[8];
	protected JTextField ZeroGas[] = new JTextField[8];
	protected JTextField SpanGas[] = new JTextField[8];
	protected JTextField SpanGasValue[] = new JTextField[8];
	protected JTextField ZGMaster[] = new JTextField[8];
	protected JTextField ZGLast[] = new JTextField[8];
	protected JTextField ZGNew[] = new JTextField[8];
	protected JTextField SGMaster[] = new JTextField[8];
	protected JTextField SGLast[] = new JTextField[8];
	protected JTextField SGNew[] = new JTextField[8];
	protected JButton accept[] = new JButton[8];
	protected JButton cancel[] = new JButton[8];
	protected JTextField status[] = new JTextField[8];
	protected JButton startstop1[] = new JButton[8];
	protected JButton okcancel2[] = new JButton[8];
	protected JButton okcancel1[] = new JButton[8];
	protected JButton accept1[] = new JButton[8];

	protected JCheckBox saveAsMaster[] = new JCheckBox[8];

	/**
	 * Builds the whole grid at once and fills every array element the setters below use, so they
	 * may be called right after construction.
	 */
	public Calibration() {
		showCalibration();
	}

	/**
	 * Empty override: repaint() called on this panel requests no repaint of it.
	 */
	public void repaint() {

	}

	public void showCalibration() {
		// 14 rows: the channel header, four read-only info rows, four gas rows, then start, two OK
		// rows, the master checkbox and accept. 9 columns: the row label plus eight channels.
		int row = 14;
		int col = 9;

		this.setLayout(new SpringLayout());

		// Empty top-left cell, so the channel headers sit above the eight channel columns.
		add(new JLabel(""));
		for (int i = 0; i < 8; i++) {
			this.add(new JLabel(ResourceBundle.getBundle("lang").getString(
					"channel")
					+ " " + (i + 1)));
		}

		this.add(new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_type")));
		for (int i = 0; i < 8; i++) {
			Type[i] = new JTextField(ResourceBundle.getBundle("lang")
					.getString("calib_passive"));
			Type[i].setEditable(false);
			this.add(Type[i]);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_tag")));
		for (int i = 0; i < 8; i++) {
			Tag[i] = new JTextField();
			Tag[i].setEditable(false);
			this.add(Tag[i]);
		}

		this.add(new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_gasvalue")));
		for (int i = 0; i < 8; i++) {
			GasValue[i] = new JTextField();
			GasValue[i].setEditable(false);
			this.add(GasValue[i]);
		}

		this.add(new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_lifetime")));
		for (int i = 0; i < 8; i++) {
			LifeTime[i] = new JTextField();
			LifeTime[i].setEditable(false);
			this.add(LifeTime[i]);
		}

		JLabel l1 = new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_gastyp"));
		// setOpaque(true) is needed because a JLabel paints no background otherwise, and bckColor1
		// would not show.
		l1.setOpaque(true);
		l1.setBackground(bckColor1);
		this.add(l1);
		for (int i = 0; i < 8; i++) {
			if (TypeFromDataModel[i])
				this.add(new JLabel(" "));
			else {
				GasType[i] = new JTextField();
				GasType[i].setEditable(false);
				GasType[i].setBackground(bckColor2);
				this.add(GasType[i]);
			}
		}

		l1 = new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_zerogas"));
		l1.setOpaque(true);
		l1.setBackground(bckColor1);
		this.add(l1);
		for (int i = 0; i < 8; i++) {
			if (TypeFromDataModel[i])
				this.add(new JLabel(" "));
			else {
				ZeroGas[i] = new JTextField();
				ZeroGas[i].setEditable(false);
				ZeroGas[i].setBackground(bckColor2);
				this.add(ZeroGas[i]);
			}
		}

		l1 = new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_spangas"));
		l1.setOpaque(true);
		l1.setBackground(bckColor1);
		this.add(l1);
		for (int i = 0; i < 8; i++) {
			if (TypeFromDataModel[i])
				this.add(new JLabel(" "));
			else {
				SpanGas[i] = new JTextField();
				SpanGas[i].setEditable(false);
				SpanGas[i].setBackground(bckColor2);
				this.add(SpanGas[i]);
			}
		}

		l1 = new JLabel(" "
				+ ResourceBundle.getBundle("lang").getString("calib_spangasv"));
		l1.setOpaque(true);
		l1.setBackground(bckColor1);
		this.add(l1);
		for (int i = 0; i < 8; i++) {
			// Such a channel still gets exactly one component, a panel holding a "span" label and
			// a blank, so the row keeps nine cells.
			if (TypeFromDataModel[i]) {
				JPanel p = new JPanel();
				p.add(new JLabel("span"));
				p.add(new JLabel(" "));
				this.add(p);
			} else {
				SpanGasValue[i] = new JTextField();
				SpanGasValue[i].setEditable(false);
				SpanGasValue[i].setBackground(bckColor2);
				this.add(SpanGasValue[i]);
			}
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			startstop1[i] = new JButton(ResourceBundle.getBundle("lang")
					.getString("calib_start"));
			// The channel index, e.g. "0" for Channel 1, lets the shared listener tell which
			// column was clicked. It stays unchanged when setStartStopButton relabels the button.
			startstop1[i].setActionCommand(Integer.toString(i));
			p.add(startstop1[i]);
			this.add(p);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_ZG4")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			okcancel1[i] = new JButton(ResourceBundle.getBundle("lang")
					.getString("calib_OK"));
			okcancel1[i].setActionCommand(Integer.toString(i));
			// Both OK rows start disabled; the controller enables them per channel through
			// setOKCancel1Enabled and setOKCancel2Enabled.
			okcancel1[i].setEnabled(false);
			p.add(okcancel1[i]);
			this.add(p);
		}

		this.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_SG20")
				+ " "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			okcancel2[i] = new JButton(ResourceBundle.getBundle("lang")
					.getString("calib_OK"));
			okcancel2[i].setActionCommand(Integer.toString(i));
			okcancel2[i].setEnabled(false);
			p.add(okcancel2[i]);
			this.add(p);
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			saveAsMaster[i] = new JCheckBox();
			saveAsMaster[i].setActionCommand(Integer.toString(i));
			// Disabled until setSaveAsMasterEnabled turns it on. The checkbox shares a panel with
			// its label so the pair takes a single grid cell.
			saveAsMaster[i].setEnabled(false);

			JPanel p = new JPanel();
				p.add(new JLabel(" " + ResourceBundle.getBundle("lang").getString("calib_Master")
					+ " "));
				p.add(saveAsMaster[i]);

			this.add(p);
		}

		this.add(new JLabel(" "));
		for (int i = 0; i < 8; i++) {
			JPanel p = new JPanel();
			accept1[i] = new JButton(ResourceBundle.getBundle("lang")
					.getString("calib_accept"));
			accept1[i].setEnabled(false);
			accept1[i].setActionCommand(Integer.toString(i));
			p.add(accept1[i]);			
			this.add(p);
		}

		// row and col have to agree with the 14 rows of nine components added above, or the cells
		// shift out of their columns.
		SpringUtilities.makeCompactGrid(this, row, col, 5, 5, 2, 2);
	}

	/**
	 * Adds the listener to all eight start buttons. Adding the same listener again makes it run
	 * twice per click, so call this once.
	 */
	public void setStartStopListener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			startstop1[i].addActionListener(al);
		}
	}

	public void setOKCancel1Listener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			okcancel1[i].addActionListener(al);
		}
	}

	/**
	 * button is the zero-based channel index, 0 to 7; any other value throws
	 * ArrayIndexOutOfBoundsException. The same holds for every per-channel setter below.
	 */
	public void setOKCancel1Enabled(boolean enable, int button) {
		okcancel1[button].setEnabled(enable);
	}

	public void setOKCancel2Listener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			okcancel2[i].addActionListener(al);
		}
	}

	public void setOKCancel2Enabled(boolean enable, int button) {
		okcancel2[button].setEnabled(enable);
	}

	public void setAcceptListener(ActionListener al) {
		for (int i = 0; i < 8; i++) {
			accept1[i].addActionListener(al);
		}
	}

	public void setAcceptEnabled(boolean enable, int button) {
		accept1[button].setEnabled(enable);
	}

	public void setSaveAsMasterListener(ItemListener il) {
		for (int i = 0; i < 8; i++) {
			saveAsMaster[i].addItemListener(il);
		}
	}

	public void setSaveAsMasterEnabled(boolean enabled, int button) {
		saveAsMaster[button].setEnabled(enabled);
	}
	
	/**
	 * setSelected also notifies the ItemListeners from setSaveAsMasterListener when the state
	 * actually changes, so handlers see programmatic changes too.
	 */
	public void setSaveAsMasterChecked(boolean enabled, int button) {
		saveAsMaster[button].setSelected(enabled);
	}
	
	/**
	 * Changes only the caption; the action command stays the channel index, so the start listener
	 * still identifies the channel.
	 */
	public void setStartStopButton(String str, int button) {
		startstop1[button].setText(str);
	}
}
