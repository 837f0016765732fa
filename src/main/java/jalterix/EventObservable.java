/*
 * Buffers events in a synchronized list; notifyEvtReady passes observers that same list and clears
 * it once they return.
 */
package jalterix;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class EventObservable extends Observable {
	public void notifyEvtReady() {
		setChanged();
		notifyObservers(eventBuf);
		eventBuf.clear();
	}

	public List eventBuf = Collections.synchronizedList(new LinkedList());
}
