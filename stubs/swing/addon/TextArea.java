package swing.addon;

import javax.swing.JTextArea;

/**
 * Stand-in for the maker's text area: an editable multi-line text field.
 */
public class TextArea extends JTextArea {

	/**
	 * Creates an empty text area of 8 rows and 40 columns.
	 */
	public TextArea() {
		super(8, 40);
	}
}
