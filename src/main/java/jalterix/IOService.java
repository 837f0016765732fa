/*
 * Maintains one plain or SSL socket connection to an agent and runs three worker threads over it:
 * a receiver that cuts the incoming byte stream into packets, a notifier that consumes unsolicited
 * packets, and an SES poller. The receiver is a second IOService built with the shared input
 * stream and the two CopyOnWriteArrayList buffers. Packets whose offset-12 field is zero go to
 * notifyBuf and the rest go to recBuf. sendAndReceive writes a request, arms the IOTimeoutThread
 * with the request's id, and polls recBuf for the matching reply or for the timeout marker the
 * monitor adds. close() stops the monitor and poller, interrupts the notifier and closes the
 * socket.
 */
package jalterix;

import COM.claymoresystems.ptls.SSLContext;
import COM.claymoresystems.ptls.SSLSocket;

import jalterix.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import tool.Debug;
import tool.Tool;

public class IOService implements Runnable
{
	/**
	 * Every packet must start with these two bytes; handleReadByte stops parsing at the first
	 * position that does not.
	 */
	static final byte[] MAGICCODE = { (byte) 0xfa, (byte) 0xae };
	public static int defaultManageTimeout = 30000;
	public static int RAIDWatchTimeout = 240000;//timeout for RAID Watch
	/**
	 * Used instead of Timeout when funcCode is 8; 3600000 ms is one hour.
	 */
	public static int RAIDWatchMiscTimeout = 3600000;//timeout for other command
	/**
	 * Static, so the value is shared by every IOService; IOTimeoutThread passes it to Object.wait,
	 * so it is in milliseconds (default 30000, that is 30 s).
	 */
	public static int Timeout = defaultManageTimeout;
	/**
	 * Holds reply packets from the receiver and 8-byte timeout markers from the monitor;
	 * sendAndReceive removes entries from it.
	 */
	CopyOnWriteArrayList recBuf;
	/**
	 * Holds packets whose offset-12 field is zero; NotifyHandleThread consumes them.
	 */
	CopyOnWriteArrayList notifyBuf;
	Agent agent;
	NotifyHandleThread notifyObj;
	SESPollThread sesObj;
	Thread notifyThread, sesThread;
	BufferedInputStream in;
	BufferedOutputStream out;
	Socket so;
	Thread recThread;
	int funcCode = 0;

	private final String root = "rootca.pem";
	private final String random = "random.pem";
	private final String keyfile = "client.pem";
	private final String password = System.getProperty("jalterix.keyPassword", "password");

	/**
	 * Connects first, then starts the timeout monitor, wraps the socket streams and starts the
	 * receiver, notifier and SES threads; a connect failure is rethrown as IOException before any
	 * thread starts.
	 */
	public IOService(Agent agent, String ip, int port) throws IOException {
		if(agent.useSSL) {
		    SSLContext ctx = new SSLContext();

		    try {
		    	// Root certificates and the client key are read from class-path resources beside
		    	// this class; a missing resource or bad key surfaces as an IOException with no
		    	// message.
		    	ctx.loadRootCertificates(IOService.class.getResource(root).openStream());
				ctx.loadEAYKeyFile(IOService.class.getResource(keyfile).openStream(),password);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	throw new IOException();
		    }
		    try
		    {
		    	// A fixed SSL port is tried first; the port argument is used only when that
		    	// connect fails.
		    	so = new SSLSocket(ctx,ip, 58630);
		    }
		    catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    	if(so != null)
		    		so.close();
		    	System.out.println("default ssl port failed, try "+port);
			    try
			    {
			    	so = new SSLSocket(ctx,ip, port);
			    }
			    catch(Exception ex1)
			    {
			    	ex1.printStackTrace();
			    	throw new IOException(ex1.toString());
			    }
		    }
		} else {
			so = new Socket(ip, port);
		}

		if(so instanceof SSLSocket)
	    	System.out.println(ip+": use ssl connection");

		// Started here so it is already waiting, paused, when sendAndReceive first calls setReqId.
		threadIOTimeoutMonitor.start();//threadMonitor
		threadIOTimeoutMonitor.setPriority(Thread.MIN_PRIORITY);
		this.agent = agent;
		in = new BufferedInputStream(so.getInputStream());
		out = new BufferedOutputStream(so.getOutputStream());
		// Thread-safe lists are needed because the receiver adds entries while request callers,
		// the monitor and the notifier read and remove them concurrently.
		recBuf = new CopyOnWriteArrayList(new LinkedList());
		notifyBuf = new CopyOnWriteArrayList(new LinkedList());

		// The receiver runs on a separate IOService that shares in and both buffers, so its
		// leftbyte state is kept apart from this object.
		recThread = new Thread(new IOService(agent, in, recBuf,
				notifyBuf), "receiver");
		notifyObj = new NotifyHandleThread(agent, notifyBuf, agent.evtObservable);
		notifyThread = new Thread(notifyObj, "notifier");

