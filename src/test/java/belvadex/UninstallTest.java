package belvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Runs the uninstaller as Application1.main builds it (needs a display: run under Xvfb).
 * Clicks are dispatched to the components on the event thread, so they reach them even
 * while an earlier test's modal box is open. The message boxes are never closed: closing
 * one makes the program call System.exit.
 */
public class UninstallTest {
	static {
		// MouseEvent's set-up takes the AWT lock: done before any window, it cannot deadlock
		// with the X event thread, which holds that lock when the pointer enters a window
		try {
			Class.forName("java.awt.event.MouseEvent");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listShowsCheckedComponentsNamedByDefaultSets() throws Exception {
		File dir = tmp.getRoot();
		isu(dir, 0, "F " + new File(dir, "a.jar"));
		isu(dir, 3, "F " + new File(dir, "b.jar"));
		new File(dir, "uninst_5.isu").createNewFile(); // empty: not a component
		Frame1 f = start(new String[] { dir.getPath() });

		Properties sets = new Properties();
		sets.load(Frame1.class.getResourceAsStream("default.sets"));
		HashSet names = new HashSet();
		for (int i = 0; i < f.lsmdComponent.getSize(); i++) {
			JCheckBox box = (JCheckBox) f.lsmdComponent.getElementAt(i);
			assertTrue(box.isSelected());
			assertSame(box, f.listCom.getCellRenderer().getListCellRendererComponent(f.listCom, box, i, false, false));
			names.add(box.getText());
		}
		assertEquals(new HashSet(Arrays.asList(new String[] { sets.getProperty("RAID-Watch"), sets.getProperty("Configuration-Client") })), names);
		assertTrue(f.isShowing());
	}

	@Test
	public void uninstallRemovesOnlyCheckedComponents() throws Exception {
		File dir = tmp.getRoot();
		File watch = tmp.newFolder("watch"), logs = tmp.newFolder("data", "logs"), client = tmp.newFolder("client");
		File w1 = touch(watch, "w1.jar"), w2 = touch(watch, "w2.txt"), log = touch(logs, "x.log"), c1 = touch(client, "c1.jar");
		isu(dir, 0, "F " + w1 + "\nF " + w2 + "\nD " + watch + "\nA " + logs.getParentFile());
		isu(dir, 3, "F " + c1 + "\nD " + client);
		Files.createSymbolicLink(new File(logs.getParentFile(), "client").toPath(), client.toPath()); // removed, not followed
		final Frame1 f = start(new String[] { dir.getPath() });

		JCheckBox clientBox = null;
		for (int i = 0; i < f.lsmdComponent.getSize(); i++) {
			JCheckBox box = (JCheckBox) f.lsmdComponent.getElementAt(i);
			if (box.getText().equals(f.getSets("Configuration-Client"))) {
				clientBox = box;
				Rectangle r = f.listCom.getCellBounds(i, i);
				click(f.listCom, r.x + r.width / 2, r.y + r.height / 2);
			}
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertFalse(clientBox.isSelected());

		click(f.butUninstall, 5, 5);
		JOptionPane done = messageBox(f, null);
		assertEquals("Uninstall successfully ", done.getMessage());
		assertFalse(w1.exists() || w2.exists() || watch.exists() || log.exists() || logs.getParentFile().exists());
		assertFalse(new File(dir, "uninst_0.isu").exists());
		assertTrue(c1.exists() && client.exists() && new File(dir, "uninst_3.isu").exists());

		// still uninstalling while the box is open: closing the window only warns
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertEquals("Uninstalling, you should not close program now", messageBox(f, done).getMessage());
		assertTrue(f.isShowing());
	}

	@Test
	public void withoutDirectoryUninstallSaysItIsMissing() throws Exception {
		Frame1 f = start(new String[0]);
		click(f.butUninstall, 5, 5);
		assertEquals("Uninstall Failed, because can't find installation directory", messageBox(f, null).getMessage());
	}

	@Test
	public void resourceKeysAreThoseOfItsEntries() throws Exception {
		File file = tmp.newFile("custom.xrm");
		FileWriter w = new FileWriter(file);
		w.write("{ \"Title\", \"Uninstall\" },\n{ \"Quit\", \"Quit\" },\n");
		w.close();
		Resource res = new Resource(file.getPath());
		assertEquals(new HashSet(Arrays.asList(new String[] { "Title", "Quit" })), new HashSet(Collections.list(res.getKeys())));
		assertEquals("Uninstall", res.getString("Title"));
	}

	static void isu(File dir, int n, String lines) throws Exception {
		FileWriter w = new FileWriter(new File(dir, "uninst_" + n + ".isu"));
		w.write(lines + "\n");
		w.close();
	}

	static File touch(File dir, String name) throws Exception {
		File rc = new File(dir, name);
		rc.createNewFile();
		return rc;
	}

	static Frame1 start(String[] args) {
		List before = Arrays.asList(Frame.getFrames());
		Application1.main(args);
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof Frame1 && !before.contains(frames[i])) {
				return (Frame1) frames[i];
			}
		}
		throw new AssertionError("no new Frame1");
	}

	// press, release and click, as the mouse does; later, since the click may open a modal box
	static void click(final Component c, final int x, final int y) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int i = 0; i < ids.length; i++) {
					int mod = ids[i] == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
					c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), mod, x, y, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	// a message box other than seen that the program shows over f, waited for and left open
	static JOptionPane messageBox(Frame1 f, JOptionPane seen) throws Exception {
		for (int t = 0; t < 200; t++) {
			Window[] windows = f.getOwnedWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()
						&& ((JDialog) windows[i]).getContentPane().getComponent(0) != seen) {
					return (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message box");
	}
}
