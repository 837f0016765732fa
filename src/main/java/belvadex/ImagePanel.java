package belvadex;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

// The banner at the top of Frame1: a panel the size of its image, drawing it.
class ImagePanel extends JPanel {
  ImageIcon icon;

  public ImagePanel(ImageIcon icon) {
    this.icon = icon;
    setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    icon.paintIcon(this, g, 0, 0);
  }
}
