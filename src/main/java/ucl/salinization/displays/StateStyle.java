/*
 * Draws each State as a multi-line outline colored by its exact name, all fully opaque.
 */
package ucl.salinization.displays;

import java.awt.Color;

import repast.simphony.visualization.gis3D.Material;
import repast.simphony.visualization.gis3D.MaterialFactory;
import repast.simphony.visualization.gis3D.MultiLine;
import repast.simphony.visualization.gis3D.RenderableShape;
import ucl.salinization.style.StyleGIS3D;

public class StateStyle implements StyleGIS3D<State> {

  public RenderableShape getShape(State object) {
	return new MultiLine();
  }

  public Material getMaterial(State state, Material material) {
    // A null material is replaced so the color can be applied; the same object is returned.
    if (material == null)  material = new Material();
    
    float alpha = 1.0f;
    Color color;
    // Names are compared exactly, so a name differing in case or spacing falls to white; several
    // regions share colors, for example "Tajikistan E" and "Russia" both map to pure red.
    if (state.getName().equals("")) 
      color = new Color(1.0f, 1.0f, 0, alpha);
    else if (state.getName().equals("Tajikistan NW")) 
        color = new Color(0.6f, 1.0f, 0, alpha);
    else if (state.getName().equals("Tajikistan SW")) 
        color = new Color(0, 1.0f, 0, alpha);
    else if (state.getName().equals("Tajikistan E")) 
        color = new Color(1.0f, 0, 0, alpha);
    else if (state.getName().equals("Russia")) 
        color = new Color(1.0f, 0, 0, alpha);
    else if (state.getName().equals("Afghanistan")) 
        color = new Color(0, 1.0f, 0, alpha);
    else
    	color = new Color(1.0f, 1.0f, 1.0f, alpha);
    
    MaterialFactory.setMaterialAppearance(material, color);
    return material;
    
  } 

  public float[] getScale(State object) {
    return null;
  }

  public boolean isScaled(State object) {
    return false;
  }
}
