/*
 * Builds firmware version strings for both the external and internal firmware packages on the page
 * laid out by page19.def. It also exposes the internal package's major, minor and engineering
 * numbers as raw integers.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE19 extends EIObject {
	public PAGE19() {
		defFile="page19.def";
		dataIndex=DataManager.PAGE19;
		initKeys();
	}
	public PAGE19(byte[] data ,Device ds) {
		super(data, DataManager.PAGE19, "page19.def",ds);

	}

    public String getExFwVersion() {

    	int major = getIntValue("ExternalFirmwarePackageMajorVersion");
    	int minor = getIntValue("ExternalFirmwarePackageMinorVersion");
    	int eng = getIntValue("ExternalFirmwarePackageEngineeringVersion");
    	int inter = getIntValue("ExternalFirmwarePackageFirmwareInternalVersion");
    	String strInter = String.valueOf(inter);
    	// Pads the internal number to two digits: major 1, minor 2, engineering 3 and internal 5
    	// give "1.2C.05". Values of 10 or more are used unchanged.
    	if(inter<10){
    		strInter = "0"+strInter;
    	}
    	return major+"."+minor+(char) (eng+64)+"." + strInter;
    }
    
    public String getExFwWithNoInter(){
    	int major = getIntValue("ExternalFirmwarePackageMajorVersion");
    	int minor = getIntValue("ExternalFirmwarePackageMinorVersion");
    	int eng = getIntValue("ExternalFirmwarePackageEngineeringVersion");
    	// Gives the same string as getExFwVersion without the trailing internal number, for
    	// example "1.2C".
    	return major+"."+minor+(char) (eng+64);
    }
    
    public int getFwVerEng(){
        return getIntValue("InternalFirmwarePackageEngineeringVersion");
    }

    public int getFwVerMaj(){
   	 return getIntValue("InternalFirmwarePackageMajorVersion");
   }
    
    public int getFwVerMin(){
       return getIntValue("InternalFirmwarePackageMinorVersion");
     }

    public String getInFwVersion() {

    	int major = getIntValue("InternalFirmwarePackageMajorVersion");
    	int minor = getIntValue("InternalFirmwarePackageMinorVersion");
    	int eng = getIntValue("InternalFirmwarePackageEngineeringVersion");
    	int inter = getIntValue("InternalFirmwarePackageFirmwareInternalVersion");
    	String strInter = String.valueOf(inter);
    	// Applies the same two-digit padding as the external version to the internal package
    	// fields.
    	if(inter<10){
    		strInter = "0"+strInter;
    	}
    	return major+"."+minor+(char) (eng+64)+"." + strInter;
    }
    
    
}
