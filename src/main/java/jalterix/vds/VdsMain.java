package jalterix.vds;

import jalterix.HBAListener;

import java.util.ArrayList;
import java.util.Iterator;

// Collects the host machines that report their HBAs to the HBAListener
// (startListener); a host reporting again replaces its earlier entry.
public class VdsMain {
	ArrayList hostMachines = new ArrayList();
	HBAListener listener;

	public void startListener() {
		listener = new HBAListener(this, "HBAListener");
		listener.start();
	}

	// the listener may not have opened its socket yet: wait for it, then close again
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

	// a copy, in the order they arrived
	public synchronized ArrayList getHostMachines() {
		return new ArrayList(hostMachines);
	}
}
