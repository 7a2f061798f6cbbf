/*
 * Invokes one operation of a WSDL service over SOAP. invoquerMethode finds the operation in the
 * binding of the service's first part, fills the request body from the XSD entities passed, and
 * adds the WS-Addressing header. It then sends the request through SoapHttpTransport and converts
 * the response body into an entity or a simple value. Properties mapped by WSPropertyIndexTableA
 * are kept in proprietes, except ids 8 and 9, which return the addressing and security objects.
 * Every call, whether it succeeds or fails, records the dumped request and response text in
 * derniereRequete and derniereReponse.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.Message;
import fr.pcsoft.wdjava.ws.message.Operation;
import fr.pcsoft.wdjava.ws.message.Part;
import fr.pcsoft.wdjava.ws.message.SoapStyle;
import fr.pcsoft.wdjava.ws.message.ValueArray;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.Target2;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.SoapHttpTransport;
import fr.pcsoft.wdjava.ws.soap.SoapRequest;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.util.Iterator;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Client d'un service d'une description WSDL : appelle ses opérations en SOAP sur HTTP, par le premier port du
 * service, avec des entités XSD pour paramètres, et rend l'entité (ou la valeur simple) de la réponse. Propriétés :
 * ..Utilisateur et ..MotDePasse (authentification HTTP), ..Adresse (à la place de celle du port), ..IgnoreErreur
 * (erreurs de certificat ignorées), ..WSAddressing (envoyées dans l'en-tête SOAP), ..WSSecurity ; les autres sont
 * gardées telles qu'affectées. Il garde la requête et la réponse de son dernier appel.
 */
public class WDWSClient extends WDObjet {

	/**
	 * Set to null by release. reponse passes it to the entities it builds.
	 */
	private Catalog catalog;
	/**
	 * Null when no catalog was given; every call then reports the operation as unknown.
	 */
	private final Message service;
	/**
	 * Indexed by WSPropertyIndexTableA. Slot 0 is never written, and slots 8 and 9 stay null
	 * because those ids are served by addressing and securite.
	 */
	private final WDObjet[] proprietes = new WDObjet[12];
	private final WDWSAddressingJNI addressing = new WDWSAddressingJNI();
	private final WDWSSecurityJNI securite = new WDWSSecurityJNI();
	/** Requête et réponse du dernier appel. */
	final WDWSRequeteJNI derniereRequete = new WDWSRequeteJNI();
	final WDWSReponseJNI derniereReponse = new WDWSReponseJNI();

