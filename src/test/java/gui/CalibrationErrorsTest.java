/*
 * Runs a calibration of channel 1 on a device at address 1 and has the device report an error
 * value at offset 166 twice: once while zero gas is awaited, and once after zero gas was accepted.
 * Each error shows its message and returns the cycle to its start state.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalibrationErrorsTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(1, settings(1));
	}

	@Test
	public void zeroAndSpanGasErrorsAreReportedAndEndTheCycle() throws Exception {
		Calibration calib = view.calib;
		device.set(46, 12);
		click(view.myMenu.itemCalibration);
		waitFor(() -> "0.0".equals(calib.GasValue[0].getText()));

		click(calib.startstop1[0]);
		click(calib.okcancel1[0]);
		device.set(166, 4); // E1
		// For E1 the message ends with the channel number, here 1.
		answer(text("errorE1") + " 1");
		device.set(166, 0);
		waitFor(() -> text("calib_start").equals(calib.startstop1[0].getText()));

		click(calib.startstop1[0]);
		click(calib.okcancel1[0]);
		device.set(166, 1); // zero gas accepted
		waitFor(() -> calib.okcancel2[0].isEnabled());
		click(calib.okcancel2[0]);
		device.set(166, 9); // E2
		answer(text("errorE2"));
		device.set(166, 0);
		waitFor(() -> text("calib_start").equals(calib.startstop1[0].getText()));
		assertFalse(calib.accept1[0].isEnabled() || calib.okcancel1[0].isEnabled());
	}
}
