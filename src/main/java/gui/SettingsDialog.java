/*
 * Builds a settings form of labelled controls, fills it from the shared DataModel and writes the
 * edited values back when the save button is pressed. The constructor lays out 19 label/control
 * rows, then calls loadDataForSettingsDialog, which pushes model values through the public
 * setters; saveDataFromSettingsDialog reads them back through the getters and direct combo
 * indices. Several controls store meaning in their index: RTU address is index plus one, speed and
 * parity are kept as indices, and the time-shift text is turned into signed minutes. Focus-loss
 * checks on the units and password fields replace bad entries with model values and beep.
 */
package gui;

import data.DataModel;

import date.DateButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Acts as its own listener: action events come from the save button and the two date-format
 * radios, focus events from the units field and the three password fields.
 */
public class SettingsDialog extends JDialog implements ActionListener, PropertyChangeListener, FocusListener{
	private static final long serialVersionUID = 5713638736137507218L;

	/**
	 * Both formats include seconds; EU puts the day first, US the month first. setDateFormat picks
	 * one to render the current time into dateTime.
	 */
	private static final DateFormat DATE_FORMAT_EU = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
	private static final DateFormat DATE_FORMAT_US = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	/**
	 * Registered with this dialog in the constructor; saveActionListener lets callers attach
	 * further listeners to the same button.
	 */
	protected JButton save = new JButton(ResourceBundle.getBundle("lang").getString("settingsSave"));
	
	protected JComboBox lang;
	protected JComboBox adr;
    protected IPAddress ip;
    protected IPAddress mask;
    protected IPAddress gateway;
    protected JCheckBox battery;
    protected DateButton dateButton;
    protected JRadioButton formatDate_EU;
	protected JRadioButton formatDate_US;
    protected JTextField dateTime;
    protected JCheckBox timeField;
    protected JTextField userUnits;
    protected JTextField servisPwd;
    protected JTextField calibrationPwd;
    protected JTextField resetPwd;
    protected Date date;
    protected JLabel setCB;
    protected JLabel setPB;
    protected JLabel EMACAdr;
    
    protected JLabel textFormatDate;
    protected JLabel textDate;
    protected JLabel textTime;
    protected JLabel textUserUnits;
    protected JLabel textServisPwd;
    protected JLabel textCalibrationPwd;
    protected JLabel textResetPwd;
    
    /**
     * Their texts get the index appended in the constructor and then a firmware entry in
     * setFirmware: setChB[i] takes firmware[i+2], setRB[i] takes firmware[i+10].
     */
    protected JLabel[] setChB = new JLabel[8];
    protected JLabel[] setRB = new JLabel[2];
    
    protected JComboBox speed;
    protected JComboBox parity;
    protected JComboBox timeShift;
    
    /**
     * Only the selected index is stored in DataModel.speed: index 0 means 600 and index 4 means
     * 9600.
     */
    private final String[] speedList = { "600", "1200", "2400", "4800", "9600" };
	/**
	 * Index 0 is odd and 1 even; loadDataForSettingsDialog maps DataModel.parity 0 to odd and any
	 * other value to even.
	 */
	private final String[] parityList = { ResourceBundle.getBundle("lang").getString("parityOdd"), ResourceBundle.getBundle("lang").getString("parityEven") };
	
