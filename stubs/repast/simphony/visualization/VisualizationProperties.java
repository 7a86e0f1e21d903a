/* Stand-in for Repast Simphony's VisualizationProperties (no registry serves Repast): a display's named properties. */
package repast.simphony.visualization;

public interface VisualizationProperties {

	public Iterable<String> getKeys();

	public Object getProperty(String key);
}
