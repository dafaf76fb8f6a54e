package jedi;

/**
 * Stand-in for the host editor's compiler: it only tells the classpath, from the system property
 * jedi.classpath.
 */
public class Compiler {

	/**
	 * @return the classpath the project compiles against, "" when none is set
	 */
	public String getClasspath() {
		return System.getProperty("jedi.classpath", "");
	}
}
