/*
 * Checks each style on its own without a display: the materials CityStyle and StateStyle give,
 * WWSurfaceCircleSalinization's centre, radius and colours, and the edge ends ScenarioNetStyle2D
 * draws.
 */
package ucl.salinization.displays;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import gov.nasa.worldwind.geom.LatLon;

import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.gis3D.Material;
import ucl.salinization.style.WWSurfaceCircleSalinization;

/**
 * The colours the city and state styles give, the water circles' shape, and the edge ends the
 * steps style draws.
 */
public class StylesTest {

	@Test
	void capitalsAreYellowAndOtherCitiesBlueAtThreeQuartersOpacity() {
		// CityStyle gives a material whether handed null or an existing one, at 0.75 opacity
		// either way.
		Material capital = new CityStyle().getMaterial(new City("Dushanbe", true), null);
		Material town = new CityStyle().getMaterial(new City("Khujand", false), new Material());
		assertEquals(Color.YELLOW, capital.getDiffuse());
		assertEquals(Color.BLUE, town.getDiffuse());
		assertEquals(0.75, capital.getOpacity(), 0.01);
		assertEquals(0.75, town.getOpacity(), 0.01);
	}

	@Test
	void statesAreColouredByExactNameOnTheMaterialGiven() {
		StateStyle style = new StateStyle();
		Material material = new Material();
		// StateStyle fills in and returns the material passed in, so each later call in this test
		// recolours that same object.
		assertSame(material, style.getMaterial(new State("Tajikistan NW"), material));
		assertEquals(new Color(0.6f, 1.0f, 0), material.getDiffuse());
		assertEquals(1.0, material.getOpacity(), 1e-9);
		// Names match exactly and by case: "Russia" is red but "russia" gives white, the empty
		// name yellow, and a null name throws.
		assertEquals(Color.GREEN, style.getMaterial(new State("Tajikistan SW"), material).getDiffuse());
		assertEquals(Color.RED, style.getMaterial(new State("Tajikistan E"), material).getDiffuse());
		assertEquals(Color.RED, style.getMaterial(new State("Russia"), material).getDiffuse());
		assertEquals(Color.GREEN, style.getMaterial(new State("Afghanistan"), material).getDiffuse());
		assertEquals(Color.YELLOW, style.getMaterial(new State(""), material).getDiffuse());
		assertEquals(Color.WHITE, style.getMaterial(new State("russia"), material).getDiffuse());
		assertThrows(NullPointerException.class, () -> style.getMaterial(new State(null), material));
	}

	@Test
	void waterCirclesTakeTheirCentreRadiusAndColoursAndANewRadius() {
		LatLon centre = LatLon.fromDegrees(33.7, 44.9);
		// Built with a null first argument, the centre, two values of 100, then the interior and
		// the outline colour.
		WWSurfaceCircleSalinization circle = new WWSurfaceCircleSalinization(null, centre, 100, 100, Color.BLUE, Color.RED);
		assertEquals(centre, circle.getCenter());
		assertEquals(100, circle.getRadius(), 0);
		assertEquals(Color.BLUE, circle.getAttributes().getInteriorMaterial().getDiffuse());
		assertEquals(Color.RED, circle.getAttributes().getOutlineMaterial().getDiffuse());
		circle.setRadius(250);
		assertEquals(250, circle.getRadius(), 0);
		// A zero radius is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> circle.setRadius(0));
	}

	@Test
	void onlyDirectedStepsGetAnArrowAndOnlyAtTheTargetInTheLineColour() {
		ScenarioNetStyle2D style = new ScenarioNetStyle2D();
		RepastEdge<String> directed = new RepastEdge<String>("a", "b", true);
		RepastEdge<String> undirected = new RepastEdge<String>("a", "b", false);
		// Directed edges get end style 1 at the target and 0 at the source, undirected ones 0 at
		// the target; both ends take the line's paint.
		assertEquals(1, style.getTargetEndStyle(directed));
		assertEquals(0, style.getTargetEndStyle(undirected));
		assertEquals(0, style.getSourceEndStyle(directed));
		assertEquals(style.getPaint(directed), style.getTargetEndPaint(directed));
		assertEquals(style.getPaint(directed), style.getSourceEndPaint(directed));
	}
}
