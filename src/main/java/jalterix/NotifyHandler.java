/*
 * Callback contract delivering an integer code with either two or six integer parameters.
 */
package jalterix;

public interface NotifyHandler {
	public void notifyCall(int code, int para0, int para1);
	
	public void notifyCall(int code, int para0, int para1, int para2,
			int para3, int para4, int para5);
	
}
