/* Stand-in for Repast Simphony's Display2D (no registry serves Repast): a 2D display of a context's objects and networks over a Piccolo canvas. */
package repast.simphony.visualization.visualization2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;

import repast.simphony.context.Context;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.DisplayData;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.Layout;
import repast.simphony.visualization.visualization2D.style.EdgeStyle2D;
import repast.simphony.visualization.visualization2D.style.Style2D;

/**
 * Shows, on a Piccolo canvas, a node for each object of the context whose class has a registered
 * style, and a line for each edge of each network with a registered edge style, all placed by the
 * layout. Edges are drawn under objects, and the value layer over both.
 */
public class Display2D implements IDisplay {

	protected final DisplayData<?> data;
	protected final Layout layout;
	protected final PCanvas canvas;

	/**
	 * The layer of each class with a registered style, in registration order.
	 */
	protected final Map<Class<?>, IDisplayLayer2D> classStyleMap = new LinkedHashMap<Class<?>, IDisplayLayer2D>();

	/**
	 * The layer of each network with a registered edge style, in registration order.
	 */
	protected final Map<Network<?>, IDisplayLayer2D> objectStyleMap = new LinkedHashMap<Network<?>, IDisplayLayer2D>();

	/**
	 * The topmost layer, for values written over the nodes; it holds no object's node.
	 */
	protected final PLayer valueDisplayLayer = new PLayer();

	private final JPanel panel = new JPanel(new BorderLayout());

	public Display2D(DisplayData<?> data, Layout layout) {
		this.data = data;
		this.layout = layout;
		canvas = new PCanvas();
		canvas.getRoot().addChild(valueDisplayLayer);
		canvas.getCamera().addLayer(valueDisplayLayer);
		panel.add(canvas, BorderLayout.CENTER);
	}

	public void setBackgroundColor(Color color) {
		canvas.setBackground(color);
	}

	/**
	 * The panel that holds the canvas, for the host to put in a window.
	 */
	public JComponent getPanel() {
		return panel;
	}

	/**
	 * Shows the class's objects, and those of its subclasses, in a layer drawn with the style.
	 * Registering a class again replaces its style.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void registerStyle(Class clazz, Style2D style) {
		StyledDisplayLayer2D layer = new StyledDisplayLayer2D(style);
		IDisplayLayer2D old = classStyleMap.put(clazz, layer);
		removeLayer(old);
		addLayer(layer, canvas.getCamera().getLayerCount() - 1);
	}

	/**
	 * Shows the network's edges in a layer drawn with the style, under the objects' layers.
	 * Registering a network again replaces its style.
	 */
	@SuppressWarnings("rawtypes")
	public void registerNetworkStyle(Network network, EdgeStyle2D style) {
		NetworkDisplayLayer2D layer = new NetworkDisplayLayer2D(style);
		IDisplayLayer2D old = objectStyleMap.put(network, layer);
		removeLayer(old);
		addLayer(layer, 0);
	}

	private void addLayer(PLayer layer, int index) {
		canvas.getRoot().addChild(layer);
		canvas.getCamera().addLayer(index, layer);
	}

	private void removeLayer(IDisplayLayer2D layer) {
		if (layer != null) {
			canvas.getCamera().removeLayer((PLayer) layer);
			canvas.getRoot().removeChild((PLayer) layer);
		}
	}

	/**
	 * Makes the nodes of what the context holds now.
	 */
	@Override
	public void init() {
		update();
	}

	/**
	 * Lays out the objects and the networks' edge ends anew and brings every layer's nodes up to
	 * date. Once the panel is on screen the work is done on the Swing thread.
	 */
	@Override
	public void update() {
		if (!panel.isShowing() || SwingUtilities.isEventDispatchThread()) {
			updateNodes();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					updateNodes();
				}
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	private void updateNodes() {
		Context<?> context = data.getContext();
		Set<Object> placed = new LinkedHashSet<Object>();
		Map<IDisplayLayer2D, List<Object>> shown = new LinkedHashMap<IDisplayLayer2D, List<Object>>();
		for (Map.Entry<Class<?>, IDisplayLayer2D> entry : classStyleMap.entrySet()) {
			List<Object> objects = new ArrayList<Object>();
			for (Object object : context.getObjects(entry.getKey()))
				objects.add(object);
			placed.addAll(objects);
			shown.put(entry.getValue(), objects);
		}
		for (Map.Entry<Network<?>, IDisplayLayer2D> entry : objectStyleMap.entrySet()) {
			List<Object> edges = new ArrayList<Object>();
			for (RepastEdge<?> edge : entry.getKey().getEdges()) {
				edges.add(edge);
				placed.add(edge.getSource());
				placed.add(edge.getTarget());
			}
			shown.put(entry.getValue(), edges);
		}
		layout.update(placed);
		for (Map.Entry<IDisplayLayer2D, List<Object>> entry : shown.entrySet())
			entry.getKey().update(entry.getValue(), layout);
		render();
	}

	/**
	 * Repaints the canvas.
	 */
	public void render() {
		canvas.repaint();
	}
}
