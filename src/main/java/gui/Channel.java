/*
 * Builds and runs a Swing grid panel for editing the settings of eight measuring channels, with
 * one column of controls per channel and one row per setting. The constructor fills each row from
 * the "lang" resource bundle and from per-channel defaults. It then sets each channel's signal
 * type and calls SetChItemsStatus, which enables, hides or forces controls from four inputs: the
 * fitted box, Type, the ATEX box and the head selection. actionPerformed reacts to the fitted,
 * ATEX, type-button, head and range controls and pushes fitted and ATEX changes to the shared
 * DataModel. checkValues clamps the typed text fields and beeps on each correction.
 */
package gui;

import controller.Constants;

import data.DataModel;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Unqualified names such as C_Range, FLAMEGARD, bckColor1 and the icon names reach this class
 * through the Constants interface it implements, since there are no static imports.
 */
public class Channel extends JPanel implements Constants, ActionListener {

	private static final long serialVersionUID = 1293148776440715627L;

	/**
	 * Every per-channel array holds exactly eight entries, indexed by channel 0..7. All loops in
	 * this class assume that length.
	 */
	protected JCheckBox channelFitted[] = new JCheckBox[8];
	protected JCheckBox []inhibited = new JCheckBox[8];
	protected JCheckBox []ATEX = new JCheckBox[8];
	protected JButton []typeButton = new JButton[8];

	/**
	 * Holds the signal type per channel: true means C_ChTypemV and false means C_ChTypemA. Every
	 * entry starts as false (mA) until the constructor calls Set_mA_mV.
	 */
	public boolean []Type = new boolean[8]; 
	
	protected JTextField []Serial = new JTextField[8];
	protected JComboBox []Head = new JComboBox[8];
	protected JComboBox []Dimension = new JComboBox[8];
	protected JComboBox []Range = new JComboBox[8];
	protected JComboBox []MeasureGas = new JComboBox[8];
	protected JComboBox []ZeroGas = new JComboBox[8];
	protected JComboBox []ReferenceGas = new JComboBox[8];
	protected JTextField []GasValue = new JTextField[8];
	protected JTextField []SensorCurrent = new JTextField[8];
	protected JTextField []limit1 = new JTextField[8];
	protected JCheckBox []activation1 = new JCheckBox[8];
	protected JRadioButton []rising1 = new JRadioButton[8];
	protected JRadioButton []falling1 = new JRadioButton[8];
	protected JCheckBox []latching1 = new JCheckBox[8];
	protected JTextField []limit2 = new JTextField[8];
	protected JCheckBox []activation2 = new JCheckBox[8];
	protected JRadioButton []rising2 = new JRadioButton[8];
	protected JRadioButton []falling2 = new JRadioButton[8];
	protected JCheckBox []latching2 = new JCheckBox[8];
	protected JComboBox []AlarmD = new JComboBox[8];
	protected JComboBox []AlarmH = new JComboBox[8];
	protected JComboBox []DBAZero = new JComboBox[8];
	protected JTextField []STELlimit = new JTextField[8];
	protected JTextField []TWAlimit = new JTextField[8];

	static final boolean C_ChTypemA = false;
	static final boolean C_ChTypemV = true;	
	
