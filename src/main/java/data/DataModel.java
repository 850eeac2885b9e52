/*
 * Holds one shared, in-memory copy of a gas-detection device's settings and state: global network
 * and password values, eight per-channel measurement and alarm arrays, 21 per-module rows,
 * calibration flags, live gas values and a log map. getDataModel hands out the single instance;
 * its private constructor first reads the connection settings from port.properties. saveToFile and
 * loadFromFile write and read the device settings as a key/value properties file, and
 * saveComPropertiesToFile and loadComPropertiesFromFile do the same for the connection settings.
 * Most getters return the internal arrays themselves, while most array setters copy eight elements
 * into them.
 */
package data;

import controller.Constants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.TreeMap;

// ulozeni vsech dat o zarizeni, logu, kalibracich atd.

public class DataModel implements Constants {

	/**
	 * Public, static and mutable, so the whole program shares one value; it starts at 0 and no
	 * method in this class reads or changes it.
	 */
	public static int PROGRESS = 0;
	// property file
	private static final String SPEED ="speed";
	/**
	 * Written and read only by the connection-settings methods, which use port.properties, even
	 * though it sits among the device-settings keys.
	 */
	private static final String CONNECTION_PORT ="connectionPort";
	/**
	 * Key names for the device settings file; per-channel keys get the suffix channel index + 1,
	 * so limitA1 for channel index 2 becomes limitA13, while firmware and per-module keys get the
	 * plain index starting at 0, such as open0 or firmware11.
	 */
	private static final String PARITY ="parity";
	private static final String LANG ="lang";
	private static final String RTU_ADDRESS ="RTUAddress";
	private static final String BATTERY_BACKUP ="BatteryBackUp";
	private static final String DATE_FORMAT ="DateFormat";
	private static final String TIME ="time";
	private static final String USER_UNITS ="userunits";
	private static final String IP_ADDRESS ="IPAddress";
	private static final String IP_MASK ="IPMask";
	private static final String IP_GATEWAY ="IPGateway";
	private static final String ServicePsw ="ServicePsw";
	private static final String CalibrationPsw ="CalibrationPsw";
	private static final String ResetPsw ="ResetPsw";
	private static final String FIRMWARE = "firmware";
	private static final String EMACaddress = "EMAC";
	private static final String RELAY_BOARD1 = "RelayBoard1";
	private static final String RELAY_BOARD2 = "RelayBoard2";
	private static final String OPEN = "open";
	private static final String VOTT = "vott";
	private static final String BATTF = "battf";
	private static final String SUPPF = "suppf";
	private static final String CHAN1 = "chan1";
	private static final String CHAN2 = "chan2";
	private static final String CHAN3 = "chan3";
	private static final String CHAN4 = "chan4";
	private static final String CHAN5 = "chan5";
	private static final String CHAN6 = "chan6";
	private static final String CHAN7 = "chan7";
	private static final String CHAN8 = "chan8";
	private static final String CHAN_TYPE = "chantype";
	private static final String CHAN_INHIB = "chaninhib";
	private static final String CHAN_ATEX = "chanatex";
	private static final String CHAN_TAG = "chanTag";
	private static final String HEAD = "head";
	private static final String RANGE = "range";
	private static final String UNIT = "unit";
	private static final String MEASURE_GAS = "measureGas";
	private static final String ZERO_GAS = "zeroGas";
	private static final String SPAN_GAS = "spanGas";
	private static final String SPAN_GASVALUE = "spanGasValue";
	private static final String SENSOR_CURRENT = "sensorCurrent";
	private static final String LIMITA1 = "limitA1";
	private static final String LIMITA2 = "limitA2";
	private static final String CHANNEL_FITTED = "channelFitted";
	private static final String ALARM_DELAY = "alarmDelay";
	private static final String ALARM_HYST = "alarmHyst";
	private static final String DEAD_ZERO_BAND = "deadZeroBand";
	private static final String STEL_LIMIT = "stelLimit";
	private static final String TWA_LIMIT = "TWAlimit";
	private static final String LATCHING_A1 = "latchingA1";
	private static final String LATCHING_A2 = "latchingA2";
	private static final String RAISE_FALL_A1 = "raisefallA1";
	private static final String RAISE_FALL_A2 = "raisefallA2";
	private static final String ACTIVATION_A1 = "activationA1";
	private static final String ACTIVATION_A2 = "activationA2";
	
	// com property file
	private static final String CON_SPEED = "CON_speed";
	/**
	 * Keys of port.properties; on load, sw_type is the only key allowed to be missing, and any
	 * other missing key throws MissingResourceException out of loadComPropertiesFromFile.
	 */
	private static final String CON_PARITY = "CON_parity";
	private static final String CON_ADR = "CON_adr";
	private static final String SW_TYPE = "sw_type";
	
	/**
	 * The single instance, created lazily by getDataModel and kept for the rest of the run.
	 */
	private static DataModel ref;

	// speed & con
	public int CON_speed = C_RS485_USB_speed;
	/**
	 * The CON_ values are kept in port.properties by the connection-settings methods, while speed
	 * and parity below go into the device settings file, so the two pairs can differ.
	 */
	public int CON_parity = C_RS485_USB_parity;
	public int CON_adr = C_RTUAddress;
	/**
	 * These defaults hold until loadFromFile replaces them from a settings file.
	 */
	public int speed = C_RS485_USB_speed;
	public int parity = C_RS485_USB_parity;
	/**
	 * Set to the empty string in the constructor before the connection file is read, so it stays
	 * empty when port.properties is missing; saveComPropertiesToFile also turns null into the
	 * empty string.
	 */
	public String connectionPort;
	/**
	 * Read from the sw_type key; it falls back to false when that key is missing.
	 */
	public boolean swType;

	public boolean password = false;
	/**
	 * Eight entries each, all starting at 1; no method in this class reads or changes them.
	 */
	public int[] statusSTART = {1, 1, 1, 1, 1, 1, 1, 1};
	public int[] OkCancel1 = {1, 1, 1, 1, 1, 1, 1, 1};
	public int[] OkCancel2 = {1, 1, 1, 1, 1, 1, 1, 1};
	public int[] SaveMaster = {1, 1, 1, 1, 1, 1, 1, 1};
	// casovy posun
	public int timeShiftMinute;

