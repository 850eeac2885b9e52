/*
 * Follows one full calibration of channel 1 by changing the device's memory and watching both the
 * view and the flags the program writes back to the device. It then checks that an exchange with
 * no answer reaches the status bar, and that opening the calibration view twice leaves a single
 * gas value poll.
 */
package gui;

import static gui.DeviceStandIn.ascii;
import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalibrationTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(1, settings(1));
	}

	/** The calibration flags of channel 1 that the program wrote to the device. */
	static int flags() {
		try {
			return device.block(182)[1];
		} catch (IOException e) {
			// A failed read gives -1, which matches no expected flag, so waitFor polls again
			// instead of the test failing.
			return -1;
		}
	}

	@Test
	public void calibrationFollowsTheFlagsTheDeviceReports() throws Exception {
		Calibration calib = view.calib;
		device.set(30, ascii("GAS-1", 80));
		device.set(46, 12, 12, 12, 12, 12, 12, 12, 12, 2, 2, 2, 2, 2, 2, 2, 2, 4);
		device.set(166, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80); // type passive, life time 80
		device.set(244, 0, 25);
		click(view.myMenu.itemCalibration);
		waitFor(() -> "GAS-1".equals(calib.Tag[0].getText()) && "25.0".equals(calib.GasValue[0].getText())
				&& "80".equals(calib.LifeTime[0].getText()) && text("TXT_MEAS_GAS_5").equals(calib.GasType[0].getText()));
		device.set(244, 0, 30);
		waitFor(() -> "30.0".equals(calib.GasValue[0].getText()));

		click(calib.startstop1[0]);
		assertEquals(text("calib_Cancel"), calib.startstop1[0].getText());
		// Each step adds one bit to the flags: start gives 0x02, OK on zero gas 0x06, OK on span
		// gas 0x0E, save as master 0x1E and accept 0x3E. The end of the cycle clears them to 0.
		waitFor(() -> calib.okcancel1[0].isEnabled() && flags() == 0x02);
		click(calib.okcancel1[0]);
		waitFor(() -> flags() == 0x06);
		device.set(166, 1); // zero gas accepted
		waitFor(() -> calib.okcancel2[0].isEnabled() && calib.accept1[0].isEnabled());
		click(calib.okcancel2[0]);
		assertFalse(calib.accept1[0].isEnabled());
		waitFor(() -> flags() == 0x0E);
		device.set(166, 3); // span gas accepted
		waitFor(() -> calib.accept1[0].isEnabled() && calib.saveAsMaster[0].isEnabled());
		click(calib.saveAsMaster[0]);
		waitFor(() -> flags() == 0x1E);
		click(calib.accept1[0]);
		waitFor(() -> flags() == 0x3E);
		device.set(166, 2); // the device has ended the cycle
		answer(text("successMsg"));
		waitFor(() -> flags() == 0 && text("calib_start").equals(calib.startstop1[0].getText()));
		assertFalse(calib.saveAsMaster[0].isSelected() || calib.saveAsMaster[0].isEnabled());

		// an exchange that gets no answer shows on the status bar
		DataModel.getDataModel().CON_adr = 5;
		// Requests now go to address 5, where nothing answers; the finally restores address 1 so
		// later exchanges reach the device again.
		try {
			waitFor(() -> text("connectionSerError").equals(status(view)));
		} finally {
			DataModel.getDataModel().CON_adr = 1;
		}
	}

	@Test
	public void openingCalibrationAgainKeepsOnePoll() throws Exception {
		click(view.myMenu.itemCalibration);
		click(view.myMenu.itemCalibration);
		settle(view);
		// The pause gives a second poll, if the second opening started one, time to appear among
		// the threads.
		Thread.sleep(1500);
		long polls = Thread.getAllStackTraces().values().stream().filter(s -> java.util.Arrays.stream(s)
				.anyMatch(f -> f.getClassName().equals("controller.Start$ThreadGasValue"))).count();
		assertEquals(1, polls);
	}
}