	/**
	 * konstruktor
	 */
	public Channel(){
	// spring layout
	setLayout(new SpringLayout());
	
	//zawartosc comboBox
	Vector headList = new Vector();
	// Each entry is a lookup of a numbered key, so the item count must match the keys present in
	// the bundle. A missing key makes getString throw MissingResourceException and the panel is
	// never built.
	for(int i=0; i<28; i++){
		headList.add(ResourceBundle.getBundle("lang").getString("TXT_HEAD_"+(i+1)));
	}
	Vector dimensionList = new Vector();
	for(int i=0; i<7; i++){
		dimensionList.add(ResourceBundle.getBundle("lang").getString("TXT_DIM_"+(i+1)));
	}
	Vector rangeList = new Vector();
	for(int i=0; i<23; i++){
		rangeList.add(ResourceBundle.getBundle("lang").getString("TXT_RANGE_"+(i+1)));
	}
	Vector measureList = new Vector();
	for(int i=0; i<118; i++){
		measureList.add(ResourceBundle.getBundle("lang").getString("TXT_MEAS_GAS_"+(i+1)));
	}
	
	Vector zeroList = new Vector();
	for(int i=0; i<4; i++){
		zeroList.add(ResourceBundle.getBundle("lang").getString("TXT_ZERO_GAS_"+(i+1)));
	}
	
	Vector referenceList = new Vector();
	for(int i=0; i<118; i++){
		referenceList.add(ResourceBundle.getBundle("lang").getString("TXT_MEAS_GAS_"+(i+1)));
	}
	
	
	// wartosci int od 0 do 180
	Vector AlarmDelayList = new Vector();
	// The index and the shown value are equal here (index 37 shows "37"), so C_AlarmDelay entries
	// can be used directly as selected indexes.
	for(int i=0; i<=180; i++){
		AlarmDelayList.add(new Integer(i).toString());
	}
	
	// wartosci float od 0.0 do 2.0 reprezentowane przez int od 0 do 20
	Vector PlusMinusFSList0_20 = new Vector();
	for(int i=0; i<21; i++){
		// Splits the index into whole and tenth digits. For example i=15 gives 15/10=1 and
		// 15%10=5, shown as "+/- 1.5% FS", so the selected index is the value in tenths of a
		// percent.
		PlusMinusFSList0_20.add("+/- "+new Integer(i/10).toString()+"."+new Integer(i%10).toString()+"% FS");
	}
	
	// wartosci float od 0.0 do 5.0 reprezentowane przez int od 0 do 50
	Vector PlusMinusFSList0_50 = new Vector();
	for(int i=0; i<51; i++){
		PlusMinusFSList0_50.add("+/- "+new Integer(i/10).toString()+"."+new Integer(i%10).toString()+"% FS");
	}
	
	//lineItems
	//0

	add(new JLabel(""));

	//1
	add(new JLabel(""));

	//2
		for(int i=0; i<8; i++){		
		// Each row of the grid is two leading cells followed by eight channel cells. Here the two
		// empty labels above take the leading cells of the first row.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		channelFitted[i] = new JCheckBox();
		channelFitted[i].setSelected(true);
		// Every channel starts fitted, and the model is told so at once, so the model and the
		// check boxes agree before any user action.
		DataModel.getDataModel().setFitted(i, channelFitted[i].isSelected());
		channelFitted[i].addActionListener(this);
			p.add(new JLabel(ResourceBundle.getBundle("lang").getString("channel")+" "+(i+1)));
			p.add(channelFitted[i]);
		add(p);
	}
	
	//3
	add(new JLabel(""));

	//4
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_0")));
	for(int i=0; i<8; i++){
		// This caption is only provisional; Set_mA_mV near the end of the constructor rewrites the
		// text of every button.
		typeButton[i] = new JButton(ResourceBundle.getBundle("lang").getString("calib_passive"));
		typeButton[i].addActionListener(this);
		add(typeButton[i]);
	}
	
	//5
	add(new JLabel(""));
	
	//6
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_1")));
	for(int i=0; i<8; i++){
		inhibited[i] = new JCheckBox();
		add(inhibited[i]);
	}
	
	//7
	add(new JLabel(""));
	
	//8
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_2")));
		for(int i=0; i<8; i++){
		ATEX[i] = new JCheckBox();
		ATEX[i].addActionListener(this);
		add(ATEX[i]);
	}
	
	//9
	add(new JLabel(""));
	
	//10
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_5")));
	for(int i=0; i<8; i++){
		// Starts each tag from its default in C_ChannelTag. checkValues later limits the text to
		// 10 characters, matching the column width given here.
		Serial[i] = new JTextField(C_ChannelTag[i], 10);
		add(Serial[i]);
	}
	
	//11
	add(new JLabel(""));
	
	//12
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_7")));
	for(int i=0; i<8; i++){
		Head[i] = new JComboBox(headList);
		// The default index is selected before the listener is added. Selecting an index fires an
		// action event, and if this panel were already listening, SetChItemsStatus would run while
		// the later arrays (Dimension, Range and so on) are still null.
		Head[i].setSelectedIndex(C_SensorType[i]);
		Head[i].addActionListener(this);
		add(Head[i]);
	}
		
	//13
	add(new JLabel(""));
	
	//14
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_8")));
	for(int i=0; i<8; i++){
		Dimension[i] = new JComboBox(dimensionList);
		Dimension[i].setSelectedIndex(C_Dimension[i]);
		add(Dimension[i]);
	}
	
	//15
	add(new JLabel(""));
	
	//16
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_91")));
	for(int i=0; i<8; i++){
		Range[i] = new JComboBox(rangeList);
		// This follows the same order as Head: select first, then listen, so checkValues is not
		// triggered during construction.
		Range[i].setSelectedIndex(C_Range[i]);
		Range[i].addActionListener(this);
		add(Range[i]);
	}
		
	//17
	add(new JLabel(""));
	
	//18
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_10")));
	for(int i=0; i<8; i++){
		MeasureGas[i] = new JComboBox(measureList);
		MeasureGas[i].setSelectedIndex(C_MeasureGas[i]);
		add(MeasureGas[i]);
	}
	
	//19
	add(new JLabel(""));
	
	//20
	
	
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_11")));
	for(int i=0; i<8; i++){
		ZeroGas[i] = new JComboBox(zeroList);
		ZeroGas[i].setSelectedIndex(C_ZeroGas[i]);
		add(ZeroGas[i]);
	}
	
	//21
	add(new JLabel(""));
	
	//22	
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_120")));
	for(int i=0; i<8; i++){
		ReferenceGas[i] = new JComboBox(referenceList);
		ReferenceGas[i].setSelectedIndex(C_SpanGas[i]);
		add(ReferenceGas[i]);
	}
	
	//23
	add(new JLabel(""));
	
	//24
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_121")));
	for(int i=0; i<8; i++){
		GasValue[i] = new JTextField(C_SGValue[i]);
		add(GasValue[i]);
	}
	
	//25
	add(new JLabel(""));
	
	//26
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_122")));
	for(int i=0; i<8; i++){
		SensorCurrent[i] = new JTextField(C_ReqSensorCurrent[i]);
		add(SensorCurrent[i]);
	}
	
	//27
	add(new JLabel(""));
	
	//28 limit 1
	JLabel l1 = new JLabel(new ImageIcon(Limit1));
	l1.setOpaque(true);
	l1.setBackground(bckColor1);
	add(l1);
	for(int i=0; i<8; i++){
		limit1[i] = new JTextField(C_Alarm1Level[i]);
		add(limit1[i]);
	}
	
	//29
	add(new JLabel(""));
		
	//30
	JLabel lac1 = new JLabel("");
	lac1.setOpaque(true);
	lac1.setBackground(bckColor1);
	add(lac1);
	for(int i=0; i<8; i++){
		// The disabled state set here is temporary, because SetChItemsStatus later sets enabled
		// from the fitted box. Whether the box is shown depends only on the flame guard head.
		activation1[i] = new JCheckBox();
		activation1[i].setBackground(bckColor1);
		activation1[i].setEnabled(false);
		add(activation1[i]);
	}
	
	//31
	JLabel A1txt = new JLabel("A1");
	A1txt.setForeground(bckColor1);
	A1txt.setUI(new VerticalLabelUI(false));
	add(A1txt);
	
	//32
	JLabel rf1 = new JLabel(new ImageIcon(RF1));
	rf1.setOpaque(true);
	rf1.setBackground(bckColor1);
	add(rf1);
	for(int i=0; i<8; i++){
		rising1[i] = new JRadioButton();
		falling1[i] = new JRadioButton();
		ButtonGroup group = new ButtonGroup();
		group.add(rising1[i]);
		group.add(falling1[i]);
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		radioPanel.add(rising1[i]);
		radioPanel.add(new JLabel("/"));
		radioPanel.add(falling1[i]);
		radioPanel.setBackground(bckColor1);
		rising1[i].setBackground(bckColor1);
		falling1[i].setBackground(bckColor1);
		// The group only links the two buttons. When C_Alarm1Edge[i] is false, neither button
		// starts selected, because nothing selects falling1.
		rising1[i].setSelected(C_Alarm1Edge[i]);
		add(radioPanel);
	}
	
	//33
	add(new JLabel(""));

	//34
	JLabel lat1 = new JLabel(new ImageIcon(Latching1));
	lat1.setOpaque(true);
	lat1.setBackground(bckColor1);
	add(lat1);
	for(int i=0; i<8; i++){
		latching1[i] = new JCheckBox();
		latching1[i].setBackground(bckColor1);
		latching1[i].setSelected(C_Alarm1Latching[i]);
		add(latching1[i]);
	}
	
	//35
	add(new JLabel(""));
	
	//36 limit 2
	JLabel l2 = new JLabel(new ImageIcon(Limit2));
	l2.setOpaque(true);
	l2.setBackground(bckColor2);
	add(l2);
	for(int i=0; i<8; i++){
		limit2[i] = new JTextField(C_Alarm2Level[i]);
		add(limit2[i]);
	}
	
	//37
	add(new JLabel(""));
		
	//38
	JLabel lac2 = new JLabel("");
	lac2.setOpaque(true);
	lac2.setBackground(bckColor2);
	add(lac2);
	for(int i=0; i<8; i++){
		activation2[i] = new JCheckBox();
		activation2[i].setBackground(bckColor2);
		activation2[i].setEnabled(false);
		add(activation2[i]);
	}
	
	//39
	JLabel A2txt = new JLabel("A2");
	A2txt.setForeground(bckColor2);
	A2txt.setUI(new VerticalLabelUI(false));
	add(A2txt);
	
	//40
	JLabel rf2 = new JLabel(new ImageIcon(RF2));
	rf2.setOpaque(true);
	rf2.setBackground(bckColor2);
	add(rf2);
	for(int i=0; i<8; i++){
		rising2[i] = new JRadioButton();
		falling2[i] = new JRadioButton();
		ButtonGroup group = new ButtonGroup();
		group.add(rising2[i]);
		group.add(falling2[i]);
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		radioPanel.add(rising2[i]);
		radioPanel.add(new JLabel("/"));
		radioPanel.add(falling2[i]);
		radioPanel.setBackground(bckColor2);
		rising2[i].setBackground(bckColor2);
		falling2[i].setBackground(bckColor2);
		rising2[i].setSelected(C_Alarm2Edge[i]);
		add(radioPanel);
	}
	
	//41
	add(new JLabel(""));

	//42
	JLabel lat2 = new JLabel(new ImageIcon(Latching2));
	lat2.setOpaque(true);
	lat2.setBackground(bckColor2);
	add(lat2);
	for(int i=0; i<8; i++){
		latching2[i] = new JCheckBox();
		latching2[i].setBackground(bckColor2);
		latching2[i].setSelected(C_Alarm2Latching[i]);
		add(latching2[i]);
	}
	
	//43
	add(new JLabel(""));
	
 	//44
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_21")));
	for(int i=0; i<8; i++){
		AlarmD[i] = new JComboBox(AlarmDelayList);
		// Like the other combo rows, AlarmD gets no listener. SetChItemsStatus can change its
		// index (to 0 for ATEX) without triggering actionPerformed.
		AlarmD[i].setSelectedIndex(C_AlarmDelay[i]);
		add(AlarmD[i]);
	}
	
	//45
	add(new JLabel(""));
		
	// 46
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_22")));
	for(int i=0; i<8; i++){
		AlarmH[i] = new JComboBox(PlusMinusFSList0_20);
		// Hysteresis offers 0.0 to 2.0 % FS, while the dead band below offers 0.0 to 5.0 % FS from
		// the 51-entry list. In both, the default index is in tenths of a percent.
		AlarmH[i].setSelectedIndex(C_AlarmHysteresis[i]);
		add(AlarmH[i]);
	}
	
	//47
	add(new JLabel(""));
		
	// 48
	add(new JLabel(ResourceBundle.getBundle("lang").getString("chan_23")));
	for(int i=0; i<8; i++){
		DBAZero[i] = new JComboBox(PlusMinusFSList0_50);
		DBAZero[i].setSelectedIndex(C_DeadBandAroundZero[i]);
		add(DBAZero[i]);
	}
	
	//49
	add(new JLabel(""));
		
	//50
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_20")));
	for(int i=0; i<8; i++){
		STELlimit[i] = new JTextField(C_STELLevel[i]);
		add(STELlimit[i]);
	}
	//51
	add(new JLabel(""));
		
	//TWA limit
	add(new JLabel(" "+ResourceBundle.getBundle("lang").getString("chan_19")));
	for(int i=0; i<8; i++){
		TWAlimit[i] = new JTextField(C_TWALevel[i]);
		add(TWAlimit[i]);
	}
	
	// Passing C_ChTypemV asks for mV, but Set_mA_mV overrides it to mA when the model's swType is
	// set.
	for(int i=0; i<8; i++){
		Set_mA_mV(i, C_ChTypemV);
	}
	
	// This must run after the Set_mA_mV loop, because the visibility rules read Type. The grid
	// call that follows needs exactly 26 rows of 10 children; adding or removing a single cell
	// shifts every later control.
	for(int i=0; i<8; i++){
		SetChItemsStatus(i);
	}

	//Lay out the panel.
	SpringUtilities.makeCompactGrid(this,
				   26, 10,	//rows, cols
				   6, 6,		//initX, initY
				   2, 2);	//xPad, yPad
	}
	
