/* Stand-in for Repast Simphony's NullLayout (no registry serves Repast): a layout that places nothing. */
package repast.simphony.visualization;

import java.util.Collection;

import repast.simphony.space.projection.Projection;

/**
 * Places no object: for displays whose objects carry their own coordinates, as in a geography.
 */
public class NullLayout implements Layout {

	private Projection<?> projection;

	@Override
	public void setProjection(Projection<?> projection) {
		this.projection = projection;
	}

	@Override
	public Projection<?> getProjection() {
		return projection;
	}

	@Override
	public void update(Collection<?> objects) {
	}

	/**
	 * Always null.
	 */
	@Override
	public double[] getLocation(Object object) {
		return null;
	}
}
