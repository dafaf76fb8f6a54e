package swing.addon;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * Stand-in for the maker's strut: a fixed vertical gap.
 */
public class Strut extends Box.Filler {

	/**
	 * Creates a gap of 8 pixels.
	 */
	public Strut() {
		super(new Dimension(0, 8), new Dimension(0, 8), new Dimension(0, 8));
	}
}
