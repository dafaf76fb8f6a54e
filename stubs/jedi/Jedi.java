package jedi;

import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;

import jedi.ds.Project;
import jedi.plugins.appletstarter.AppletStarter;

/**
 * Stand-in for the host editor, not the editor itself: it opens a project folder, starts the
 * plugin and shows a window with a button for the plugin and one for its preferences, which it
 * keeps in the home folder.
 */
public class Jedi {

	/**
	 * The editor window
	 */
	private static Editor editor = null;

	/**
	 * The compiler
	 */
	private static final Compiler compiler = new Compiler();

	/**
	 * The host's own folder: the system property jedi.home, else .jedi in the user's home.
	 * @return the home folder
	 */
	public static File getHomeDirectory() {
		return new File(System.getProperty("jedi.home", new File(System.getProperty("user.home"), ".jedi").getPath()));
	}

	/**
	 * @return the editor window
	 */
	public static Editor getEditor() {
		return editor;
	}

	/**
	 * @return the compiler
	 */
	public static Compiler getCompiler() {
		return compiler;
	}

	/**
	 * Opens the project folder args[0] (default: the working folder), starts the plugin with its
	 * saved preferences and shows the editor window; closing it saves them and exits.
	 * @param args the project folder, if any
	 * @throws Exception when the project or the preferences cannot be read
	 */
	public static void main(String[] args) throws Exception {
		editor = new Editor(new Project(new File(args.length > 0 ? args[0] : ".")));
		final JediPlugin plugin = new AppletStarter();
		final File prefsFile = new File(getHomeDirectory(), "AppletStarter.prefs");
		if (prefsFile.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(prefsFile))) {
				plugin.setPrefs(in.readObject());
			}
		}
		plugin.setInstallationPath(System.getProperty("user.dir"));
		JButton run = new JButton(plugin.getDescription(), plugin.getIcon());
		run.setToolTipText(plugin.getVersion() + "." + plugin.getRevision() + ", " + plugin.getAuthor());
		run.addActionListener(e -> plugin.execute());
		editor.setLayout(new FlowLayout());
		editor.add(run);
		if (plugin.hasPreferencesFrame()) {
			JButton prefs = new JButton("Preferences");
			prefs.addActionListener(e -> plugin.editPrefs());
			editor.add(prefs);
		}
		editor.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(prefsFile))) {
					out.writeObject(plugin.getPrefs());
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				System.exit(0);
			}
		});
		editor.pack();
		editor.setVisible(true);
	}
}
