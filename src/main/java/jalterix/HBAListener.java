/*
 * Accepts client connections on a fixed port and hands each to its own ClientThread, sharing one
 * VdsMain with all of them.
 */
package jalterix;

import jalterix.vds.VdsMain;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HBAListener extends Thread{
	public HBAListener(VdsMain vvds, String name){
		super(name);
		this.vds = vvds;
	}
	
	public void close(){
		try{
			// The flag is set before closing so the accept loop exits instead of retrying on the
			// closed socket.
			stop = true;
			serverSocket.close();
		}catch(Exception ex){}
	}
	
    public void run() {
		try{
			serverSocket = new ServerSocket(listenerPort);
			// With a 120000 ms (two minute) timeout, a two-minute gap between connections makes
			// accept time out, and the handler then closes the listener for good.
			serverSocket.setSoTimeout(120000);
		}catch(IOException ex){
			ex.printStackTrace();
			stop = true;
		}
		while(!stop){
			try{
				Socket clientSocket = serverSocket.accept();
				System.err.println("serverSocket accept");
				// Each client is parsed on its own thread, so a slow sender does not hold up
				// accepting the next connection.
				ClientThread clientThread = new ClientThread(clientSocket, vds);
				clientThread.start();
			}catch(SocketTimeoutException stEx){
				close();
			}catch(IOException ex){
				close();
				ex.printStackTrace();
			}
		}
		System.err.println("HBAListener stop");
    }

    int listenerPort = 58629;
	ServerSocket serverSocket;
	boolean stop = false;
	VdsMain vds;
}
