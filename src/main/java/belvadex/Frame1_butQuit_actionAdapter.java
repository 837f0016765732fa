package belvadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// listens for the button's action, not the mouse: a disabled button fires none, its mnemonic fires one
class Frame1_butQuit_actionAdapter implements ActionListener {
  Frame1 adaptee;

  Frame1_butQuit_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
		adaptee.butQuit_actionPerformed(e);
  }
}
