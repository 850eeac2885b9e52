/*
 * Edits the channel view of one program start and checks the rules the view enforces. Values are
 * corrected when a field loses focus, and levels are dropped when a range or ATEX makes them
 * invalid. Fields are shown or hidden by type and head, and a channel that an output uses stays
 * fitted.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChannelsTest {
	static MainFrame view;
	static Channel ch;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
		ch = view.channel;
	}

	/** Calls the focus listeners of the field, Start's check among them. */
	static void loseFocus(javax.swing.JTextField field) throws Exception {
		// Calling the listeners directly runs the check without the window needing to hold real
		// focus.
		FocusEvent lost = new FocusEvent(field, FocusEvent.FOCUS_LOST);
		run(() -> {
			for (FocusListener l : field.getFocusListeners())
				l.focusLost(lost);
		});
	}

	@Test
	public void valuesAreCheckedWhenAFieldLosesFocus() throws Exception {
		run(() -> {
			ch.SensorCurrent[0].setText("50");
			ch.SensorCurrent[1].setText("0120");
			ch.Serial[0].setText("TANK-12345678");
			ch.limit1[0].setText("150");
			ch.limit2[0].setText("100");
			ch.GasValue[0].setText("abc");
			ch.STELlimit[0].setText("-1");
		});
		// The focus loss on level 1 of channel 0 also corrects SensorCurrent of channel 1, so the
		// check covers more than the one field.
		loseFocus(ch.limit1[0]);
		// Worked results: 50 becomes 0 while 0120 becomes 120, and the serial is cut to its first
		// 10 characters. Level 150 becomes 0 while 100 stays, and text or a negative number
		// becomes 0.
		assertEquals("0", ch.SensorCurrent[0].getText());
		assertEquals("120", ch.SensorCurrent[1].getText());
		assertEquals("TANK-12345", ch.Serial[0].getText());
		assertEquals("0", ch.limit1[0].getText());
		assertEquals("100", ch.limit2[0].getText());
		assertEquals("0", ch.GasValue[0].getText());
		assertEquals("0", ch.STELlimit[0].getText());

		// a smaller range turns a level above it into 0
		run(() -> ch.limit1[1].setText("60"));
		run(() -> ch.Range[1].setSelectedItem(text("TXT_RANGE_11")));
		assertEquals("0", ch.limit1[1].getText());
	}

	@Test
	public void atexCapsTheLevelsAndFixesEdgeLatchAndDelay() throws Exception {
		run(() -> {
			ch.limit1[2].setText("80");
			ch.limit2[2].setText("90");
			ch.falling1[2].setSelected(true);
			ch.latching2[2].setSelected(false);
			ch.AlarmD[2].setSelectedIndex(30);
		});
		// Turning ATEX on keeps level 1 at 80 but sets level 2 from 90 to 0. It also forces rising
		// edge and latching and resets the alarm delay to entry 0, locking each of them.
		click(ch.ATEX[2]);
		assertTrue(DataModel.getDataModel().getATEX()[2]);
		assertEquals("80", ch.limit1[2].getText());
		assertEquals("0", ch.limit2[2].getText());
		assertTrue(ch.rising1[2].isSelected() && !ch.rising1[2].isEnabled());
		assertTrue(ch.latching2[2].isSelected() && !ch.latching2[2].isEnabled());
		assertEquals(0, ch.AlarmD[2].getSelectedIndex());
		assertFalse(ch.AlarmD[2].isEnabled());
	}

	@Test
	public void fittedTypeAndHeadDecideWhatIsShown() throws Exception {
		assertTrue(ch.Type[3] && ch.ZeroGas[3].isVisible() && !ch.STELlimit[3].isVisible());
		click(ch.typeButton[3]);
		assertEquals(text("calib_active"), ch.typeButton[3].getText());
		assertTrue(!ch.Type[3] && !ch.ZeroGas[3].isVisible() && ch.STELlimit[3].isVisible());

		// Head entry 18 hides the range list and shows the level 1 activation choice.
		run(() -> ch.Head[3].setSelectedIndex(18));
		assertFalse(ch.Range[3].isVisible());
		assertTrue(ch.activation1[3].isVisible());

		click(ch.channelFitted[3]);
		assertFalse(DataModel.getDataModel().getFitted()[3]);
		assertFalse(ch.Serial[3].isEnabled() || ch.Head[3].isEnabled() || ch.limit2[3].isEnabled());
	}

	@Test
	public void aChannelUsedByAnOutputCannotBeUnfitted() throws Exception {
		click(view.myMenu.itemOutputs);
		// Once entry 1 is chosen in the Chan5 list of output row 2, channel 4's Fitted box is
		// locked while channel 5's stays enabled.
		run(() -> view.out.Chan5[2].setSelectedIndex(1));
		click(view.myMenu.itemChannel);
		assertFalse(ch.channelFitted[4].isEnabled());
		assertTrue(ch.channelFitted[5].isEnabled());
	}
}
