/*
 * An AWT panel that paints the string given to its constructor at x 10, baseline y 10, on every
 * repaint.
 */
package belvadex;

import java.awt.Graphics;
import java.awt.Panel;

class StringPanel extends Panel {
  String displaystr;

  public StringPanel(String displaystr) {
    this.displaystr = displaystr;
  }
  public void paint(Graphics g) {
    char[] dchar = new char[displaystr.length()+1];
    displaystr.getChars(0,displaystr.length(),dchar,0);
    g.drawChars(dchar, 0, displaystr.length(), 10, 10);
  }

}