	/********************************************************************
	 * SetChItemsStatus(int i) Set channel status according to selection/status of checkbox
	 * "i" number of channel in gui
	 ********************************************************************/
	public void SetChItemsStatus(int i){
		
		// These four values are read fresh on each call, so the method can be called again at any
		// time to bring one channel's controls in line with its current selections.
		boolean fChFitted = channelFitted[i].isSelected();
		boolean fChType = Type[i];	// = C_ChTypemV or C_ChTypemA
		boolean fChATEX = ATEX[i].isSelected();
		// Head selection FLAMEGARD (18) is the only one that switches the channel to the flame guard layout:
		// the measuring fields are hidden and the activation checkboxes are shown in their place.
		boolean fFlameGard = (Head[i].getSelectedIndex()==FLAMEGARD);
		
	
		// The type button is locked whenever swType is set, matching Set_mA_mV, which forces mA in
		// that case.
		typeButton[i].setEnabled(fChFitted&(!DataModel.getDataModel().swType));
			
		inhibited[i].setEnabled(fChFitted);
		
		ATEX[i].setEnabled(fChFitted);
	
		Serial[i].setEnabled(fChFitted);
		
		Head[i].setEnabled(fChFitted);
			
		Dimension[i].setEnabled(fChFitted);
		// For a flame guard head, the measuring rows are hidden and not just disabled. In their
		// place, the activation boxes become visible.
		Dimension[i].setVisible(!fFlameGard);
		
		Range[i].setEnabled(fChFitted);
		Range[i].setVisible(!fFlameGard);
			
		MeasureGas[i].setEnabled(fChFitted);
		MeasureGas[i].setVisible(!fFlameGard);
		
		ZeroGas[i].setEnabled(fChFitted);
		// The zero gas, reference gas, gas value and sensor current rows are shown only for mV
		// channels (Type true) that are not flame guards.
		ZeroGas[i].setVisible(fChType & !fFlameGard);
		
		ReferenceGas[i].setEnabled(fChFitted);
		ReferenceGas[i].setVisible(fChType & !fFlameGard);
		
		GasValue[i].setEnabled(fChFitted);
		GasValue[i].setVisible(fChType & !fFlameGard);
			
		SensorCurrent[i].setEnabled(fChFitted);
		SensorCurrent[i].setVisible(fChType & !fFlameGard);		
		
		limit1[i].setEnabled(fChFitted);
		limit1[i].setVisible(!fFlameGard);
			
		limit2[i].setEnabled(fChFitted);
		limit2[i].setVisible(!fFlameGard);
			
		activation1[i].setEnabled(fChFitted);
		activation1[i].setVisible(fFlameGard);
		
		activation2[i].setEnabled(fChFitted);
		activation2[i].setVisible(fFlameGard);
		
		// The edge choice is locked for ATEX and flame guard channels. For example, a fitted mA
		// ATEX channel gets rising1 and rising2 selected and disabled, latching2 ticked and
		// disabled, AlarmD at index 0 and disabled, and STEL and TWA hidden.
		rising1[i].setEnabled(fChFitted&!fFlameGard&!fChATEX);

		// Forcing happens only in this direction. Clearing ATEX or leaving the flame guard head
		// re-enables the radio buttons but keeps rising selected.
		if(fFlameGard|fChATEX)
			rising1[i].setSelected(true);
		
		
		falling1[i].setEnabled(fChFitted&!fFlameGard&!fChATEX);
		
		rising2[i].setEnabled(fChFitted&!fFlameGard&!fChATEX);
		
		if(fFlameGard|fChATEX)
			rising2[i].setSelected(true);
		
		falling2[i].setEnabled(fChFitted&!fFlameGard&!fChATEX);
		
		latching1[i].setEnabled(fChFitted);
			
		// Latching for alarm 1 stays editable under ATEX. Only alarm 2 is forced on and locked.
		latching2[i].setEnabled(fChFitted&!fChATEX);
		
		if(fChATEX)
			latching2[i].setSelected(true);
		
		AlarmD[i].setEnabled(fChFitted&!fChATEX);
		
		if(fChATEX)
			AlarmD[i].setSelectedIndex(0);
			
		AlarmH[i].setEnabled(fChFitted);
		AlarmH[i].setVisible(!fFlameGard);
			
		
		DBAZero[i].setEnabled(fChFitted);
		DBAZero[i].setVisible(!fFlameGard);
		
		// Hides TWA limits for ATEX channels, channels set to mV and Flameguards
		
		TWAlimit[i].setEnabled(fChFitted);
		// Visible only for a channel that is neither ATEX, nor mV, nor a flame guard.
		TWAlimit[i].setVisible(!fChATEX&!fChType&!fFlameGard);
		
		// Hides STEL limits for ATEX channels, channels set to mV and Flameguards
		
		STELlimit[i].setEnabled(fChFitted);
		STELlimit[i].setVisible(!fChATEX&!fChType&!fFlameGard);

	}
	
