package gui;

import org.junit.AfterClass;

/**
 * Base of the tests that run the program against the device stand-in, one for a test class.
 */
abstract class WithDevice {
	static MainFrame view;
	static DeviceStandIn device;

	/** Starts the stand-in at the address, then the program with these port settings. */
	static void startWithDevice(int address, String... portProperties) throws Exception {
		device = new DeviceStandIn(address);
		view = Gui.start(portProperties);
	}

	/** Port settings that name the stand-in's port and the address. */
	static String[] settings(int address, String... more) {
		String[] lines = { "connectionPort=" + DeviceStandIn.PORT, "CON_adr=" + address, "CON_speed=4", "CON_parity=1" };
		String[] all = java.util.Arrays.copyOf(lines, lines.length + more.length);
		System.arraycopy(more, 0, all, lines.length, more.length);
		return all;
	}

	@AfterClass
	public static void stopDevice() throws Exception {
		device.stop();
	}
}
