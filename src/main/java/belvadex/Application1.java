package belvadex;

// Starts the uninstaller: java belvadex.Application1 <installation directory>
public class Application1 {

  public static void main(String[] args) {
    Frame1 frame = new Frame1(args);
    frame.validate();
    frame.setLocationRelativeTo(null); // centre of the screen
    frame.setVisible(true);
  }
}
