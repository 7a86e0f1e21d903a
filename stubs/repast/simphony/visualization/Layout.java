/* Stand-in for Repast Simphony's Layout (no registry serves Repast): places a display's objects through a projection. */
package repast.simphony.visualization;

import java.util.Collection;

import repast.simphony.space.projection.Projection;

/**
 * Places the objects a display shows. A display calls update with its objects, then asks each
 * object's location.
 */
public interface Layout {

	/**
	 * The projection whose relations the layout follows.
	 */
	public void setProjection(Projection<?> projection);

	public Projection<?> getProjection();

	/**
	 * Computes the locations of the given objects.
	 */
	public void update(Collection<?> objects);

	/**
	 * The object's location as {x, y} from the last update, or null when the layout places it
	 * nowhere.
	 */
	public double[] getLocation(Object object);
}