    public SettingsDialog(JFrame frame, String title) {
        super(frame, title);
        
        setLayout(new BorderLayout());
        final JPanel p = new JPanel(new SpringLayout());
        // All eight start with the same text; the index is appended further down and the firmware
        // version in setFirmware, and each setFirmware call appends again.
        for(int i=0;i<8;i++)setChB[i]=new JLabel(ResourceBundle.getBundle("lang").getString("settingsChB"));
        setCB=new JLabel(ResourceBundle.getBundle("lang").getString("settingsCB"));
    	setPB=new JLabel(ResourceBundle.getBundle("lang").getString("settingsPB"));
    	setRB[0]=new JLabel(ResourceBundle.getBundle("lang").getString("settingRB"));
    	setRB[1]=new JLabel(ResourceBundle.getBundle("lang").getString("settingRB"));
    	
    	final JLabel textSpeed=new JLabel(ResourceBundle.getBundle("lang").getString("connectionSpeed"));
    	final JLabel textParity=new JLabel(ResourceBundle.getBundle("lang").getString("connectionParity"));
    	final JLabel textLang=new JLabel(ResourceBundle.getBundle("lang").getString("settingslang"));
        
        // The position in this list is the language value stored in DataModel, so reordering
        // entries changes which language a saved index means.
        final String[] listLng = { 	ResourceBundle.getBundle("lang").getString("settingsLngCZ"),
		ResourceBundle.getBundle("lang").getString("settingsLngDutch"),
        ResourceBundle.getBundle("lang").getString("settingsLngEnglish"),
		ResourceBundle.getBundle("lang").getString("settingsLngFrench"),
		ResourceBundle.getBundle("lang").getString("settingsLngGerman"),
		ResourceBundle.getBundle("lang").getString("settingsLngHungarian"),
		ResourceBundle.getBundle("lang").getString("settingsLngItaly"),
		ResourceBundle.getBundle("lang").getString("settingsLngPolish"),
		ResourceBundle.getBundle("lang").getString("settingsLngPortuguese"),
		ResourceBundle.getBundle("lang").getString("settingsLngRussian"),
		ResourceBundle.getBundle("lang").getString("settingsLngSpain"),
		ResourceBundle.getBundle("lang").getString("settingsLngTurkish")};
        lang = new JComboBox(listLng);
        
        date = new Date();
        dateButton = new DateButton(this);
        dateButton.addPropertyChangeListener("date", this);
        textDate = new JLabel(ResourceBundle.getBundle("lang").getString("settingsDateTime"));
        
        textFormatDate = new JLabel(ResourceBundle.getBundle("lang").getString("settingsDateFormat"));
        formatDate_EU = new JRadioButton();
		formatDate_US = new JRadioButton();
		formatDate_EU.addActionListener(this);
		formatDate_US.addActionListener(this);
		// The group keeps the two radios exclusive, so getDateFormat can read the choice from
		// formatDate_EU alone.
		ButtonGroup group = new ButtonGroup();
		group.add(formatDate_EU);
		group.add(formatDate_US);
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		radioPanel.add(formatDate_EU);
		radioPanel.add(new JLabel("/"));
		radioPanel.add(formatDate_US);
        
        // Shown until loadDataForSettingsDialog calls setDateFormat, which re-renders it in the
        // stored format; the field is read-only and the time is taken once when rendered, not
        // updated.
        dateTime = new JTextField(DATE_FORMAT_EU.format(new Date()));
        dateTime.setEditable(false);
        
        Vector v = new Vector();
        Calendar cal = Calendar.getInstance();
        // Starts at 23:30; the first loop counts down in 30-minute steps, so entry 0 is +23:30 and
        // entry 47 is +00:00.
        cal.set(0,0,0,23,30);
        for(int i=0;i<48;i++){
        	v.add(i,("+"+TIME_FORMAT.format(cal.getTime())));
        	cal.add(Calendar.MINUTE, -30);
        }
        // The last step of the first loop left the calendar 30 minutes before 00:00, so adding 60
        // gives 00:30: entries 48..94 run from -00:30 to -23:30, 95 entries in all.
        cal.add(Calendar.MINUTE, 60);
        for(int i=48;i<95;i++){
        	v.add(i,("-"+TIME_FORMAT.format(cal.getTime())));
        	cal.add(Calendar.MINUTE, 30);
        }
        timeShift = new JComboBox(v);
        // Index 47 is +00:00, so the default is no shift.
        timeShift.setSelectedIndex(47);
        textTime = new JLabel(ResourceBundle.getBundle("lang").getString("settingsSelectTime"));
        timeField = new JCheckBox();
        
        textUserUnits = new JLabel(ResourceBundle.getBundle("lang").getString("settingsUserUnits"));
    	userUnits = new JTextField("",6);
    	userUnits.addFocusListener(this);
    	
    	final JLabel textAdr = new JLabel(ResourceBundle.getBundle("lang").getString("settingsAdd"));
    	// Entries are the texts 1..247; index i stands for address i+1.
    	final String[] listAdr = new String[247];
        for(int i=0; i<247; i++){
        	listAdr[i]= new Integer(i+1).toString();
        }
        adr = new JComboBox(listAdr);
        
        textServisPwd = new JLabel(ResourceBundle.getBundle("lang").getString("servisPwd")); 
        textCalibrationPwd = new JLabel(ResourceBundle.getBundle("lang").getString("calibrationPwd"));
        textResetPwd = new JLabel(ResourceBundle.getBundle("lang").getString("resetPwd"));
        servisPwd = new JTextField("",4);
        servisPwd.addFocusListener(this);
        calibrationPwd = new JTextField("",4);
        calibrationPwd.addFocusListener(this);
        resetPwd = new JTextField("",4);
        resetPwd.addFocusListener(this);
        
    	speed = new JComboBox(speedList);
		parity = new JComboBox(parityList);
        
        final JLabel textIP = new JLabel(ResourceBundle.getBundle("lang").getString("settingsIPAdd"));
        ip = new IPAddress();
        final JLabel textMask = new JLabel(ResourceBundle.getBundle("lang").getString("settingsIPMask"));
        mask = new IPAddress();
        final JLabel textGateway = new JLabel(ResourceBundle.getBundle("lang").getString("settingsIPGateway"));
        gateway = new IPAddress();
        final JLabel  textBattBackup= new JLabel(ResourceBundle.getBundle("lang").getString("settingsbatteryBack"));
        battery = new JCheckBox();
        
        final JLabel textEMACAdr= new JLabel("EMAC");
        EMACAdr = new JLabel(); 
        
        p.add(textLang);
        p.add(lang);
        p.add(textAdr);
        p.add(adr);
        p.add(textSpeed);
    	p.add(speed);
    	p.add(textParity);
    	p.add(parity);
        p.add(textIP);
        p.add(ip);
        p.add(textMask);
        p.add(mask);
        p.add(textGateway);
        p.add(gateway);
        p.add(textBattBackup);
        p.add(battery);
        p.add(textFormatDate);
        p.add(radioPanel);
        p.add(textDate);
        p.add(dateTime);
        p.add(new JLabel("Time Shift"));
        p.add(timeShift);
        p.add(textTime);
        p.add(timeField);
        p.add(textUserUnits);
        p.add(userUnits);
        p.add(textServisPwd);
        p.add(servisPwd);
        p.add(textCalibrationPwd);
        p.add(calibrationPwd);
        p.add(textResetPwd);
        p.add(resetPwd);
        p.add(new JLabel(""));
        p.add(new JLabel(""));
        p.add(new JLabel(ResourceBundle.getBundle("lang").getString("settingsFM")));
        // Twelve rows: setCB, setPB, the eight setChB and the two setRB labels.
        JPanel FMPanel = new JPanel(new GridLayout(12,1));
        FMPanel.add(setCB);
        FMPanel.add(setPB);
        for(int i=0;i<8;i++){
        	setChB[i].setText(setChB[i].getText()+" "+i);
            FMPanel.add(setChB[i]);
        }
        for(int i=0;i<2;i++){
        	setRB[i].setText(setRB[i].getText()+" "+i);
            FMPanel.add(setRB[i]);
        }
        p.add(FMPanel);
        p.add(textEMACAdr);
        p.add(EMACAdr);
        
        
        
        // 19 rows of 2 columns matches the label/control pairs added above, including the blank
        // pair and the FM row; adding a pair means changing the row count.
        SpringUtilities.makeCompactGrid(p,19,2, 5,5, 5,5);
        
        // Create CloseButtonPanel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(new JLabel(" "));
		buttonPanel.add(save);
		buttonPanel.add(new JLabel(" "));

		// Terminate Build
		add(p,BorderLayout.CENTER);	
		add(buttonPanel,BorderLayout.SOUTH);

		
		save.addActionListener(this);
		// Runs after every control exists, since the setters write into them.
		loadDataForSettingsDialog();	
		
		setLocationByPlatform(true);
		setMaximumSize(new Dimension(350,420));
		setResizable(false);
        setVisible(true);
        pack();
	}

