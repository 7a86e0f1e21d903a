package ucl.salinization.displays;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;
import edu.umd.cs.piccolo.util.PPaintContext;
import edu.umd.cs.piccolo.util.PPickPath;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import repast.simphony.visualization.DisplayData;
import repast.simphony.visualization.Layout;
import repast.simphony.visualization.visualization2D.Display2D;
import repast.simphony.visualization.visualization2D.DisplayLayer2D;
import repast.simphony.visualization.visualization2D.IDisplayLayer2D;

public class PopupMenuDisplay extends Display2D {

	public PopupMenuDisplay(DisplayData<?> data, Layout layout) {
		super(data, layout);
		this.addPopupEventHandler();
		canvas.setDefaultRenderQuality(PPaintContext.HIGH_QUALITY_RENDERING);
		this.setBackgroundColor(Color.black);
	}


	/**
	 * Only a single left click opens the popup; double clicks and other buttons are ignored.
	 */
	private void addPopupEventHandler() {
		PInputEventListener listener = new PBasicInputEventHandler() {
			public void mouseClicked(PInputEvent pInputEvent) {
				if (pInputEvent.isLeftMouseButton() && pInputEvent.getClickCount() == 1) {
					PPickPath path = pInputEvent.getPath();
					MouseEvent evt = (MouseEvent)pInputEvent.getSourceSwingEvent();
					executePopupEvent(path, evt);
				}
			}
		};
		canvas.addInputEventListener(listener);
	}
	
	/**
	 * Resolves the picked nodes under the click to model objects and shows a popup per object.
	 */
	private void executePopupEvent(PPickPath path, MouseEvent evt) {
		// This is the pick path's own list, so removals below change the path itself.
		List<PNode> pNodes = path.getNodeStackReference();
		
		// Remove all PCameras and display layers from the popup list.
		Iterator<PNode> iter = pNodes.iterator();
		while (iter.hasNext()) {
			PNode node = iter.next();
			if (node instanceof PCamera || node instanceof DisplayLayer2D) {
				iter.remove();
			}
		}
		
		// Drop the value display layer so it is not counted in numToFind.
		if (pNodes.contains(valueDisplayLayer)) {
			pNodes.remove(valueDisplayLayer);
		}
		
		// The count after filtering is how many objects the search is expected to resolve.
		int numToFind = pNodes.size();
		List<Object> probedObjects = new ArrayList<Object>();
		
		// look through all layers and pull the objects for the pNodes and add them to the probed objects list.
		// then remove any pNodes for which an object has been found.
		Collection<IDisplayLayer2D> layers = classStyleMap.values();
		// Class-styled layers are searched first; nodes whose objects are found are removed so
		// later layers do not report them twice.
		for (IDisplayLayer2D layer : layers) {
			Collection<Object> objs = layer.findObjsForItems(pNodes);
			probedObjects.addAll(objs);
			
			// short circuit if we've found all the objects we need.
			if (probedObjects.size() == numToFind) break;
			
			for (Object obj : objs) {
				pNodes.remove(layer.getVisualItem(obj));
			}
		}
		
		// Network layers are searched only while unresolved nodes remain.
		if (!(pNodes.size() == 0)) {
			// then look for network objects if necessary
			Collection<IDisplayLayer2D> netLayers = objectStyleMap.values();
			for (IDisplayLayer2D layer : netLayers) {
				Collection<Object> objs = layer.findObjsForItems(pNodes);
				probedObjects.addAll(objs);
				
				// short circuit if we've found all the objects we need.
				if (probedObjects.size() == numToFind) break;
				
				for (Object obj : objs) {
					pNodes.remove(layer.getVisualItem(obj));
				}
			}
		}
		
		// One popup is shown per probed object, all at the same click point.
		for (Object o : probedObjects) {
			showPopupMenu(o, evt);
		}
	}

	
	private void showPopupMenu(final Object o, final MouseEvent evt) {
		
		JPopupMenu menu = new JPopupMenu();

		// The menu has no items yet, so it opens empty.
		menu.show(this.getPanel(), evt.getX(), evt.getY());
	}


	private class ShowMapAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent arg0) {
			
		}
	}

	private class ShowHighlightAction extends AbstractAction {
		public void actionPerformed(ActionEvent arg0) {
			render();
		}
	}
	
	private class ShowIterateAction extends AbstractAction {
		public void actionPerformed(ActionEvent arg0) {
			String s = JOptionPane.showInputDialog("Please input number of iterations");
		}
	}
	
	private class ScenarioAction extends AbstractAction {
		String actorID;
		int ply;
		
		public void actionPerformed(ActionEvent e) {
		}
	}
	

}
