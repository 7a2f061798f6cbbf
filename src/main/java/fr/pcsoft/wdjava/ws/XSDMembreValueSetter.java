package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.IVisitor;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class XSDMembreValueSetter implements IVisitor<WDClasse.Membre> {

	final WDXSDEntiteJNI m_entite;

	/**
	 * Met à jour la valeur de l'entité XSD qui correspond au membre.
	 * @param _membre Le membre de la classe.
	 */
	@Override
	public void visit(WDClasse.Membre _membre) {
		String strName = !StringUtils.isEmpty(_membre.m_strMapping) ? _membre.m_strMapping : _membre.m_strNomMembreWL;
		WDXSDEntiteJNI entiteJNI = m_entite.findChild(strName);
		if(entiteJNI != null) {
			entiteJNI.setValeur(_membre.m_refMembre);
		}
	}


    XSDMembreValueSetter(WDXSDEntiteJNI _entite) {
		m_entite = _entite;
	}
}
