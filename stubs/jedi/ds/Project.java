package jedi.ds;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the host editor's project model: it reads the package and the classes, with the
 * superclass as written, of every .java file below the project folder, leaving out comments.
 */
public class Project {

	/**
	 * Where the project's classes are compiled: the project folder
	 */
	public static File compileDir;

	/**
	 * The packages by name, in the order of their first file
	 */
	private final Map<String, Package> packages = new LinkedHashMap<>();

	/**
	 * Reads the project folder.
	 * @param folder the project folder
	 * @throws IOException when a file cannot be read
	 */
	public Project(File folder) throws IOException {
		compileDir = folder.getAbsoluteFile();
		Pattern packagePattern = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
		Pattern classPattern = Pattern.compile("\\bclass\\s+(\\w+)(?:\\s+extends\\s+([\\w.]+))?");
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java")).sorted()::iterator) {
				String text = new String(Files.readAllBytes(file), "UTF-8").replaceAll("(?s)/\\*.*?\\*/|//[^\n]*", "");
				Matcher m = packagePattern.matcher(text);
				String name = m.find() ? m.group(1) + "." : "";
				Package p = packages.computeIfAbsent(name, key -> new Package());
				for (m = classPattern.matcher(text); m.find(); ) {
					p.getClasses().add(new Class(name + m.group(1), m.group(2) == null ? "" : m.group(2)));
				}
			}
		}
	}

	/**
	 * @return the packages, in the order of their first file
	 */
	public Package[] getPackages() {
		return packages.values().toArray(new Package[0]);
	}
}