	public WDWSClient(Catalog catalog, String nomService) {
		this.catalog = catalog;
		this.service = catalog != null ? catalog.findService(nomService) : null;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public void setProp(EWDPropriete propriete, String valeur) {
		setProp(propriete, new WDChaine(valeur));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final int id = WSPropertyIndexTableA.propertyIndex[propriete.ordinal()];
		if (id == 0) {
			return super.getProp(propriete);
		}
		// Ids 8 and 9 return the live sub-objects, so setting options on them changes this
		// client's next call. An unset plain property reads as an empty string.
		return id == 8 ? addressing : id == 9 ? securite : proprietes[id] != null ? proprietes[id] : new WDChaine();
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		final int id = WSPropertyIndexTableA.propertyIndex[propriete.ordinal()];
		// Assigning id 8 or 9 does not replace the sub-objects; the value goes to WDObjet's
		// default handling instead.
		if (id == 0 || id == 8 || id == 9) {
			super.setProp(propriete, valeur);
		}
		else {
			proprietes[id] = valeur.getValeur().getClone();
		}
	}

	/** Appelle l'opération : chaque partie de son message d'entrée prend l'entité de même nom, ou ses champs celles de leur nom. */
	public WDObjet invoquerMethode(String nom, WDWSEntiteXSD... parametres) {
		final Part port = service != null ? service.getFirstPart() : null;
		Operation operation = null;
		// The loop has no break, so if the binding lists the name more than once, the last match
		// wins. With no port or binding the iterator is null and the loop never runs.
		for (Iterator<Operation> it = port != null && port.getBinding() != null ? port.getBinding().iterateOperations() : null; it != null && it.hasNext();) {
			final Operation candidate = it.next();
			if (candidate.getName().equals(nom)) {
				operation = candidate;
			}
		}
		// This branch is also reached when the service has no part or binding, because the search
		// loop never ran.
		if (operation == null) {
			WDErreurManager.raiseError("L'opération " + nom + " n'est pas une opération du service web.");
			return null;
		}
		// Unset credentials are read as empty strings.
		final SoapRequest requete = new SoapRequest(operation, getProp(EWDPropriete.PROP_UTILISATEUR).getString(), getProp(EWDPropriete.PROP_MOTDEPASSE).getString());
		final SoapObject corps = requete.getBody();
		// Parts are added in the order of the input message, each under its part name.
		final ValueArray parties = operation.getOperation().getValues();
		for (int i = 0; i < parties.size(); i++) {
			final PropertyInfo info = new PropertyInfo();
			info.name = parties.getName(i);
			// In document style each part is qualified with the body's namespace; in rpc style it
			// stays unqualified.
			info.namespace = operation.getStyle() == SoapStyle.DOCUMENT ? corps.getNamespace() : null;
			corps.addProperty(info, valeurPartie(parties.getName(i), parties.getValue(i), parametres).getRaw());
		}
		// The request's SOAP action goes into the Action element. A null header means the envelope
		// carries none.
		requete.getEnvelope().headerOut = addressing.creerEntete(requete.getSoapAction());
		final String adresse = getProp(EWDPropriete.PROP_ADRESSE).getString();
		// An empty ..Adresse falls back to the port location. port cannot be null here, because
		// the operation was found through it.
		final SoapHttpTransport transport = new SoapHttpTransport(adresse.isEmpty() ? port.getLocation() : adresse);
		transport.setSslFlags(getProp(EWDPropriete.PROP_IGNOREERREUR).getInt());
		WDObjet resultat = null;
		try {
			transport.invoke(requete);
			resultat = reponse(operation, requete.getEnvelope().bodyIn);
		}
		catch (SoapException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
		finally {
			// This runs even on failure, so the kept request and response always describe this
			// attempt. A null resultat resets ..Valeur to an empty string.
			derniereRequete.setProp(EWDPropriete.PROP_SOURCEXML, new WDChaine(transport.requestDump));
			derniereReponse.setReponse(resultat, transport.responseDump);
		}
		return resultat;
	}

	// la valeur de l'entité de même nom, sinon la valeur vide de la partie, dont les champs prennent celles des entités de leur nom
	private static SoapValue valeurPartie(String nom, Target2 type, WDWSEntiteXSD[] parametres) {
		// An entity whose element name equals the part name and that has a value is sent as it is;
		// the first such entity wins.
		for (WDWSEntiteXSD parametre : parametres) {
			if (parametre.getElementType().getName().equals(nom) && parametre.getValue() != null) {
				return parametre.getValue();
			}
		}
		// Otherwise an empty value of the part's type is built and named after the part.
		final SoapValue valeur = type.toRuntime();
		valeur.setText(nom);
		if (valeur instanceof CompositeValue) {
			for (WDWSEntiteXSD parametre : parametres) {
				// For a composite part, each entity whose element name matches a field fills that
				// field, and entities with no value are skipped. For example, a part with fields
				// id and date, called with entities id and date, gets both fields set.
				final int index = ((CompositeValue) valeur).indexOf(parametre.getElementType().getName(), 0, false);
				if (index >= 0 && parametre.getValue() != null) {
					((CompositeValue) valeur).setField(parametre.getValue(), index);
				}
			}
		}
		return valeur;
	}

	// l'entité de l'élément de sortie (ou la valeur de son type simple) lue dans le corps de la réponse
	private WDObjet reponse(Operation operation, Object corps) {
		final Object type = operation.getOperation().getCachedValue();
		// In rpc style the body wraps the result, so its first property is taken. In document
		// style, or when the body is not KvmSerializable or has no properties, the body itself is
		// matched.
		final Object valeur = operation.getStyle() == SoapStyle.RPC && corps instanceof KvmSerializable && ((KvmSerializable) corps).getPropertyCount() > 0
				? ((KvmSerializable) corps).getProperty(0) : corps;
		// An element output gives a WDWSEntiteXSD whose value is first allocated empty and then
		// filled by matches.
		if (type instanceof NamedNode) {
			final WDWSEntiteXSD entite = new WDWSEntiteXSD(catalog, (NamedNode) type);
			entite.allocateValue();
			entite.getValue().matches(valeur);
			return entite;
		}
		// A non-empty simple type gives the plain language value.
		if (type instanceof Target2 && !((Target2) type).isEmpty()) {
			final SoapValue resultat = ((Target2) type).toRuntime();
			resultat.matches(valeur);
			return resultat.getWDObjet();
		}
		// Any other cached value, null included, makes the call return null.
		return null;
	}

	@Override
	public void release() {
		// Only the catalog is dropped; service and the last request and response stay in place.
		catalog = null;
	}
}
