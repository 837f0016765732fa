/*
 * Holds one IP address; equals and hashCode use only ip, so isAlive does not affect set or map
 * lookups.
 */
package jalterix;

public class IPEntry{
	
	public String ip;
	boolean isAlive = true;
	public IPEntry(String ip){
		this.ip = ip;
	}
	public boolean equals(Object o){
		IPEntry no = (IPEntry)o;
		return no.ip.equals(ip);
	}
	public int hashCode(){
		return ip.hashCode();
	}
	public String toString(){
		return "IP Entry:"+ip;
	}
}
