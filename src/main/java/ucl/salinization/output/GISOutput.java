/*
 * Contract for outputs that compute over a model object and write files.
 */
package ucl.salinization.output;

public interface GISOutput<T> {
	void initiateCalculation(T object);
	double getVolume(); 
	void writeShapefile(String filename) throws Exception;
	public void writeOutput(String timeStamp);	 
}
