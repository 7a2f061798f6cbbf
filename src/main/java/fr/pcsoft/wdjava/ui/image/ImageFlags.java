package fr.pcsoft.wdjava.ui.image;

public class ImageFlags {
	public final static int SHIFT_0 = 0;
	public final static int SHIFT_8 = 8;
	public final static int SHIFT_16 = 16;
	public final static int SHIFT_24 = 24;
	public final static int SHIFT_32 = 32;
	public final static int SHIFT_40 = 40;

	public static final long getBuildId() {
		return 1100820250625L;
	}

	public static final long insertByte(long lfValues, int ixOffset, byte fFillValue) {
		return (lfValues & ~((long) 0xFF << ixOffset)) | (((long) fFillValue & 0xFFL) << ixOffset);
	}

	public static byte extractByte(long lfChoix, int ixOffset) {
		return (byte) (lfChoix >> ixOffset & 0xFF);
	}

	public static String identity(String s) {
		return s;
	}

	/**
	 * Permet d'obtenir la base codée dans les 16 bits de poids faible du flag.
	 *
	 * @param ixFlag Flag de l'image.
	 * @return Base de l'image.
	 */
	public static int resolveBase(int ixFlag) {
		ixFlag &= 0xFFFF;

		if ((ixFlag & 10) == 10)
			return 10;
		if ((ixFlag & 9) == 9)
			return 9;
		if ((ixFlag & 8) == 8)
			return 8;
		if ((ixFlag & 7) == 7)
			return 7;
		if ((ixFlag & 6) == 6) {
			return 72;
		}
		if ((ixFlag & 5) == 5) {
			return 5;
		}
		if ((ixFlag & 4) == 4) {
			return 77;
		}
		if ((ixFlag & 3) == 3) {
			return 69;
		}
		if ((ixFlag & 2) == 2) {
			return 67;
		}
		return 78;
	}

	/**
	 * Construit le flag à partir de la base et du compromis (1 -> 8).
	 *
	 * @param ixBase      Base de l'image.
	 * @param ixCompromis Compromis de stockage.
	 * @return Flag de l'image.
	 */
	public static int encodeConfig(int ixBase, int ixCompromis) {
		int ix;
		switch (ixBase) {
			case 10:
				ix = 10;
				break;
			case 9:
				ix = 9;
				break;
			case 8:
				ix = 8;
				break;
			case 7:
				ix = 7;
				break;
			case 72:
				ix = 6;
				break;
			case 5:
				ix = 5;
				break;
			case 77:
				ix = 4;
				break;
			case 69:
				ix = 3;
				break;
			case 67:
				ix = 2;
				break;
			default:
				ix = 1;
				break;
		}

		switch (ixCompromis) {
			case 1:
				return (ix | 0x40000);
			case 2:
				return (ix | 0x80000);
			case 3:
				return (ix | 0x10000);
			case 4:
				return (ix | 0x10000)
						| 0x40000;
			case 5:
				return (ix | 0x10000)
						| 0x80000;
			case 6:
				return (ix | 0x20000);
			case 7:
				return (ix | 0x20000)
						| 0x40000;
			case 8:
				return (ix | 0x20000)
						| 0x80000;
			default:
				return ix;
		}
	}

	/**
	 * Permet de décoder le compromis stocké dans le flag.
	 *
	 * @param ixFlags Flags de décodage.
	 * @return Compromis (0 -> 8).
	 */
	public static int decodeConfig(int ixFlags) {
		ixFlags &= 0xF0000;
		int ixConfig;
		if ((ixFlags & 0x10000) == 0x10000) {
			ixConfig = 1;
		}
		else if ((ixFlags & 0x20000) == 0x20000) {
			ixConfig = 2;
		}
		else {
			ixConfig = 0;
		}

		// On décode le compromis
		if ((ixFlags & 0x40000) == 0x40000) {
			switch (ixConfig) {
				case 0:
					return 1;
				case 2:
					return 7;
				default:
					return 4;
			}
		}
		if ((ixFlags & 0x80000) == 0x80000) {
			switch (ixConfig) {
				case 0:
					return 2;
				case 2:
					return 8;
				default:
					return 5;
			}
		}
		switch (ixConfig) {
			case 0:
				return 0;
			case 2:
				return 6;
			default:
				return 3;
		}
	}
}
