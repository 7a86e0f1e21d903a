/*
 * Stand-in for Repast Simphony's StyledSurfaceShapeLayer (no registry serves Repast): the
 * WorldWind layer of a GIS display that draws the agents of one class as surface shapes.
 */
package repast.simphony.visualization.gisnew;

/**
 * A surface layer whose visual item for an agent is the shape its style gave it.
 */
public class StyledSurfaceShapeLayer extends AbstractSurfaceLayer {

	public StyledSurfaceShapeLayer(String name, StyleGIS style) {
		super(name, style);
	}

	/**
	 * The shape last made for the agent, or null for an agent the layer does not hold.
	 */
	public GeoShape getVisualItem(Object obj) {
		return visualItems.get(obj);
	}
}