	// globalni data

	public boolean time;
	/**
	 * Stored in the settings file as a decimal string under the lang key.
	 */
	protected int lang = C_language; // prekonvertovat na byte?
	protected int RTUAddress = C_RTUAddress;
	/**
	 * Each array is filled element by element from its constant, so the IP setters, which write
	 * into these arrays in place, never change C_IP, C_IPmask or C_IPgateway.
	 */
	protected int[] IP = {C_IP[0], C_IP[1], C_IP[2], C_IP[3]};
	protected int[] IPmask = {C_IPmask[0], C_IPmask[1], C_IPmask[2], C_IPmask[3]};
	protected int[] IPgateway = {C_IPgateway[0], C_IPgateway[1], C_IPgateway[2], C_IPgateway[3]};
	/**
	 * All three are saved to the settings file as plain decimal integers and read back with
	 * Integer parsing.
	 */
	protected int ServisPwd = C_SystemPsw;
	protected int CalibrationPwd = C_CalibrationPsw;
	protected int ResetPwd = C_ResetPsw;
	/**
	 * The constructor replaces this default with the empty string; loadFromFile or setUnits gives
	 * it a value.
	 */
	protected String userUnit = C_UserUnit; //????prekonvertovat na byte????
	protected String[] RTC = new String[6]; //????prekonvertovat na byte????
	protected boolean RelayBoard1 = C_RelayBoard1;
	protected boolean RelayBoard2 = C_RelayBoard2;
	protected boolean BatteryBackUp = C_BatteryBackUp;
	protected boolean DateFormat = C_DateFormat;
	protected int[] deviceStatus = new int[2]; //????prekonvertovat na byte????
	/**
	 * Twelve entries, filled with empty strings by the constructor so that saveToFile never passes
	 * a null value to the Hashtable.
	 */
	protected String[] Firmware = new String[12]; //????prekonvertovat na byte????
	protected String[] DeviceTime = new String[6]; //????prekonvertovat na byte????

	// data urcena pro jednotliva mereni

	protected String[] channelTag = new String[8];
	/**
	 * Index 0 to 7 is the channel; the matching file key is the name plus index + 1, so head[0] is
	 * saved as head1.
	 */
	protected int[] head = new int[8];
	protected int[] range = new int[8];
	protected int[] unit = new int[8];
	protected int[] measureGas = new int[8];
	protected int[] zeroGas = new int[8];
	protected int[] spanGas = new int[8];
	protected int[] spanGasValue = new int[8];
	protected int[] sensorCurrent = new int[8];
	protected int[] limitA1 = new int[8];
	protected int[] limitA2 = new int[8];
	protected int[] alarmDelay = new int[8];
	protected int[] alarmHyst = new int[8];
	protected int[] deadZeroBand = new int[8];
	protected int[] stelLimit = new int[8];
	protected int[] TWAlimit = new int[8];
	// polozky maji true = raise a latch = auto, false = falling a reset = manual
	protected boolean[] latchingA1 = new boolean[8];
	protected boolean[] raisefallA1 = new boolean[8];
	protected boolean[] latchingA2 = new boolean[8];
	protected boolean[] raisefallA2 = new boolean[8];
	/**
	 * The constructor sets each of these to false, and loadFromFile parses them from the
	 * true/false strings written by saveToFile.
	 */
	protected boolean[] channelInhib = new boolean[8];
	protected boolean[] channelATEX = new boolean[8];
	protected boolean[] channelFitted = new boolean[8];
	protected boolean[] activationA1 = new boolean[8];
	protected boolean[] activationA2 = new boolean[8];

	// true = type je oxygen
	protected boolean[] channelType = new boolean[8];

	// data z CalibList
	protected boolean[] underCal = new boolean[8];
	/**
	 * No method in this class writes these; only single-channel getters read them, and they are
	 * protected so a subclass or a class in the data package can fill them.
	 */
	protected boolean[] ZGacc = new boolean[8];
	protected boolean[] SGacc = new boolean[8];
	protected boolean[] calE1 = new boolean[8];
	protected boolean[] calE2 = new boolean[8];
	protected int[] lifeTime = new int[8]; //????prekonvertovat na byte????

	// data pro kalibracni paket
	protected boolean[] oneManCal = new boolean[8];
	/**
	 * Each of these is written and read one channel at a time through setters that take the value
	 * first and the channel index second.
	 */
	protected boolean[] manualCal = new boolean[8];
	protected boolean[] ZGManualAck = new boolean[8];
	protected boolean[] SGManualAck = new boolean[8];
	protected boolean[] MasterCal = new boolean[8];
	protected boolean[] AccCal = new boolean[8];

	// 21 polozek dle maximalniho poctu modulu
	protected boolean[] open = new boolean[21];
	/**
	 * Rows 0 to 20; saveToFile and loadFromFile cover only rows 0 to 19, so row 20 keeps its
	 * constructor value of false.
	 */
	protected boolean[] supplyF = new boolean[21]; // supplyfaulty
	protected boolean[] batteryF = new boolean[21];

	// hlasovani
	protected int[] voting = new int[21]; //????prekonvertovat na byte????

	// val. skupiny
	protected int[] channel1 = new int[21];
	/**
	 * channelN[row] is column N of a module row; getChannel and setChannel move one whole row of
	 * eight values between these arrays and a single int[8].
	 */
	protected int[] channel2 = new int[21];
	protected int[] channel3 = new int[21];
	protected int[] channel4 = new int[21];
	protected int[] channel5 = new int[21];
	protected int[] channel6 = new int[21];
	protected int[] channel7 = new int[21];
	protected int[] channel8 = new int[21];

	// data pro live view
	protected short[] GasValue = new short[8];

	/**
	 * Six entries, turned into a 12-digit uppercase hex string by getEMAC when saved and parsed
	 * back from such a string in loadFromFile.
	 */
	protected int[] EMACAdr = new int [6];

	protected int[] SetNewDeviceTime = new int[6];

	/**
	 * Raw TreeMap handed out by getLog as the same instance, so entries added by callers stay in
	 * the model.
	 */
	protected TreeMap logMap = new TreeMap();

	/**
	 * Only LockParameters and UnlockParameters change this flag, and the constructor ends by
	 * clearing it, so a new model starts unlocked.
	 */
	private boolean LockerState;

