/*
 * Contract for loading model settings from a file path into an object.
 */
package ucl.salinization.data;

public interface PhysicalModelData {
	
	public PhysicalModelData setupModelData(String file);

}
