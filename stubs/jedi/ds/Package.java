package jedi.ds;

import java.util.Vector;

/**
 * Stand-in for the host editor's package model: the classes of one package.
 */
public class Package {

	/**
	 * The classes
	 */
	private final Vector<Class> classes = new Vector<>();

	/**
	 * @return the classes, in the order they were read
	 */
	public Vector<Class> getClasses() {
		return classes;
	}
}
