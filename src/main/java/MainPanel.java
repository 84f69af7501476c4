import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The body of the wizard: shows one page at a time, starting with the menu page.
 */
public class MainPanel extends JPanel {
    private JPanel homePanel;
    private JFrame frame;

    public MainPanel() {
        super(new BorderLayout());
    }

    void setHomePanel(JPanel homePanel) {
        this.homePanel = homePanel;
    }

    void setMenuPanel(MenuPanel menuPanel) {
        showPage(menuPanel);
    }

    void setFrame(JFrame frame) {
        this.frame = frame;
    }

    void showPage(JPanel page) {
        removeAll();
        add(page);
        revalidate();
        repaint();
    }
}
