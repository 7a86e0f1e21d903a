package ucl.salinization.social;

/**
 * Enumeration capturing the sex of a person
 */
public enum Sex {

	/**
	 * Only two values are defined.
	 */
	MALE,
	FEMALE;

}
