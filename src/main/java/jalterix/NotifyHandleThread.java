/*
 * Consumes the notification packets that the receiver puts in notifyBuf, one at a time on its own
 * thread, and turns each into an agent state change or a handler callback. Event notifications
 * lead to pulling. pulling fetches new events into the observable's eventBuf in batches of up to
 * 1024 and then tells observers they are ready. The loop ends when the thread is interrupted,
 * which IOService.close() does.
 */
package jalterix;

import java.util.LinkedList;
import java.util.List;

import tool.Debug;
import tool.Tool;

public class NotifyHandleThread implements Runnable {
	List notifyBuf;
	Agent agent;
	public List evtList;
	EventObservable evtObservable;
	public NotifyHandleThread(Agent agent, List notifyBuf, EventObservable evtObservable){
		evtList = new LinkedList();
		this.agent = agent;
		this.notifyBuf = notifyBuf;
		this.evtObservable = evtObservable;
	}
	public void handleNotify(byte[] cc){
		// The opcode is the 2-byte field at offset 4; opcodes that are not listed are ignored.
		int opCode = Tool.getInt(cc, 4,2);
		int currentMode;
		switch (opCode) {
			case Code.EventNotification:
                Debug.printlnOut("Agent notify: New Event");
				long nIndex = -1;
				// Events are fetched only when at least one observer is registered.
				if(evtObservable.countObservers() > 0){
					// After the 40-byte header, the payload is a list of 8-byte entries: a 4-byte
					// device id followed by a 4-byte event index. Example: with entries at 40 and
					// 48 and the agent's deviceID in the second, nIndex is read from offset 52;
					// with no match it stays -1 and pulling does nothing.
					int pos = 40;
					if(agent.clientType != Code.VDS){
						while(pos < cc.length){
							if(Tool.getInt(cc,pos,4) == agent.device.deviceID){
								nIndex = Tool.getLong(cc,pos+4,4);
								break;
							}
							pos += 8;
						}
					}else{
						// For VDS clients the first entry is used without checking its device id.
						nIndex = Tool.getLong(cc,pos+4,4);
					}
					pulling(nIndex);
				}
				break;
           case Code.LockHolderChange:
                // Any change of lock holder clears HASLOCK without checking who holds the lock
                // now.
                agent.HASLOCK = false;
                break;
           case Code.ModeChange:
                Debug.printlnOut("Agent notify: Mode Change");
                // The mode is the single byte at offset 40; only mode 6 is passed to the handler.
                currentMode = Tool.getInt(cc, 40, 1);
                if(currentMode==6){
                    if(agent.handler!=null)
                        agent.handler.notifyCall(opCode, 0, 0);
                }
                break;
            case Code.Agent_Reset_Shutdown_Notify:
                    if(agent.handler!=null) agent.handler.notifyCall(opCode, 0, 0);
                Debug.printlnOut("Agent notify: shutdown/reset");
                break;
           case Code.Agent_Data_Update_Notify:
                int updateType, uid;
                // Update payload: a 4-byte uid at offset 40 and a 1-byte update type at 44; update
                // types that are not listed are ignored.
                updateType = Tool.getInt(cc, 44, 1);
                uid = Tool.getInt(cc, 40, 4);
                switch (updateType) {
                    case Code.PAGE_UPDATE:
                        Debug.printlnOut("Agent notify: PAGE_UPDATE update");
                        if (agent.handler != null)
						agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.CHANNEL_UPDATE:
                        Debug.printlnOut("Agent notify: CHANNEL_UPDATE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.LDLV_UPDATE:
                        Debug.printlnOut("Agent notify: LDLV_UPDATE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.PARTITION_UPDATE:
                        // Partition updates also carry a 4-byte logical media id at offset 46,
                        // passed through the longer notifyCall form.
                        int logicalMediaID = Tool.getInt(cc, 46, 4);
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid, logicalMediaID, 0, 0, 0);
                        Debug.printlnOut("Agent notify: PARTITION_UPDATE update");
                        break;
                    case Code.MAPPING_UPDATE:
                        Debug.printlnOut("Agent notify: MAPPING_UPDATE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.DISK_UPDATE:
                        Debug.printlnOut("Agent notify: DISK_UPDATE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.CONTROLLER_DOWN:
                        Debug.printlnOut("Agent notify: CONTROLLER_DOWN update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.TASK_SCHEDULE:
                        Debug.printlnOut("Agent notify: TASK_SCHEDULE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.DATA_SERVICE:
                        Debug.printlnOut("Agent notify: DATA_SERVICE update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                    case Code.REDUNDANT:
                        Debug.printlnOut("Agent notify: REDUNDANT update");
                        if (agent.handler != null)
                            agent.handler.notifyCall(opCode, updateType, uid);
                        break;
                }
                break;
		}
	}
	/**
	 * Synchronized so two notifications cannot fetch the same range. Each pass fetches up to 1024
	 * events from curEvtIndex, then sets curEvtIndex to the returned index plus the number of
	 * entries that pass added. Example, starting with an empty eventBuf: a pass that adds 30 and
	 * returns 100 sets curEvtIndex to 130; a next pass that adds 20 and returns 130 sets it to
	 * 150.
	 */
	public synchronized void pulling(long nIndex){
		if(nIndex!=-1 && nIndex>agent.curEvtIndex){
			long sIndex;
			int addSize=0;
			try {
				Debug.printlnOut("notifyindex:"+nIndex);
				while(nIndex>agent.curEvtIndex){
					if(agent.clientType == Code.VDS){
						sIndex = agent.getVdsEvent(agent.curEvtIndex,1024,evtObservable.eventBuf);
					}else{
						sIndex = agent.getEvent(agent.curEvtIndex,1024,evtObservable.eventBuf, agent.device.deviceID);
					}
                	addSize = evtObservable.eventBuf.size() - addSize;
                	agent.curEvtIndex = sIndex + addSize;
                	addSize = evtObservable.eventBuf.size();
				}
				// Observers are told only after the loop ends; an AgentException skips this call,
				// but events already added stay in eventBuf.
				evtObservable.notifyEvtReady();
			} catch (AgentException e) {
				e.printStackTrace();
			}
		}
	}
	public void run(){
		try{
			// Polls every 2 seconds when idle; an interrupt during the sleep ends the loop through
			// the catch.
			while(!Thread.currentThread().isInterrupted()){
				if(notifyBuf.size() == 0){
					Thread.currentThread().sleep(2000);
					continue;
				}
				// The head entry is handled before it is removed, so it stays in notifyBuf until
				// processed; remove by object then takes out this same array.
				byte[] mes = (byte[])notifyBuf.get(0);
				this.handleNotify(mes);
				notifyBuf.remove(mes);
			}
		}catch(InterruptedException e){
			Debug.printlnOut("Notify Thread stop");
		}
	}
}
