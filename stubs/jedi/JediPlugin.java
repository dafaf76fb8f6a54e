package jedi;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Stand-in for the host editor's plugin interface: the host calls a plugin through it alone.
 */
public interface JediPlugin {

	/**
	 * @return the author of the plugin
	 */
	String getAuthor();

	/**
	 * @return the plugin's component, or null when it has none
	 */
	JComponent getComponent();

	/**
	 * @return the icon of the plugin's button
	 */
	Icon getIcon();

	/**
	 * @return a short description
	 */
	String getDescription();

	/**
	 * @return the documentation, or null
	 */
	String getDocumentation();

	/**
	 * @return the preferences that the host keeps
	 */
	Object getPrefs();

	/**
	 * @param o the preferences that the host kept
	 */
	void setPrefs(Object o);

	/**
	 * @return the revision number
	 */
	int getRevision();

	/**
	 * @return the version number
	 */
	int getVersion();

	/**
	 * @return true when the plugin has a preferences frame
	 */
	boolean hasPreferencesFrame();

	/**
	 * Displays the preferences frame.
	 */
	void editPrefs();

	/**
	 * Runs the plugin's job.
	 */
	void execute();

	/**
	 * @param path the host's installation folder
	 */
	void setInstallationPath(String path);
}