	//-----------------------------------------------------------------------//
	//-------------------------------------Konstruktor-----------------------//
	//-----------------------------------------------------------------------//
	private DataModel() {
		// Set before loading so that a missing or unreadable port.properties, whose -1 result is
		// ignored here, leaves an empty port rather than null.
		connectionPort = "";
		// A file that exists but lacks a required key throws MissingResourceException out of the
		// constructor, and with it out of the first getDataModel call.
		loadComPropertiesFromFile();
		// Done after loading the connection file, which does not touch this field, and it replaces
		// the C_UserUnit default.
		userUnit = "";

		for(int i = 0; i < 21; i++) {
			open[i] = false;
			supplyF[i] = false;
			batteryF[i] = false;
			// Every voting slot starts at -1, unlike the channel columns, which start at 0; a
			// saved file restores whatever value was stored.
			voting[i] = -1;
			channel1[i] = 0;
			channel2[i] = 0;
			channel3[i] = 0;
			channel4[i] = 0;
			channel5[i] = 0;
			channel6[i] = 0;
			channel7[i] = 0;
			channel8[i] = 0;
		}

		for(int i = 0; i < 8; i++) {
			channelType[i] = false;
			channelInhib[i] = false;
			channelATEX[i] = false;
			// Empty strings rather than null, so saveToFile can put every tag into the Hashtable.
			channelTag[i] = new String();
			limitA1[i] = 0;
			limitA2[i] = 0;
			alarmDelay[i] = 0;
			alarmHyst[i] = 0;
			deadZeroBand[i] = 0;
			stelLimit[i] = 0;
			TWAlimit[i] = 0;

			channelFitted[i] = false;
			channelInhib[i] = false;
			channelATEX[i] = false;
			latchingA1[i] = false;
			raisefallA1[i] = false;
			latchingA2[i] = false;
			raisefallA2[i] = false;
			activationA1[i] = false;
			activationA2[i] = false;
		}

		// All twelve firmware entries get empty strings for the same reason as the tags.
		for(int i = 0; i < 12; i++) {
			Firmware[i] = new String();
		}
		// Leaves the parameter lock open for the first user of the model.
		UnlockParameters();
	}

	//----------------------------------------------------------------

	public int saveToFile(String file) {		
		// Values are first gathered in a Hashtable; any null value, such as a null tag passed in
		// through setChannelTag or a null unit from setUnits, makes put throw NullPointerException
		// before anything is written to disk.
		Properties prop = new Properties();
		Hashtable t = new Hashtable();

		t.put(LANG, new Integer(lang).toString());		
		t.put(RTU_ADDRESS, new Integer(RTUAddress).toString());
		t.put(SPEED, new Integer(speed).toString());
		t.put(PARITY, new Integer(parity).toString());
		t.put(IP_ADDRESS, IP[0] + "." + IP[1] + "." + IP[2] + "." + IP[3]);
		t.put(IP_MASK, IPmask[0] + "." + IPmask[1] + "." + IPmask[2] + "." + IPmask[3]);
		t.put(IP_GATEWAY, IPgateway[0] + "." + IPgateway[1] + "." + IPgateway[2] + "." + IPgateway[3]);

		t.put(BATTERY_BACKUP, new Boolean(BatteryBackUp).toString());
		t.put(DATE_FORMAT, new Boolean(DateFormat).toString());	
		t.put(TIME, new Boolean(time).toString());	
		t.put(USER_UNITS, userUnit);

		t.put(ServicePsw, new Integer(ServisPwd).toString());
		t.put(CalibrationPsw, new Integer(CalibrationPwd).toString());	
		t.put(ResetPsw, new Integer(ResetPwd).toString());

		for(int i = 0; i < 12; i++) {
			// Firmware keys use the plain index, firmware0 to firmware11, unlike channel keys.
			t.put(FIRMWARE + i, Firmware[i]);
		}

		// kazdy bajt jako dve hex cislice, aby se adresa dala zpet nacist
		t.put(EMACaddress, getEMAC(EMACAdr));
		
		for(int i = 0; i < 8; i++) {
			// The key suffix is i + 1, so channel index 0 is stored under keys ending in 1;
			// loadFromFile uses the same offset.
			t.put(CHANNEL_FITTED + (i+1), new Boolean(channelFitted[i]).toString());
			t.put(CHAN_TYPE + (i+1), new Boolean(channelType[i]).toString());
			t.put(CHAN_INHIB + (i+1), new Boolean(channelInhib[i]).toString());
			t.put(CHAN_ATEX + (i+1), new Boolean(channelATEX[i]).toString());
			t.put(CHAN_TAG + (i+1), channelTag[i]);
			t.put(HEAD + (i+1), new Integer(head[i]).toString());
			t.put(UNIT + (i+1), new Integer(unit[i]).toString());
			t.put(RANGE + (i+1), new Integer(range[i]).toString());
			t.put(MEASURE_GAS + (i+1), new Integer(measureGas[i]).toString());
			t.put(ZERO_GAS + (i+1), new Integer(zeroGas[i]).toString());
			t.put(SPAN_GAS + (i+1), new Integer(spanGas[i]).toString());
			t.put(SPAN_GASVALUE + (i+1), new Integer(spanGasValue[i]).toString());
			t.put(SENSOR_CURRENT + (i+1), new Integer(sensorCurrent[i]).toString());
			t.put(LIMITA1 + (i+1), new Integer(limitA1[i]).toString());
			t.put(ACTIVATION_A1 + (i+1), new Boolean(activationA1[i]).toString());
			t.put(RAISE_FALL_A1 + (i+1), new Boolean(raisefallA1[i]).toString());
			t.put(LATCHING_A1 + (i+1), new Boolean(latchingA1[i]).toString());
			t.put(LIMITA2 + (i+1), new Integer(limitA2[i]).toString());
			t.put(ACTIVATION_A2 + (i+1), new Boolean(activationA2[i]).toString());
			t.put(RAISE_FALL_A2 + (i+1), new Boolean(raisefallA2[i]).toString());
			t.put(LATCHING_A2 + (i+1), new Boolean(latchingA2[i]).toString());
			t.put(ALARM_DELAY + (i+1), new Integer(alarmDelay[i]).toString());
			t.put(ALARM_HYST + (i+1), new Integer(alarmHyst[i]).toString());
			t.put(DEAD_ZERO_BAND + (i+1), new Integer(deadZeroBand[i]).toString());
			t.put(STEL_LIMIT + (i+1), new Integer(stelLimit[i]).toString());
			t.put(TWA_LIMIT + (i+1), new Integer(TWAlimit[i]).toString());			
		}

		t.put(RELAY_BOARD1, new Boolean(RelayBoard1).toString());
		t.put(RELAY_BOARD2, new Boolean(RelayBoard2).toString());

		// Rows 0 to 19 are saved under the plain index, open0 to open19, and loadFromFile reads
		// exactly this range, so the two stay in step.
		for(int i = 0; i < 20; i++) {
			t.put(OPEN + i, new Boolean(open[i]).toString());
			t.put(VOTT + i, new Integer(voting[i]).toString());

			t.put(BATTF + i, new Boolean(batteryF[i]).toString());
			t.put(SUPPF + i, new Boolean(supplyF[i]).toString());

			t.put(CHAN1 + i, new Integer(channel1[i]).toString());
			t.put(CHAN2 + i, new Integer(channel2[i]).toString());
			t.put(CHAN3 + i, new Integer(channel3[i]).toString());
			t.put(CHAN4 + i, new Integer(channel4[i]).toString());
			t.put(CHAN5 + i, new Integer(channel5[i]).toString());
			t.put(CHAN6 + i, new Integer(channel6[i]).toString());
			t.put(CHAN7 + i, new Integer(channel7[i]).toString());
			t.put(CHAN8 + i, new Integer(channel8[i]).toString());
		}

		// Properties is itself a Hashtable, so the gathered pairs move across unchanged and store
		// writes them in key=value form.
		prop.putAll(t);

		try {
			// The second argument false replaces any existing file instead of appending to it.
			FileOutputStream out = new FileOutputStream(file, false);
			prop.store(out, "Data from the software application"); 
			out.close();
		} 
		catch(IOException e) {
			// Any write failure, including a bad path, turns into -1; 0 means the file was
			// written.
			return -1;
		}		
		return 0;
	}

