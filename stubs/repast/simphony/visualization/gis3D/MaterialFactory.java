/* Stand-in for Repast Simphony's GIS 3D MaterialFactory (no registry serves Repast). */
package repast.simphony.visualization.gis3D;

import java.awt.Color;

public class MaterialFactory {

	/**
	 * Shades the material, in place, as a matte surface of the colour: the colour's RGB as diffuse
	 * colour, that colour darkened to a fifth as ambient colour, no shine, no glow, and the
	 * colour's alpha as opacity.
	 *
	 * @return the material given
	 */
	public static Material setMaterialAppearance(Material material, Color color) {
		material.setDiffuse(new Color(color.getRed(), color.getGreen(), color.getBlue()));
		material.setAmbient(new Color(color.getRed() / 5, color.getGreen() / 5, color.getBlue() / 5));
		material.setSpecular(Color.BLACK);
		material.setEmissive(Color.BLACK);
		material.setShininess(0);
		material.setOpacity(color.getAlpha() / 255.0);
		return material;
	}
}
