/*
 * Routes Cancel button clicks to the password panel's butCancel_actionPerformed handler.
 */
package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JPasswordPanel_butCancel_actionAdapter
    implements ActionListener
{

    JPasswordPanel_butCancel_actionAdapter(Agent.JPasswordPanel panel)
    {
        this.panel = panel;
		
    }

    public void actionPerformed(ActionEvent e)
    {
        // The event passes on unchanged; this adapter keeps no state of its own.
        panel.butCancel_actionPerformed(e);
    }

    private final Agent.JPasswordPanel panel;
}
