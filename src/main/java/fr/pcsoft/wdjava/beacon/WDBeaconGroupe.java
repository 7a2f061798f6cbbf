/*
 * Holds the language value of a beacon group. It is either built empty or filled once from a
 * BeaconRegion, copying its three identifiers and its group name. getProp returns the member
 * objects themselves, so the language reads and writes these fields directly. PropertyOrdinalMap
 * turns each property into one of the four local slots.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.altbeacon.beacon.Identifier;

/**
 * Groupe de beacons (type BeaconGroupe) : l'UUID, le majeur et le mineur de sa région (-1 : tous)
 * et sa description, le nom du groupe.
 */
public class WDBeaconGroupe extends WDObjet {

	private final WDChaine uuid = new WDChaine();
	/**
	 * The value -1 stands for any major, and the region constructor also stores it when the region
	 * has no second identifier.
	 */
	private final WDEntier4 major = new WDEntier4(-1);
	private final WDEntier4 minor = new WDEntier4(-1);
	private final WDChaine description = new WDChaine();

	public WDBeaconGroupe() {
	}

	public WDBeaconGroupe(BeaconRegion region) {
		final Identifier id1 = region.getId1();
		// A region without a first identifier gets an empty UUID text instead of null, so reading
		// ..UUID always yields a string.
		uuid.setValeur(id1 != null ? id1.toString() : "");
		major.setValeur(region.getId2() != null ? region.getId2().toInt() : -1);
		minor.setValeur(region.getId3() != null ? region.getId3().toInt() : -1);
		description.setValeur(region.getGroupName());
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// The ordinal map turns the enum ordinal into a local case number from 1 to 4. Any
		// property that maps to no case falls through to the WDObjet default.
		switch (PropertyOrdinalMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return uuid;
			case 2:
				return major;
			case 3:
				return minor;
			case 4:
				return description;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public String getNomType() {
		return "BeaconGroupe";
	}
}
