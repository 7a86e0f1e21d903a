/*
 * Adapts model objects to the GIS display by holding a World Wind renderable chosen from the
 * object's type, and can remove the display's field layers that show it. Fields supply their
 * surface polygon and hydrological units their own renderable, while persons and communities get a
 * circle shape built with zero.
 */
package ucl.salinization.displays;

import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.SurfacePolygon;

import java.util.Iterator;

import repast.simphony.visualization.gisnew.GeoShape;
import repast.simphony.visualization.gisnew.NewDisplayGIS;
import repast.simphony.visualization.gisnew.StyledSurfaceShapeLayer;
import repast.simphony.visualization.gisnew.SurfaceCircleShape;

import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.social.Community;
import ucl.salinization.social.Person;

public class GShape extends GeoShape {
	private Renderable renderable;

	/**
	 * This enum is separate from GeoShape.FeatureType, which DefaultStyleGIS returns.
	 */
	public enum FeatureType {MultiPolygon, POINT, LINE, POLYGON, Polygon};

	public Renderable getRenderable() {
		return renderable;
	}

	public void setRenderable(Renderable renderable) {
		this.renderable = renderable;
	}

	public void setGeometry(Object object) {
		// Objects of any other type leave the current renderable as it is, null for a fresh shape.
		if (object instanceof Field) {
			this.renderable = ((Field) object).getSurfacePolygon();
		} else if (object instanceof HydrologicalUnit) {
			this.renderable = ((HydrologicalUnit) object).getRenderable();
		} else if (object instanceof Person) {
			renderable = new SurfaceCircleShape(0); 
		} else if (object instanceof Community) {
			this.renderable = new SurfaceCircleShape(0);
		}
	}
	/*
	 * Removes every "Field" layer of the display whose visual item for the
	 * given field is this shape.
	 *
	 * Returns whether such a layer was found.
	 */
	public boolean updateRenderable(NewDisplayGIS gis, Field field) {
		boolean found = false;
		
		// Only polygon renderables, which setGeometry takes from fields, are searched; any other
		// renderable returns false.
		if (this.renderable instanceof SurfacePolygon) {
			SurfacePolygon sp = (SurfacePolygon) this.renderable;

			Iterator<Layer> li = gis.getWwglCanvas().getModel().getLayers().iterator();
			while (li.hasNext()) {
				Layer l = li.next();
				// The following checks are to ensure the layer is indeed the one we want.
				if (l.getName().equals("Field")) {
					if (l instanceof StyledSurfaceShapeLayer) {
						// A layer counts only when its visual item for the field is this very
						// shape, per equals.
						if (((StyledSurfaceShapeLayer) l).getVisualItem(field).equals(this)) {
							gis.getWwglCanvas().getModel().getLayers().remove(l);
							found = true;
						}
					}
				}
			}
			return found;
		}
		return found;
	}
	
}
