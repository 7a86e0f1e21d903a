package ucl.salinization.model.physical;

public enum Crop {
	/**
	 * Enum data type which holds the different input options for crop type
	 */
	WHEAT,
	/**
	 * Crop types a field can hold; Field starts with BARLEY.
	 */
	BARLEY;
}
