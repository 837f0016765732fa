package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentClosure2
    implements ActionListener
{

    AgentClosure2(Agent.JPasswordPanel _pcls1)
    {
        panel = _pcls1;
		
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.butCancel_actionPerformed(e);
    }

    private final Agent.JPasswordPanel panel;
}
