package jedi.plugins.appletstarter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;

import jedi.Jedi;
import jedi.JediPlugin;
import jedi.ds.Project;

import jreqtools.JReqTools;

import swing.addon.FileString;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextArea;
import swing.addon.YFramePanel;

/**
 * Starts an applet of the project in the appletviewer and views its output.
 */
public class AppletStarter implements JediPlugin {

	/**
	 * internationalization
	 */
	static final ResourceBundle resources = ResourceBundle.getBundle("jedi.plugins.appletstarter.resources.appletstarter");

	/**
	 * Appletviewer key
	 */
	protected static final String APPLETVIEWER = "Appletviewer";
	
	/**
	 * Installation path key
	 */
	protected static final String INSTALLATION_PATH = "InstallationPath";
	
	/**
	 * default HTML file key
	 */
	protected static final String DEFAULT_HTML_FILE = "DefaultHTMLFile";
	

	/**
	 * The HTML tags and the viewer are kept in preferences.
	 */
	private Hashtable prefs = new Hashtable();

	/**
	 * The preferences frame
	 */
	private PrefsFrame prefsFrame = null;
	
	/**
	 * The execute frame
	 */
	private ExecuteFrame executeFrame = null;

	/**
	 * directory to temporary save files
	 */
	private static File saveDirectory = null;
	
	/**
	 * Initialize
	 */
	static {
	  // Runs once at class load. mkdirs does nothing if the directory already exists.
	  saveDirectory = new File(Jedi.getHomeDirectory(), "tmp");
		saveDirectory.mkdirs();
	}
	
	/**
	 * Frame to edit the HTML tags and start the applet.
	 */
	public static class ExecuteFrame extends Frame implements ActionListener {
		
		/**
		 * The AppletStarter
		 */
		private final AppletStarter starter;
		
		/**
		 * The buttons
		 */
		OkCancelButtons buttons;
		
		/**
		 * The class name
		 */
		Separator separator;
		
		/**
		 * The HTML tags text area
		 */
		TextArea htmlTags;
		
		/**
		 * The applet class to run
		 */
		jedi.ds.Class toRun;
	
		/**
		 * Initializes all components. 
		 */
		public ExecuteFrame(AppletStarter starter) {
			super(AppletStarter.GRS("ExecuteFrame.Title"));
			this.starter = starter;
			buttons = new OkCancelButtons(AppletStarter.GRS("ExecuteFrame.Start"), AppletStarter.GRS("ExecuteFrame.Cancel"));			
			separator = new Separator("");
			htmlTags = new TextArea();
			toRun = null;
			
			buttons.addActionListener(this);
			
			YFramePanel main = new YFramePanel();
			main.add(separator);
			main.add(htmlTags);
			main.add(new Strut());
			main.add(buttons);
			
			setContentPane(main);
			pack();
			
			Prefs.add("Plugin.AppletStarter.ExecuteFrame", this);
		}

		/**
		 * Called when a button was pressed.
		 */
		public void actionPerformed(ActionEvent ev) {
			// Index 0 is the start button and 1 is cancel. The edited tags are kept only on start.
			switch (buttons.get()) {
				case 0: // start
					// The tags are stored before running because runApplet reads them back from
					// prefs by class name, not from the text area.
					starter.setHTMLTagsFor(toRun.getFullName(), htmlTags.getText());
					starter.runApplet(toRun.getFullName());
					setVisible(false); // pop frame out again
					break;
				case 1: // cancel
					setVisible(false); // pop frame out again
					break;
				default:
				  GUISystem.err.println("AppletStarter.PrefsFrame.actionPerformed(): internal error");
					setVisible(false); // pop frame out again
			}
		}
		
