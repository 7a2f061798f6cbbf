/*
 * Holds five text properties of a notification button and carries them through a Parcel. getProp
 * and setProp go through ActionPropertyMap.ordinalMap, which turns the property's ordinal into a
 * case number from 1 to 5. Any other number falls through to WDObjet.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Action (bouton) d'une notification : son libellé, son icône, la procédure appelée au clic et,
 * pour une réponse, la question et les choix proposés (ActionPropertyMap).
 */
public class WDNotificationAction extends WDObjet implements Parcelable {

	public static final Parcelable.Creator<WDNotificationAction> CREATOR = new NotificationActionCreator();

	private String libelle = "";
	private String icone = "";
	private String actionClic = "";
	private String choixReponse = "";
	private String libelleQuestion = "";

	public WDNotificationAction() {
	}

	/**
	 * The read order must match writeToParcel field for field, or every later field shifts.
	 */
	WDNotificationAction(Parcel parcel) {
		libelle = parcel.readString();
		icone = parcel.readString();
		actionClic = parcel.readString();
		choixReponse = parcel.readString();
		libelleQuestion = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(libelle);
		parcel.writeString(icone);
		parcel.writeString(actionClic);
		parcel.writeString(choixReponse);
		parcel.writeString(libelleQuestion);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Case 1 is the label, 2 the icon, 3 the click procedure, 4 the answer choices and 5 the
		// question label. setProp uses the same numbering and stores every value as a string.
		switch (ActionPropertyMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return new WDChaine(libelle);
			case 2:
				return new WDChaine(icone);
			case 3:
				return new WDChaine(actionClic);
			case 4:
				return new WDChaine(choixReponse);
			case 5:
				return new WDChaine(libelleQuestion);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (ActionPropertyMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				libelle = valeur.getString();
				break;
			case 2:
				icone = valeur.getString();
				break;
			case 3:
				actionClic = valeur.getString();
				break;
			case 4:
				choixReponse = valeur.getString();
				break;
			case 5:
				libelleQuestion = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}
}