	// ----------------------------------------------------------------------------------

	public int loadFromFile(String file) {
		PropertyResourceBundle resource = null;

		// Try-with-resources closes the stream as soon as the bundle has read it, and only a
		// missing or unreadable file returns -1 with all fields untouched.
		try (FileInputStream in = new FileInputStream(file)) {
			resource = new PropertyResourceBundle(in);
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}

		// From here on, a missing key throws MissingResourceException and a non-numeric value
		// throws NumberFormatException; neither is caught, so the fields assigned before the
		// failure keep their new values while later ones keep their old ones.
		lang = new Integer((String) resource.getObject(LANG));
		RTUAddress = new Integer((String) resource.getObject(RTU_ADDRESS));
		speed = new Integer((String) resource.getObject(SPEED));
		parity = new Integer((String) resource.getObject(PARITY));

		String tmpIP = (String) resource.getObject(IP_ADDRESS);
		int dot1 = tmpIP.indexOf('.');
		int dot2 = tmpIP.indexOf('.', dot1+1);
		int dot3 = tmpIP.lastIndexOf('.');
		IP[0] = new Integer(tmpIP.substring(0, dot1));
		IP[1] = new Integer(tmpIP.substring(dot1+1, dot2));
		IP[2] = new Integer(tmpIP.substring(dot2+1, dot3));
		IP[3] = new Integer(tmpIP.substring(dot3+1, tmpIP.length()));

		tmpIP = (String) resource.getObject(IP_MASK);
		dot1 = tmpIP.indexOf('.');
		dot2 = tmpIP.indexOf('.', dot1+1);
		dot3 = tmpIP.lastIndexOf('.');
		IPmask[0] = new Integer(tmpIP.substring(0, dot1));
		IPmask[1] = new Integer(tmpIP.substring(dot1+1, dot2));
		IPmask[2] = new Integer(tmpIP.substring(dot2+1, dot3));
		IPmask[3] = new Integer(tmpIP.substring(dot3+1, tmpIP.length()));	

		tmpIP = (String) resource.getObject(IP_GATEWAY);
		dot1 = tmpIP.indexOf('.');
		dot2 = tmpIP.indexOf('.', dot1+1);
		dot3 = tmpIP.lastIndexOf('.');
		IPgateway[0] = new Integer(tmpIP.substring(0, dot1));
		IPgateway[1] = new Integer(tmpIP.substring(dot1+1, dot2));
		IPgateway[2] = new Integer(tmpIP.substring(dot2+1, dot3));
		IPgateway[3] = new Integer(tmpIP.substring(dot3+1, tmpIP.length()));

		// The Boolean constructor gives true only for the text true in any letter case, so any
		// other stored value loads as false instead of failing.
		BatteryBackUp = new Boolean((String) resource.getObject(BATTERY_BACKUP));
		DateFormat = new Boolean((String) resource.getObject(DATE_FORMAT));
		time = new Boolean((String) resource.getObject(TIME));

		// Taken as stored, so an empty value loads as the empty string.
		userUnit = (String) resource.getObject(USER_UNITS);

		ServisPwd = new Integer((String) resource.getObject(ServicePsw));
		CalibrationPwd = new Integer((String) resource.getObject(CalibrationPsw));
		ResetPwd = new Integer((String) resource.getObject(ResetPsw));

		for(int i = 0; i < 12; i++) {
			Firmware[i] = (String) resource.getObject(FIRMWARE + i);
		}

		// The stored MAC is hex text of up to twelve digits, which is padded and checked before it
		// is split into bytes.
		String tmpEMAC = (String) resource.getObject(EMACaddress);
		
		// Zeros are added on the left until the length is twelve, so A1B2 becomes 00000000A1B2;
		// text longer than twelve digits is left as it is and then fails the pattern below.
		if(tmpEMAC.length() != 12) {
			for(int x = tmpEMAC.length(); x < 12; x++) {
				tmpEMAC = "0" + tmpEMAC;
			}
		}
		// Prints the padded text to standard output on every load.
		System.out.println(tmpEMAC);
		
		// Only exactly twelve uppercase hex digits pass; getEMAC writes uppercase, so its output
		// loads back, while lowercase text falls through to the zero address.
		if(tmpEMAC.matches("[0-9A-F]{12}")){
			for(int i = 0; i < EMACAdr.length; i++) {
				// Each pair of digits becomes one byte; for pair A1 the text #a1 decodes as hex to
				// 161.
				EMACAdr[i] = Integer.decode("#" + tmpEMAC.substring(i*2, i*2+2).toLowerCase());
			}
		} else {
			// A fresh array of six zeros replaces the old address, so a malformed value clears the
			// MAC rather than keeping the previous one.
			EMACAdr = new int[6];
		}

		for(int i = 0; i < 8; i++) {
			// Same key suffix i + 1 as in saveToFile, so every channel key written there is read
			// back here.
			channelFitted[i] = new Boolean((String) resource.getObject(CHANNEL_FITTED + (i+1)));
			channelType[i] = new Boolean((String) resource.getObject(CHAN_TYPE + (i+1)));
			channelInhib[i] = new Boolean((String) resource.getObject(CHAN_INHIB + (i+1)));
			channelATEX[i] = new Boolean((String) resource.getObject(CHAN_ATEX + (i+1)));
			channelTag[i] = (String) resource.getObject(CHAN_TAG + (i+1));
			head[i] = new Integer((String) resource.getObject(HEAD + (i+1)));
			unit[i] = new Integer((String) resource.getObject(UNIT + (i+1)));
			range[i] = new Integer((String) resource.getObject(RANGE + (i+1)));
			measureGas[i] = new Integer((String) resource.getObject(MEASURE_GAS + (i+1)));
			zeroGas[i] = new Integer((String) resource.getObject(ZERO_GAS + (i+1)));
			spanGas[i] = new Integer((String) resource.getObject(SPAN_GAS + (i+1)));
			spanGasValue[i] = new Integer((String) resource.getObject(SPAN_GASVALUE + (i+1)));
			sensorCurrent[i] = new Integer((String) resource.getObject(SENSOR_CURRENT + (i+1)));
			limitA1[i] = new Integer((String) resource.getObject(LIMITA1 + (i+1)));
			activationA1[i] = new Boolean((String) resource.getObject(ACTIVATION_A1 + (i+1)));
			raisefallA1[i] = new Boolean((String) resource.getObject(RAISE_FALL_A1 + (i+1)));
			latchingA1[i] = new Boolean((String) resource.getObject(LATCHING_A1 + (i+1)));
			limitA2[i] = new Integer((String) resource.getObject(LIMITA2 + (i+1)));
			activationA2[i] = new Boolean((String) resource.getObject(ACTIVATION_A2 + (i+1)));
			raisefallA2[i] = new Boolean((String) resource.getObject(RAISE_FALL_A2 + (i+1)));
			latchingA2[i] = new Boolean((String) resource.getObject(LATCHING_A2 + (i+1)));
			alarmDelay[i] = new Integer((String) resource.getObject(ALARM_DELAY + (i+1)));
			alarmHyst[i] = new Integer((String) resource.getObject(ALARM_HYST + (i+1)));
			deadZeroBand[i] = new Integer((String) resource.getObject(DEAD_ZERO_BAND + (i+1)));
			stelLimit[i] = new Integer((String) resource.getObject(STEL_LIMIT + (i+1)));
			TWAlimit[i] = new Integer((String) resource.getObject(TWA_LIMIT + (i+1)));
		}
		RelayBoard1 = new Boolean((String) resource.getObject(RELAY_BOARD1));
		RelayBoard2 = new Boolean((String) resource.getObject(RELAY_BOARD2));

		// Reads rows 0 to 19 with the plain index, matching saveToFile.
		for(int i = 0; i < 20; i++) {
			open[i] = new Boolean((String) resource.getObject(OPEN + i));
			voting[i] = new Integer((String) resource.getObject(VOTT + i));
			batteryF[i] = new Boolean((String) resource.getObject(BATTF + i));			
			supplyF[i] = new Boolean((String) resource.getObject(SUPPF + i));
			channel1[i] = new Integer((String) resource.getObject(CHAN1 + i));
			channel2[i] = new Integer((String) resource.getObject(CHAN2 + i));
			channel3[i] = new Integer((String) resource.getObject(CHAN3 + i));
			channel4[i] = new Integer((String) resource.getObject(CHAN4 + i));
			channel5[i] = new Integer((String) resource.getObject(CHAN5 + i));
			channel6[i] = new Integer((String) resource.getObject(CHAN6 + i));
			channel7[i] = new Integer((String) resource.getObject(CHAN7 + i));
			channel8[i] = new Integer((String) resource.getObject(CHAN8 + i));
		}
		// 0 means every key was present and parsed; all other failures after the file was opened
		// leave this method by exception.
		return 0;
	}