		/**
		 * Sets the class to run.
		 * @param c the class to run
		 */
		public void setClass(jedi.ds.Class c) {
		  // A null class leaves the frame showing the previous class.
		  if (c == null) {
		    GUISystem.err.println(getClass().getName()+".setClass(): argument was null");
		    return;
		  }
		  toRun = c;
		  String fullName = c.getFullName();
		  separator.set(fullName);
		  String text = starter.getHTMLTagsFor(fullName);
		  // With no stored tags a default is offered. For example, class a.B gives
		  // CODE="a.B.class" with WIDTH=500 and HEIGHT=400.
		  if (text.equals("")) {
		    text = "<APPLET CODE=\""+fullName+".class\"\n\tWIDTH=500\n\tHEIGHT=400>\n</APPLET>";
		  }
		  htmlTags.setText(text);
		}
	}

	/**
	 * This thread fetches output or error from an process.
	 */
	public static final class OutputFetcher extends Thread {
		
		/**
		 * The AppletStarter
		 */
		private final AppletStarter starter;
		
		/**
		 * The stream
		 */
		BufferedReader stream;

		/**
		 * Creates a new output fetcher
		 * @param starter the AppletStarter
		 * @param stream stream to fetch
		 */
		public OutputFetcher(AppletStarter starter , BufferedReader stream) {
			super("AppletStarter Output Fetcher");
			this.starter = starter;
			// Priority is lowered so copying to the console yields to the UI thread.
			setPriority(NORM_PRIORITY - 1);
			this.stream = stream;
		}

