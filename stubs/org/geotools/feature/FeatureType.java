/* Stand-in for GeoTools' FeatureType: a named, ordered list of attribute types that makes features (no registry serves GeoTools). */
package org.geotools.feature;

/**
 * A named schema: the attribute types of its features, in order.
 */
public class FeatureType {

	private final String typeName;
	private final AttributeType[] attributeTypes;

	public FeatureType(String typeName, AttributeType[] attributeTypes) {
		this.typeName = typeName;
		this.attributeTypes = attributeTypes.clone();
	}

	public String getTypeName() {
		return typeName;
	}

	public AttributeType[] getAttributeTypes() {
		return attributeTypes.clone();
	}

	/**
	 * Makes a feature of this type. The values go by position and each must be null or an
	 * instance of its attribute's class, otherwise IllegalArgumentException is thrown.
	 */
	public Feature create(Object[] values) {
		// This stub throws IllegalArgumentException here, where GeoTools throws its checked
		// IllegalAttributeException.
		if (values.length != attributeTypes.length) {
			throw new IllegalArgumentException(typeName + " has " + attributeTypes.length
					+ " attributes, not " + values.length);
		}
		for (int i = 0; i < values.length; i++) {
			Class<?> binding = attributeTypes[i].getBinding();
			if (values[i] != null && !binding.isInstance(values[i])) {
				throw new IllegalArgumentException(attributeTypes[i].getName() + " takes "
						+ binding.getName() + ", not " + values[i].getClass().getName());
			}
		}
		return new DefaultFeature(this, values.clone());
	}
}
