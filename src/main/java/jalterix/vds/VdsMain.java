package jalterix.vds;

import jalterix.HBAListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the host machines that report their HBAs: startListener() starts
 * the HBAListener (port 58629; it stops by itself after 120 s without a
 * client), each reporting host arrives through addHostMachine. A host that
 * reports again under the same name replaces its earlier entry.
 */
public class VdsMain {
	ArrayList hostMachines = new ArrayList();
	HBAListener listener;

	public void startListener() {
		listener = new HBAListener(this, "HBAListener");
		listener.start();
	}

	/**
	 * Stops the listener. It may not have opened its socket yet: wait for it
	 * to end, then close again so that the socket it opened is closed too.
	 */
	public void close() {
		if (listener != null) {
			listener.close();
			try {
				listener.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			listener.close();
			listener = null;
		}
	}

	public synchronized void addHostMachine(VdsHostMachine host) {
		Iterator i = hostMachines.iterator();
		while (i.hasNext()) {
			if (((VdsHostMachine) i.next()).getName().equals(host.getName())) {
				i.remove();
			}
		}
		hostMachines.add(host);
	}

	/**
	 * A copy of the host machines, in the order they arrived.
	 */
	public synchronized ArrayList getHostMachines() {
		return new ArrayList(hostMachines);
	}
}