	//----------------load a save com properties-----------------------------------------
	public int saveComPropertiesToFile() {
		Properties prop = new Properties();
		Hashtable t = new Hashtable();

		// Hashtable rejects null values, so a null port is saved as the empty string instead of
		// failing.
		if (connectionPort == null) { connectionPort = ""; }
		t.put(CON_SPEED, new Integer(CON_speed).toString());
		t.put(CON_PARITY, new Integer(CON_parity).toString());
		t.put(CON_ADR, new Integer(CON_adr).toString());
		t.put(CONNECTION_PORT, connectionPort);
		t.put(SW_TYPE, new Boolean(swType).toString());

		prop.putAll(t);

		try {
			// A fixed name relative to the working directory, the same one the constructor reads
			// through loadComPropertiesFromFile.
			FileOutputStream out = new FileOutputStream("port.properties", false);
			prop.store(out, "Data from the software application"); 
			out.close();
		} 
		catch(IOException e) {
			return -1;
		}

		return 0;
	}
	public int loadComPropertiesFromFile() {
		PropertyResourceBundle resource = null;

		// Returns -1 and leaves the current connection settings unchanged when the file is missing
		// or cannot be read.
		try (FileInputStream in = new FileInputStream("port.properties")) {
			resource = new PropertyResourceBundle(in);
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}

		// These four keys are required; a missing one throws MissingResourceException out of this
		// method, and a non-numeric speed, parity or address throws NumberFormatException.
		CON_speed = new Integer((String) resource.getObject(CON_SPEED));
		CON_parity = new Integer((String) resource.getObject(CON_PARITY));
		CON_adr = new Integer((String) resource.getObject(CON_ADR));
		connectionPort = (String) resource.getObject(CONNECTION_PORT);
		
		// A file written without this key still loads, and swType then becomes false.
		try {
			swType = new Boolean((String) resource.getObject(SW_TYPE));
		} catch (MissingResourceException e) {
			swType = false;
		}
		
		return 0;
	}