	public void propertyChange(PropertyChangeEvent e) {
    }
	
	public void loadDataForSettingsDialog(){
		final DataModel m = DataModel.getDataModel();
		setLanguage(m.getLanguage());
		setRTUAddress(m.getRTUAddress() - 1); // combo index is zero-based, addresses start at 1
		setIPAddress(m.getIPAddress());
		setIPMask(m.getIPMask());
		setIPGateway(m.getIPGateway());
		setBatteryBackup(m.getBatteryBackup());
		setDateFormat(m.getDateFormat());
		// The firmware array must hold at least 12 entries, indices 0..11.
		setFirmware(m.getFirmware());
		setUnits(m.getUnits());
		setServisPwd(m.getServisPwd());
		setCalibPwd(m.getCalibPwd());
		setResetPwd(m.getResetPwd());
		setEMACAdr(m.getEMACAdr());
    	// m.speed is used directly as an index, so it must lie in 0..4.
    	speed.setSelectedIndex(m.speed);
		// Selects by the localized text, the same strings used to build parityList.
		if(m.parity==0)parity.setSelectedItem(ResourceBundle.getBundle("lang").getString("parityOdd"));
		else parity.setSelectedItem(ResourceBundle.getBundle("lang").getString("parityEven"));
	}
	
	/**
	 * Copies each editable control into the DataModel; firmware and EMAC labels are display-only
	 * and not written back. The three password getters throw NumberFormatException on non-numeric
	 * text, which stops the copy at that point.
	 */
	public void saveDataFromSettingsDialog(){
		final DataModel m = DataModel.getDataModel();
		m.setLanguage(getLanguage());
	    m.setRTUAddress(getRTUAddress() + 1); // combo index is zero-based, addresses start at 1
	    m.setIPAddress(getIPAddress());
	    m.setIPMask(getIPMask());
	    m.setIPGateway(getIPGateway());
	    m.setBatteryBackup(getBatteryBackup());
	    m.setDateFormat(getDateFormat());
	    m.setUnits(getUnits());
	    
	    m.setServisPwd(getServisPwd());
	    m.setCalibPwd(getCalibPwd());
	    m.setResetPwd(getResetPwd());
	    
	    // Passes whether the time checkbox is ticked, not a time value.
	    m.setTime(getTime());
	    // Signed minutes, e.g. -05:30 becomes -330.
	    m.timeShiftMinute=getTimeShift();
	    m.speed=speed.getSelectedIndex();
	    m.parity=parity.getSelectedIndex();
	}

