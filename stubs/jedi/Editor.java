package jedi;

import javax.swing.JFrame;

import jedi.ds.Project;

/**
 * Stand-in for the host editor's window: it holds the open project.
 */
public class Editor extends JFrame {

	/**
	 * The open project
	 */
	private final Project project;

	/**
	 * Creates the window for a project.
	 * @param project the open project
	 */
	public Editor(Project project) {
		super("Jedi: " + Project.compileDir);
		this.project = project;
	}

	/**
	 * @return the open project
	 */
	public Project getProject() {
		return project;
	}
}
