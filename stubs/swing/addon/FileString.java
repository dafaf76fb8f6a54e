package swing.addon;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for the maker's path field: a text field with a button that opens a file chooser.
 */
public class FileString extends JPanel {

	/**
	 * The path
	 */
	private final JTextField field = new JTextField(30);

	/**
	 * @param path the path shown first
	 */
	public FileString(String path) {
		super(new BorderLayout());
		setFile(path);
		JButton choose = new JButton("...");
		choose.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(getFile());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				setFile(chooser.getSelectedFile().getPath());
			}
		});
		add(field);
		add(choose, BorderLayout.EAST);
	}

	/**
	 * @return the path as a File
	 */
	public File getFile() {
		return new File(field.getText());
	}

	/**
	 * @param path the path to show
	 */
	public void setFile(String path) {
		field.setText(path);
	}
}
