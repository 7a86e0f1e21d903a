/*
 * Builds Repast displays for a simulation context and keeps them refreshed. A step display draws
 * the "Steps" projection as a 2D tree in a PopupMenuDisplay with a network edge style; a GIS
 * display draws the "Geography" projection in 3D with state and city styles. Styles and the tree
 * layout are loaded by class name through this class's loader, so the named classes must be on its
 * classpath. After creation the display is initialized and an updater is put on the current model
 * schedule to redraw it every tick.
 */
package ucl.salinization.displays;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.NonModelAction;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.space.graph.Network;
import repast.simphony.space.projection.Projection;
import repast.simphony.visualization.DefaultDisplayData;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.Layout;
import repast.simphony.visualization.NullLayout;
import repast.simphony.visualization.VisualizationProperties;
import repast.simphony.visualization.gis3D.DisplayGIS3D;
import ucl.salinization.style.StyleGIS3D;
import repast.simphony.visualization.visualization2D.Display2D;
import repast.simphony.visualization.visualization2D.style.EdgeStyle2D;
import repast.simphony.visualization.visualization2D.style.Style2D;

public class DisplayCreator {

	/**
	 * Each constant carries a display label returned by getName.
	 */
	public enum DisplayType {
		STEP("Steps"),
		GIS("GIS");

		private String name;

		DisplayType(String name) { this.name = name; }

		public String getName() { return name; }

	}

	/**
	 * Calls update on its one display each time the schedule runs it.
	 */
	@NonModelAction
	static class DisplayUpdater implements IAction {

		IDisplay display;

		public DisplayUpdater(IDisplay display) {
			this.display = display;
		}

		public void execute() {
			display.update();
		}
	}

	/**
	 * Any type other than STEP, including null, yields the GIS display. Reflection failures while
	 * building either display are rethrown unchecked as IllegalStateException. Requires RunState's
	 * current instance to have a model schedule for the updater.
	 */
	public IDisplay createDisplay(Context context, DisplayType type) {
		IDisplay o = null;

		try {
			if (type == DisplayType.STEP)
				o = createDisplay2D(context);
			else
				o = createDisplayGIS3D(context);
		} catch (IllegalAccessException e1) {
			throw new IllegalStateException(e1);
		} catch (InstantiationException e1) {
			throw new IllegalStateException(e1);
		} catch (ClassNotFoundException e1) {
			throw new IllegalStateException(e1);
		}

		o.init();

		IAction updater = new DisplayUpdater(o);
		// Starts at tick 0 and repeats every 1 tick, so the display redraws once per tick.
		ScheduleParameters params = ScheduleParameters.createRepeating(0, 1);
		RunState.getInstance().getScheduleRegistry().getModelSchedule().schedule(params, updater);

		return o;
	}

	private Display2D createDisplay2D(Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		DefaultDisplayData data = new DefaultDisplayData(context);
		// The "Steps" projection must exist in the context; createLayout and registerNetworkStyles
		// both look it up.
		data.addProjection("Steps");
		Layout layout = createLayout(context);

		PopupMenuDisplay display = new PopupMenuDisplay(data, layout);

		registerStyles(display);
		registerNetworkStyles(display, context);
		return display;
	}
	
	private DisplayGIS3D createDisplayGIS3D(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		DefaultDisplayData data = new DefaultDisplayData(context);
		data.addProjection("Geography");

		Layout layout = new NullLayout();

		DisplayGIS3D display = new DisplayGIS3D(data, layout);

		registerStyles(display);
		return display;
	}
	
	/**
	 * Only this 2D version catches ClassNotFoundException per entry, printing the trace and
	 * skipping that pair, while instantiation errors still propagate.
	 */
	private void registerStyles(Display2D display) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		// LinkedHashMap keeps registration in insertion order.
		Map<String, String> classStyleMap = new LinkedHashMap<String, String>();
		classStyleMap.put("anl.msc.agents.Step", "anl.msc.displays.ScenarioStyle2D");
		
		for (String agentName : classStyleMap.keySet()) {
			String styleName = classStyleMap.get(agentName);
		    
			System.out.println(" ## registering " + agentName + " : " + styleName);
			
			try {
				Class<?> agentClass = Class.forName(agentName, true, this.getClass().getClassLoader());
				Class<?> styleClass = Class.forName(styleName, true, this.getClass().getClassLoader());
				
				Style2D style = (Style2D)styleClass.newInstance();
				display.registerStyle(agentClass, style);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}
	

	/**
	 * Unlike the 2D version, a missing agent or style class here aborts registration with the
	 * exception; each style class needs a public no-argument constructor for newInstance.
	 */
	private void registerStyles(DisplayGIS3D display) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		Map<String, String> classStyleMap = new LinkedHashMap<String, String>();
		classStyleMap.put("ucl.salinization.displays.State", "ucl.salinization.displays.StateStyle");
		classStyleMap.put("ucl.salinization.displays.City", "ucl.salinization.displays.CityStyle");
		
		for (String agentName : classStyleMap.keySet()) {
			String styleName = classStyleMap.get(agentName);
		    
			Class<?> agentClass = Class.forName(agentName, true, this.getClass().getClassLoader());
			Class<?> styleClass = Class.forName(styleName, true, this.getClass().getClassLoader());
			
			StyleGIS3D style = (StyleGIS3D)styleClass.newInstance();
			display.registerStyle(agentClass, style);
		}
		
	}
	
	private void registerNetworkStyles(Display2D display, Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		String netStyleName = "ucl.salinization.displays.ScenarioNetStyle2D";
		
		// The "Steps" projection must be a Network, or the cast fails with ClassCastException.
		Network network = (Network)context.getProjection("Steps");
		Class<?> styleClass = Class.forName(netStyleName, true, this.getClass().getClassLoader());
		EdgeStyle2D style = (EdgeStyle2D)styleClass.newInstance();
		display.registerNetworkStyle(network, style);
	}

	private Layout createLayout(Context context) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		String layoutClassName = "repast.simphony.visualization.visualization2D.layout.TreeLayout2D";
		Class<? extends Layout> clazz = (Class<? extends Layout>)Class.forName(layoutClassName, true, this.getClass().getClassLoader());
		
		// Rejects a loaded class that does not implement Layout; the layout is bound to the
		// "Steps" projection and creation fails with RuntimeException if that projection is
		// absent.
		if (Layout.class.isAssignableFrom(clazz)) {
			Layout layout = clazz.newInstance();
			String layoutProj = "Steps";
			Projection projection = context.getProjection(layoutProj);
			if (projection == null)
				throw new RuntimeException("Projection '" + layoutProj + "' not found.");
			
			layout.setProjection(projection);

			return layout;
		}
		throw new IllegalArgumentException("Layout class must implements Layout interface.");
	}

	/**
	 * Simple string-keyed property store; adding an existing key replaces its value.
	 */
	class GridProperties implements VisualizationProperties {
		private Map<String, Object> map = new HashMap<String, Object>();
		
		public Iterable<String> getKeys() {
			return map.keySet();
		}

		public Object getProperty(String key) {
			return map.get(key);
		}

		public void addProperty(String key, Object value) {
			map.put(key, value);
		}
		
	}
}
