/*
 * Shared constants live here as interface fields: panel size and colours, icon paths, status
 * codes, date-field indices, wait times, a scale table and default settings. Defaults for each
 * channel are eight-entry arrays, indexed 0 to 7. Each field reference is public static final, but
 * any code can still overwrite array elements.
 */
package controller;

import java.awt.Color;
import java.awt.Dimension;

public interface Constants {
	String VERSION = "1.09.05a";
	Dimension panelSize = new Dimension(820, 600);
	/**
	 * Color.decode accepts the 0x prefix and parses the rest as hex RGB.
	 */
	Color bckColor1 = Color.decode("0xD07070");
	Color bckColor2 = Color.decode("0xA05050");

	String MSFailureIcon = "icon/MSFailure.gif";
	String BFailureIcon = "icon/BFailure.gif";
	String Limit1 = "icon/limit1.gif";
	String Limit2 = "icon/limit2.gif";
	String RF1 = "icon/rf1.gif";
	String RF2 = "icon/rf2.gif";
	String Latching1 = "icon/l1.gif";
	String Latching2 = "icon/l2.gif";
	Color RB1Color = Color.red;
	Color RB2Color = Color.blue;

	String ethernetPort = "Ethernet";

	/**
	 * This negative sentinel cannot clash with START (1) or CANCEL (0).
	 */
	int wrongPwd = -111;
	String LOG_FILE = "EventsLog.dat";
	int START = 1;
	int CANCEL = 0;
	/**
	 * Indices into a six-part date-time array, from year at 0 to second at 5.
	 */
	int YEAR = 0;
	int MONTH = 1;
	int DAY = 2;
	int HOUR = 3;
	int MINUTE = 4;
	int SECOND = 5;

	int WAIT = 0;	
	int WAIT_READ = 5000;
	int WAIT_READ_CE = 1000;
	int WAIT_LOGS = 0;
	int WAIT_CALIBRATION = 700;
	int WAIT_TMP_CALIB = 1000;

	int FLAMEGARD = 18;
	/**
	 * There are twenty-three factors: seven of 100, five of 10, then eleven of 1, picked by
	 * position.
	 */
	float[] recalculate = { 100.0f, 100.0f, 100.0f, 100.0f, 100.0f, 100.0f,
			100.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, };
	int C_language = 2;
	int C_RTUAddress = 1;
	int C_RS485_USB_speed = 4;
	int C_RS485_USB_parity = 1;
	/**
	 * Addresses are four octets, most significant first.
	 */
	int[] C_IP = { 172, 22, 14, 26 };
	int[] C_IPmask = { 255, 255, 255, 0 };
	int[] C_IPgateway = { 172, 22, 14, 10 };
	
	int C_SystemPsw = 123;
	int C_CalibrationPsw = 321;
	int C_ResetPsw = 0;

	String C_UserUnit = "------";
	boolean C_RelayBoard1 = false;
	boolean C_RelayBoard2 = false;
	boolean C_BatteryBackUp = false;
	boolean C_DateFormat = false;

	/**
	 * Each channel array has eight entries; those made with new int[8] or new boolean[8] start at
	 * 0 or false.
	 */
	String[] C_ChannelTag = { "", "", "", "", "", "", "", "" };
	int[] C_SensorType = new int[8];
	int[] C_Range = { 12, 12, 12, 12, 12, 12, 12, 12 };
	int[] C_Dimension = { 2, 2, 2, 2, 2, 2, 2, 2 };
	int[] C_MeasureGas = new int[8];
	int[] C_ZeroGas = new int[8];
	int[] C_SpanGas = new int[8];
	String[] C_SGValue = { "50", "50", "50", "50", "50", "50", "50", "50" };
	String[] C_ReqSensorCurrent = { "0", "0", "0", "0", "0", "0", "0", "0" };

	String[] C_Alarm1Level = { "15", "15", "15", "15", "15", "15", "15", "15" };
	boolean[] C_Alarm1Edge = { true, true, true, true, true, true, true, true };
	boolean[] C_Alarm1Latching = new boolean[8];
	String[] C_Alarm2Level = { "25", "25", "25", "25", "25", "25", "25", "25" };
	boolean[] C_Alarm2Edge = { true, true, true, true, true, true, true, true };
	boolean[] C_Alarm2Latching = { true, true, true, true, true, true, true, true };
	int[] C_AlarmDelay = new int[8];
	int[] C_AlarmHysteresis = { 20, 20, 20, 20, 20, 20, 20, 20 };
	int[] C_DeadBandAroundZero = { 20, 20, 20, 20, 20, 20, 20, 20 };

	String[] C_STELLevel = { "0", "0", "0", "0", "0", "0", "0", "0" };
	String[] C_TWALevel = { "0", "0", "0", "0", "0", "0", "0", "0" };

	/**
	 * The eight entries mix plain numbers with one hour:minute string.
	 */
	String[] time = { "24", "23:30", "23", "0", "0", "0", "0","0" };

}
