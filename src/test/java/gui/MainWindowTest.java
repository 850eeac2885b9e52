/*
 * Drives the main window through its menus and toolbar and checks what appears: the splash before
 * it, the view in the centre, the bars, how far each view scrolls, the About box and the exit. All
 * tests share the one window made in startProgram, so a test that switches views or bars switches
 * them back and leaves the channels view shown.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.security.Permission;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainWindowTest {
	static MainFrame view;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
	}

	@Test
	public void startShowsTheSplashThenTheMainWindowWithTheChannelsView() throws Exception {
		boolean splash = false;
		// Window.getWindows also lists windows that are no longer showing, so a splash that was
		// made and then closed still counts here.
		for (Window w : Window.getWindows())
			splash |= w instanceof IntitWindow && !w.isShowing();
		assertTrue("the splash was made and closed", splash);
		assertEquals(text("title"), view.getTitle());
		assertEquals(4, view.getJMenuBar().getMenuCount());
		assertTrue(view.myToolBar.isShowing());
		assertTrue(view.myStatusBar.isShowing());
		assertSame(view.channel, centre(view));
		assertTrue(view.myMenu.itemChannel.isSelected());
	}

	@Test
	public void viewMenuAndToolbarSwitchViewsAndBars() throws Exception {
		click(view.myMenu.itemOutputs);
		assertSame(view.out, centre(view));
		assertTrue(view.myMenu.itemOutputs.isSelected());
		assertFalse(view.myMenu.itemChannel.isSelected());
		click(toolbarButton(view, "iconChannels"));
		assertSame(view.channel, centre(view));
		click(toolbarButton(view, "iconOutputs"));
		assertSame(view.out, centre(view));
		click(view.myMenu.itemChannel);
		assertSame(view.channel, centre(view));

		// Each click toggles a bar, so the second pair of clicks brings both bars back for the
		// other tests.
		click(view.myMenu.itemToolbar);
		assertFalse(view.myToolBar.isVisible());
		click(view.myMenu.itemStatusBar);
		assertFalse(view.myStatusBar.isVisible());
		click(view.myMenu.itemToolbar);
		click(view.myMenu.itemStatusBar);
		assertTrue(view.myToolBar.isVisible() && view.myStatusBar.isVisible());
	}

	/** Whether the whole of c lies inside each of its parents up to the view, where scrolling can show it. */
	static boolean reachable(Component c, Component view) {
		// Starts from c's own size at the origin and, at each step up, moves the rectangle by that
		// component's position, keeping it in the parent's coordinates; view must be an ancestor
		// of c, or getParent ends in null. Example: a 20x10 field at (5,5) in a 100x100 panel
		// gives (5,5,20,10), which fits.
		Rectangle r = new Rectangle(c.getSize());
		for (Component p = c; p != view; p = p.getParent()) {
			r.translate(p.getX(), p.getY());
			if (!new Rectangle(p.getParent().getSize()).contains(r))
				return false;
		}
		// A zero-sized component fits anywhere, so an empty rectangle counts as not reachable.
		return !r.isEmpty();
	}

	@Test
	public void theViewsScrollToTheirLastControls() throws Exception {
		click(view.myMenu.itemChannel);
		assertTrue(onEdt(() -> reachable(view.channel.channelFitted[7], view.channel)
				&& reachable(view.channel.TWAlimit[7], view.channel)));
		click(view.myMenu.itemOutputs);
		assertTrue(onEdt(() -> reachable(view.out.Chan8[19], view.out)));
		click(view.myMenu.itemChannel);
	}

	@Test
	public void aboutShowsTheVersionAndTheLogo() throws Exception {
		click(view.myMenu.itemAbout);
		JOptionPane about = pane("Version: 1.09.05a");
		Icon logo = about.getIcon();
		assertTrue(logo != null && logo.getIconWidth() > 0);
		answer(about, JOptionPane.OK_OPTION);
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		class ExitCalled extends SecurityException {
			final int status;

			ExitCalled(int status) {
				this.status = status;
			}
		}
		// Every permission passes, including the reset to null below, and only System.exit is
		// turned into an ExitCalled carrying the status, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			// invokeAndWait wraps what the click throws on the event thread in
			// InvocationTargetException, whose cause carries the status; if no exit happens, fail
			// raises an AssertionError, which the catch does not take.
			SwingUtilities.invokeAndWait(view.myMenu.itemExit::doClick);
			fail("File > Exit did not exit");
		} catch (InvocationTargetException e) {
			assertEquals(0, ((ExitCalled) e.getCause()).status);
		} finally {
			System.setSecurityManager(null);
		}
	}
}
