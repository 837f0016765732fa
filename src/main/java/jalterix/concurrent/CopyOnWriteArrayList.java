package jalterix.concurrent;

import java.util.List;

// the library's name for java.util.concurrent.CopyOnWriteArrayList
public class CopyOnWriteArrayList extends java.util.concurrent.CopyOnWriteArrayList {
	public CopyOnWriteArrayList(List list) {
		super(list);
	}
}
