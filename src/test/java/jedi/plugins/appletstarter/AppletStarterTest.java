package jedi.plugins.appletstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jedi.Jedi;
import swing.addon.FileString;
import swing.addon.Separator;
import swing.addon.TextArea;

/**
 * Tests the plugin's jobs as the host stand-in starts it and a user clicks its buttons.
 */
public class AppletStarterTest {

	/**
	 * The project folders
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The console as the tests read it
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	/**
	 * The console before the test
	 */
	private final PrintStream out = System.out;

	/**
	 * Closes the test's windows and gives the console back.
	 */
	@After
	public void tearDown() {
		// Disposing also hides every window this test opened, so a later lookup by title cannot
		// pick up a frame left over from this test.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		// Every startHost call replaces System.out with the console buffer, so the original stream
		// has to be put back here.
		System.setOut(out);
	}

	/**
	 * GRS gives a key's text, a marker for a missing key, and fills {0} with the value.
	 */
	@Test
	public void grsGivesTextMarkerAndValue() {
		assertEquals("Start", AppletStarter.GRS("ExecuteFrame.Start"));
		assertEquals("MISSING RESOURCE: No.Such.Key", AppletStarter.GRS("No.Such.Key"));
		assertEquals("The appletviewer ended with exit value 3.", AppletStarter.GRS("AppletStarter.ExitValue", "3"));
	}

	/**
	 * The plugin's button shows the applet and its default tags; Start runs the appletviewer and
	 * copies its output to the console.
	 */
	@Test
	public void startRunsTheAppletInTheAppletviewer() throws Exception {
		File project = startHost(true, new File("stubs/appletviewer").getAbsolutePath());
		Frame frame = execute();
		assertEquals("b.Hello", ((Separator) find(frame, c -> c instanceof Separator)).getText());
		assertTrue(((TextArea) find(frame, c -> c instanceof TextArea)).getText().startsWith("<APPLET CODE=\"b.Hello.class\"\n\tWIDTH=500"));
		click(button(frame, "Start"));
		String expected = AppletStarter.GRS("AppletStarter.Output") + "\nappletviewer: starting b.Hello (500x400) from " + project;
		// Waits up to 100 x 100 ms, about ten seconds, for the appletviewer's output, and stops as
		// soon as the full expected text is there.
		for (int i = 0; i < 100 && !console.toString().startsWith(expected); i++) {
			Thread.sleep(100);
		}
		// trim drops the line end after the last printed line.
		assertEquals(expected, console.toString().trim());
	}

	/**
	 * A nonzero exit value, a missing appletviewer and a project without an applet each end in a
	 * dialog.
	 */
	@Test
	public void failuresAreShownInDialogs() throws Exception {
		startHost(true, new File("stubs/appletviewer").getAbsolutePath());
		Frame frame = execute();
		((TextArea) find(frame, c -> c instanceof TextArea)).setText("<APPLET CODE=\"b.Nope.class\"></APPLET>");
		click(button(frame, "Start"));
		assertEquals(AppletStarter.GRS("AppletStarter.ExitValue", "1"), dialog());

		// An empty appletviewer path is expected to fail at start with an IOException, which the
		// dialog shows.
		startHost(true, "");
		click(button(execute(), "Start"));
		assertTrue(dialog().startsWith("java.io.IOException"));

		startHost(false, "");
		// This project has no applet, so the plugin's button gives Error.01 instead of the execute
		// frame.
		click(button(Jedi.getEditor(), AppletStarter.GRS("AppletStarter.Description")));
		assertEquals(AppletStarter.GRS("Error.01"), dialog());
		// This flushes the event queue, so any frame the click would open is already shown before
		// the check below.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(null, visible(titled(AppletStarter.GRS("ExecuteFrame.Title"))));
	}

	/**
	 * OK of the Preferences frame stores the path; Cancel puts the stored one back into the field.
	 */
	@Test
	public void preferencesOkStoresAndCancelRestoresThePath() throws Exception {
		startHost(false, "");
		click(button(Jedi.getEditor(), "Preferences"));
		Frame frame = (Frame) window(titled(AppletStarter.GRS("PrefsFrame.Title")));
		FileString path = (FileString) find(frame, c -> c instanceof FileString);
		path.setFile("/stored/appletviewer");
		click(button(frame, "OK"));
		click(button(Jedi.getEditor(), "Preferences"));
		// The frame reopened here is the same one, so it still holds this field; the test relies
		// on that.
		path.setFile("/discarded/appletviewer");
		click(button(frame, "Cancel"));
		assertEquals(new File("/stored/appletviewer"), path.getFile());
	}

