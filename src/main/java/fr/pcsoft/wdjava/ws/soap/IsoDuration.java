/*
 * Holds an ISO 8601 style duration (sign, years, months, days, hours, minutes, seconds,
 * milliseconds) for SOAP exchange. matches parses text such as -P1Y2M3DT4H5M6.7S into the fields,
 * and toString writes them back with every component present. setWDObjet/getWDObjet convert to and
 * from a WDDuree, which counts whole days, using 360-day years and 30-day months. All these
 * methods share the same fields; reset and a failed parse both set them to zero and positive.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class IsoDuration extends TypedValue
{
	/**
	 * A fixed calendar folds years and months into a day count and back, so real month lengths
	 * play no part.
	 */
	private final static int DAYS_PER_YEAR = 360;
    private final static int DAYS_PER_MONTH = 30;

    // années de 360j
    private int years = 0;
    private int months = 0;
    private int days = 0;

    // heure
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    /**
     * Milliseconds; when parsed from text this is always below 1000, for example .5 gives 500.
     */
    private int fraction = 0;
    /**
     * The sign of the whole duration; components read from text hold only digits, so they are
     * never negative.
     */
    private boolean negative = false;

    /**
     * Index 0 is the text toString writes between days and hours. Index 6 prefixes the logged
     * parse error, and every other entry is a message for an IllegalArgumentException thrown in
     * matches.
     */
    private static final String[] STRINGS = new String[]{decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars("")),
    															decodeString(decodeChars(""))};

    @Override
    public boolean matches(Object isoValue)
    {
        boolean ok = false;
        super.matches(isoValue);
        // null is treated as empty text, so it takes the error path and ends as a zero duration.
        String value = isoValue != null ? isoValue.toString() : "";

        try {
            if (value.equals("")) {
                throw new IllegalArgumentException(STRINGS[13]);
            }

            int len = value.length();
            boolean neg = false;
            int i = 0;
            // An optional '+' or '-' may come before the mandatory 'P'; only '-' sets the sign.
            char cc = value.charAt(i);
            if (cc=='-') {
                neg = true;
                ++i;
            } else {
                if (cc=='+') {
                    ++i;
                }
            }
            cc = value.charAt(i);
            if (cc != 'P') {
                throw new IllegalArgumentException(STRINGS[10]);
            }
            ++i;

            // -1 means a component has not been seen yet, which lets repeated or out-of-order
            // designators be caught. n holds the integer part of the seconds while a '.' fraction
            // is pending.
            int curValue = -1;
            StringBuilder sb = new StringBuilder();
            int timeYMD = 0;
            int years = -1, months = -1, days = -1;
            int hours = -1, minutes = -1, seconds = -1;
            int fraction = -1, n = -1;
            for (; i < len; i++) {
                cc = value.charAt(i);

                try {
                    if (Character.isDigit(cc)) {
                        sb.append(cc);
                        continue;
                    }
                }catch(NumberFormatException nfe){
                	throw nfe;
                }

                // 'T' moves parsing from the date part to the time part and may appear only once.
                if (cc == 'T') {
                    if (timeYMD != 0) {
                        throw new IllegalArgumentException(STRINGS[16]);
                    }
                    timeYMD = 1;
                    continue;
                }

                // digits is taken before the buffer is cleared because the fraction scale depends
                // on it. A designator with no digits counts as 0, so PTM sets minutes to 0.
                int digits = sb.length();
                if (sb.length() > 0) {
                    try {
                        curValue = Integer.parseInt(sb.toString());
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(STRINGS[20]);
                    }
                    sb.setLength(0);
                } else {
                    curValue = 0;
                }
                // A pending '.' must be closed by 'S' inside the time part. For PT1.5S, '.' stores
                // n=1, then 'S' reads 5 with digits=1, giving seconds=1 and fraction=5*10^2=500.
                // Longer fractions are truncated, so 1.2345 gives 234.
                if (n >= 0) {
                    if (cc != 'S') {
                        throw new IllegalArgumentException(STRINGS[14]);
                    }
                    if (timeYMD == 0) {
                        throw new IllegalArgumentException(STRINGS[11]);
                    }
                    if (seconds != -1) {
                        throw new IllegalArgumentException(STRINGS[1]);
                    }
                    seconds = n;
                    // les chiffres après le point sont des fractions de seconde
                    fraction = (int) (curValue * Math.pow(10, 3 - digits));
                    n = -1;
                } else if (cc == '.') {
                    n = curValue;
                } else {
                    // In the time part, Y and D are rejected, H, M and S appear at most once and
                    // in that order, and other letters are skipped.
                    if (timeYMD != 0) {
                        if (cc == 'Y' || cc == 'D') {
                            throw new IllegalArgumentException(STRINGS[8]);
                        }
                        if (cc == 'S') {
                            if (seconds != -1) {
                                throw new IllegalArgumentException(STRINGS[1]);
                            }
                            seconds = curValue;
                            fraction = 0;
                        } else {
                            if (cc == 'M') {
                                if (minutes != -1) {
                                    throw new IllegalArgumentException(STRINGS[9]);
                                }
                                if (seconds != -1) {
                                    throw new IllegalArgumentException(STRINGS[7]);
                                }
                                minutes = curValue;
                            } else {
                                if (cc == 'H') {
                                    if (hours != -1) {
                                        throw new IllegalArgumentException(STRINGS[2]);
                                    }
                                    if (minutes != -1) {
                                        throw new IllegalArgumentException(STRINGS[15]);
                                    }
                                    if (seconds != -1) {
                                        throw new IllegalArgumentException(STRINGS[12]);
                                    }
                                    hours = curValue;
                                }
                            }
                        }
                        continue;
                    }
                    // In the date part, H and S are rejected, Y, M and D appear at most once and
                    // in that order, and any other letter is passed over without storing its
                    // number.
                    if (cc == 'H' || cc == 'S') {
                        throw new IllegalArgumentException(STRINGS[17]);
                    }
                    if (cc == 'Y') {
                        if (years != -1) {
                            throw new IllegalArgumentException(STRINGS[5]);
                        }
                        if (months != -1) {
                            throw new IllegalArgumentException(STRINGS[18]);
                        }
                        if (days != -1) {
                            throw new IllegalArgumentException(STRINGS[19]);
                        }
                        years = curValue;
                        continue;
                    }
                    if (cc == 'M') {
                        if (months != -1) {
                            throw new IllegalArgumentException(STRINGS[21]);
                        }
                        if (days != -1) {
                            throw new IllegalArgumentException(STRINGS[4]);
                        }
                        months = curValue;
                        continue;
                    }
                    if (cc != 'D') {
                        continue;
                    }
                    if (days != -1) {
                        throw new IllegalArgumentException(STRINGS[3]);
                    }
                    days = curValue;
                }
            }

            // Components still at -1 were absent and become 0, so PT5M sets only minutes=5.
            this.years = (years == -1 ? 0 : years);
            this.months = (months == -1 ? 0 : months);
            this.days = (days == -1 ? 0 : days);
            this.hours = (hours == -1 ? 0 : hours);
            this.minutes = (minutes == -1 ? 0 : minutes);
            this.seconds = (seconds == -1 ? 0 : seconds);
            this.fraction = (fraction == -1 ? 0 : fraction);
            negative = neg;
            ok = true;
        }
        catch(IllegalArgumentException ise)
        {
        	// Every IllegalArgumentException lands here, including the one raised for a digit run
        	// too large for an int. It is logged, and the value becomes a zero duration instead of
        	// failing.
        	Debug.logError(STRINGS[6]+ise.getMessage(), ise);
        	years = 0;
        	months = 0;
        	days = 0;
        	hours = 0;
        	minutes = 0;
        	seconds = 0;
        	fraction = 0;
        	negative = false;
        	// Pas bloquant
    		ok=true;
        }
        // Whenever this method returns, it returns true, whether parsing succeeded or fell back to
        // zero.
        return ok;
    }

    @Override
    public String toString() {
		// Every component is written even when it is zero. The '.' and the milliseconds appear
		// only when fraction is non-zero, so a whole number of seconds ends in, for example, 6S.
		try
		{
			StringBuilder sb = new StringBuilder();
	        if (negative)
	        	sb.append('-');
	        sb.append('P');
	        sb.append(years);
	        sb.append('Y');
	        sb.append(months);
	        sb.append('M');
	        sb.append(days);
	        sb.append(STRINGS[0]);
	        sb.append(hours);
	        sb.append('H');
	        sb.append(minutes);
	        sb.append('M');
	        sb.append(seconds);
	        if (fraction != 0)
	        {
	            sb.append('.');
	            // les millisecondes sont formatées sur 3 chiffres
	            sb.append(NumberParser.formatDigits(fraction,3));
	        }
	        sb.append('S');
	        return sb.toString();
        } catch (IllegalArgumentException ise) {
			throw ise;
		}
    }

    @Override
    public void setWDObjet(WDObjet wd) {
    	super.setWDObjet(wd);
    	
    	// The day total is split greedily. For 400 days, years=1, months=(400-360)/30=1 and
    	// days=400-360-30=10.
    	WDDuree wdd = NumberParser.toDuree(wd);
        years = wdd.getDays() / DAYS_PER_YEAR;
        months = (wdd.getDays() - (years * DAYS_PER_YEAR)) / DAYS_PER_MONTH;
        days = wdd.getDays()
                - ((years * DAYS_PER_YEAR) + (months * DAYS_PER_MONTH));
        hours = wdd.getHours();
        minutes = wdd.getMinutes();
        seconds = wdd.getSeconds();
        fraction = wdd.getMilliseconds();
        negative = wdd.isNegative();
    }


    @Override
    public WDObjet getWDObjet() {
		int inverse = 1;
		try
		{
	        // Years and months fold back with the same 360/30 rule, so the 400-day example returns
	        // 400, and P1M and P30D both give 30 days. The sign is passed as a multiplier of -1 or
	        // 1.
	        int d = (years * DAYS_PER_YEAR) + (months * DAYS_PER_MONTH) + days;
	        inverse = negative ? -1 : 1;
	        return new WDDuree(d, hours, minutes, seconds, fraction, inverse);
        } catch (IllegalArgumentException ise) {
			throw ise;
		}
    }

    @Override
    public void reset() {
        years = 0;
        months = 0;
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        fraction = 0;
        negative = false;
    }

    
    @Override
    public Class getValueClass() {
        // Returns this object's runtime class, not a PropertyInfo constant as IntegerValue,
        // LongValue and StringValue do.
        return getClass();
    }

    /**
     * Rewrites the array in place, XOR-ing each char with one of five fixed keys chosen by its
     * index modulo 5, and returns the interned result.
     */
    private static String decodeString(char[] cDecode)
	{
		for(int i=0;i<cDecode.length;i++)
		{
			char c = cDecode[i];
			switch(i%5)
			{
				case 0:
					c^=(char)125;
					break;
				case 1:
					c^=(char)88;
					break;
				case 2:
					c^=(char)95;
					break;
				case 3:
					c^=(char)70;
					break;
				default:
					c^=(char)74;
					break;
			}
			cDecode[i] = c;
		}
		return new String(cDecode).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 74 before decodeString applies its own keys.
	 */
	private static char[] decodeChars(String sDecode)
	{
		char[] cDecode = sDecode.toCharArray();
		if(cDecode.length==1)
			cDecode[0]^=(char)74;
		return cDecode;
	}

    
    
	@Override
	public Object getRaw() {
    	// The raw form is the IsoDuration object itself rather than a boxed primitive.
    	return this;
    }

    
    @Override
    public void clear(){
    	// dummy method
    }
}
