package jalterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.CopyOnWriteArrayList;
import jalterix.message.Message;

import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

public class IOServiceTest {
	CopyOnWriteArrayList recBuf, notifyBuf;
	IOService io;
	byte[] reply = Message.make(Code.LogIn, Code.GUI, 1, 7, Code.ok, new byte[] { 1, 2, 3 });
	byte[] notify = Message.make(Code.Agent_Data_Update_Notify, 0, 1, 0, 0, new byte[10]);

	@Before
	public void setUp() {
		recBuf = new CopyOnWriteArrayList(new LinkedList());
		notifyBuf = new CopyOnWriteArrayList(new LinkedList());
		io = new IOService(null, null, recBuf, notifyBuf);
	}

	byte[] part(byte[] b, int from, int to) {
		byte[] rc = new byte[to - from];
		System.arraycopy(b, from, rc, 0, rc.length);
		return rc;
	}

	@Test
	public void twoPacketsInOneRead() {
		byte[] both = new byte[reply.length + notify.length];
		System.arraycopy(notify, 0, both, 0, notify.length);
		System.arraycopy(reply, 0, both, notify.length, reply.length);
		io.handleReadByte(both);
		assertArrayEquals(reply, (byte[]) recBuf.get(0));
		assertArrayEquals(notify, (byte[]) notifyBuf.get(0));
	}

	@Test
	public void packetSplitInsideAndAfterTheHeader() {
		io.handleReadByte(part(reply, 0, 10));
		io.handleReadByte(part(reply, 10, 30));
		assertEquals(0, recBuf.size());
		io.handleReadByte(part(reply, 30, reply.length));
		assertEquals(1, recBuf.size());
		assertArrayEquals(reply, (byte[]) recBuf.get(0));
		io.handleReadByte(notify);
		assertEquals(1, notifyBuf.size());
		assertEquals(1, recBuf.size());
		// a read that ends one byte into the next packet
		byte[] tail = new byte[reply.length + 1];
		System.arraycopy(reply, 0, tail, 0, reply.length);
		tail[reply.length] = notify[0];
		io.handleReadByte(tail);
		io.handleReadByte(part(notify, 1, notify.length));
		assertEquals(2, recBuf.size());
		assertEquals(2, notifyBuf.size());
	}
}