	/**
	 * Extra listeners run on save alongside this dialog's own, which saves and disposes.
	 */
	public void saveActionListener(final ActionListener al) {
        save.addActionListener(al);
    }

	public void setLanguage(int lng) {
        lang.setSelectedIndex(lng);
    }

	public int getLanguage(){
		return lang.getSelectedIndex();
	}
	
	public void setRTUAddress(int address) {
        adr.setSelectedIndex(address);
    }

	public int getRTUAddress() {
        return adr.getSelectedIndex();
    }
	
	public boolean getTime(){
		return timeField.isSelected(); 
	}
	
	public void setUnits(String units) {
		userUnits.setText(units);
    }
	
	public void setServisPwd(int pwd){
		servisPwd.setText((new Integer(pwd)).toString());
	}
	
	/**
	 * new Integer throws NumberFormatException for empty or non-numeric text; focusLost normally
	 * has already replaced such text with the model value.
	 */
	public int getServisPwd(){
		return new Integer(servisPwd.getText());
	}
	
	public void setCalibPwd(int pwd){
		calibrationPwd.setText((new Integer(pwd)).toString());
	}
	
	public int getCalibPwd(){
		return (new Integer(calibrationPwd.getText()));
	}
	
	public void setResetPwd(int pwd){
		resetPwd.setText((new Integer(pwd)).toString());
	}
	
