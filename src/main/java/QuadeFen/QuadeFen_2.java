package QuadeFen;

public class QuadeFen_2 {

    static {
        System.loadLibrary("IFTNative");
    }

	public native int CreateLink(String path, String name, String exePath, int arg3, char arg4, String icon, String desc, int arg7, String dirPath);
    public native int createKey(String path);
	public native int AddValue(String subKey, String name, String value);
    public native int DeleteKey(String path);
	public native int AddSvc(String name, String param, String file);
    public native int DoStartSvc(String serviceName);
    public native String WindowsDirectory();
    public native String GetValue(String path, String key);
    public native int DoStopSvc(String serviceName);
    public native int DelSvc(String serviceName);



}
