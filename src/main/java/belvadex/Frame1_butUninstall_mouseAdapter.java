package belvadex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Frame1_butUninstall_mouseAdapter extends MouseAdapter {
  Frame1 adaptee;

  Frame1_butUninstall_mouseAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
		adaptee.butUninstall_mouseClicked(e);
  }
}