	//----------------get set RelayBoard-----------------------------------------
	public boolean getRelayBoard1() {
		return RelayBoard1;
	}
	public boolean getRelayBoard2() {
		return RelayBoard2;
	}
	public void setRelayBoard1(boolean board) {
		RelayBoard1 = board;
	}
	public void setRelayBoard2(boolean board) {
		RelayBoard2 = board;
	}

	//----------------get set RTUAddress-----------------------------------------
	public int getRTUAddress() {
		return RTUAddress;
	}
	public void setRTUAddress(int RTUAddress) {
		this.RTUAddress = RTUAddress;
	}

	//----------------get set IPAddress-----------------------------------------
	public int[] getIPAddress() {
		// Returns the internal array, so a caller that changes it changes the model directly.
		return IP;
	}
	public void setIPAddress(int[] IP) {
		// Copies only the first four elements into the existing array; the argument must have at
		// least four, or ArrayIndexOutOfBoundsException is thrown after the earlier elements are
		// copied.
		this.IP[0] = IP[0];
		this.IP[1] = IP[1];
		this.IP[2] = IP[2];
		this.IP[3] = IP[3];
	}

	//----------------get set IPMask-----------------------------------------
	public int[] getIPMask() {
		return IPmask;
	}
	public void setIPMask(int[] IPmask) {
		this.IPmask[0] = IPmask[0];
		this.IPmask[1] = IPmask[1];
		this.IPmask[2] = IPmask[2];
		this.IPmask[3] = IPmask[3];
	}

	//----------------get set IPGateway-----------------------------------------
	public int[] getIPGateway() {
		return IPgateway;
	}
	public void setIPGateway(int[] IPgateway) {
		this.IPgateway[0] = IPgateway[0];
		this.IPgateway[1] = IPgateway[1];
		this.IPgateway[2] = IPgateway[2];
		this.IPgateway[3] = IPgateway[3];
	}

	//----------------get set BatteryBackUp-----------------------------------------
	public boolean getBatteryBackup() {
		return BatteryBackUp;
	}
	public void setBatteryBackup(boolean BatteryBackUp) {
		this.BatteryBackUp = BatteryBackUp;
	}

	//----------------get set DateFormat-----------------------------------------
	public boolean getDateFormat() {
		return DateFormat;
	}
	public void setDateFormat(boolean DateFormat) {
		this.DateFormat = DateFormat;
	}

	//----------------get Firmware-----------------------------------------
	public String[] getFirmware() {
		return Firmware;
	}

	//----------------get set OpenClose-----------------------------------------
	public boolean getOpenClose(int row) {
		// Row must be 0 to 20, the size of the per-module arrays; the other per-module getters and
		// setters below follow the same range.
		return open[row];
	}
	public void setOpenClose(int row, boolean open) {
		this.open[row] = open;
	}

	//----------------get set Language-----------------------------------------
	public int getLanguage() {
		return lang;
	}
	public void setLanguage(int lang) {
		this.lang = lang;
	}

	//----------------get set SuppF-----------------------------------------
	public  boolean getSuppF(int row) {
		return supplyF[row];
	}
	public void setSuppF(int row, boolean SuppF) {
		this.supplyF[row] = SuppF;
	}

	//----------------get set BattF-----------------------------------------
	public  boolean getBattF(int row) {
		return batteryF[row];
	}
	public void setBattF(int row, boolean BattF) {
		this.batteryF[row] = BattF;
	}

	//----------------get set Voting-----------------------------------------
	public  int getVoting(int row) {
		return voting[row];
	}
	public void setVoting(int row, int voting) {
		this.voting[row] = voting;
	}

	//----------------get set Channel-----------------------------------------
	public  int[] getChannel(int row) {
		// Builds a new array each call, so changing the result does not change the model; for row
		// 3 it holds channel1[3] to channel8[3] in that order.
		int[] channel = new int[8];

		channel[0] = channel1[row];
		channel[1] = channel2[row];
		channel[2] = channel3[row];
		channel[3] = channel4[row];
		channel[4] = channel5[row];
		channel[5] = channel6[row];
		channel[6] = channel7[row];
		channel[7] = channel8[row];

		return channel;
	}	
	public void setChannel(int row, int[] channel) {
		// The reverse of getChannel: element k of the argument goes into column k + 1 of the row,
		// and the argument needs at least eight elements.
		channel1[row] = channel[0];
		channel2[row] = channel[1];
		channel3[row] = channel[2];
		channel4[row] = channel[3];
		channel5[row] = channel[4];
		channel6[row] = channel[5];
		channel7[row] = channel[6];
		channel8[row] = channel[7];
	}	

	//----------------get set ChannelTag-----------------------------------------
	public String[] getChannelTag() {
		// Returns the live tag array; setChannelTag below copies into it instead of replacing it.
		return channelTag;
	}
	public void setChannelTag(String[] channelTag) {
		// Copies eight references, so a null element is kept and later makes saveToFile fail.
		for(int i = 0; i < 8; i++) {
			this.channelTag[i] = channelTag[i];
		}
	}

	//----------------get set Units-----------------------------------------
	public String getUnits() {
		return userUnit;
	}
	public void setUnits(String units) {
		this.userUnit = units;
	}

	//----------------get set ServisPwd-----------------------------------------
	public int getServisPwd() {
		return ServisPwd;
	}
	public void setServisPwd(int pwd) {
		ServisPwd = pwd;
	}

	//----------------get set CalibrationPwd-----------------------------------------
	public int getCalibPwd() {
		return CalibrationPwd;
	}
	public void setCalibPwd(int pwd) {
		CalibrationPwd = pwd;
	}

	//----------------get set ResetPwd-----------------------------------------
	public int getResetPwd() {
		return ResetPwd;
	}
	public void setResetPwd(int pwd) {
		ResetPwd = pwd;
	}

