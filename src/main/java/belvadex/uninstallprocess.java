/*
 * Runs an uninstall on a worker thread that the constructor starts. For each checked JCheckBox in
 * the frame's component list whose text matches one of the frame's sets, run stops and unregisters
 * that component's service where the OS branch does so. It then reads the component's
 * uninst_<index>.isu list from the destination directory and acts on each "<type> <argument>" line
 * by deleting files or directories, running commands or removing keys through QuadeFen_2. The
 * frame's progress bar tracks how much of each list has been read, and a dialog reports the result
 * before the process exits.
 */
package belvadex;

import QuadeFen.QuadeFen_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class uninstallprocess implements Runnable {

    /**
     * Directory that holds the uninst_<index>.isu lists; each list file is deleted once it has
     * been processed.
     */
    String destination;
    boolean active = true;
    String localOsName = null;
    Frame1 frame1;
    /**
     * progressnumber counts characters of the current list read so far, and filesize is that
     * list's length in bytes, so their ratio drives the progress bar.
     */
    long progressnumber = 0, filesize;
    /**
     * Kept as a field so the finally block in run can close the current list whichever way reading
     * ends.
     */
    BufferedReader uninstallfile = null;
    public Thread progressThread;

    /**
     * All three arguments must be set before the thread starts, because run reads them at once.
     */
    public uninstallprocess(Frame1 _frame1, String _destination, String _localOsName) {
        destination = _destination;
        localOsName = _localOsName;
        frame1 = _frame1;

        // wait for any previous worker thread, then start a new one
        while (progressThread != null && progressThread.isAlive()) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        progressThread = new Thread(this);
        progressThread.start();

    }

    /**
     * The key name comes straight from a K line of the list, minus its two-character prefix.
     */
    void delRegistryValue(QuadeFen_2 myinfortrend, String deleteKeyName) {
        myinfortrend.DeleteKey(deleteKeyName);
    }

    /**
     * Interruption is ignored and ends the pause early; run uses this to pace the progress bar at
     * 50 ms per entry.
     */
    void delay(int i) {
        try {
            Thread.currentThread().sleep(i);
        }
        catch (InterruptedException _ex) {
            ;
        }
    }


    /**
     * Runtime.exec(String) splits the command on whitespace and runs it without a shell, so globs,
     * pipes and quoted paths with spaces are not interpreted. Failures are printed, not thrown,
     * and the exit code is ignored, so callers never learn that a command failed.
     */
    void nativeinstall(String s) {
        Process p = null;
        String outputString = null;
        try {
            p = Runtime.getRuntime().exec(s);
            DataInputStream dis = new DataInputStream(p.getInputStream());
            byte b[] = new byte[100];
            // A single read may return fewer than 100 bytes; the unused zero bytes become NUL
            // characters, which trim strips, so output "ok\n" yields "ok".
            dis.read(b);
            outputString = new String(b).trim();
            while (dis.read(b) != -1) ; // read the rest, or a child with more output than the pipe holds never ends
            p.waitFor();

            p.destroy();
            p = null;

        }
        catch (IOException e) {
            System.err.println("IOException found");
        } catch (SecurityException e) {
            System.err.println("securityException");
        } catch (InterruptedException e) {
            System.err.println("InterruptedException (" + outputString + ")");
        } catch (NumberFormatException e) {
            System.err.println("NumberFormatException e");
        }

    }

    // Rewrites oldfile without the lines that contain keywords
    void removeentry(String oldfile, String keywords)
    {
        try {
            // mkdir simply returns false when /tmp already exists, which is the usual case.
            File tmpdir = new File("/tmp");
            tmpdir.mkdir();
            LineNumberReader input = new LineNumberReader(new FileReader(oldfile));
            File tmp = File.createTempFile(".infortrenddevlink", ".tab", tmpdir); // a new file of its own, not a fixed name
            BufferedWriter output = new BufferedWriter(new FileWriter(tmp));
            String buffer = null;
            try {
                while ((buffer = input.readLine()) != null) {
                    // Matching is by substring anywhere in the line, so keywords "agent" also
                    // drops a line containing "useragents".
                    if (buffer.indexOf(keywords) >= 0) {
                        continue;
                    } else {
                        output.write(buffer);
                        output.newLine();
                        output.flush();
                    }
                }
            } finally {
                input.close();
                output.close();
            }
            // The filtered copy is written back by an external cp, so oldfile stays unchanged if
            // reading or writing fails first.
            nativeinstall("cp -f " + tmp.getPath() + " " + oldfile);
            tmp.delete();

        } catch (IOException tmpex) {
        }

    }

    /**
     * Removes depth-first, emptying each directory before deleting it, because File.delete fails
     * on a non-empty directory; failed deletes are ignored.
     */
    void rmDir(String path) {

        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) { // a link is removed, not what it points to
                String[] children = f.list();
                for (int i = 0; i < children.length; i++) {
                    rmDir(f.getAbsolutePath() + File.separator + children[i]);
                }
            }
            f.delete();
        }
    }

    public void run() {
        QuadeFen_2 myinfortrend = null;
        // Stays at the success text unless reading a list fails or an exception escapes the
        // component loop.
        String rc = "Uninstall successfully ";
        // The OS prefixes are compared case-sensitively in upper case, so the caller must pass the
        // name upper-cased.
        if (localOsName.startsWith("WIN")) {
            myinfortrend = new QuadeFen_2();
        }
        try {
            frame1.pbarUninstall.setVisible(true);
            for (int i = 0; i < frame1.lsmdComponent.getSize(); i++) {
                String fname = ((JCheckBox) frame1.lsmdComponent.getElementAt(i)).getText();
                if (!((JCheckBox) frame1.lsmdComponent.getElementAt(i)).isSelected()) continue; // unchecked: kept
                int j = 0;
                // The index j picks both the list file and the service, e.g. a match on which[1]
                // selects uninst_1.isu and the RAID-Agent service.
                for (; j < frame1.which.length; j++) { // find the matching component set
                    if (fname.equals(frame1.getSets(frame1.which[j]))) {
                        break;
                    }
                }
                if (j >= frame1.which.length) // not a known component
                {
                    continue;
                }
                // Both branches build the same name, e.g. j = 2 gives "uninst_2.isu".
                String uf = "uninst_";
                if (j == 0) {
                    fname.replaceAll(frame1.getSets(frame1.which[0]) + " ", "");
                    uf = uf + j + ".isu";
                } else {
                    uf = uf + j + ".isu";
                }

                if ((j == 1)) {
                    if (localOsName.startsWith("WIN")) {
                        myinfortrend.DoStopSvc("RAID-Agent");
                        myinfortrend.DelSvc("RAID-Agent");
                    } else if (localOsName.startsWith("LINUX")) {
                        nativeinstall("/etc/rc.d/rc3.d/S101raidagent stop");
                        nativeinstall("rm /etc/rc.d/rc3.d/S101raidagent -f");
                        nativeinstall("rm /etc/rc.d/rc5.d/S101raidagent -f");
                    } else if (localOsName.startsWith("AIX")) {
                        // nothing to stop on AIX
                    } else if (localOsName.startsWith("SUNOS")) {
                        nativeinstall("/etc/rc3.d/S101raidagent stop");
                        nativeinstall("rm /etc/rc3.d/S101raidagent -f");
                    } else if (localOsName.startsWith("MAC OS X")) {
                    }
                } else if (j == 2) {
                    if (localOsName.startsWith("WIN")) {
                        myinfortrend.DoStopSvc("Root-Agent");
                        myinfortrend.DelSvc("Root-Agent");
                    } else if (localOsName.startsWith("LINUX")) {
                        nativeinstall("/etc/rc.d/rc3.d/S101rootagent stop");
                        nativeinstall("rm /etc/rc.d/rc3.d/S101rootagent -f");
                        nativeinstall("rm /etc/rc.d/rc5.d/S101rootagent -f");
                    } else if (localOsName.startsWith("AIX")) {
                        // nothing to stop on AIX
                    } else if (localOsName.startsWith("SUNOS")) {
                        nativeinstall("/etc/rc3.d/S101rootagent stop");
                        nativeinstall("rm /etc/rc3.d/S101rootagent -f");
                    } else if (localOsName.startsWith("MAC OS X")) {
                        nativeinstall("SystemStarter stop RootAgent");
                        nativeinstall("rm -fR /Library/StartupItems/RootAgent");
                    }
                }
                try {
                    // A missing list gives length 0, and the FileReader below then throws
                    // FileNotFoundException, which marks the run failed and moves on to the next
                    // checked component.
                    filesize = new File(destination + File.separator + uf).length();
                    progressnumber = 0; // progress of this component's list, as filesize is
                    uninstallfile = new BufferedReader(new FileReader(destination + File.separator + uf));
                    frame1.labComName.setText("Uninstall Components of " + fname);
                    String s;
                    while ((s = uninstallfile.readLine()) != null) {
                        // each entry is "<type> <path or command>"
                        if (s.length() >= 2 && s.charAt(1) == ' ') {
                            // Lines that are shorter than 2 characters, or have no space second,
                            // are skipped and not counted.
                            progressnumber = progressnumber + s.length();
                            if ((s.charAt(0) == 'F') || (s.charAt(0) == 'L')) {
                                File ff = new File(s.substring(2));
                                ff.delete();
                            }
                            if ((s.charAt(0) == 'K')) {
                                delRegistryValue(myinfortrend, s.substring(2));
                            }
                            if ((s.charAt(0) == 'R')) {
                                nativeinstall(s.substring(2));
                            }
                            if ((s.charAt(0) == 'D')) {
                                File ff = new File(s.substring(2));
                                ff.delete();
                            }
                            if ((s.charAt(0) == 'A')) {
                                rmDir(s.substring(2));
                            }
                            // Newlines are not counted, so the bar stays just below 100 until the
                            // end of the list; e.g. a 30-byte list whose first line is "F /a/b"
                            // shows 6*100/30 = 20.
                            frame1.pbarUninstall.setValue((int) ((progressnumber * 100) / filesize));
                            delay(50);
                        }
                    }

                    active = true;
                    // Forces a full bar, since the character count never reaches filesize.
                    frame1.pbarUninstall.setValue(100);
                    uninstallfile.close();
                    // Remove the processed uninstall list
                    new File(destination + File.separator + uf).delete();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    rc = "Uninstall Failed";
                } finally {
                    try {
                        if (uninstallfile != null) uninstallfile.close(); // also when reading failed
                    } catch (IOException ex) {
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any other exception stops the loop, so the remaining checked components are left
            // untouched.
            ex.printStackTrace();
            active = true;
            rc = "Uninstall Failed";
        }

        // The modal dialog blocks this worker thread until it is dismissed; the process then exits
        // whether the uninstall succeeded or failed.
        JOptionPane.showMessageDialog(frame1, rc, "Uninstall Message", JOptionPane.PLAIN_MESSAGE);
        System.exit(0);
        active = false;
    }
}
