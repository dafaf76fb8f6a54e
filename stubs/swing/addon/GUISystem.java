package swing.addon;

import java.io.PrintStream;

/**
 * Stand-in for the maker's GUI system streams.
 */
public class GUISystem {

	/**
	 * The error stream
	 */
	public static PrintStream err = System.err;
}
