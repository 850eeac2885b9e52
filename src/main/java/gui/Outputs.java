/*
 * Builds a configuration grid of 20 output rows, each with an open/close choice, a voting
 * selector, two failure check boxes and eight channel combo boxes, and writes channel selections
 * into the shared DataModel singleton. The constructor lays the controls out in a 23 by 13
 * SpringLayout grid and takes the initial relay board states from DataModel. Rows 0 and 1 are
 * fixed and disabled, rows 2 and 3 are always available, rows 4 to 11 follow relay board 1, and
 * rows 12 to 19 follow relay board 2. Combo box changes go through actionPerformed, which
 * recalculates voting, applies the ATEX rules, stores every row's channels and re-enables or locks
 * the board check boxes. Failure check box changes go through itemStateChanged, which only
 * recalculates voting.
 */
package gui;

import controller.Constants;

import data.DataModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * The panel listens to all of its own controls, and its colours and icons come from the Constants
 * interface.
 */
public class Outputs extends JPanel implements ActionListener, ItemListener, Constants {

	private static final long serialVersionUID = 7131709280167709910L;
	
	/**
	 * Fixed one-entry voting list used only for rows 0 and 1, whose voting box is disabled.
	 */
	private static final String[] staticVoting = {"1:x"};
	/**
	 * One hidden label per channel column, shown by setATEX when DataModel reports that channel as
	 * ATEX.
	 */
	protected JLabel[] ATEX = new JLabel[8];
	/**
	 * Relay board check boxes; unchecking one disables rows 4 to 11 or 12 to 19 through
	 * enableBoard.
	 */
	protected JCheckBox RelayBoard1 = new JCheckBox();
	protected JCheckBox RelayBoard2 = new JCheckBox();
	/**
	 * Open and Close share one ButtonGroup per row, so exactly one of the pair is selected.
	 */
	protected MyJRadioButton[] Open = new MyJRadioButton[20];
	protected MyJRadioButton[] Close = new MyJRadioButton[20];
	/**
	 * Row index of each combo is passed to MyJComboBox so event handlers can find the row with
	 * getRow().
	 */
	protected MyJComboBox[] Vot = new MyJComboBox[20];
	/**
	 * Failure check boxes add one each to the row's voting total.
	 */
	protected MyJCheckBox[] BattF = new MyJCheckBox[20];
	protected MyJCheckBox[] SuppF = new MyJCheckBox[20];
	protected MyJComboBox[] Chan1 = new MyJComboBox[20];
	protected MyJComboBox[] Chan2 = new MyJComboBox[20];
	protected MyJComboBox[] Chan3 = new MyJComboBox[20];
	protected MyJComboBox[] Chan4 = new MyJComboBox[20];
	protected MyJComboBox[] Chan5 = new MyJComboBox[20];
	protected MyJComboBox[] Chan6 = new MyJComboBox[20];
	protected MyJComboBox[] Chan7 = new MyJComboBox[20];
	protected MyJComboBox[] Chan8 = new MyJComboBox[20];
	/**
	 * Holds every subset of the five list keys. Index 0 is the blank entry, followed by 5 singles,
	 * 10 pairs, 10 triples, 5 quadruples and the full set (1+5+10+10+5+1 = 32). The selected index
	 * is used directly as a position in DataModel.conversionVoting and DataModel.conversion, so
	 * the order must not change.
	 */
	protected String[] ListBoxItems = new String[32];
	/**
	 * Blank entry followed by the five list keys in the order A1, A2, F, STEL, TWA, which differs
	 * from the single entries of ListBoxItems (A1, A2, STEL, TWA, F).
	 */
	protected String[] NoEditItems = new String[6];
	

	
	
