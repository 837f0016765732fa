/*
 * Rescans the agent's SAFTE devices every 10 seconds and counts SES management units that have a
 * non-empty logical unit id, along with I2C peripherals whose I2CIndex is 1. When that set
 * changes, it swaps in the new map and reports SES_UPDATE with the old and new counts. It stops
 * when setStop is called, when it is interrupted during its sleep, or once the agent's link is
 * down.
 */
package jalterix;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEUnit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;

public class SESPollThread implements Runnable{
	private Agent agent;
	public volatile boolean continued=true;
	public SESPollThread(Agent agent){
		this.agent = agent;
	}
	public void run(){
		ConcurrentHashMap oldData = new ConcurrentHashMap();
		while(continued && !agent.IO_DOWN){
			try{
				Thread.sleep(10000);
			}catch(InterruptedException e){
				this.continued = false;
				break;
			}
			int sesCount = 0;
			int oldCount = 0;
			
			oldData.clear();
			if(agent.device==null){
				continue;
			}
			Iterator it = agent.device.SAFTEDevices.keySet().iterator();
			while(it.hasNext()){
				SAFTEUnit sesUnit = (SAFTEUnit)it.next();
				if((sesUnit.typeCode == SAFTECode.SES_MANAGEMENT_DEVICE  &&
					sesUnit.logicalUnitIDString!=null &&
					sesUnit.logicalUnitIDString.length()>0) ||
					 (sesUnit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && 
					   sesUnit.I2CIndex == 1)){
						oldCount++;
						// Devices are keyed by channelNum*10000+deviceID; for example, channel 2
						// with device 15 gives 20015.
						oldData.put(new Integer(sesUnit.channelNum*10000+sesUnit.deviceID),new Integer(sesUnit.channelNum*10000+sesUnit.deviceID));
				}
			}
			
			ConcurrentHashMap newSAFTEDevices = new ConcurrentHashMap();
			try {
                // The rescan fills a fresh map, so the current map stays in use until a change is
                // found.
                agent.device.initAllSAFTEDevices(newSAFTEDevices);
			} catch (Exception e) {
				continue;	// keep the devices found before: the rescan failed
			}
			it = newSAFTEDevices.keySet().iterator();
			while(it.hasNext()){
				SAFTEUnit sesUnit = (SAFTEUnit)it.next();
				if((sesUnit.typeCode == SAFTECode.SES_MANAGEMENT_DEVICE  &&
					sesUnit.logicalUnitIDString!=null &&
					sesUnit.logicalUnitIDString.length()>0) ||
						(sesUnit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && 
								sesUnit.I2CIndex == 1)){
					sesCount++;
					if(!oldData.containsKey(new Integer(sesUnit.channelNum*10000+sesUnit.deviceID))){
						// A device missing from the old set adds 1000, so replacing one device
						// with another still shows a change: old count 3, new count 3+1000 = 1003.
						sesCount+=1000;
					}
				}
			}
			if(sesCount!=oldCount){
				agent.device.SAFTEDevices = newSAFTEDevices;
				if (agent.handler != null){
					agent.handler.notifyCall(Code.SES_UPDATE, oldCount, sesCount);
				}

				oldCount = sesCount;
			}
		}
	}
	public void setStop(){
		this.continued = false;
	}
}
