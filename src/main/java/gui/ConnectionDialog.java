/*
 * Shows a small serial-connection settings dialog with four combo boxes that pick port, device
 * address, speed and parity, preselected from the shared DataModel. The constructor builds the
 * lists, selects the current values, lays them out and makes the dialog visible, so creating it is
 * enough to show it. Pressing save copies the selections back into DataModel as indices or values.
 * It then writes them with saveComPropertiesToFile and disposes the dialog.
 */
package gui;

import controller.Constants;

import data.DataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.comm.CommPortIdentifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class ConnectionDialog extends JDialog implements Constants, ActionListener {
	private static final long serialVersionUID = -8987093459652130870L;

	protected JButton save;

	protected JComboBox connection;
	protected JComboBox adr;
	protected JComboBox speed;
	protected JComboBox parity;

	/**
	 * CON_speed stores an index into this list, e.g. index 4 selects "9600".
	 */
	private final String[] speedList = { "600", "1200", "2400", "4800",
			"9600" };
	/**
	 * Order matters: index 0 is odd and index 1 is even, which matches CON_parity as the
	 * constructor reads it and actionPerformed writes it.
	 */
	private final String[] parityList = {ResourceBundle.getBundle("lang").getString("parityOdd"), ResourceBundle.getBundle("lang").getString("parityEven")};

	/**
	 * listConnection is used up as it is read, so each dialog needs a fresh enumeration. Its
	 * elements must be CommPortIdentifier, or the cast below fails.
	 */
	public ConnectionDialog(JFrame frame, String title, Enumeration listConnection) {
		super(frame, title);
		setLayout(new BorderLayout());
		JPanel p = new JPanel(new SpringLayout());

		// ComboBoxen
		save = new JButton(ResourceBundle.getBundle("lang").getString("settingsSave"));
		JLabel textConnection = new JLabel(ResourceBundle.getBundle("lang").getString("connectionSelect"));
		JLabel textSpeed = new JLabel(ResourceBundle.getBundle("lang").getString("connectionSpeed"));
		JLabel textParity = new JLabel(ResourceBundle.getBundle("lang").getString("connectionParity"));
		connection = new JComboBox();
		speed = new JComboBox(speedList);
		parity = new JComboBox(parityList);
		
		JLabel textAdr = new JLabel(ResourceBundle.getBundle("lang").getString("settingsAdd"));
		// Entry i holds the text of i + 1, so the list runs from 1 to 247 and a combo index equals
		// the address minus one.
		String[] listAdr = new String[247];
		for (int i = 0; i < 247; i++) {
			listAdr[i] = (new Integer(i + 1)).toString();
		}
		
		this.adr = new JComboBox(listAdr);
		
		// TreeSet sorts port names as strings and drops duplicates; e.g. "COM10" comes before
		// "COM2".
		TreeSet listPort = new TreeSet();
		if (!listConnection.hasMoreElements()) {			
			System.out.println("No COM port recognized.");			
		}
		while (listConnection.hasMoreElements()) {					
			String port = ((CommPortIdentifier) listConnection.nextElement()).getName();
			System.out.println(port+" ");
			// Names starting with LPT are left out; every other port name is offered.
			if (!port.startsWith("LPT"))
				listPort.add(port);
		}
		Iterator it = listPort.iterator();
		while (it.hasNext())
			connection.addItem(it.next());
				
		save.addActionListener(this);

		// Ausgewählte Optionen markieren
		connection.setSelectedItem(DataModel.getDataModel().connectionPort);
		// A stored port that is not in the list leaves the port selection unchanged, since the
		// combo box is not editable. A stored address of 1 selects index 0. Values outside 0 to
		// 247 make setSelectedIndex throw IllegalArgumentException, and the same holds for a speed
		// index outside 0 to 4.
		adr.setSelectedIndex(DataModel.getDataModel().CON_adr - 1);
		speed.setSelectedIndex(DataModel.getDataModel().CON_speed);
		// Any stored parity other than 0 selects even.
		if (DataModel.getDataModel().CON_parity == 0)
			parity.setSelectedItem(ResourceBundle.getBundle("lang").getString("parityOdd"));
		else
			parity.setSelectedItem(ResourceBundle.getBundle("lang").getString("parityEven"));

		// Comboboxen hinzufügen, dann Button
		p.add(textConnection);
		p.add(connection);

		p.add(textAdr);
		p.add(adr);

		p.add(textSpeed);
		p.add(speed);
		
		p.add(textParity);
		p.add(parity);
						
		// Panel für Button und Beschriftungen
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(save);
		buttonPanel.add(new JLabel(" "));

		// Four label/combo pairs fill the 4 × 2 grid.
		SpringUtilities.makeCompactGrid(p, 4, 2, 3, 3, 3, 3);

		
		add(p, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		setLocationByPlatform(true);
		// Fixed 200 × 180 size, and the dialog cannot be resized.
		setSize(new Dimension(200, 180));
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Only the save button has this listener, so every event here means save. connectionPort
	 * becomes null when no port was listed.
	 */
	public void actionPerformed(ActionEvent e) {
		DataModel.getDataModel().connectionPort = (String) connection.getSelectedItem();
		DataModel.getDataModel().CON_speed = speed.getSelectedIndex();
		DataModel.getDataModel().CON_parity = parity.getSelectedIndex();
		// Entry i holds address i + 1; with no entry selected the stored address 0 stays.
		DataModel.getDataModel().CON_adr = adr.getSelectedIndex() + 1;
		System.out.println("Connection: " + DataModel.getDataModel().connectionPort + " > " +
				DataModel.getDataModel().CON_speed + ", " +
				DataModel.getDataModel().CON_parity + ", " +
				DataModel.getDataModel().CON_adr
				);
		// The dialog is hidden first, the settings are written next, and dispose then releases the
		// window.
		setVisible(false);
		DataModel.getDataModel().saveComPropertiesToFile();
		dispose();
	}
}
