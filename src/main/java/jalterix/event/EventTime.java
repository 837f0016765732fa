package jalterix.event;

// The head of one event record; serial is the controller's uid, ip the agent's address.
public class EventTime {
	public int state;
	public int severity;
	public int proMaj;
	public int proMin;
	public long controllerIndex;
	public int source;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int serial;
	public String ip;
}