	public int getResetPwd(){
		return new Integer(resetPwd.getText());
	}
	
	/**
	 * Expects at least four elements, one per octet field; the mask and gateway setters follow the
	 * same rule.
	 */
	public void setIPAddress(int[] address) {
        ip.ip1.setText(String.valueOf(address[0]));
        ip.ip2.setText(String.valueOf(address[1]));
        ip.ip3.setText(String.valueOf(address[2]));
        ip.ip4.setText(String.valueOf(address[3]));
    }

	/**
	 * Each octet goes through getValidIP, so bad text becomes 0 and out-of-range values are
	 * clamped to 0..255.
	 */
	public int[] getIPAddress() {
		int[] address = new int[4];
		address[0] = getValidIP(ip.ip1.getText());
		address[1] = getValidIP(ip.ip2.getText());
		address[2] = getValidIP(ip.ip3.getText());
		address[3] = getValidIP(ip.ip4.getText());
		return address;
	}
	
	public void setIPMask(int[] mask) {
        this.mask.ip1.setText(String.valueOf(mask[0]));
        this.mask.ip2.setText(String.valueOf(mask[1]));
        this.mask.ip3.setText(String.valueOf(mask[2]));
        this.mask.ip4.setText(String.valueOf(mask[3]));
    }

	public int[] getIPMask() {
		int[] mask = new int[4];
		mask[0] = getValidIP(this.mask.ip1.getText());
		mask[1] = getValidIP(this.mask.ip2.getText());
		mask[2] = getValidIP(this.mask.ip3.getText());
		mask[3] = getValidIP(this.mask.ip4.getText());
		return mask;
	}
	
	public void setIPGateway(int[] gateway) {
        this.gateway.ip1.setText(String.valueOf(gateway[0]));
        this.gateway.ip2.setText(String.valueOf(gateway[1]));
        this.gateway.ip3.setText(String.valueOf(gateway[2]));
        this.gateway.ip4.setText(String.valueOf(gateway[3]));
    }

	public int[] getIPGateway() {
		int[] gateway = new int[4];
		gateway[0] = getValidIP(this.gateway.ip1.getText());
		gateway[1] = getValidIP(this.gateway.ip2.getText());
		gateway[2] = getValidIP(this.gateway.ip3.getText());
		gateway[3] = getValidIP(this.gateway.ip4.getText());
		return gateway;
	}
	
	public void setBatteryBackup(boolean selected) {
        battery.setSelected(selected);
    }

	public boolean getBatteryBackup() {
        return battery.isSelected();
    }
	
	/**
	 * true selects US. The text is re-rendered from the current clock on each call, not from a
	 * stored date.
	 */
	public void setDateFormat(boolean fFormat) {
		formatDate_EU.setSelected(!fFormat);
		formatDate_US.setSelected(fFormat);
		if (fFormat)
			dateTime.setText(DATE_FORMAT_US.format(new Date()));
		else
			dateTime.setText(DATE_FORMAT_EU.format(new Date()));
	}
	
	/**
	 * true means US, matching the argument of setDateFormat.
	 */
	public boolean getDateFormat(){
		return !formatDate_EU.isSelected();
	}

	public String getUnits() {
        return userUnits.getText();
    }
	
