package fr.pcsoft.wdjava.ws.message;

/**
 * Classe Part.
 */
public class Part implements Releasable {
	// Le proprietaire
	private Binding owner = null;
	// nom
	private String name = "";
	// type
	private String type = "";
	
	/**
	 * Constructeur
	 * 
	 * @param pName
	 */
	public Part(String pName) {
		super();
		name = pName == null ? "" : pName;
	}
	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	/**
	 * @param message
	 *            the owner to set
	 */
	final void setOwner(Binding message) {
		owner = message;
	}
	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#release()
	 */
	@Override
	public void release() {
		owner = null;
		name = null;
	}
	/**
	 * @return the owner
	 */
	public final Binding getOwner() {
		return owner;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#getCatalog()
	 */
	@Override
	public Catalog getCatalog() {
		Catalog catalogue = null;
		if (owner != null) {
			catalogue = owner.getCatalog();
		}
		return catalogue;
	}

	/**
	 * @param pType
	 *            the type to set
	 */
	final void setType(String pType) {
		type = pType;
	}
}
