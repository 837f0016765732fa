package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.data.DataManager;
import jalterix.data.PAGE00;
import jalterix.data.PAGE18;
import jalterix.event.Event;

import java.awt.Window;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

import org.junit.Test;

import raidagent.RaidAgent;
import COM.claymoresystems.ptls.SSLSocket;

public class AgentTest extends StandInCase {

	@Test
	public void connectLogsInAndLoadsTheController() throws Exception {
		connect(Code.GUI);
		assertEquals(0x3A5F1, agent.getDeviceUID());
		PAGE18 page18 = (PAGE18) agent.device.dataManager.getEIObject(DataManager.PAGE18);
		assertEquals("Array-A", page18.getControllerName());
		assertEquals(0x3A5F1, ((PAGE00) agent.device.dataManager.getEIObject(DataManager.PAGE00)).getSerialNum());
	}

	// answers the password prompt: Cancel, or the given password and OK
	void answerPrompt(final String password) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					Window[] all = Window.getWindows();
					for (int j = 0; j < all.length; j++) {
						if (all[j] instanceof JDialog && all[j].isShowing()) {
							Agent.JPasswordPanel p = (Agent.JPasswordPanel) ((JDialog) all[j]).getContentPane().getComponent(0);
							if (password == null) {
								p.butCancel.doClick();
							} else {
								p.fieldPassword.setText(password);
								p.butOK.doClick();
							}
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
	}

	@Test
	public void refusedPasswordAsksAgainAndCancelEnds() throws Exception {
		agent = new Agent(new DeviceEntry("127.0.0.1", raid.getPort(), 1, 0, false), Code.GUI);
		answerPrompt(null);
		try {
			agent.connect("wrong");
			fail("logged in with a wrong password");
		} catch (AgentException e) {
			assertEquals(Code.password_mismatch, e.status);
		}
		agent = new Agent(new DeviceEntry("127.0.0.1", raid.getPort(), 1, 0, false), Code.GUI);
		answerPrompt("password");
		agent.connect("wrong");
		assertEquals(0x3A5F1, agent.getDeviceUID());
	}

	@Test
	public void sslConnection() throws Exception {
		RaidAgent secure = new RaidAgent(0, RaidAgent.SSL_PORT, RaidAgent.class.getResourceAsStream("controller.txt"));
		secure.start();
		try {
			agent = new Agent(new DeviceEntry("127.0.0.1", RaidAgent.SSL_PORT, 1, 0, true), Code.GUI);
			agent.connect("password");
			assertTrue(agent.io.so instanceof SSLSocket);
			assertEquals("Array-A", ((PAGE18) agent.device.dataManager.getEIObject(DataManager.PAGE18)).getControllerName());
			agent.close();
			// the key file's pass phrase is a setting
			System.setProperty("jalterix.keyPassword", "wrong");
			connectDown(RaidAgent.SSL_PORT);
		} finally {
			System.clearProperty("jalterix.keyPassword");
			secure.stop();
		}
		// neither the SSL port nor the given one answers: no time-out monitor is left running
		Set before = Thread.getAllStackTraces().keySet();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		connectDown(closed.getLocalPort());
		Iterator it = Thread.getAllStackTraces().keySet().iterator();
		while (it.hasNext()) {
			Object t = it.next();
			assertFalse(t instanceof IOService.IOTimeoutThread && !before.contains(t));
		}
	}

	void connectDown(int port) throws Exception {
		try {
			new Agent(new DeviceEntry("127.0.0.1", port, 1, 0, true), Code.GUI).connect("password");
			fail("connected");
		} catch (AgentException e) {
			assertEquals(Code.agent_connect_down, e.status);
		}
	}

	@Test
	public void timeOutAndLostConnection() throws Exception {
		final ServerSocket silent = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					InputStream in = silent.accept().getInputStream();
					while (in.read() != -1) {
					}
				} catch (Exception e) {
				}
			}
		}.start();
		int timeout = IOService.Timeout;
		IOService.Timeout = 500;
		try {
			new Agent(new DeviceEntry("127.0.0.1", silent.getLocalPort(), 1, 0, false), Code.GUI).connect("password");
			fail("no time-out");
		} catch (AgentException e) {
			assertEquals(Code.agent_response_timeout, e.status);
		} finally {
			IOService.Timeout = timeout;
			silent.close();
		}
		connect(Code.GUI);
		raid.stop();
		assertTrue(called("902,0,0", 5));
		assertTrue(agent.IO_DOWN);
		try {
			agent.send(Code.GetEventIdx, null);
			fail("sent on a lost connection");
		} catch (AgentException e) {
			assertEquals(Code.agent_connect_down, e.status);
		}
	}

	@Test
	public void newEventReachesObservers() throws Exception {
		connect(Code.GUI);
		agent.curEvtIndex = 3; // events 3 (a drive event) and 4 unread too
		raid.addEvent(3, "Fan 0 failed");
		List got = events();
		assertEquals(3, got.size());
		assertEquals("Drive (channel 2, ID 3, LUN 0) of logical drive 0x2F6A1C40: code 4", ((Event) got.get(0)).evtString);
		Event e = (Event) got.get(2);
		assertEquals("Fan 0 failed", e.evtString);
		assertEquals("Critical", e.getSeverity());
		assertEquals(5, e.index);
		assertEquals(6, agent.curEvtIndex);
	}

	@Test
	public void dataUpdateAndModeChangeReachTheHandler() throws Exception {
		connect(Code.GUI);
		agent.device.setRs232Baudrate(0, 3);
		assertTrue(called(Code.Agent_Data_Update_Notify + "," + Code.PAGE_UPDATE + "," + DataManager.PAGE21, 5));
		raid.notifyModeChange(2);
		raid.notifyModeChange(6);
		assertTrue(called(Code.ModeChange + ",0,0", 5));
		assertEquals(2, calls.size());
		raid.notifyShutdown();
		assertTrue(called(Code.Agent_Reset_Shutdown_Notify + ",0,0", 5));
	}

	@Test
	public void forcedLockTellsTheOldHolder() throws Exception {
		connect(Code.GUI);
		agent.lock(false);
		Agent other = new Agent(new DeviceEntry("127.0.0.1", raid.getPort(), 1, 0, false), Code.GUI);
		other.connect("password");
		other.lock(true);
		for (int i = 0; i < 50 && agent.HASLOCK; i++) {
			Thread.sleep(100);
		}
		assertFalse(agent.HASLOCK);
		other.close();
	}
}
