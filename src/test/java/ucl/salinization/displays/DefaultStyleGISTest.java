/*
 * Tests DefaultStyleGIS's fill and border colours, fill opacity, feature type and shape for
 * fields, hydrological units, communities and people, without making any canvas. Fields are built
 * on a small triangle with a chosen type, id and fallow years, and the shipped parameters are
 * loaded once for the class before any Field is made.
 */
package ucl.salinization.displays;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import gov.nasa.worldwind.render.Polyline;
import repast.simphony.runtime.RepastMain;
import repast.simphony.visualization.gisnew.GeoShape;
import repast.simphony.visualization.gisnew.SurfaceCircleShape;
import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.social.Community;
import ucl.salinization.social.Person;

/**
 * The GIS display's rules: colours by fallow years, field type and class, and the renderable
 * GShape picks for each kind of object. No canvas is made.
 */
public class DefaultStyleGISTest {

	private static final GeometryFactory GF = new GeometryFactory();
	private final DefaultStyleGIS<Object> style = new DefaultStyleGIS<Object>();

	@BeforeAll
	static void parameters() throws Exception {
		// Field's constructor reads cropCoefficient.
		RepastMain.start(RepastMain.loadParameters(new File("Salinization.rs/parameters.xml")), true);
	}

	private static Field field(int type, int id, double fallowYears) {
		// The ring closes on its first corner, as JTS requires of a linear ring.
		Polygon square = GF.createPolygon(GF.createLinearRing(new Coordinate[] { new Coordinate(44.9, 33.7),
				new Coordinate(44.91, 33.7), new Coordinate(44.91, 33.71), new Coordinate(44.9, 33.7) }), null);
		Field f = new Field(GF.createMultiPolygon(new Polygon[] { square }));
		f.setFieldType(type);
		f.setId(id);
		f.setFallowYears(fallowYears);
		return f;
	}

	private static HydrologicalUnit canal() {
		// A canal as a HydrologicalUnit at a point with an empty Polyline, enough for choices made
		// by class.
		return new HydrologicalUnit(GF.createPoint(new Coordinate(44.9, 33.7)), new Polyline());
	}

	@Test
	void fillDeepensWithFallowYearsAndFollowsClass() {
		// Fallow years choose the fill: 2, 3, 12 and 26 years each give a different colour, so the
		// band changes between 2 and 3, between 3 and 12, and again between 12 and 26.
		assertEquals(new Color(245, 222, 179), style.getFillColor(field(1, 1, 2)));
		assertEquals(new Color(255, 160, 122), style.getFillColor(field(1, 1, 3)));
		assertEquals(new Color(224, 140, 0), style.getFillColor(field(1, 1, 12)));
		assertEquals(new Color(255, 0, 0), style.getFillColor(field(1, 1, 26)));
		assertEquals(Color.BLUE, style.getFillColor(canal()));
		assertEquals(Color.GREEN, style.getFillColor(new Community()));
		assertEquals(0.0, style.getFillOpacity(field(1, 1, 12)));
	}

	@Test
	void borderFollowsFieldTypeIdAndClass() {
		// A HIGH_DRAIN field's border depends on its id, white for id 5 but black for id 237;
		// GENERAL gives green and ALLUVIAL black.
		assertEquals(Color.WHITE, style.getBorderColor(field(Field.HIGH_DRAIN, 5, 0)));
		assertEquals(Color.BLACK, style.getBorderColor(field(Field.HIGH_DRAIN, 237, 0)));
		assertEquals(Color.GREEN, style.getBorderColor(field(Field.GENERAL, 5, 0)));
		assertEquals(Color.BLACK, style.getBorderColor(field(Field.ALLUVIAL, 5, 0)));
		assertEquals(Color.BLUE, style.getBorderColor(canal()));
		assertEquals(Color.RED, style.getBorderColor(new Person()));
	}

	@Test
	void featureTypeFollowsClass() {
		assertEquals(GeoShape.FeatureType.POLYGON, style.getFeatureType(field(1, 1, 0)));
		assertEquals(GeoShape.FeatureType.LINE, style.getFeatureType(canal()));
		assertEquals(GeoShape.FeatureType.POINT, style.getFeatureType(new Community()));
	}

	@Test
	void shapeRenderableFollowsKindOfObject() {
		Field f = field(1, 1, 0);
		HydrologicalUnit hu = canal();
		// Fields hand over their own surface polygon and hydrological units their own renderable,
		// the same objects; people and communities get a surface circle; any other object gets a
		// shape with no renderable.
		assertSame(f.getSurfacePolygon(), ((GShape) style.getShape(f)).getRenderable());
		assertSame(hu.getRenderable(), ((GShape) style.getShape(hu)).getRenderable());
		assertInstanceOf(SurfaceCircleShape.class, ((GShape) style.getShape(new Person())).getRenderable());
		assertInstanceOf(SurfaceCircleShape.class, ((GShape) style.getShape(new Community())).getRenderable());
		assertNull(((GShape) style.getShape("other")).getRenderable());
		// Only a polygon renderable is looked for among the display's layers.
		assertFalse(((GShape) style.getShape(hu)).updateRenderable(null, f));
	}
}
