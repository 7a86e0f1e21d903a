/*
 * Picks the 2D GIS look for model objects by their runtime type: fields are polygons, hydrological
 * units are lines, and everything else is a point. Field fills darken with the field's count of
 * fallow years, while field border colors depend on field type.
 */
package ucl.salinization.displays;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import repast.simphony.visualization.gisnew.GeoShape;
import repast.simphony.visualization.gisnew.StyleGIS;

import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.HydrologicalUnit;

public class DefaultStyleGIS<T> implements StyleGIS<T> {

	public GeoShape.FeatureType getFeatureType(T obj) {
		if (obj instanceof Field)
			return GeoShape.FeatureType.POLYGON;
		else if (obj instanceof HydrologicalUnit)
			return GeoShape.FeatureType.LINE;
		else 
			return GeoShape.FeatureType.POINT;
	}

	/**
	 * The actual geometry comes from GShape.setGeometry, which reads it from the object.
	 */
	public GeoShape getShape(T obj) {
		GShape gshape = new GShape();
		gshape.setGeometry(obj);

		return gshape;
	}

	public Stroke getBorder(T obj) {
		if (obj instanceof Field) {
			Field f = (Field) obj;
			if (f.getFieldType() == Field.HIGH_DRAIN )
				return new BasicStroke (1.0f);
			else if (f.getFieldType() == Field.GENERAL)
				return new BasicStroke (1.0f);
		} 
		return new BasicStroke (1.0f);
		
	}

	public Color getBorderColor(T obj) {
		if (obj instanceof HydrologicalUnit)
			return Color.BLUE;
		else if (obj instanceof Field) {
			Field f = (Field) obj;
			if (f.getFieldType() == Field.HIGH_DRAIN) {
				// High-drain fields get a white border except ids 237 and 239, which fall through
				// to black along with fields of any other type.
				if (f.getId() != 237 && f.getId() != 239)
					return Color.WHITE;
			} else if (f.getFieldType() == Field.GENERAL) {
				return Color.GREEN;
			}
			return Color.BLACK;
		}
		return Color.RED;
	}

	public double getBorderOpacity(T obj) {
		return 1;
	}

	/**
	 * Hydrological units fill blue, fields are colored by fallow years, and every other type fills
	 * green.
	 */
	public Color getFillColor(T obj) {
		Color c = null;
		if (obj instanceof HydrologicalUnit)
			c= Color.BLUE;
		else if (obj instanceof Field) {
			Field f = (Field) obj;
			
			c= new Color(245, 222, 179); // Wheat
			// Thresholds are strict and each later test overwrites the earlier color, so the
			// highest exceeded threshold wins; for example 12 fallow years passes 2, 5 and 10 but
			// not 15, giving (224, 140, 0), while 2 years keeps wheat.
			if (f.getFallowYears() > 2)
				c= new Color(255, 160, 122);
			if (f.getFallowYears() > 5)
				c= new Color(255, 165, 0);
			if (f.getFallowYears() > 10)
				c= new Color(224, 140, 0);
			if (f.getFallowYears() > 15)
				c= new Color(255, 99, 71);
			if (f.getFallowYears() > 20)
				c= new Color(255, 69, 0);
			if (f.getFallowYears() > 25)
				c= new Color(255, 0, 0);
			
		} else	
			c= Color.GREEN;
		return c;
	}

	public double getFillOpacity(T agent) {
		return 0.0;
	}

	public String getLabel(T obj) {
		if (obj instanceof Field) {
			@SuppressWarnings("unused")
			Field field = (Field) obj;
			return null;
		}
		return null;
	}

	public Color getLabelColor(T obj) {
		return null;
	}

	public Font getLabelFont(T obj) {
		return null;
	}

	public float getRotation(T obj) {
		return 0;
	}

	public float getScale(T obj) {
		return 0;
	}

	public boolean isScaled(T agent) {
		return false;
	}

}