	/**
	 * Appends to whatever the labels already hold, two spaces before the setCB and setPB entries
	 * and one before the rest.
	 */
	public void setFirmware(String[] firmware) {
        setCB.setText(setCB.getText()+"  "+firmware[0]);
        setPB.setText(setPB.getText()+"  "+firmware[1]);
        for(int i=0;i<8;i++)setChB[i].setText(setChB[i].getText()+" "+firmware[i+2]);
        for(int i=0;i<2;i++)setRB[i].setText(setRB[i].getText()+" "+firmware[i+10]);
    }
	
	/**
	 * The save button is the only JButton this dialog listens to; it saves, hides and disposes. A
	 * radio click re-renders dateTime in the chosen format.
	 */
	public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
        	saveDataFromSettingsDialog();
            setVisible(false);
            dispose();
        }
        if (e.getSource () instanceof JRadioButton) {
             setDateFormat(formatDate_US.isSelected());
      }
    }
	
	/**
	 * Empty or non-numeric text yields 0; numbers are clamped, e.g. 300 becomes 255 and -4 becomes
	 * 0.
	 */
	private int getValidIP(final String ip) {
        int adr = 0;
        try {
            adr = new Integer(ip);
        } catch (NumberFormatException e) { }
        if (adr < 0)
            adr = 0;
        if (adr > 255)
            adr = 255;
        return adr;
    }
	
	public void setEMACAdr(String EMACAdr) {
        this.EMACAdr.setText(EMACAdr);
    }
	
	public void focusGained(FocusEvent e) {}

	/**
	 * Runs when any of the four watched fields loses focus and rechecks all of them each time.
	 * Service password must be 1..9999, calibration and reset 0..9999; anything else, including
	 * empty text, is replaced by the model's current value with a beep.
	 */
	public void focusLost(FocusEvent fe) {
		int psw;
		final DataModel m = DataModel.getDataModel();
		String units = userUnits.getText();
		// Same limit as the six columns given to userUnits; the cut happens before the character
		// check, e.g. eight characters become the first six.
		if(units.length()>6) {
			userUnits.setText(units.substring(0,6));
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		char[] tag = userUnits.getText().toCharArray();
		for(int j=0; j<tag.length; j++){
			// Each character outside 32..127 becomes one space; only 32..127 survive.
			if(tag[j]<32 || tag[j]>127){
				tag[j] = 32;
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		}
		userUnits.setText(new String(tag));
		// e.g. 0 or 10000 here restores the stored service password.
		try{
			psw = new Integer(servisPwd.getText());
			if(psw <1 || psw > 9999){
				servisPwd.setText((new Integer(m.getServisPwd())).toString());
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		} catch (NumberFormatException e){
			servisPwd.setText((new Integer(m.getServisPwd())).toString());
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		try{
			psw = new Integer(calibrationPwd.getText());
			if(psw <0 || psw > 9999){
				calibrationPwd.setText((new Integer(m.getCalibPwd())).toString());
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		} catch (NumberFormatException e){
			calibrationPwd.setText((new Integer(m.getCalibPwd())).toString());
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		try{
			psw = new Integer(resetPwd.getText());
			if(psw <0 || psw > 9999){
				resetPwd.setText((new Integer(m.getResetPwd())).toString());
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		} catch (NumberFormatException e){
			resetPwd.setText((new Integer(m.getResetPwd())).toString());
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
	}
	
	/**
	 * Parses the selected text: a + or - sign, then hours and minutes. For -05:30 the tokens are
	 * 05 and 30, giving -(300+30) = -330; +00:00 gives 0.
	 */
	public int getTimeShift(){
		StringTokenizer st = new StringTokenizer((String)timeShift.getSelectedItem(),"-+:");
		int hour =(new Integer(st.nextToken())).intValue()*60;
		int min = new Integer(st.nextToken());
		// The tokenizer drops the sign, so it is read back from the first character.
		if(((String)timeShift.getSelectedItem()).substring(0,1).compareTo("-")==0)return (-1*(hour+min));
		else return (hour+min);
	}
}
