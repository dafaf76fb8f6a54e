package jreqtools;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stand-in for the maker's requester tools: modal error dialogs.
 */
public class JReqTools {

	/**
	 * Shows an error message and waits until it is closed.
	 * @param parent the parent window
	 * @param message the message
	 */
	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows an exception and waits until it is closed.
	 * @param parent the parent window
	 * @param e the exception
	 */
	public static void showException(Component parent, Exception e) {
		JOptionPane.showMessageDialog(parent, e.toString(), "Exception", JOptionPane.ERROR_MESSAGE);
	}
}
