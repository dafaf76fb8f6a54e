package swing.addon;

import javax.swing.JFrame;

/**
 * Stand-in for the maker's frame: a JFrame with a title.
 */
public class Frame extends JFrame {

	/**
	 * @param title the title
	 */
	public Frame(String title) {
		super(title);
	}
}