	/**
	 * Starts the host on a new project folder with a.Plain and, if wanted, the applet b.Hello,
	 * compiled there, with the appletviewer kept in the host's preferences.
	 * @return the project folder
	 */
	private File startHost(boolean applet, String appletviewer) throws Exception {
		File project = folder.newFolder();
		File plain = write(project, "a/Plain.java", "package a;\n\npublic class Plain {\n}\n");
		// Without the applet, hello is a.Plain itself, and only that class is compiled.
		File hello = applet ? write(project, "b/Hello.java", "package b;\n\npublic class Hello extends java.applet.Applet {\n}\n") : plain;
		// Exit code 0 means the compile succeeded; getSystemJavaCompiler gives null when no JDK
		// compiler is available.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, plain.getPath(), hello.getPath()));
		Hashtable<String, String> prefs = new Hashtable<>();
		prefs.put(AppletStarter.APPLETVIEWER, appletviewer);
		// Jedi.main reads these preferences at start, so they must be written first. Unless
		// jedi.home is set, this file is in .jedi in the user's home.
		Jedi.getHomeDirectory().mkdirs();
		try (ObjectOutputStream prefsOut = new ObjectOutputStream(new FileOutputStream(new File(Jedi.getHomeDirectory(), "AppletStarter.prefs")))) {
			prefsOut.writeObject(prefs);
		}
		Jedi.main(new String[] {project.getPath()});
		// Reset after main, so the console holds only what the plugin prints.
		console.reset();
		// Autoflush lets each println reach the buffer at once for the polling loop.
		System.setOut(new PrintStream(console, true));
		return project;
	}

	/**
	 * Writes a source file below a folder.
	 */
	private static File write(File project, String name, String text) throws Exception {
		File file = new File(project, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Presses the plugin's button of the editor window and waits for the execute frame.
	 */
	private static Frame execute() throws Exception {
		click(button(Jedi.getEditor(), AppletStarter.GRS("AppletStarter.Description")));
		return (Frame) window(titled(AppletStarter.GRS("ExecuteFrame.Title")));
	}

	/**
	 * Presses a button as a user does and waits until the press is handled or a dialog is open.
	 */
	private static void click(JButton button) throws Exception {
		// invokeLater keeps the test thread free when the click opens a modal dialog.
		SwingUtilities.invokeLater(button::doClick);
		// This empty task runs once the click's handler returns, or while a modal dialog pumps
		// events.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * Waits for the error dialog, closes it and returns its message.
	 */
	private static String dialog() throws Exception {
		JDialog dialog = (JDialog) window(w -> w instanceof JDialog);
		String message = (String) ((JOptionPane) find(dialog, c -> c instanceof JOptionPane)).getMessage();
		// Closing the dialog lets the click handler that is waiting on it go on.
		SwingUtilities.invokeLater(dialog::dispose);
		return message;
	}

	/**
	 * Wants the frames of a title.
	 */
	private static Predicate<Window> titled(String title) {
		return w -> w instanceof Frame && ((Frame) w).getTitle().equals(title);
	}

	/**
	 * Finds the first visible window that is wanted, or null.
	 */
	private static Window visible(Predicate<Window> wanted) {
		for (Window window : Window.getWindows()) {
			if (window.isVisible() && wanted.test(window)) {
				return window;
			}
		}
		return null;
	}

	/**
	 * Waits for a visible window that is wanted.
	 */
	private static Window window(Predicate<Window> wanted) throws Exception {
		// 100 x 100 ms gives about ten seconds before the test fails.
		for (int i = 0; i < 100; i++) {
			Window found = visible(wanted);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no such window");
	}

	/**
	 * Finds a wanted button by its text.
	 */
	private static JButton button(Container container, String text) {
		return (JButton) find(container, c -> c instanceof JButton && text.equals(((JButton) c).getText()));
	}

	/**
	 * Finds the first wanted component below a container, or null.
	 */
	private static Component find(Container container, Predicate<Component> wanted) {
		for (Component c : container.getComponents()) {
			if (wanted.test(c)) {
				return c;
			}
			// The search is depth first: a child's subtree is searched before the next sibling.
			Component found = c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