		sesObj = new SESPollThread(agent);
		sesThread = new Thread(sesObj);
		sesThread.setPriority(Thread.MAX_PRIORITY);

		recThread.start();
		notifyThread.start();
		sesThread.start();
	}

	/**
	 * Builds the receiver object; only in, agent and the two buffers are set.
	 */
	public IOService(Agent agent, BufferedInputStream in, CopyOnWriteArrayList recBuf,
					 CopyOnWriteArrayList notifyBuf) {
		this.in = in;
		this.agent = agent;
		this.recBuf = recBuf;
		this.notifyBuf = notifyBuf;
	}

	/**
	 * If closing a stream throws, the finally block still interrupts the notifier, stops the
	 * poller and closes the socket. Closing ends the receiver's blocking read, and the receiver
	 * then marks the agent down.
	 */
	public void close() {
		try {

			threadIOTimeoutMonitor.setStop();
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			notifyThread.interrupt();
			sesObj.setStop();
			try {
				so.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the tail of earlier reads that did not yet form a whole packet; it is null when the
	 * last read ended on a packet boundary.
	 */
	byte[] leftbyte;

	// splits the read bytes into packets; an incomplete tail is kept for the next read
	public void handleReadByte(byte[] cc) {

		int i = 0;
		byte[] mes;

		byte[] newbuf = cc;
		// Any saved tail is placed in front of the new bytes, so a packet split across reads is
		// parsed as one.
		if (leftbyte != null) {
			newbuf = new byte[cc.length + leftbyte.length];
			System.arraycopy(leftbyte, 0, newbuf, 0, leftbyte.length);
			System.arraycopy(cc, 0, newbuf, leftbyte.length,
					cc.length);
		}
		while (true) {
			if (i >= newbuf.length) {
				break;
			}
			// A position without the magic bytes ends parsing, and the remaining bytes of newbuf
			// are not queued. With only one byte left, the second check is skipped and that byte
			// is saved as a tail below.
			if (newbuf[i] != MAGICCODE[0]
					|| (i + 1 < newbuf.length && newbuf[i + 1] != MAGICCODE[1])) {
				break;
			}
			int len = 0;
			// A packet is a 44-byte header plus the payload length held in the 4 bytes at offset
			// 20. Example: for 100 bytes with a first length of 10, the first packet is 54 bytes;
			// if the next length is 20, that packet needs 64 bytes but only 46 remain, so those 46
			// become leftbyte.
			if (newbuf.length <= i + 24
					|| newbuf.length < i + 44 + (len = Tool.getInt(newbuf, i + 20, 4))) {
				leftbyte = new byte[newbuf.length - i];
				System.arraycopy(newbuf, i, leftbyte, 0, leftbyte.length);
				Tool.printHexBytes(leftbyte, "not complete data:");
				break;
			}
			mes = new byte[len + 44];
			System.arraycopy(newbuf, i, mes, 0, mes.length);
			i += mes.length;
			if (isNotifyData(mes)) {
				notifyBuf.add(mes);
			} else {
				recBuf.add(mes);
			}
		}
		// leftbyte is cleared only when every byte was consumed into packets.
		if (i == newbuf.length) {
			leftbyte = null;
		}
	}

	public boolean isNotifyData(byte[] cc) {
		boolean rc = false;
		if (Tool.getInt(cc, 12, 4) == 0) {
			rc = true;
		}
		return rc;
	}

	/**
	 * Writes without waiting for a reply. It is synchronized on the same lock as sendAndReceive,
	 * so the two never interleave bytes on the stream. It fails with agent_connect_down once the
	 * link is marked down or when the write throws.
	 */
	public synchronized void onlySend(byte[] cc) throws AgentException{
		if(agent.IO_DOWN)
			throw(new AgentException(Code.agent_connect_down, 0));
		try{
			out.write(cc);
			out.flush();
		}catch(IOException e){
			throw(new AgentException(Code.agent_connect_down, 0));
		}
	}

	/**
	 * Receiver loop: copies each read into an array of exactly the bytes read, because
	 * handleReadByte uses the array length. End of stream or any exception marks the agent down
	 * and reports agent_connect_down, so later sends fail at once.
	 */
	public void run(){
		int len;
		byte[] cc = new byte[6144];
		try {
			while ((len = in.read(cc)) != -1) {
				byte[] newcc = new byte[len];
				System.arraycopy(cc, 0, newcc, 0, len);
				handleReadByte(newcc);
			}
		} catch (Exception e) {}
		Debug.printlnOut("IOService stop");
		agent.IO_DOWN = true;
		if(agent.handler!=null) agent.handler.notifyCall(Code.agent_connect_down,0,0);

	}

	/**
	 * Synchronized, so each IOService has at most one request in flight. The reply is the first
	 * recBuf entry whose offset-12 field equals the request's. recBuf is polled every 5 ms, and
	 * every entry examined is removed whether it matches or not.
	 */
	public synchronized Message sendAndReceive(byte[] data) throws AgentException{
		if(agent.IO_DOWN) throw(new AgentException(Code.agent_connect_down, 0));
		boolean got = false;
		byte[] mes = null;
		try {
			out.write(data);
			out.flush();
			// Arms the timer; this call blocks until the previous request's timer has paused.
			threadIOTimeoutMonitor.setReqId(Tool.getLong(data,12,4));
			while (!got) {
				if(agent.IO_DOWN) throw(new AgentException(Code.agent_connect_down, 0));
				if (recBuf.size() == 0) {
					Thread.currentThread().sleep(5);
					continue;
				}
				for (int i = 0; i < recBuf.size(); i++) {
					mes = (byte[]) recBuf.remove(i);
					// Only the monitor's timeout marker has length 8; real packets are at least 44
					// bytes.
					if(mes.length == 8){
						throw(new AgentException(Code.agent_response_timeout, 0));
					}
					if (Tool.getInt(mes, 12, 4) == Tool.getInt(data, 12, 4)) {
						// Interrupts the monitor's timed wait so it pauses without posting a
						// marker.
						threadIOTimeoutMonitor.setResGot(Tool.getInt(mes,12,4));//will call interrupt()
						got = true;
						break;
					}
				}
			}
		} catch (IOException e) {
			// If the timer is running, it is interrupted so no marker follows the failed request.
			threadIOTimeoutMonitor.setResGot(0);
			throw(new AgentException(Code.agent_connect_down, 0));
		} catch (InterruptedException e) {
			threadIOTimeoutMonitor.setResGot(0);
			throw(new AgentException(Code.user_interrupted, 0));
		}
		return new Message(mes);
	}

	IOTimeoutThread threadIOTimeoutMonitor = new IOTimeoutThread(this);
	/**
	 * Acts as a watchdog that cycles PAUSE, RUN, PAUSE once per request, and STOP ends it. State
	 * changes happen under its own lock, and run() waits on that lock, releasing it so the setters
	 * can enter.
	 */
	static class IOTimeoutThread extends Thread{
		private final IOService ioService;
		public int STATUS_STOP,STATUS_RUN,STATUS_PAUSE;
		protected int status;
		private long reqId;
		private long resId;
		private byte[] bufTimeout;
		public IOTimeoutThread(IOService ioService){
			this.ioService = ioService;
			this.bufTimeout = new byte[8];
			this.STATUS_STOP = 0;
			this.STATUS_RUN = 1;
			this.STATUS_PAUSE = 2;
			this.status = STATUS_PAUSE;
			bufTimeout[0] = -6;
			bufTimeout[1] = -82;
		}
		public synchronized void run(){
			do{
				if(status == STATUS_PAUSE){
					try{
						wait();
					}catch(InterruptedException ex){//should not happened
						System.err.println("InterruptedException!! should not happened!! Req="+this.reqId+", Res="+this.resId+", status="+status);
					}
				}
				if(status == STATUS_RUN){
					try{
						if(ioService.funcCode == 8){
							// currentThread is this thread, so the timed wait is on the lock run()
							// already holds. The wait ends by timeout, by notifyAll from setStop,
							// or by an interrupt from setResGot.
							Thread.currentThread().wait(ioService.RAIDWatchMiscTimeout);
						}else{
						Thread.currentThread().wait(ioService.Timeout);
						}
						// Reached only when the wait ended without an interrupt; if resId is still
						// 0, the 8-byte marker is queued for sendAndReceive.
						if(resId == 0){
							ioService.recBuf.add(this.bufTimeout);
							System.err.println("agent timeout: Req="+this.reqId+", Res="+this.resId+", status="+status);
						}
					}catch(InterruptedException ex){
					}
					this.setPause();
				}
			}while(status != STATUS_STOP);
			//status == STATUS_STOP then exit the thread
		}
		public synchronized void setContinue(){
			if(status == STATUS_PAUSE){
				status = STATUS_RUN;
				notifyAll();//let run can get continue
			}
		}
		/**
		 * Called from run() while it holds the lock.
		 */
		public void setPause(){
			if(status == STATUS_RUN){
				status = STATUS_PAUSE;
			}
		}
		public synchronized void setReqId(long reqId){
			//for previous slow arrival secondary response
			try{
				// Waits in 10 ms steps, releasing the lock each time, so run() can finish its
				// cycle and pause.
				while(status != STATUS_PAUSE){
					wait(10);
				}
			}catch(InterruptedException ex){}

			this.reqId = reqId;
			resId = 0;//reset the resID
			setContinue();

		}
		public synchronized void setResGot(long resId){
			if(status == STATUS_RUN){
				this.resId = resId;
				// interrupt() targets this watchdog thread and ends its timed wait in run().
				interrupt();
			}
		}
		public synchronized void setStop(){
			if(status != STATUS_STOP){
				status = STATUS_STOP;
				notifyAll();//let run can get continue then to stop itself
			}
		}
	}

}
