/*
 * Reads HBA description packets from one client socket and builds a host machine from them. Each
 * read is joined to any incomplete bytes kept from the last read, then walked packet by packet. A
 * type-0 packet gives the server name and per-card port counts, type 1 fills a card, and type 2
 * fills one port of a card. Once every card and port is present, the host is added to the VdsMain
 * and the socket is closed.
 */
package jalterix;

import jalterix.data.HBAcard;
import jalterix.data.HBAport;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;

import tool.Tool;

class ClientThread extends Thread {

    public ClientThread(Socket client, VdsMain vvds) throws IOException {
        clientSocket = client;
        bis = new BufferedInputStream(clientSocket.getInputStream());
        vds = vvds;
    }

    public void run() {
        byte buf[] = new byte[4096];
        byte[] data;
        int read, i, j;
        // Equals -1 until a type-0 packet sets the real card count.
        int totalHbaCount = 0xffffffff;
        int totalHbaPort[] = null;
        String name = null;
        HBAcard HBAs[] = null;
        // Reused for two jobs: inside the do loop it means no further header was found in the
        // buffer, and after it it means the host is fully described.
        boolean finish = true;
        byte[] left = new byte[0];
        try {
            while ((read = bis.read(buf)) != -1) {
                data = new byte[left.length + read];
                System.arraycopy(left, 0, data, 0, left.length);
                System.arraycopy(buf, 0, data, left.length, read);
                left = new byte[0];
                Tool.printHexBytes(data);
                do {
                    finish = true;
                    try {
                    if ((((data[0] == -6) && (data[1] == -82)) && (data[8] == 0)) //0xFA = -6, 0xAE = -82
                    ) {
                        // Type-0 layout: 2-byte name length at offset 9, name from offset 11, card
                        // count right after the name, then one port-count byte per card; with a
                        // 5-byte name the count is at 16 and card 0's port count at 17.
                        int nameLength = Tool.getInt(data, 9, 2);
                        name = new String(Tool.getByte(data, 11, nameLength));
                        System.err.println("Server name: " + name);
                        totalHbaCount = Tool.getInt(data, nameLength + 11, 1);
                        System.err.println("totalHbaCount: " + totalHbaCount);
                        if (totalHbaCount != 0) {
                            totalHbaPort = new int[totalHbaCount];
                            HBAs = new HBAcard[totalHbaCount];
                            for (i = 0; i < totalHbaCount; ++i) {
                                totalHbaPort[i] = Tool.getInt(data, nameLength
                                        + 12 + i, 1);
                                HBAs[i] = null;
                            }
                        } else {
                            // With zero cards this leaves the do loop; HBAs stays null, so the
                            // completion check passes and the thread ends without adding a host.
                            break;
                        }
                    } else if ((((data[0] == -6) && (data[1] == -82)) && (data[8] == 1))) {
                        // Relies on a type-0 packet having arrived first; otherwise HBAs or
                        // totalHbaPort is null and the outer handler closes the socket.
                        HBAs[data[9]] = new HBAcard(totalHbaPort[data[9]]);
                        HBAs[data[9]].parseData(data);
                    } else if ((((data[0] == -6) && (data[1] == -82)) && (data[8] == 2))) {
                        // Byte 9 picks the card and byte 10 the port slot within it, so the card's
                        // type-1 packet must come before its ports.
                        HBAs[data[9]].hbaport[data[10]] = new HBAport();
                        HBAs[data[9]].hbaport[data[10]].parseData(data);
                    }
                    } catch (IndexOutOfBoundsException e) {
                        left = data; // a packet cut short: wait for the rest
                        break;
                    }
                    // look for the next packet header in the same buffer
                    for (i = 10; i + 1 < data.length; ++i) {
                        if (((data[i] == -6) && (data[i + 1] == -82))) {
                            data = Tool.getByte(data, i, data.length - i);
                            finish = false;
                            break;
                        }
                    }
                } while (!finish);
                // Not complete while a partial packet is waiting, or while any card or any port
                // slot is still null.
                finish = left.length == 0;
                for (i = 0; (HBAs != null) && (i < HBAs.length) && (finish); ++i) {
                    if (HBAs[i] == null) {
                        finish = false;
                        break;
                    }
                    for (j = 0; j < HBAs[i].hbaport.length; ++j) {
                        if (HBAs[i].hbaport[j] == null) {
                            finish = false;
                            break;
                        }
                    }
                }
                if (finish) {
                    if ((HBAs != null) && (HBAs.length > 0)) {
                        // The server name is stored in upper case as the host name.
                        VdsHostMachine host = new VdsHostMachine(name
                                .toUpperCase(), HBAs);
                        host.setPriority(0);
                        vds.addHostMachine(host);
                    }
                    break;
                }
            }
            // Reached on end of stream or after a complete host; any exception above also closes
            // the socket.
            clientSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                clientSocket.close();
            } catch (IOException ex) {
            }
        }
    }

    private Socket clientSocket;

    private BufferedInputStream bis;

    private VdsMain vds;

}
