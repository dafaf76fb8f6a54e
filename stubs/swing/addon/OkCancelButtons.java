package swing.addon;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stand-in for the maker's button pair: it tells its listeners which of two buttons was pressed.
 */
public class OkCancelButtons extends JPanel {

	/**
	 * The two buttons
	 */
	private final JButton[] buttons;

	/**
	 * The index of the button whose press is being reported
	 */
	private int pressed = -1;

	/**
	 * Creates "OK" and "Cancel".
	 */
	public OkCancelButtons() {
		this("OK", "Cancel");
	}

	/**
	 * @param ok the first button's text
	 * @param cancel the second button's text
	 */
	public OkCancelButtons(String ok, String cancel) {
		buttons = new JButton[] {new JButton(ok), new JButton(cancel)};
		add(buttons[0]);
		add(buttons[1]);
	}

	/**
	 * Tells the listener of each press; get() gives the button's index while it is told.
	 * @param listener the listener
	 */
	public void addActionListener(final ActionListener listener) {
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i].addActionListener(e -> {
				pressed = index;
				listener.actionPerformed(e);
			});
		}
	}

	/**
	 * @return the index of the pressed button: 0 the first, 1 the second
	 */
	public int get() {
		return pressed;
	}
}