	/**
	 * Adds components strictly row by row, so each row must add exactly 13 components or the grid
	 * built at the end will shift.
	 */
	public Outputs()
	{
		setLayout(new SpringLayout());
		RelayBoard1.addActionListener(this);
		RelayBoard2.addActionListener(this);

		// Index 0 is a single space, so nothing is shown for an empty choice.
		NoEditItems[0]=new String(" ");
		NoEditItems[1]=new String(ResourceBundle.getBundle("lang").getString("ListA1"));
		NoEditItems[2]=new String(ResourceBundle.getBundle("lang").getString("ListA2"));
		NoEditItems[3]=new String(ResourceBundle.getBundle("lang").getString("ListF"));
		NoEditItems[4]=new String(ResourceBundle.getBundle("lang").getString("ListSTEL"));
		NoEditItems[5]=new String(ResourceBundle.getBundle("lang").getString("ListTWA"));

		
		ListBoxItems[0]=new String(" ");
        ListBoxItems[1]=new String(ResourceBundle.getBundle("lang").getString("ListA1"));
		ListBoxItems[2]=new String(ResourceBundle.getBundle("lang").getString("ListA2"));
        ListBoxItems[3]=new String(ResourceBundle.getBundle("lang").getString("ListSTEL"));
        ListBoxItems[4]=new String(ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[5]=new String(ResourceBundle.getBundle("lang").getString("ListF"));
		// Within each size group, entries follow the single-entry order A1, A2, STEL, TWA, F in
		// lexicographic order; for example, index 9 is A1,F and index 15 is TWA,F.
		ListBoxItems[6]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2"));
		ListBoxItems[7]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListSTEL"));
		ListBoxItems[8]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[9]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[10]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL"));
		ListBoxItems[11]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[12]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[13]=new String(ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[14]=new String(ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[15]=new String(ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[16]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL"));
		ListBoxItems[17]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[18]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[19]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[20]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[21]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[22]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[23]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[24]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[25]=new String(ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[26]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA"));
		ListBoxItems[27]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[28]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[29]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[30]=new String(ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
		ListBoxItems[31]=new String(ResourceBundle.getBundle("lang").getString("ListA1")+","+ResourceBundle.getBundle("lang").getString("ListA2")+","+ResourceBundle.getBundle("lang").getString("ListSTEL")+","+ResourceBundle.getBundle("lang").getString("ListTWA")+","+ResourceBundle.getBundle("lang").getString("ListF"));
        		
		// First header row: blank, label, check box and 10 blank labels, giving 13 cells.
		add(new JLabel(""));
		JLabel relayBoard1Label = new JLabel(ResourceBundle.getBundle("lang").getString("relayboard1"));
		relayBoard1Label.setForeground(RB1Color);
		add(relayBoard1Label);
		add(RelayBoard1);
		for (int i = 0; i < 10; i++)
			add(new JLabel(" "));
		// Second header row: 5 cells followed by the 8 ATEX labels, which sit above the 8 channel
		// columns.
		add(new JLabel(""));
		JLabel relayBoard2Label = new JLabel(ResourceBundle.getBundle("lang").getString("relayboard2"));
		relayBoard2Label.setForeground(RB2Color);
		add(relayBoard2Label);
		add(RelayBoard2);
		add(new JLabel(""));
		add(new JLabel(""));
		for (int i = 0; i < 8; i++)
		{
			ATEX[i] = new JLabel("ATEX");
			ATEX[i].setVisible(false);
			add(ATEX[i]);
		}


		
		// Third header row: the row label column, open/close, voting, the two failure icons and 8
		// channel headings, giving 13 cells.
		add(new JLabel(""));
		add(new JLabel(ResourceBundle.getBundle("lang").getString("open_close")));
		JLabel votingLabel = new JLabel(ResourceBundle.getBundle("lang").getString("volting"), SwingConstants.LEFT);
		// Vertical text keeps the narrow voting column from being widened by its heading.
		votingLabel.setUI(new VerticalLabelUI(false));
		add(votingLabel);
		JLabel msFailureLabel = new JLabel(new ImageIcon(MSFailureIcon), SwingConstants.LEFT);
		add(msFailureLabel);
		JLabel bFailureLabel = new JLabel(new ImageIcon(BFailureIcon), SwingConstants.LEFT);
		add(bFailureLabel);
		for (int i = 0; i < 8; i++)
			add(new JLabel(ResourceBundle.getBundle("lang").getString("channel")+" "+(i+1)));
		// Each pass adds one data row of 13 cells: label, radio panel, voting, supply failure,
		// battery failure and channels 1 to 8.
		for (int i = 0; i < 20; i++)
		{
			JLabel text = new JLabel(ResourceBundle.getBundle("lang").getString("row"+(i+1)));
			// Label colours mark rows 4 to 11 as relay board 1 and rows 12 to 19 as relay board 2,
			// matching the header colours.
			if (i > 3 && i < 12)
				text.setForeground(RB1Color);
			if (i > 11)
				text.setForeground(RB2Color);
			add(text);
			Open[i] = new MyJRadioButton(0);
			Close[i] = new MyJRadioButton(0);
			// The ButtonGroup is local, but it stays attached to the buttons through their models.
			ButtonGroup group = new ButtonGroup();
			group.add(Open[i]);
			group.add(Close[i]);
			// Rows 0 and 1 start on Close and cannot be changed; every other row starts on Open.
			if (i < 2)
				group.setSelected(Close[i].getModel(), true);
			else
				group.setSelected(Open[i].getModel(), true);
			if (i < 2)
				Open[i].setEnabled(false);
			if (i < 2)
				Close[i].setEnabled(false);
			Open[i].addActionListener(this);
			Close[i].addActionListener(this);
			// Both radio buttons share one panel, so they take a single grid cell.
			JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
			radioPanel.add(Open[i]);
			radioPanel.add(new JLabel("/"));
			radioPanel.add(Close[i]);
			add(radioPanel);
			// Rows 0 and 1 get the fixed list, while the other rows start from the single-argument
			// constructor; recalculateVoting later replaces their model.
			switch (i)
			{
			case 0:
				Vot[i] = new MyJComboBox(staticVoting, i);
				break;
			case 1:
				Vot[i] = new MyJComboBox(staticVoting, i);
				break;
			default:
				Vot[i] = new MyJComboBox(i);
				break;
			}
			Vot[i].addActionListener(this);
			if (i < 2)
				Vot[i].setEnabled(false);
			add(Vot[i]);
			// Item listeners are used here, so toggles reach itemStateChanged rather than
			// actionPerformed.
			SuppF[i] = new MyJCheckBox(i);
			SuppF[i].addItemListener(this);
			if (i < 2)
				SuppF[i].setEnabled(false);
			add(SuppF[i]);
			BattF[i] = new MyJCheckBox(i);
			BattF[i].addItemListener(this);
			if (i < 2)
				BattF[i].setEnabled(false);
			add(BattF[i]);
             // Every channel box of every row shares the same 32-entry ListBoxItems array, so a
             // box's selected index is a direct position in DataModel.conversion and
             // conversionVoting.
             Chan1[i] = new MyJComboBox(ListBoxItems, i);
			Chan1[i].addActionListener(this);
			// Selecting by text matches ListBoxItems[1] for row 0 and ListBoxItems[2] for row 1.
			// The listener is already attached, but the box is not showing yet, so actionPerformed
			// skips the event.
			switch (i)
			{
			case 0:
				Chan1[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan1[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			// The preset channels of rows 0 and 1 are fixed.
			if (i < 2)
				Chan1[i].setEnabled(false);
			add(Chan1[i]);
			Chan2[i] = new MyJComboBox(ListBoxItems, i);
			Chan2[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan2[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan2[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan2[i].setEnabled(false);
			add(Chan2[i]);
			Chan3[i] = new MyJComboBox(ListBoxItems, i);
			Chan3[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan3[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan3[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan3[i].setEnabled(false);
			add(Chan3[i]);
			Chan4[i] = new MyJComboBox(ListBoxItems, i);
			Chan4[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan4[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan4[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan4[i].setEnabled(false);
			add(Chan4[i]);
			Chan5[i] = new MyJComboBox(ListBoxItems, i);
			Chan5[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan5[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan5[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan5[i].setEnabled(false);
			add(Chan5[i]);
			Chan6[i] = new MyJComboBox(ListBoxItems, i);
			Chan6[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan6[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan6[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}

			if (i < 2)
				Chan6[i].setEnabled(false);
			add(Chan6[i]);
			Chan7[i] = new MyJComboBox(ListBoxItems, i);
			Chan7[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan7[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan7[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan7[i].setEnabled(false);
			add(Chan7[i]);
			Chan8[i] = new MyJComboBox(ListBoxItems, i);
			Chan8[i].addActionListener(this);
			switch (i)
			{
			case 0:
				Chan8[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA1"));
				break;
			case 1:
				Chan8[i].setSelectedItem(ResourceBundle.getBundle("lang").getString("ListA2"));
				break;
			}
			if (i < 2)
				Chan8[i].setEnabled(false);
			add(Chan8[i]);
		} //for i
		// 23 rows (3 header rows and 20 data rows) by 13 columns, which must equal the 299
		// components added above.
		SpringUtilities.makeCompactGrid(this,23,13,6,6,3,3);
		// setSelected on a JCheckBox does not fire an ActionEvent, so the rows are enabled or
		// disabled here explicitly rather than through actionPerformed.
		enableBoard(1, DataModel.getDataModel().getRelayBoard1());
		enableBoard(2, DataModel.getDataModel().getRelayBoard2());
		RelayBoard1.setSelected(DataModel.getDataModel().getRelayBoard1());
		RelayBoard2.setSelected(DataModel.getDataModel().getRelayBoard2());
	} // end Outputs
	
	/**
	 * Rebuilds a row's voting list as "1:N" to "N:N", where N is the number of ticked failure
	 * boxes plus the DataModel.conversionVoting weight of each channel's selected entry. The
	 * earlier choice is kept when it still fits.
	 */
	public void recalculateVoting(int row) {
		// A zero total leaves the new model empty.
		int voting = 0;
		if (BattF[row].isSelected())
			voting++;
		if (SuppF[row].isSelected())
			voting++;
		// The selected index is used directly as the array position, so conversionVoting must have
		// an entry for all 32 list indices.
		voting += DataModel.conversionVoting[Chan1[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan2[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan3[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan4[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan5[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan6[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan7[row].getSelectedIndex()];
		voting += DataModel.conversionVoting[Chan8[row].getSelectedIndex()];
		Vector<String> v = new Vector<String>();
		// For example, a total of 3 yields "1:3", "2:3" and "3:3".
		for (int i = 0; i < voting; i++)
			v.add((i + 1) + ":" + voting);
	
		// Read before setModel, because the new model replaces the old selection.
		int select = Vot[row].getSelectedIndex();
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(v);
	
		Vot[row].setModel(model);
		// If the old index was 3 ("4:5") and the total drops to 2, the else branch selects index 1
		// ("2:2"). A total of 0 selects -1, which leaves the box without a selection.
		if (voting > select)
			Vot[row].setSelectedIndex(select);
		else
			Vot[row].setSelectedIndex(voting - 1);
		// Covers an old index of -1, from a previously empty list, once items exist again; for
		// example, going from 0 to 2 ends on "1:2".
		if (Vot[row].getSelectedIndex() < 0 && Vot[row].getItemCount() != 0)
			Vot[row].setSelectedIndex(0);
	}

	/**
	 * Board 1 maps to rows 4 to 11 and board 2 to rows 12 to 19.
	 */
	public void enableBoard(int board, boolean status) {
		int start = 0;
		if (board == 1)
			start = 4;
		if (board == 2)
			start = 12;
		// Channel boxes also need the channel to be fitted in DataModel, while the row's other
		// controls follow only the board status.
		boolean[] channelFitted = DataModel.getDataModel().getFitted();
		for (int i = start; i < start + 8; i++) {
			Open[i].setEnabled(status);
			Close[i].setEnabled(status);
			Vot[i].setEnabled(status);
			SuppF[i].setEnabled(status);
			BattF[i].setEnabled(status);
			// Element k of getFitted() gates column Chan(k+1), so the array must have at least 8
			// entries.
			Chan1[i].setEnabled(status && channelFitted[0]);
			Chan2[i].setEnabled(status && channelFitted[1]);
			Chan3[i].setEnabled(status && channelFitted[2]);
			Chan4[i].setEnabled(status && channelFitted[3]);
			Chan5[i].setEnabled(status && channelFitted[4]);
			Chan6[i].setEnabled(status && channelFitted[5]);
			Chan7[i].setEnabled(status && channelFitted[6]);
			Chan8[i].setEnabled(status && channelFitted[7]);
		}
	}

	/**
	 * Shows the ATEX marker above each ATEX channel column. On enabled board rows, Open/Close is
	 * locked to Close whenever an ATEX channel in that row has a non-blank selection.
	 */
	public void setATEX() {
		for(int i=0;i<8;i++) {
			ATEX[i].setVisible(DataModel.getDataModel().getATEX()[i]);
		}
		// Starts at row 4, so only relay board rows are affected; a disabled voting box marks a
		// row whose board is off, and such rows are left unchanged.
		for (int i = 4; i < 20; i++) {
			if (Vot[i] != null && Vot[i].isEnabled()) {
				// Stays true only if every ATEX channel in the row is at index 0, the blank entry.
				boolean openClose = true;
				if (DataModel.getDataModel().getATEX()[0])
					openClose &= Chan1[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[1])
					openClose &= Chan2[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[2])
					openClose &= Chan3[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[3])
					openClose &= Chan4[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[4])
					openClose &= Chan5[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[5])
					openClose &= Chan6[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[6])
					openClose &= Chan7[i].getSelectedIndex() == 0;
				if (DataModel.getDataModel().getATEX()[7])
					openClose &= Chan8[i].getSelectedIndex() == 0;
				Open[i].setEnabled(openClose);
				Close[i].setEnabled(openClose);
				// When locked, the row is forced to Close so that no Open choice remains hidden
				// behind disabled buttons.
				if (!openClose) {
					Open[i].setSelected(false);
					Close[i].setSelected(true);
				}
			}
		}
	}

	/**
	 * Re-applies channel box enabling from the fitted flags. Rows 2 and 3 are always on, and rows
	 * 4 to 11 and 12 to 19 follow the current board check boxes. Unlike enableBoard, it leaves the
	 * radio buttons, voting and failure boxes unchanged.
	 */
	public void activateChannel() {
		boolean[] channelFitted = DataModel.getDataModel().getFitted();
		boolean status = true;
		// Rows 0 and 1 are excluded, so their fixed channels stay disabled.
		for (int i = 2; i < 4; i++) {
			Chan1[i].setEnabled(status && channelFitted[0]);
			Chan2[i].setEnabled(status && channelFitted[1]);
			Chan3[i].setEnabled(status && channelFitted[2]);
			Chan4[i].setEnabled(status && channelFitted[3]);
			Chan5[i].setEnabled(status && channelFitted[4]);
			Chan6[i].setEnabled(status && channelFitted[5]);
			Chan7[i].setEnabled(status && channelFitted[6]);
			Chan8[i].setEnabled(status && channelFitted[7]);
		}
		// Reads the check box itself rather than DataModel, so the panel's current state decides.
		status = RelayBoard1.isSelected();
		for (int i = 4; i < 12; i++) {
			Chan1[i].setEnabled(status && channelFitted[0]);
			Chan2[i].setEnabled(status && channelFitted[1]);
			Chan3[i].setEnabled(status && channelFitted[2]);
			Chan4[i].setEnabled(status && channelFitted[3]);
			Chan5[i].setEnabled(status && channelFitted[4]);
			Chan6[i].setEnabled(status && channelFitted[5]);
			Chan7[i].setEnabled(status && channelFitted[6]);
			Chan8[i].setEnabled(status && channelFitted[7]);
		}
		status = RelayBoard2.isSelected();
		for (int i = 12; i < 20; i++) {
			Chan1[i].setEnabled(status && channelFitted[0]);
			Chan2[i].setEnabled(status && channelFitted[1]);
			Chan3[i].setEnabled(status && channelFitted[2]);
			Chan4[i].setEnabled(status && channelFitted[3]);
			Chan5[i].setEnabled(status && channelFitted[4]);
			Chan6[i].setEnabled(status && channelFitted[5]);
			Chan7[i].setEnabled(status && channelFitted[6]);
			Chan8[i].setEnabled(status && channelFitted[7]);
		}
		
	}
	
	/**
	 * Handles combo box and relay board check box actions. Does nothing at all while DataModel
	 * reports the parameters as locked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Returning early also skips the relay board check boxes, so a locked state leaves the
		// board rows as they are.
		if (DataModel.getDataModel().getParametersLockerState()) return;
		
		if (e.getSource() instanceof MyJComboBox) {
			MyJComboBox source = (MyJComboBox)e.getSource();
			// Events from components that are not on screen, such as the presets set during
			// construction, are ignored.
			if (source.isShowing()) {
				// The voting combo boxes are also MyJComboBox instances, so changing a voting
				// choice runs this same path.
				recalculateVoting(source.getRow());
				setATEX();
				// Rewrites every editable row, not only the changed one; rows 0 and 1 are never
				// written from here.
				for (int i = 2; i < 20; i++) {
					int[] channel = new int[8];
					channel[0] = DataModel.conversion[Chan1[i].getSelectedIndex()];
					channel[1] = DataModel.conversion[Chan2[i].getSelectedIndex()];
					channel[2] = DataModel.conversion[Chan3[i].getSelectedIndex()];
					channel[3] = DataModel.conversion[Chan4[i].getSelectedIndex()];
					channel[4] = DataModel.conversion[Chan5[i].getSelectedIndex()];
					channel[5] = DataModel.conversion[Chan6[i].getSelectedIndex()];
					channel[6] = DataModel.conversion[Chan7[i].getSelectedIndex()];
					channel[7] = DataModel.conversion[Chan8[i].getSelectedIndex()];
					// Each entry is DataModel.conversion looked up by that channel's selected list
					// index, so setChannel receives one converted value per channel column.
					DataModel.getDataModel().setChannel(i, channel);
				}
				// a relay board checkbox stays enabled only while none of its rows has a channel assigned
				boolean boardFree = true;
				for (int i = 4; i < 12; i++) {
					if (Chan1[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan2[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan3[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan4[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan5[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan6[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan7[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan8[i].getSelectedIndex() != 0)
						boardFree = false;
				}
				RelayBoard1.setEnabled(boardFree);
				// Same rule for relay board 2 over rows 12 to 19.
				boardFree = true;
				for (int i = 12; i < 20; i++) {
					if (Chan1[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan2[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan3[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan4[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan5[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan6[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan7[i].getSelectedIndex() != 0)
						boardFree = false;
					if (Chan8[i].getSelectedIndex() != 0)
						boardFree = false;
				}
				RelayBoard2.setEnabled(boardFree);
			}
		}
		// Only the two relay board boxes are handled here; the failure boxes use an item listener
		// instead.
		if (e.getSource() instanceof JCheckBox) {
			JCheckBox box = (JCheckBox)e.getSource();
			// A board change re-enables or disables its whole row block, which keeps the rows in
			// step with the check box.
			if (box == RelayBoard1)
				enableBoard(1, box.isSelected());
			if (box == RelayBoard2)
				enableBoard(2, box.isSelected());
		}
	}
	
	/**
	 * Recalculates a row's voting when one of its failure check boxes changes.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof MyJCheckBox) {
			MyJCheckBox source = (MyJCheckBox)e.getSource();
			// Skips changes made while the panel is not displayed.
			if (source.isShowing())
				recalculateVoting(source.getRow());
		}	
	}
	
	
}
