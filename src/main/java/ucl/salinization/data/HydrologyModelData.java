package ucl.salinization.data;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import simphony.util.messages.MessageCenter;

import ucl.salinization.dataLoad.ScenarioXMLFileLoader;

/**
 * Settings for the hydrology model, read from an XML file whose root element is named
 * HydroModelData instead of the class name.
 */
public class HydrologyModelData implements PhysicalModelData {

	private double tickReset;
	private double degradeQuantity;
	private boolean degradeSystem;
	private String nameOfParticleTransportFile;
	private String additionalArgument;

	public static String OutputDirectory = "../FERAL/FERAL_Data/HydroModelData/";

	@Override
	public HydrologyModelData setupModelData(String file) {
		XStream xstream = new XStream(new DomDriver());
		xstream.setClassLoader(HydrologyModelData.class.getClassLoader());
		xstream.alias("HydroModelData", HydrologyModelData.class);
		xstream.aliasType("HydroModelData", HydrologyModelData.class);
		xstream.allowTypes(new Class[] {HydrologyModelData.class});
		// Starts as this object so that a failed read returns the current instance rather than
		// null.
		HydrologyModelData hmd = this;
		// Read as bytes, so the parser decodes the text by the encoding its declaration names.
		try (InputStream in = new FileInputStream(file)) {
			// XStream builds a new instance from the file; the returned object is that new one,
			// and this object's fields are left unchanged.
			hmd = (HydrologyModelData) xstream.fromXML(in);
		} catch (Exception e) {
			MessageCenter
					.getMessageCenter(HydrologyModelData.class)
					.error("Problems with readinginput XML file for Hydrology Model Data",
							e);
			e.printStackTrace();
		}
		return hmd;
	}

	// writes a sample hydrology model data XML file
	public static void main(String args[]) throws FileNotFoundException,
			IOException {

		XStream xstream = new XStream(new DomDriver());
		xstream.alias("HydroModelData", HydrologyModelData.class);

		HydrologyModelData hmd = new HydrologyModelData();

		// Sample values only; fields left unset are written with their Java defaults.
		hmd.nameOfParticleTransportFile = "C:/mt3dms5/utility/mt3dms.bat";
		hmd.additionalArgument = "";

		xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);
		xstream.aliasType("HydroModelData", HydrologyModelData.class);

		String xml = xstream.toXML(hmd);

		// output
		String fileName = "HydroModelData2.xml";
		// The output path is relative, so it resolves against the working directory of the run.
		String filename = OutputDirectory + fileName;
		ScenarioXMLFileLoader.Output(xml, filename);
	}

	/**
	 * @return the degradeQuantity
	 */
	public double getDegradeQuantity() {
		return degradeQuantity;
	}

	/**
	 * @param degradeQuantity
	 *            the degradeQuantity to set
	 */
	public void setDegradeQuantity(double degradeQuantity) {
		this.degradeQuantity = degradeQuantity;
	}

	/**
	 * @return the degradeSystem
	 */
	public boolean isDegradeSystem() {
		return degradeSystem;
	}

	/**
	 * @param degradeSystem
	 *            the degradeSystem to set
	 */
	public void setDegradeSystem(boolean degradeSystem) {
		this.degradeSystem = degradeSystem;
	}

	/**
	 * @return the tickReset
	 */
	public double getTickReset() {
		return tickReset;
	}

	/**
	 * @param tickReset
	 *            the tickReset to set
	 */
	public void setTickReset(double tickReset) {
		this.tickReset = tickReset;
	}

	/**
	 * @return the nameOfParticleTransportFile
	 */
	public String getNameOfParticleTransportFile() {
		return nameOfParticleTransportFile;
	}

	/**
	 * @param nameOfParticleTransportFile
	 *            the nameOfParticleTransportFile to set
	 */
	public void setNameOfParticleTransportFile(
			String nameOfParticleTransportFile) {
		this.nameOfParticleTransportFile = nameOfParticleTransportFile;
	}

	/**
	 * @return the additionalArgument
	 */
	public String getAdditionalArgument() {
		return additionalArgument;
	}

	/**
	 * @param additionalArgument the additionalArgument to set
	 */
	public void setAdditionalArgument(String additionalArgument) {
		this.additionalArgument = additionalArgument;
	}

}
