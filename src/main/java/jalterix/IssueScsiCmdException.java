/*
 * Checked exception whose text is the public excptString, returned by toString; the four status
 * fields start at zero.
 */
package jalterix;

public class IssueScsiCmdException extends Exception {

    public int status;

    public int addStatus;

    int ioOpStatus = 0;

    int targetStatus = 0;

    public String excptString = "";

    public IssueScsiCmdException(String excptStr) {
        this.excptString = excptStr;
    }

    public String toString() {
        return excptString;
    }

}
