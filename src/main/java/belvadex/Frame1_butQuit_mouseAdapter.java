package belvadex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Frame1_butQuit_mouseAdapter extends MouseAdapter {
  Frame1 adaptee;

  Frame1_butQuit_mouseAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
		adaptee.butQuit_mouseClicked(e);
  }
}
