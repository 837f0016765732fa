package jalterix;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;

import raidagent.RaidAgent;

/**
 * Starts the stand-in agent on a free loopback port for each test and
 * connects an Agent to it, recording what reaches its NotifyHandler.
 */
public abstract class StandInCase {
	protected RaidAgent raid;
	protected Agent agent;
	protected ArrayList calls = new ArrayList();

	protected NotifyHandler recorder = new NotifyHandler() {
		public void notifyCall(int code, int para0, int para1) {
			calls.add(code + "," + para0 + "," + para1);
		}

		public void notifyCall(int code, int para0, int para1, int para2,
				int para3, int para4, int para5) {
			calls.add(code + "," + para0 + "," + para1 + "," + para2);
		}
	};

	@Before
	public void startAgent() throws Exception {
		raid = new RaidAgent(0, -1, RaidAgent.class.getResourceAsStream("controller.txt"));
		raid.start();
	}

	@After
	public void stopAgent() {
		if (agent != null && !agent.IO_DOWN) {
			agent.close();
		}
		raid.stop();
	}

	protected Agent connect(int clientType) throws Exception {
		agent = new Agent(new DeviceEntry("127.0.0.1", raid.getPort(), 1, 0, false), clientType);
		agent.handler = recorder;
		agent.connect("password");
		return agent;
	}

	// the events that reach an observer within 5 s
	protected List events() throws InterruptedException {
		final List rc = new ArrayList();
		agent.evtObservable.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				rc.addAll((List) arg);
			}
		});
		for (int i = 0; i < 50 && rc.isEmpty(); i++) {
			Thread.sleep(100);
		}
		return rc;
	}

	// waits up to seconds for the recorded call
	protected boolean called(String call, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && !calls.contains(call); i++) {
			Thread.sleep(100);
		}
		return calls.contains(call);
	}
}
