/*
 * Styles City objects for the 3D GIS display: every city is a sphere of the same size, yellow when
 * it is a capital and blue otherwise, both with alpha 0.75. Scaling is never applied.
 */
package ucl.salinization.displays;

import java.awt.Color;

import repast.simphony.visualization.gis3D.GIS3DShapeFactory;
import repast.simphony.visualization.gis3D.Material;
import repast.simphony.visualization.gis3D.MaterialFactory;
import repast.simphony.visualization.gis3D.RenderableShape;
import ucl.salinization.style.StyleGIS3D;

public class CityStyle implements StyleGIS3D<City> {

  public RenderableShape getShape(City object) {
	RenderableShape shape = GIS3DShapeFactory.createSphere(6.0f);  
    return shape;
  }

  public Material getMaterial(City object, Material material) {
    // A null material is replaced by a fresh one so the appearance can always be set on it.
    if (material == null)  material = new Material();
    Color color = null;
    float transparency = 0.75f;
    if (object.isCapital())
    	color = new Color(1.0f, 1.0f, 0, transparency);
    else 
    	color = new Color(0, 0, 1.0f, transparency);
    
    
    return MaterialFactory.setMaterialAppearance(material, color);
 
  }

  public float[] getScale(City object) {
    return null;
  }

  public boolean isScaled(City object) {
    return false;
  }
}
