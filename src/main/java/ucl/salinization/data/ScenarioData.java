package ucl.salinization.data;

/**
 * One scenario entry in the scenario XML file: paths to its input data files, names of the models
 * to use, and switches for optional subsystems.
 */
public class ScenarioData {

	private String name;
	private String communityFile;
	private String hydrologicalFile;
	private String rainfallFile;
	
	private String streamFlowFile;
	private String municipalFile;
	private String demographicFile;
	private String socialModelDataFile;
	private String miningFile;
	private String hydroModelDataFile;
	private String fieldData;
	/**
	 * These defaults stand when the XML omits an element: municipal and mining are off and
	 * demographics is on.
	 */
	private boolean municipalSystem = false;
	
	private boolean miningScenario = false;
	private boolean demographics = true;
	
	/**
	 * This is a plain switch here, unlike the numeric value of the same name in the hydrology
	 * settings.
	 */
	private boolean degradeQuantity = false;

	private String waterUseModel;
	private String miningWaterUseModel;
	private String hydrologyModel;
	private String leadershipModel;
	
	private String socialNetworkFile;
	
	
	
	public String getWaterUseModel() {
		return waterUseModel;
	}
	public boolean isDegradeQuantity() {
		return degradeQuantity;
	}
	public void setDegradeQuantity(boolean degradeQuantity) {
		this.degradeQuantity = degradeQuantity;
	}
	public void setWaterUseModel(String waterUseModel) {
		this.waterUseModel = waterUseModel;
	}
	public String getMiningWaterUseModel() {
		return miningWaterUseModel;
	}
	public void setMiningWaterUseModel(String miningWaterUseModel) {
		this.miningWaterUseModel = miningWaterUseModel;
	}
	public String getHydrologyModel() {
		return hydrologyModel;
	}
	public void setHydrologyModel(String hydrologyModel) {
		this.hydrologyModel = hydrologyModel;
	}
	/**
	 * XStream and the sample writer use this empty constructor, then fill fields by setters or
	 * from the XML.
	 */
	public ScenarioData(){
		
	}
	/**
	 * @param name
	 * @param communityFile
	 */
	public ScenarioData(String name, String communityFile) {
		super();
		this.name = name;
		this.communityFile = communityFile;
	}
	/**
	 * @return the miningFile
	 */
	public String getMiningFile() {
		return miningFile;
	}
	/**
	 * @param miningFile the miningFile to set
	 */
	public void setMiningFile(String miningFile) {
		this.miningFile = miningFile;
	}
	/**
	 * @return the streamFlowFile
	 */
	public String getStreamFlowFile() {
		return streamFlowFile;
	}
	/**
	 * @param streamFlowFile the streamFlowFile to set
	 */
	public void setStreamFlowFile(String streamFlowFile) {
		this.streamFlowFile = streamFlowFile;
	}
	/**
	 * @return the demographicFile
	 */
	public String getDemographicFile() {
		return demographicFile;
	}
	/**
	 * @param demographicFile the demographicFile to set
	 */
	public void setDemographicFile(String demographicFile) {
		this.demographicFile = demographicFile;
	}
	/**
	 * @return the hydrologicalFile
	 */
	public String getHydrologicalFile() {
		return hydrologicalFile;
	}
	/**
	 * @param hydrologicalFile the hydrologicalFile to set
	 */
	public void setHydrologicalFile(String hydrologicalFile) {
		this.hydrologicalFile = hydrologicalFile;
	}
	/**
	 * @return the communityFile
	 */
	public String getCommunityFile() {
		return communityFile;
	}
	/**
	 * @param communityFile the communityFile to set
	 */
	public void setCommunityFile(String communityFile) {
		this.communityFile = communityFile;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the municipalFile
	 */
	public String getMunicipalFile() {
		return municipalFile;
	}
	/**
	 * @param municipalFile the municipalFile to set
	 */
	public void setMunicipalFile(String municipalFile) {
		this.municipalFile = municipalFile;
	}
	/**
	 * @return the socialModelDataFile
	 */
	public String getSocialModelDataFile() {
		return socialModelDataFile;
	}
	/**
	 * @param waterUseModelDataFile the socialModelDataFile to set
	 */
	public void setSocialModelDataFile(String waterUseModelDataFile) {
		this.socialModelDataFile = waterUseModelDataFile;
	}
	/**
	 * @return the hydroModelDataFile
	 */
	public String getHydroModelDataFile() {
		return hydroModelDataFile;
	}
	/**
	 * @param hydroModelDataFile the hydroModelDataFile to set
	 */
	public void setHydroModelDataFile(String hydroModelDataFile) {
		this.hydroModelDataFile = hydroModelDataFile;
	}
	/**
	 * @return the municipalSystem
	 */
	public boolean isMunicipalSystem() {
		return municipalSystem;
	}
	/**
	 * @param municipalSystem the municipalSystem to set
	 */
	public void setMunicipalSystem(boolean municipalSystem) {
		this.municipalSystem = municipalSystem;
	}
	/**
	 * @return the miningScenario
	 */
	public boolean isMiningScenario() {
		return miningScenario;
	}
	/**
	 * @param miningScenario the miningScenario to set
	 */
	public void setMiningScenario(boolean miningScenario) {
		this.miningScenario = miningScenario;
	}
	/**
	 * @return the leadershipModel
	 */
	public String getLeadershipModel() {
		return leadershipModel;
	}
	/**
	 * @param leadershipModel the leadershipModel to set
	 */
	public void setLeadershipModel(String leadershipModel) {
		this.leadershipModel = leadershipModel;
	}
	/**
	 * @return the socialNetworkFile
	 */
	public String getSocialNetworkFile() {
		return socialNetworkFile;
	}
	/**
	 * @param socialNetworkFile the socialNetworkFile to set
	 */
	public void setSocialNetworkFile(String socialNetworkFile) {
		this.socialNetworkFile = socialNetworkFile;
	}
	/**
	 * @return the demographics
	 */
	public boolean isDemographics() {
		return demographics;
	}
	/**
	 * @param demographics the demographics to set
	 */
	public void setDemographics(boolean demographics) {
		this.demographics = demographics;
	}
	/**
	 * @return the fieldData
	 */
	public String getFieldData() {
		return fieldData;
	}
	/**
	 * @param fieldData the fieldData to set
	 */
	public void setFieldData(String fieldData) {
		this.fieldData = fieldData;
	}
	/**
	 * @return the rainfallFile
	 */
	public String getRainfallFile() {
		return rainfallFile;
	}
	/**
	 * @param rainfallFile the rainfallFile to set
	 */
	public void setRainfallFile(String rainfallFile) {
		this.rainfallFile = rainfallFile;
	}
	
}
