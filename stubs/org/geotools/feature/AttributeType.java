/* Stand-in for GeoTools' AttributeType: the name and value class of one attribute of a feature type (no registry serves GeoTools). */
package org.geotools.feature;

/**
 * One attribute of a feature type: its name and the Java class its values have.
 */
public class AttributeType {

	private final String name;
	private final Class<?> binding;

	public AttributeType(String name, Class<?> binding) {
		this.name = name;
		this.binding = binding;
	}

	public String getName() {
		return name;
	}

	/**
	 * The class every non-null value of this attribute is an instance of.
	 */
	public Class<?> getBinding() {
		return binding;
	}
}
