package swing.addon;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Stand-in for the maker's separator: a title over a line.
 */
public class Separator extends JLabel {

	/**
	 * @param text the title
	 */
	public Separator(String text) {
		super(text);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}

	/**
	 * @param text the new title
	 */
	public void set(String text) {
		setText(text);
	}
}
