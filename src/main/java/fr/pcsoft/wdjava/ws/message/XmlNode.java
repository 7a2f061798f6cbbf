package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

abstract public class XmlNode implements Releasable {

    // Descripteur de service
    private Definitions definitions = null;
    // Element
    private XmlQualifiedName element = null;

    /**
     * @return the element
     */
    final public XmlQualifiedName getElement() {
        return element;
    }

    /**
     * @param definitions
     *            the descripteur to set
     */
    final void setDefinitions(Definitions definitions) {
        this.definitions = definitions;
    }

    /**
     * Constructeur
     * 
     * @param pElement
     */
    public XmlNode(XmlQualifiedName pElement) {
        super();
        element = pElement;
    }

    /**
     * @see fr.pcsoft.wdjava.ws.message.Releasable#release()
     */
    @Override
    public void release() {
        definitions = null;
        element = null;
    }

    /**
     * @return the definitions
     */
    public Definitions getDefinitions() {
        return definitions;
    }

    /**
     * @see fr.pcsoft.wdjava.ws.message.Releasable#getCatalog()
     */
    @Override
    public Catalog getCatalog() {
        return definitions.getCatalog();
    }
}
