package swing.addon;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stand-in for the maker's frame panel: it lays its children out top to bottom.
 */
public class YFramePanel extends JPanel {

	/**
	 * Creates the panel with a border.
	 */
	public YFramePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}
}