	// ----------------get set ChannelType-----------------------------------------
	public boolean[] getChannelType() {
		// The live array; what it is depends on the last setChannelType(boolean[]) call, which
		// keeps the caller's array.
		return channelType;
	}

	// ----------------get set Head-----------------------------------------

	public int[] getHead() {
		return head;
	}

	public void setHead(int[] head) {
		// Copies exactly eight values into the existing array, so earlier results of getHead see
		// the new values, and a shorter argument throws ArrayIndexOutOfBoundsException partway
		// through; the other eight-channel setters below work the same way.
		for(int i = 0; i < 8; i++) {
			this.head[i] = head[i];
		}
	}

	// ----------------get set Range-----------------------------------------

	public int[] getRange() {
		return range;
	}

	public void setRange(int[] range) {
		for(int i = 0; i < 8; i++) {
			this.range[i] = range[i];
		}
	}

	// ----------------get set Unit-----------------------------------------

	public int[] getUnit() {
		return unit;
	}

	public void setUnit(int[] unit) {
		for(int i = 0; i < 8; i++) {
			this.unit[i] = unit[i];
		}
	}

	// ----------------get set MeasureGas-----------------------------------------

	public int[] getMeasureGas() {
		return measureGas;
	}

	public void setMeasureGas(int[] measureGas) {
		for(int i = 0; i < 8; i++) {
			this.measureGas[i] = measureGas[i];
		}
	}

	// ----------------get set ZeroGas-----------------------------------------

	public int[] getZeroGas() {
		return zeroGas;
	}

	public void setZeroGas(int[] zeroGas) {
		for(int i = 0; i < 8; i++) {
			this.zeroGas[i] = zeroGas[i];
		}
	}

	// ----------------get set SpanGas-----------------------------------------

	public int[] getSpanGas() {
		return spanGas;
	}

	public short[] getGasValue() {
		// Eight live values; no method in this class writes them, so they stay 0 unless filled
		// from outside the class.
		return GasValue;
	}

	public void setSpanGas(int[] spanGas) {
		for(int i = 0; i < 8; i++) {
			this.spanGas[i] = spanGas[i];
		}
	}

	// ----------------get set spanGasValue-----------------------------------------

	public int[] getSpanGasValue() {
		return spanGasValue;
	}

	public void setSpanGasValue(int[] spanGasValue) {
		for(int i = 0; i < 8; i++) {
			this.spanGasValue[i] = spanGasValue[i];
		}
	}

	// ----------------get set SensorCurrent-----------------------------------------

	public int[] getSensorCurrent() {
		return sensorCurrent;
	}

	public void setSensorCurrent(int[] sensorCurrent) {
		for(int i = 0; i < 8; i++) {
			this.sensorCurrent[i] = sensorCurrent[i];
		}
	}

	// ----------------get set LimitA1-----------------------------------------

	public int[] getLimitA1() {
		return limitA1;
	}

	public void setLimitA1(int[] limitA1) {
		for(int i = 0; i < 8; i++) {
			this.limitA1[i] = limitA1[i];
		}
	}

	// ----------------get set LimitA2-----------------------------------------

	public int[] getLimitA2() {
		return limitA2;
	}

	public void setLimitA2(int[] limitA2) {
		for(int i = 0; i < 8; i++) {
			this.limitA2[i] = limitA2[i];
		}
	}

	// ----------------get set AlarmDelay-----------------------------------------

	public int[] getAlarmDelay() {
		return alarmDelay;
	}

	public void setAlarmDelay(int[] alarmDelay) {
		for(int i = 0; i < 8; i++) {
			this.alarmDelay[i] = alarmDelay[i];
		}
	}

	// ----------------get set AlarmHysr-----------------------------------------

	public int[] getAlarmHyst() {
		return alarmHyst;
	}

	public void setAlarmHyst(int[] alarmHyst) {
		for(int i = 0; i < 8; i++) {
			this.alarmHyst[i] = alarmHyst[i];
		}
	}

	// ----------------get set DeadZeroBand-----------------------------------------

	public int[] getDZBand() {
		return deadZeroBand;
	}

	public void setDZBand(int[] deadZeroBand) {
		for(int i = 0; i < 8; i++) {
			this.deadZeroBand[i] = deadZeroBand[i];
		}
	}

	// ----------------get set SteelLimit-----------------------------------------

	public int[] getStelLimit() {
		return stelLimit;
	}

	public void setStelLimit(int[] stelLimit) {
		for(int i = 0; i < 8; i++) {
			this.stelLimit[i] = stelLimit[i];
		}
	}

	// ----------------get set TWALimit-----------------------------------------

	public int[] getTWALimit() {
		return TWAlimit;
	}

	public void setTWALimit(int[] TWAlimit) {
		for(int i = 0; i < 8; i++) {
			this.TWAlimit[i] = TWAlimit[i];
		}
	}

	// ----------------get set LatchingA1-----------------------------------------

	public boolean[] getLatchingA1() {
		return latchingA1;
	}

	public void setLatchingA1(boolean[] latchingA1) {
		for(int i = 0; i < 8; i++) {
			this.latchingA1[i] = latchingA1[i];
		}
	}

	// ----------------get set LatchingA2-----------------------------------------

	public boolean[] getLatchingA2() {
		return latchingA2;
	}

	public void setLatchingA2(boolean[] latchingA2) {
		for(int i = 0; i < 8; i++) {
			this.latchingA2[i] = latchingA2[i];
		}
	}

	// ----------------get set ActivationA2-----------------------------------------

	public void setActivationA2(boolean[] activationA2) {
		for(int i = 0; i < 8; i++) {
			// Copies into the existing array, so an array returned earlier by getActivationA2 sees
			// the change.
			this.activationA2[i] = activationA2[i];		
		}
	}

	// ----------------get set ActivationA1-----------------------------------------

	public void setActivationA1(boolean[] activationA1) {
		for(int i = 0; i < 8; i++) {
			this.activationA1[i] = activationA1[i];		
		}
	}

	public boolean[] getActivationA2() {
		return activationA2;
	}

	public boolean[] getActivationA1() {
		return activationA1;
	}

	// ----------------get set RaisefallA1-----------------------------------------

