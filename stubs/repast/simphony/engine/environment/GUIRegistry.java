/* Stand-in for Repast Simphony's GUIRegistry (no registry serves Repast): the displays of an interactive run. */
package repast.simphony.engine.environment;

import java.util.ArrayList;
import java.util.List;

import repast.simphony.visualization.IDisplay;

public class GUIRegistry {

	private final List<IDisplay> displays = new ArrayList<IDisplay>();

	public List<IDisplay> getDisplays() {
		return displays;
	}

	public void addDisplay(IDisplay display) {
		displays.add(display);
	}
}
