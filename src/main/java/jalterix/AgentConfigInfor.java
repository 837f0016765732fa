/*
 * Holds an agent's connection settings: SSL flag, listen port, pull value and an auto address kept
 * as raw bytes, which getAutoIP renders as dotted text.
 */
package jalterix;

public class AgentConfigInfor {

    public boolean ssl;

    public int listenPort;

    public byte[] autoIP;

    public int autoPort;

    public int pull;

    public AgentConfigInfor(boolean ssl, int listenPort, byte[] autoip,
            int autoport, int pull) {
        this.ssl = ssl;
        this.listenPort = listenPort;
        this.autoIP = autoip;
        this.autoPort = autoport;
        this.pull = pull;

    }

    public String getAutoIP() {
        StringBuffer rc = new StringBuffer();
        int p;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xff turns the signed byte -64 into 192 rather than printing a negative
            // number.
            p = autoIP[i] & 0xff;
            rc.append(String.valueOf(p));
            if (i != 3) {
                rc.append(".");
            }
        }
        return rc.toString();
    }
}