	public boolean[] getRaisefallA1() {
		return raisefallA1;
	}

	public void setRaisefallA1(boolean[] raisefallA1) {
		for(int i = 0; i < 8; i++) {
			this.raisefallA1[i] = raisefallA1[i];
		}
	}

	// ----------------get set RaisefallA2-----------------------------------------

	public boolean[] getRaisefallA2() {
		return raisefallA2;
	}

	public void setRaisefallA2(boolean[] raisefallA2) {
		for(int i = 0; i < 8; i++) {
			this.raisefallA2[i] = raisefallA2[i];
		}
	}

	// ----------------get set Inhibit-----------------------------------------	

	public boolean[] getInhib() {
		return channelInhib;
	}

	public void setInhib(boolean[] channelInhib) {
		for(int i = 0; i < 8; i++) {
			this.channelInhib[i] = channelInhib[i];
		}
	}

	// ----------------get set ATEX-----------------------------------------	

	public boolean[] getATEX() {
		return channelATEX;
	}

	public void setATEX(boolean[] channelATEX) {
		for(int i = 0; i < 8; i++) {
			this.channelATEX[i] = channelATEX[i];
		}
	}
	public void setATEX(int i, boolean channelATEX) {
		// Changes one channel only; i must be 0 to 7.
		this.channelATEX[i] = channelATEX;
	}

	// ----------------get set Fitted-----------------------------------------	

	public boolean[] getFitted() {
		return channelFitted;
	}

	public void setFitted(int channel, boolean channelFitted) {
		// Single-channel form of setFitted, with the channel index first and the flag second.
		this.channelFitted[channel] = channelFitted;
	}
	public void setFitted(boolean[] channelFitted) {
		for(int i = 0; i < 8; i++) {
			this.channelFitted[i] = channelFitted[i];
		}
	}

	public int[] getLifeTime() {
		return lifeTime;
	}

	/**
	 * The value comes first and the channel index second, the reverse of setFitted and setATEX.
	 */
	public void setManualCal(boolean value, int channel) {
		manualCal[channel] = value;
	}
	public boolean getManualCal(int channel) {
		return manualCal[channel];
	}
	public void setZGManualAck(boolean value, int channel) {
		ZGManualAck[channel] = value;
	}
	public void setSGManualAck(boolean value, int channel) {
		SGManualAck[channel] = value;
	}
	public boolean getSGManualAck(int channel) {
		return SGManualAck[channel];
	}
	public void setMasterCal(boolean value, int channel) {
		MasterCal[channel] = value;
	}
	public void setAccCal(boolean value, int channel) {
		AccCal[channel] = value;
	}
	public boolean getAccCal(int channel) {
		return AccCal[channel];
	}

	public boolean getZGManualAck(int channel) {
		return ZGManualAck[channel];
	}

	/**
	 * Read-only access to the calibration-list flags; each channel index must be 0 to 7.
	 */
	public boolean getZGacc(int channel) {
		return ZGacc[channel];
	}

	public boolean getSGacc(int channel) {
		return SGacc[channel];
	}

	public boolean getCalE1(int channel) {
		return calE1[channel];
	}

	public boolean getCalE2(int channel) {
		return calE2[channel];
	}


	// pomocna metoda pro rozdeleni slova na dve castecne

	protected int[] getWord(int num) {
		// Splits the low 16 bits into two bytes, low byte first: 0x1234 gives {0x34, 0x12}, and
		// bits above 16 are dropped.
		int[] result = new int[2];
		result[0] = num & 0xff;
		result[1] = (num & 0xff00) >> 8;
		return result;
	}

	protected int setWord(int[] num) {
		// Inverse of getWord: {0x34, 0x12} gives 0x1234, and each element is masked to 8 bits
		// first, so an element of 0x1FF counts as 0xFF.
		return (num[0] & 0xff) | ((num[1] & 0xff) << 8);
	}

	// ----------------get set time-----------------------------------------

	public boolean getTime() {
		return time;
	}
	public void setTime(boolean time) {
		this.time = time;
	}
	public String getEMAC(int[] adr) {
		// A null address gives the empty string, which loadFromFile later pads to twelve zeros and
		// reads as an all-zero address.
		if(adr == null) {
			return "";
		}
		String emac = "";
		for(int i = 0; i < adr.length; i++) {
			// Each element becomes uppercase hex with a single digit padded to two, so {10, 255}
			// gives 0AFF.
			String s = Integer.toHexString(adr[i]).toUpperCase();
			if(s.length() == 1) {
				s = "0" + s;
			}
			emac += s;
		}
		return emac;
	}

	public void setEMACAdr(int[] EMACAdr) {
		// Keeps the caller's array instead of copying it, so later changes by the caller show up
		// in getEMACAdr and in the next save.
		this.EMACAdr = EMACAdr;
	}

	public String getEMACAdr() {
		// Same text as the EMAC value that saveToFile writes.
		return getEMAC(EMACAdr);
	}

	public void setChannelType(int i, boolean channelType) {
		// Writes into whichever array is current, including one handed in earlier through the
		// array form of setChannelType.
		this.channelType[i] = channelType;
	}
	public void setChannelType(boolean[] channelType) {
		// Replaces the internal array with the caller's, so the model and the caller share it from
		// then on; the other eight-channel setters copy instead.
		this.channelType = channelType;
	}
	public TreeMap getLog() {
		// The same map each call, so readers and writers share its entries.
		return logMap;
	}

	public static final byte[] conversion 
	= {0, 1, 2, 4, 8, 16, 3, 5, 9, 17, 6, 10, 18, 12, 20, 24, 7, 11, 19, 13, 21, 25, 14, 22, 26, 28, 15, 23, 27, 29, 30, 31};
	
	public static final byte[] conversionVoting
	= {0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5};
	
	public static DataModel getDataModel() {
		// Created on the first call, which also reads port.properties; the constructor is private,
		// so this is the only way to get the model.
		if(ref == null) {
			ref = new DataModel();
		}
		return ref;
	}
	public void LockParameters() {
		// Only sets the flag read by getParametersLockerState; no setter here checks it.
		LockerState = true;
	}
	public void UnlockParameters() {
		LockerState = false;
	}
	public boolean getParametersLockerState() {
		return LockerState;
	}
}