		/**
		 * The worker run method.
		 */
		public void run() {
			try {

				int read = 0;

				// Both stdout and stderr must be drained, otherwise the appletviewer can block
				// once an unread pipe buffer fills. Characters are copied one at a time to the
				// console; an IOException ends the copy silently.
				while ((read = stream.read()) != -1) {
					System.out.print((char) read);
				}

			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Execution prefs
	 */
	 public static class PrefsFrame extends Frame implements ActionListener {
			
		/**
		 * The AppletStarer
		 */
		private final AppletStarter starter;
		
		/**
		 * The appletviewer path text
		 */
		FileString appletviewer;
		
		/**
		 * The buttons
		 */
		OkCancelButtons buttons;
		
		/**
		 * Initializes all components. 
		 */
		public PrefsFrame(AppletStarter starter) {
			super(AppletStarter.GRS("PrefsFrame.Title"));
			this.starter = starter;
			appletviewer = new FileString(starter.getAppletviewer());
			buttons = new OkCancelButtons();
			buttons.addActionListener(this);
			YFramePanel main = new YFramePanel();
			main.add(new Separator(AppletStarter.GRS("PrefsFrame.Select")));
			main.add(appletviewer);
			main.add(Box.createVerticalGlue());
			main.add(buttons);
			setContentPane(main);
			pack();
			
			Prefs.add("Plugin.AppletStarter.PrefsFrame", this);
		}

		/**
		 * Called when a button was pressed. 
		 */
		 public void actionPerformed(ActionEvent ev) {
			switch (buttons.get()) {
				case 0: // ok
					starter.setAppletviewer(appletviewer.getFile().toString());
					setVisible(false); // pop frame out again
					break;
				case 1: // cancel
					// Cancel resets the field to the stored value, so the reused frame does not
					// show discarded edits when it is opened again.
					appletviewer.setFile(starter.getAppletviewer());
					setVisible(false); // pop frame out again
					break;
				default:
					GUISystem.err.println("AppletStarter.PrefsFrame.actionPerformed(): internal error");
					setVisible(false); // pop frame out again
			}
		}
	}

	
	
	/**
	 * Internationalization.
	 * @param s String containing a valid key.
	 * @return a localized string
	 */
	static String GRS(String s) {
		// A missing key yields a visible marker string instead of an exception, so the UI still
		// opens.
		try {
			return resources.getString(s);
		} catch (MissingResourceException e) {
			System.err.println(e.getLocalizedMessage() + ": '" + s + "'");
			return "MISSING RESOURCE: " + s;
		}		
	}

	/**
	 * Internationalization.
	 * @param s String containing a valid key.
	 * @param s2 parameter to substitute in s
	 * @return a localized string
	 */
	static String GRS(String s, String s2) {
		String result = GRS(s);
		try {
			// The {0} placeholder is filled with s2. If formatting fails, the unformatted text is
			// returned.
			result = MessageFormat.format(result, new Object[] {s2});
		} catch (Exception e) {
			System.err.println(e);
		}
		return result;
	}

	/**
	 * This displays the preferences frame.
	 */
	 public void editPrefs() {
		// The frame is created once and reused, so its field keeps the value from construction or
		// from the last cancel.
		if (prefsFrame == null) {
			prefsFrame = new PrefsFrame(this);
		}
		prefsFrame.setVisible(true);
	}

	/**
	 * This displays the execution frame.
	 */
	 public void execute() {
		// The frame is created once. Each call searches the current project again and sets the
		// class anew.
		if (executeFrame == null) {
			executeFrame = new ExecuteFrame(this);
		}
		Project p = Jedi.getEditor().getProject();
		// find subclass of Applet
		jedi.ds.Class toExecute = findSubClassOfAppletIn(p);
		// if not in project display error mesage
		if (toExecute == null) {
			// If the project has no class that directly extends Applet, the frame is not shown.
			JReqTools.showError(Jedi.getEditor(), AppletStarter.GRS("Error.01"));
			return;
		}
		executeFrame.setClass(toExecute);
		executeFrame.setVisible(true);
	}
	
	/**
	 * Search for a class that extends Applet.
	 * @param p Package to search
	 * @return the subclass or null
	 */
	private jedi.ds.Class findSubClassOfAppletIn(jedi.ds.Package p) {
		// for every class in p
		for (Enumeration e = p.getClasses().elements(); e.hasMoreElements(); ) {
			jedi.ds.Class c = (jedi.ds.Class)e.nextElement();
			// if it extends Applet
			String extends_ = c.getExtends();
			// Only a direct, textual superclass of "Applet" or "java.applet.Applet" matches, so
			// classes extending an applet subclass are not found. The first match in enumeration
			// order wins.
			if (extends_.equals("Applet")) {
				// return
				return c;
			} else if (extends_.equals("java.applet.Applet")) {
				return c;
			}			
		}
		// not found
		return null;
	}
	
	/**
	 * Search for a class that extends Applet.
	 * @param p Project to search
	 * @return the subclass or null
	 */
	private jedi.ds.Class findSubClassOfAppletIn(Project p) {
		jedi.ds.Package [] packages = p.getPackages();
		// Packages are searched in the order getPackages returns them, and the first applet found
		// is run.
		for (int i = 0; i < packages.length; i++) {
			jedi.ds.Class found = findSubClassOfAppletIn(packages[i]);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**	
	 * Gets the appletviewer
	 */
	public String getAppletviewer() {
	    String temp = (String) prefs.get(APPLETVIEWER);
	    if (temp == null) {
	        temp = "";
	    }
		return temp;
	}

	/**
	 * Returns the author of this plugin.
	 * @return the author
	 */
	 public String getAuthor() {
		return "Sam Example (sam@mail.example)";
	}

	/**
	 * This plugin has no component; everything goes onto the console.
	 * @return null because this plugin has no component
	 */
	 public JComponent getComponent() {
		return null;
	}

	/**
	 * This method returns the "select-all" icon.
	 * @return the "select-all" icon
	 */
	public Icon getIcon() {
		return Prefs.getIcon("select-all");
	}

	/**
	 * This returns a short description.
	 * @return a short description
	 */
	public String getDescription() {
		return AppletStarter.GRS("AppletStarter.Description");
	}
	
	/**
	 * Obtain the html tags for the given class name.
	 * @param className the full qualified class name
	 * @return the html tags for the class or the empty String
	 */
	public String getHTMLTagsFor(String className) {
		String temp = (String) prefs.get(className);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	/**
	 * We do not have documentation.
	 * @return null because there is no documentation
	 */
	 public String getDocumentation() {
		return null;
	}

	/**
	 * Returns this plugin's preferences.
	 * @return this plugin's preferences
	 */
	public Object getPrefs() {
		return prefs;
	}

	/**
	 * This plugin's revision number is 7.
	 * @return 7
	 */
	 public int getRevision() {
		return 7;
	}

	/**
	 * This plugin's version is 2.
	 * @return 2
	 */
	 public int getVersion() {
		return 2;
	}

	/**
	 * This plugin has a preferences frame.
	 * @return true as plugin has a preferences frame to edit the appletviewer
	 */
	 public boolean hasPreferencesFrame() {
		return true;
	}

	/**
	 * This is the main method that is used to test the plugin.
	 */
	 public static void main(String[] args) {
		new AppletStarter(); // create
		// Printing a localized string checks that the resource bundle loads.
		System.out.println(AppletStarter.GRS("AppletStarter.Main"));
		System.exit(0);
	}

	/**
	 * Runs the applet with the given name.
	 * @param name name of the class to be runned
	 */
	public void runApplet(final String name) {
		try {
			String htmlTags = getHTMLTagsFor(name);
			// create the html file
			final String htmlFileName = saveDirectory + File.separator + "AppletStarter.html";
			// create compile dir string		
			final String compileDirString = "-J" + 
			                            Project.compileDir.getAbsolutePath() + 
				 						File.pathSeparatorChar +
										Jedi.getCompiler().getClasspath();	
			
            // The file is fully written and closed before the command runs, because the
            // appletviewer reads it. Every run overwrites the same AppletStarter.html.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(htmlFileName))) {
            	bw.write(htmlTags);
            }
            final String[] command = {
            	getAppletviewer() , 
            	"-J-classpath" , 
            	compileDirString , 
            	htmlFileName
            };
            // now execute the appletviewer command as a thread
			new Thread() {

            // the command thread
				public void run() {
					try {
						Process process = Runtime.getRuntime().exec(command);
					// output the stuff
						System.out.println(AppletStarter.GRS("AppletStarter.Output"));
						// One fetcher per stream, started before waitFor, so output is consumed
						// while the process runs rather than after it exits.
						new OutputFetcher(AppletStarter.this, new BufferedReader(new InputStreamReader(process.getInputStream()))).start();
						new OutputFetcher(AppletStarter.this, new BufferedReader(new InputStreamReader(process.getErrorStream()))).start();
						// wait for thread's ending
						process.waitFor();   
						// Only a nonzero exit code is reported; normal output goes to the console
						// alone.
						if (process.exitValue() != 0) {
							JReqTools.showError(
								Jedi.getEditor() , 
								AppletStarter.GRS("AppletStarter.ExitValue" , "" + process.exitValue()));
							return;
						}
					} catch (Exception e) {
						JReqTools.showException(Jedi.getEditor() , e);
					}
					}

			}.start();

		} catch (IOException ioe) {
			JReqTools.showException(Jedi.getEditor() , ioe);
		}
	}	
	
	/**
	 * Sets the appletviewer.
	 * @param appletviewer string of the appletviewer with full path.
	 */
		public void setAppletviewer(String appletviewer) {
	    // Null becomes "" because Hashtable cannot hold null values. getAppletviewer also returns
	    // "" when nothing is set.
	    if (appletviewer == null) {
	        appletviewer = "";
	    }
		prefs.put(APPLETVIEWER, appletviewer);
	}
	
	/**
	 * Sets the html tags for the given class name
	 * @param className the full qualified class name
	 * @param htmlTags the html tags for the class
	 */
	public void setHTMLTagsFor(String className, String htmlTags) {
		if (className == null) {
			return;
		}
		// Hashtable rejects null keys and values, so null input is ignored rather than stored.
		if (htmlTags == null) {
			return;
		}
		// Tags are stored under the full class name, in the same table as the fixed keys.
		prefs.put(className, htmlTags);
	}
	
	/**
	 * Sets the installation path.
	 * @param path the installation path
	 */
	public void setInstallationPath(String path) {
		prefs.put(INSTALLATION_PATH, path);
	}
		
	/**
	 * This plugin sets all preferences to the given object.
	 * @param o the new preferences (a HashTable)
	 */
	public void setPrefs(Object o) {
		// Any object other than a Hashtable throws ClassCastException. The frames read through the
		// starter, so they see the new table.
		prefs = (Hashtable) o;
	}
}
