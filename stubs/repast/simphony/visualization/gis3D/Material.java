/* Stand-in for Repast Simphony's GIS 3D Material (no registry serves Repast): the colours a 3D GIS display shades a shape with. */
package repast.simphony.visualization.gis3D;

import java.awt.Color;

/**
 * A shape's colours and opacity. A new material is opaque white.
 */
public class Material {

	private Color diffuse = Color.WHITE;
	private Color ambient = Color.WHITE;
	private Color specular = Color.BLACK;
	private Color emissive = Color.BLACK;
	private double shininess = 0;
	private double opacity = 1;

	public Color getDiffuse() {
		return diffuse;
	}

	public void setDiffuse(Color diffuse) {
		this.diffuse = diffuse;
	}

	public Color getAmbient() {
		return ambient;
	}

	public void setAmbient(Color ambient) {
		this.ambient = ambient;
	}

	public Color getSpecular() {
		return specular;
	}

	public void setSpecular(Color specular) {
		this.specular = specular;
	}

	public Color getEmissive() {
		return emissive;
	}

	public void setEmissive(Color emissive) {
		this.emissive = emissive;
	}

	public double getShininess() {
		return shininess;
	}

	public void setShininess(double shininess) {
		this.shininess = shininess;
	}

	/**
	 * From 0, invisible, to 1, opaque.
	 */
	public double getOpacity() {
		return opacity;
	}

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}

	/**
	 * The same colours as WorldWind's material; opacity is set apart in WorldWind.
	 */
	public gov.nasa.worldwind.render.Material toWorldWind() {
		return new gov.nasa.worldwind.render.Material(specular, diffuse, ambient, emissive, (float) shininess);
	}
}
