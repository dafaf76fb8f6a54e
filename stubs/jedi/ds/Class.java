package jedi.ds;

/**
 * Stand-in for the host editor's class model: a class's full name and its superclass as written.
 */
public class Class {

	/**
	 * package.Name
	 */
	private final String fullName;

	/**
	 * The superclass as written after extends, "" when there is none
	 */
	private final String extends_;

	/**
	 * @param fullName package.Name
	 * @param extends_ the superclass as written, "" when there is none
	 */
	Class(String fullName, String extends_) {
		this.fullName = fullName;
		this.extends_ = extends_;
	}

	/**
	 * @return package.Name
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * @return the superclass as written after extends, "" when there is none
	 */
	public String getExtends() {
		return extends_;
	}
}
