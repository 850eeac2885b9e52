/*
 * Runs the program against a simulated device at address 1 and checks receive and send end to end:
 * register blocks placed in the device show up on the screens, and what the screens hold is
 * written back and received again unchanged. The tests share the device memory, so a test starts
 * from whatever an earlier one left there.
 */
package gui;

import static gui.DeviceStandIn.ascii;
import static gui.Gui.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReceiveSendTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(1, settings(1));
	}

	/** Receives and waits until the screen stops changing. */
	static void receive() throws Exception {
		click(toolbarButton(view, "iconReceive"));
		answer(text("sucUpl"));
		settle(view);
	}

	@Test
	public void receiveShowsTheDeviceValues() throws Exception {
		int[] settings = new int[36];
		// The password is stored high byte first: 0x04 * 256 + 0xD2 = 1234.
		settings[16] = 0x04; // service password 1234
		settings[17] = 0xD2;
		settings[35] = 1; // relay board 1
		device.set(0, settings);
		device.set(30, ascii("TANK-1", 80));
		int[] ranges = new int[88];
		Arrays.fill(ranges, 0, 8, 12);
		ranges[73] = 20; // A1 level of channel 1
		device.set(46, ranges);
		int[] flags = new int[88];
		for (int i = 0; i < 8; i++)
			flags[72 + 2 * i + 1] = 1; // fitted
		device.set(110, flags);
		device.set(226, 3); // row 2, channel 1: A1,A2
		int[] voting = new int[54];
		voting[36] = 2; // row 2: 2:2
		device.set(190, voting);

		receive();
		assertEquals("TANK-1", view.channel.Serial[0].getText());
		assertEquals("20.0", view.channel.limit1[0].getText());
		assertTrue(view.channel.channelFitted[7].isSelected());
		click(view.myMenu.itemOutputs);
		assertTrue(view.out.RelayBoard1.isSelected());
		// The stored value 3 for A1,A2 shows as list index 6.
		assertEquals(6, view.out.Chan1[2].getSelectedIndex());
		assertEquals("2:2", view.out.Vot[2].getSelectedItem());
		click(view.myMenu.itemService);
		SettingsDialog settingsDialog = window(SettingsDialog.class);
		assertEquals("1234", settingsDialog.servisPwd.getText());
		run(settingsDialog::dispose);
	}

	@Test
	public void sendWritesTheScreenAndReceiveGivesItBack() throws Exception {
		// Receiving first makes the screen match the device before it is changed.
		receive();
		click(view.myMenu.itemOutputs);
		run(() -> {
			view.channel.channelFitted[1].setSelected(true);
			view.channel.Serial[1].setText("PUMP-2");
			view.channel.Range[1].setSelectedIndex(12);
			view.channel.limit2[1].setText("35");
			view.out.Chan2[3].setSelectedIndex(1);
			view.out.Vot[3].setSelectedIndex(0);
		});
		String sent = onEdt(() -> screen(view));
		click(toolbarButton(view, "iconSend"));
		answer(text("sucDwl"));
		// The second 10-byte slot of block 30 holds the serial of the second channel, padded to 10
		// bytes.
		assertArrayEquals(ascii("PUMP-2", 10), Arrays.copyOfRange(device.block(30), 10, 20));
		assertArrayEquals(new int[] { 1 }, device.block(252));

		run(() -> view.channel.Serial[1].setText("OTHER"));
		receive();
		// After another receive, the whole screen must equal the snapshot taken before sending, so
		// the device kept every sent value.
		assertEquals(sent, onEdt(() -> screen(view)));
	}

	@Test
	public void sendGivesTheDeviceBackAUnitBeyondAscii() throws Exception {
		int[] settings = device.block(0);
		// 0xB0 lies beyond 7-bit ASCII; the six bytes from 22 are the unit field, and they must
		// come back unchanged after a receive and a send.
		int[] unit = { 0xB0, 'C', ' ', ' ', ' ', ' ' }; // degrees C
		System.arraycopy(unit, 0, settings, 22, 6);
		device.set(0, settings);
		receive();
		click(toolbarButton(view, "iconSend"));
		answer(text("sucDwl"));
		assertArrayEquals(unit, Arrays.copyOfRange(device.block(0), 22, 28));
	}
}
