package swing.addon;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the maker's preferences: it keeps frames by key and gives icons, whose art is
 * missing, as blank placeholders.
 */
public class Prefs {

	/**
	 * The frames by key
	 */
	private static final Hashtable<String, Window> frames = new Hashtable<>();

	/**
	 * Keeps a frame under its key.
	 * @param key the key
	 * @param frame the frame
	 */
	public static void add(String key, Window frame) {
		frames.put(key, frame);
	}

	/**
	 * @param name the icon's name
	 * @return a blank 16x16 placeholder
	 */
	public static Icon getIcon(String name) {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
	}
}