	public void Set_mA_mV (int i, boolean status){
		// In software type mode, every request becomes mA, so a toggle from the type button cannot
		// reach mV.
		if (DataModel.getDataModel().swType == true) status = C_ChTypemA;
		
		Type[i] = status ;
		// mA shows the "calib_active" caption and mV shows "calib_passive". Visibility is not
		// refreshed here, so callers follow this with SetChItemsStatus, as actionPerformed does.
		if (status == C_ChTypemA) {
			typeButton[i].setText(ResourceBundle.getBundle("lang").getString("calib_active"));
		}
		else{
			typeButton[i].setText(ResourceBundle.getBundle("lang").getString("calib_passive"));
		}

	}
	
	
	/**
	 * W tej funkcji sprawdzane sa wszystkie dane z pol gui:
	 *  jesli testy na ich wartosc nie przejda, odpowiednio zmieniane sa wartosci i 
	 *  wydawany jest sygnal dzwiekowy
	 */
	public void checkValues() {
		// Check all values
		for(int i=0; i<8; i++){
			
			int nr;
			// Check Sensor Current
			try {
				// checkValues walks all eight channels, whether or not they are fitted or visible.
				// Text that is not an integer counts as 0 and beeps.
				nr = new Integer(SensorCurrent[i].getText()).intValue();
			}
			catch (NumberFormatException ex) {
				nr = 0;
				Toolkit.getDefaultToolkit().beep();
			}
			// if value is different than 0 it should be in range of 80 - 430
			if(((nr != 0)&&(nr < 80))||(nr > 430)){
				nr = 0;
				Toolkit.getDefaultToolkit().beep();
			}
			// The parsed number is written back even when it is valid, so "0120" becomes "120".
			SensorCurrent[i].setText(String.valueOf(nr));
			
			// Check channel tag
			// Should be in range of ASCII 32-127
			// setup Serial no. text
			if(Serial[i].getText().length() > 10) {
				// The text is truncated before the character scan, so only the kept ten characters
				// are checked.
				Serial[i].setText(Serial[i].getText().substring(0, 10));
				Toolkit.getDefaultToolkit().beep();
			}
			// Each character outside 32..127 becomes one space.
			char[] tag = Serial[i].getText().toCharArray();
			for(int j=0; j<tag.length; j++){
				if (tag[j] < 32 || tag[j] > 127) {
					tag[j] = 32;
					Toolkit.getDefaultToolkit().beep();
				}
			}
			Serial[i].setText(new String(tag));
				
			// Check GasValue
			// Should be in range of 0 - Range
			float range = Float.valueOf((String)Range[i].getSelectedItem()).floatValue();
			float nrf;
			try {
				nrf = Float.valueOf(GasValue[i].getText()).floatValue();
				// Zero always passes, and negative values or values above range reset to "0".
				// Valid text is left exactly as typed, unlike the sensor current field.
				if(((nrf != 0)&&(nrf > range))||(nrf < 0.0)){
					GasValue[i].setText("0");
					Toolkit.getDefaultToolkit().beep();
				}
			}
			catch (NumberFormatException ex) {
				GasValue[i].setText("0");
				Toolkit.getDefaultToolkit().beep();
			}
			// Check STEL Value
			// Should be in range of 0 - Range
			try {
				nrf = Float.valueOf(STELlimit[i].getText()).floatValue();
				if(((nrf != 0)&&(nrf > range))||(nrf < 0.0)){
					STELlimit[i].setText("0");
					Toolkit.getDefaultToolkit().beep();
				}
			}
			catch (NumberFormatException ex) {
				STELlimit[i].setText("0");
				Toolkit.getDefaultToolkit().beep();
			}
			// Check TWA Value
			// Should be in range of 0 - Range
			try {
				nrf = Float.valueOf(TWAlimit[i].getText()).floatValue();
				if(((nrf != 0)&&(nrf > range))||(nrf < 0.0)){
					TWAlimit[i].setText("0");
					Toolkit.getDefaultToolkit().beep();
				}
			}
			catch (NumberFormatException ex) {
				TWAlimit[i].setText("0");
				Toolkit.getDefaultToolkit().beep();
			}	
			// Check Alarm1 Level Value
			// Should be in range of 0 - Range
			try {
				nrf = Float.valueOf(limit1[i].getText()).floatValue();
				if(ATEX[i].isSelected()) {
					// ATEX channels cap the alarm levels at 80% of range. With range 100, a level
					// of 80 stays and a level of 85 is reset to "0".
					if(((nrf != 0)&&(nrf > range*0.8f))||(nrf < 0.0)){
						limit1[i].setText("0");
						Toolkit.getDefaultToolkit().beep();
					}
				}
				else {
					if(((nrf != 0)&&(nrf > range))||(nrf < 0.0)){
						limit1[i].setText("0");
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
			catch (NumberFormatException ex) {
				limit1[i].setText("0");
				Toolkit.getDefaultToolkit().beep();
			}
			// Check Alarm2 Level Value
			// Should be in range of 0 - Range
			try {
				// The same rule as alarm 1 applies, using the same range value read once per
				// channel.
				nrf = Float.valueOf(limit2[i].getText()).floatValue();
				if(ATEX[i].isSelected()) {
					if(((nrf != 0)&&(nrf > range*0.8f))||(nrf < 0.0)){
						limit2[i].setText("0");
						Toolkit.getDefaultToolkit().beep();
					}
				}
				else {
					if(((nrf != 0)&&(nrf > range))||(nrf < 0.0)){
						limit2[i].setText("0");
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
			catch (NumberFormatException ex) {
				limit2[i].setText("0");
				Toolkit.getDefaultToolkit().beep();
			}
		}	
	}
	
	/*************************************************************************
	 *  Dodaje podany FocusListener do wszystkich pol tekstowych kanalow
	 **************************************************************************/
	public void setFocusListener(FocusListener l) {
		// Only the seven text-field rows get the listener. Combos, check boxes and radio buttons
		// are not covered.
		for (int i = 0; i < 8; i++) {
			Serial[i].addFocusListener(l);
			SensorCurrent[i].addFocusListener(l);
			GasValue[i].addFocusListener(l);
			limit1[i].addFocusListener(l);
			limit2[i].addFocusListener(l);
			TWAlimit[i].addFocusListener(l);
			STELlimit[i].addFocusListener(l);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// The event source's class decides which branch runs, and the loop then finds the channel
		// by comparing identity with each array entry.
		if(e.getSource() instanceof JCheckBox) {
			JCheckBox box = (JCheckBox)e.getSource();
				System.out.println("Action JCheckBox listener");
				for(int i=0; i<8; i++){
					// The controls are updated first, and then the model is told about the new
					// fitted state.
					if(box == channelFitted[i]){
						SetChItemsStatus(i);
						DataModel.getDataModel().setFitted(i, box.isSelected());
					}
					if(box == ATEX[i]){
						// Jesli channel kanal jest set to ATEX, 
						// to nie mozna w nim ustawiac Alarm Delay oraz TWA ani STEL
						SetChItemsStatus(i);
						
						// Calling SetChItemsStatus first forces the ATEX edge, latching and delay
						// settings. checkValues then re-checks the alarm levels of all channels
						// against the 80% cap before the model records the ATEX flag.
						checkValues();
						
						DataModel.getDataModel().setATEX(i, box.isSelected());
					}
				}
				
		}
		if(e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			System.out.println("Action JButton listener");
			for(int i=0; i<8; i++){
				if(button == typeButton[i]){
					// Toggles between mA and mV, unless swType forces mA. The status update then
					// shows or hides the mV-only rows and the STEL and TWA rows.
					Set_mA_mV(i, !Type[i]);
					SetChItemsStatus(i);

					repaint();
				}
			}
		}
		if (e.getSource() instanceof JComboBox) {
			JComboBox combo = (JComboBox)e.getSource();
			
				System.out.println("Action JComboBox listener");
				for(int i=0; i<8; i++){
					// A head change can switch the channel into or out of the flame guard layout.
					if(combo == Head[i]) {
						SetChItemsStatus(i);
						repaint();
					}
					
					// If channel with changed Range is set as ATEX
					// we should check if all items are in 80%
					
					if (combo == Range[i]) {
							// A new range changes the upper bound for gas value, STEL, TWA and
							// alarm levels, so every channel is re-checked, not just channel i.
							checkValues();
					}
				}
			}
			
		return;
	}

	/**
	 * Returns the field array itself, so changes a caller makes to its entries are seen by this
	 * panel.
	 */
	public JCheckBox[] getATEX() {
		return ATEX;
	}
	
	/**
	 * Replaces the array that SetChItemsStatus, checkValues and actionPerformed read. This method
	 * does not add the new boxes to the panel or register this listener on them.
	 */
	public void setATEX(JCheckBox []atex) {
		ATEX = atex;
	}
	
	/**
	 * For each channel, the fitted box is enabled only if none of the 20 model rows holds a
	 * nonzero value at that channel's index. For example, getChannel(3)[5] equal to 2 disables the
	 * box for channel 6.
	 */
	public void checkChannels() {
		for (int i = 0; i < 8; i++) {
			boolean activateChannel = true;
			for (int j = 0; j < 20; j++) {
				if (DataModel.getDataModel().getChannel(j)[i] != 0) {
					activateChannel = false;
				}
			}
			// Only whether the box can be clicked changes here; its selected state and the model's
			// fitted flag are left as they were.
			channelFitted[i].setEnabled(activateChannel);
		}
	}
}
