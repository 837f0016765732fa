import jalterix.Agent;
import jalterix.Code;
import jalterix.DeviceEntry;
import jalterix.NotifyHandler;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.data.DataManager;
import jalterix.data.PAGE18;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// The library's example (README.md): java -cp target/classes example/Example.java [port]
public class Example {
	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 9000;
		Agent agent = new Agent(new DeviceEntry("127.0.0.1", port, 1, 0, false), Code.GUI);
		agent.handler = new NotifyHandler() {
			public void notifyCall(int code, int para0, int para1) {
				System.out.println("notification " + code + " (" + para0 + ", " + para1 + ")");
			}

			public void notifyCall(int code, int para0, int para1, int para2,
					int para3, int para4, int para5) {
				notifyCall(code, para0, para1);
			}
		};
		agent.evtObservable.addObserver(new Observer() {
			public void update(Observable o, Object events) {
				Iterator i = ((List) events).iterator();
				while (i.hasNext()) {
					System.out.println("event: " + i.next());
				}
			}
		});
		agent.connect("password");

		PAGE18 page18 = (PAGE18) agent.device.dataManager.getEIObject(DataManager.PAGE18);
		System.out.println("controller: " + page18.getControllerName() + " (" + page18.getModelName() + ")");
		Iterator i = agent.device.dataManager.getEIObjects(DataManager.CHANNELS).iterator();
		while (i.hasNext()) {
			System.out.println(i.next());
		}
		i = agent.device.SAFTEDevices.keySet().iterator();
		while (i.hasNext()) {
			Object unit = i.next();
			System.out.println("enclosure: " + unit);
			Iterator d = ((ArrayList) agent.device.SAFTEDevices.get(unit)).iterator();
			while (d.hasNext()) {
				SAFTEDevice dev = (SAFTEDevice) d.next();
				System.out.println("  " + dev.typeString + " " + dev + " " + dev.getDeviceValueString());
			}
		}

		agent.device.setRs232Baudrate(0, 3);
		Thread.sleep(5000);
		agent.close();
		System.exit(0);
	}
}
