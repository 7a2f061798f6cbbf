/*
 * Holds a snapshot of one measured beacon: its three identifiers and its estimated distance. The
 * detection service copies it from an AltBeacon Beacon after each ranging pass and hands the list
 * to the group's procedure.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.altbeacon.beacon.Beacon;

/**
 * Beacon mesuré (type BeaconInfoDétection) : ses identifiants et sa distance estimée en mètres
 * (négative quand elle n'a pu être estimée).
 */
public class WDBeaconInfoDetection extends WDObjet {

	private final WDChaine uuid = new WDChaine();
	private final WDEntier4 major = new WDEntier4();
	private final WDEntier4 minor = new WDEntier4();
	/**
	 * The distance stays -1 until a beacon is copied in, so a value built with the default
	 * constructor reads as having no estimate.
	 */
	private double distance = -1;

	public WDBeaconInfoDetection() {
	}

	WDBeaconInfoDetection(Beacon beacon) {
		// All three identifiers are read without null checks, so this constructor expects a beacon
		// that carries a UUID, a major and a minor.
		uuid.setValeur(beacon.getId1().toString());
		major.setValeur(beacon.getId2().toInt());
		minor.setValeur(beacon.getId3().toInt());
		distance = beacon.getDistance();
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (ProximityPropertyOrdinalMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return uuid;
			case 2:
				return major;
			case 3:
				return minor;
			case 4:
				// The distance is kept as a plain double, so each read wraps it in a new WDReel.
				// Writing to that object therefore never changes the stored distance, unlike the
				// identifier members, which are returned as the fields themselves.
				return new WDReel(distance);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public String getNomType() {
		return "BeaconInfoDétection";
	}
}
