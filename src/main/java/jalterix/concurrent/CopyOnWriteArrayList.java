package jalterix.concurrent;

import java.util.List;

/**
 * The library's name for java.util.concurrent.CopyOnWriteArrayList, which does the work.
 */
public class CopyOnWriteArrayList extends java.util.concurrent.CopyOnWriteArrayList {
	public CopyOnWriteArrayList(List list) {
		super(list);
	}
}
