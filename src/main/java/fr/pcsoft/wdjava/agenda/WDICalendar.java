/*
 * Reads iCalendar text into rendez-vous values, and writes one rendez-vous back as iCalendar text.
 * A static block registers the component and property factories once. It fills the name-to-class
 * maps used while parsing and the ordered WRITTEN_PROPERTIES list, which fixes both the order
 * properties are written in and the order they are applied to a rendez-vous. Reading runs a
 * CalendarBuilder with a ComponentHandler over the text, then walks each VEVENT under each root
 * and lets each property write itself into a new WDRendezVous. Writing asks each factory for a
 * fresh property, fills it from the matching rendez-vous property, and serialises the tree as
 * BEGIN/END blocks.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Textes iCalendar (RFC 5545) et rendez-vous : un texte est lu en composants (VCALENDAR, VEVENT)
 * et en propriétés, dont chacune connaît la propriété du rendez-vous qui lui correspond ; un
 * rendez-vous s'écrit en un VCALENDAR qui tient un VEVENT.
 */
public final class WDICalendar {
	static final Converter<NameEmail> NAME_EMAIL_CONVERTER = new PairConverter();
	static final Converter<CalendarDate> DATE_CONVERTER = new DateConverter();
	static final Converter<Integer> INTEGER_CONVERTER = new IntegerConverter();
	static final Converter<String> STRING_CONVERTER = new StringConverter();

	/**
	 * Maps the component name to its class, and the class to its factory; both are filled only by
	 * registerComponent from the static block.
	 */
	private static final HashMap<String, Class<? extends CalendarComponent>> COMPONENT_CLASSES = new HashMap<String, Class<? extends CalendarComponent>>();
	private static final HashMap<Class<?>, ComponentFactory2<?>> COMPONENT_FACTORIES = new HashMap<Class<?>, ComponentFactory2<?>>();
	private static final HashMap<String, Class<? extends CalendarProperty>> PROPERTY_CLASSES = new HashMap<String, Class<? extends CalendarProperty>>();
	/**
	 * A linked map, so that iteration in fromRendezVous follows the order in which the factories
	 * are listed in the static block.
	 */
	private static final LinkedHashMap<Class<?>, ComponentFactory<?>> PROPERTY_FACTORIES = new LinkedHashMap<Class<?>, ComponentFactory<?>>();
	// propriétés écrites, dans cet ordre : celles que le texte lu connaît, et celles créées par défaut
	private static final List<Class<? extends CalendarProperty>> WRITTEN_PROPERTIES = new ArrayList<Class<? extends CalendarProperty>>();

	static {
		registerComponent(new ICalendarFactory());
		registerComponent(new EventFactory());
		// PRODID, UID and DTSTAMP go first so they head every written component; a factory whose
		// class is already listed is not added again, so that class keeps its place at the front.
		WRITTEN_PROPERTIES.addAll(Arrays.asList(ProductId.class, Uid.class, DateTimeStamp.class));
		for (ComponentFactory<?> factory : new ComponentFactory<?>[] {new ProductIdFactory(), new DateStartFactory(), new SummaryFactory(),
				new LocationFactory(), new DescriptionFactory(), new CommentFactory(), new CategoriesFactory(), new PriorityFactory(),
				new OrganizerFactory(), new TimezoneIdFactory(), new RecurrenceRuleFactory()}) {
			// Each factory builds a throwaway instance only to learn its type name and class; a
			// later factory with the same name or class replaces the earlier map entry.
			final CalendarProperty property = factory.create();
			PROPERTY_CLASSES.put(property.getTypeName(), property.getClass());
			PROPERTY_FACTORIES.put(property.getClass(), factory);
			if (!WRITTEN_PROPERTIES.contains(property.getClass())) {
				WRITTEN_PROPERTIES.add(property.getClass());
			}
		}
	}

	private static void registerComponent(ComponentFactory2<?> factory) {
		// An empty component is created only to read its name and class.
		final CalendarComponent component = factory.createEmpty();
		COMPONENT_CLASSES.put(component.getComponentName(), component.getClass());
		COMPONENT_FACTORIES.put(component.getClass(), factory);
	}

	private WDICalendar() {
	}

	/** Classe du composant de nom donné (VCALENDAR, VEVENT), sans différence de casse ; null s'il est inconnu. */
	static Class<? extends CalendarComponent> getComponentClass(String name) {
		// Lookup upper-cases with the root locale so the result does not depend on the device
		// language's case rules, e.g. "vevent" still finds VEVENT.
		return COMPONENT_CLASSES.get(name.toUpperCase(Locale.ROOT));
	}

	static ComponentFactory2<?> getComponentFactory(Class<?> componentClass) {
		return COMPONENT_FACTORIES.get(componentClass);
	}

	/** Classe de la propriété de nom donné (SUMMARY, DTSTART, ...), sans différence de casse ; null si elle n'est pas lue. */
	static Class<? extends CalendarProperty> getPropertyClass(String name) {
		return PROPERTY_CLASSES.get(name.toUpperCase(Locale.ROOT));
	}

	static ComponentFactory<?> getPropertyFactory(Class<?> propertyClass) {
		return PROPERTY_FACTORIES.get(propertyClass);
	}

	/** Rendez-vous des VEVENT d'un texte iCalendar. */
	public static WDTableauSimple toRendezVous(String text) throws CalendarParseException {
		final CalendarBuilder builder = new CalendarBuilder(null);
		final ComponentHandler handler = new ComponentHandler(text);
		// The builder and the handler are linked before parsing; the roots are read only after
		// parse returns.
		CalendarBuilder.setHandler(builder, handler);
		handler.parse(builder);
		final ArrayList<WDRendezVous> rdvs = new ArrayList<WDRendezVous>();
		for (Object root : CalendarBuilder.getRoots(builder)) {
			// Each root is taken as a VCALENDAR, and only its VEVENT children become rendez-vous.
			for (Event event : ((ICalendar) root).getChildren(Event.class)) {
				rdvs.add(toRendezVous(event));
			}
		}
		// The array is created at its final size and filled from index 1: two VEVENTs give
		// elements 1 and 2, and no VEVENT gives an empty array.
		final WDTableauSimple tableau = new WDTableauSimple(1, new int[] {rdvs.size()}, 0, new RendezVousAllocator());
		for (int i = 0; i < rdvs.size(); i++) {
			tableau.setElement(i + 1, rdvs.get(i));
		}
		return tableau;
	}

	/** Rendez-vous d'un VEVENT : chaque propriété lue donne la propriété du rendez-vous qui lui correspond. */
	static WDRendezVous toRendezVous(Event event) {
		final WDRendezVous rdv = new WDRendezVous();
		// Properties are applied in WRITTEN_PROPERTIES order, so RRULE, which reads DTSTART from
		// its parent, writes after the earlier ones. A class the event lacks gives a null list and
		// is skipped.
		for (Class<? extends CalendarProperty> propertyClass : WRITTEN_PROPERTIES) {
			final List<? extends CalendarProperty> properties = event.getProperties(propertyClass);
			if (properties != null) {
				for (CalendarProperty property : properties) {
					property.writeTo(rdv);
				}
			}
		}
		return rdv;
	}

	/** Texte iCalendar d'un rendez-vous : un VCALENDAR qui tient un VEVENT (UID, DTSTAMP, et les propriétés non vides du rendez-vous). */
	public static String fromRendezVous(WDRendezVous rdv) {
		final ICalendar calendar = new ICalendarFactory().createDefault();
		final Event event = new EventFactory().createDefault();
		for (ComponentFactory<?> factory : PROPERTY_FACTORIES.values()) {
			final CalendarProperty property = factory.create();
			// Only properties tied to a rendez-vous property are filled from it; empty ones are
			// left out of the event.
			if (property.getWdProperty() != null) {
				property.readFrom(rdv.getProp(property.getWdProperty()));
				if (!property.isEmpty()) {
					event.setProperty(property);
				}
			}
		}
		calendar.addChild(event);
		final StringBuilder sb = new StringBuilder();
		// One time zone holder is passed down the whole tree, so every property's parameters see
		// the same one.
		write(calendar, new TimeZoneHolder(null), sb);
		return sb.toString();
	}

	private static void write(CalendarComponent component, TimeZoneHolder timeZone, StringBuilder sb) {
		// Each line ends with CRLF, as iCalendar requires.
		sb.append("BEGIN:").append(component.getComponentName()).append("\r\n");
		// Properties come out in WRITTEN_PROPERTIES order, whatever order they were set in. Each
		// line is the name, the parameters text, a colon and the value, e.g. SUMMARY:Lunch.
		for (Class<? extends CalendarProperty> propertyClass : WRITTEN_PROPERTIES) {
			final List<? extends CalendarProperty> properties = component.getProperties(propertyClass);
			if (properties != null) {
				for (CalendarProperty property : properties) {
					final ComponentVisitor parameters = property.getParameters(timeZone);
					sb.append(property.getTypeName()).append(parameters != null ? parameters.toText() : "").append(':').append(property.toText()).append("\r\n");
				}
			}
		}
		// Only Event children are written, each nested before this component's END line.
		for (Event event : component.getChildren(Event.class)) {
			write(event, timeZone, sb);
		}
		sb.append("END:").append(component.getComponentName()).append("\r\n");
	}

	/** Les valeurs d'un texte séparées par le séparateur (un séparateur précédé de \ en fait partie), lues par le convertisseur. */
	static <T> List<T> splitValues(String text, char separator, Converter<T> converter) {
		final List<T> values = new ArrayList<T>();
		if (text == null || text.isEmpty()) {
			return values;
		}
		int start = 0;
		// A backslash skips the next character, so an escaped separator never splits a value; the
		// backslash itself stays in the piece given to the converter. For example, a\,b,c split on
		// ',' gives a\,b and c.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\\') {
				i++;
			}
			else if (text.charAt(i) == separator) {
				values.add(converter.decode(text.substring(start, i)));
				start = i + 1;
			}
		}
		// The last piece is always added: "a," gives a and an empty piece, and text without any
		// separator gives a single value.
		values.add(converter.decode(text.substring(start)));
		return values;
	}

	static <T> String formatList(List<T> values, char separator, Converter<T> converter) {
		final StringBuilder sb = new StringBuilder();
		for (T value : values) {
			// The separator goes only between values, so an empty list gives an empty string.
			sb.append(sb.length() > 0 ? String.valueOf(separator) : "").append(converter.encode(value));
		}
		return sb.toString();
	}

	/** Texte d'une valeur TEXT : \\, \; \, et \n (retour à la ligne). */
	static String escape(String text) {
		// Backslashes are doubled first, or the backslashes added for ; and , would be doubled
		// too. CRLF is replaced before LF so it becomes a single \n. For example, a;b then CRLF
		// then c gives a\;b\nc.
		return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
	}

	static String unescape(String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash keeps the next character literally, except n or N, which become a line
			// break; a backslash at the very end is kept as is.
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				if (c == 'n' || c == 'N') {
					c = '\n';
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** La valeur sans les espaces qui l'entourent ni ses guillemets. */
	static String cleanValue(String value) {
		final String trimmed = value.trim();
		// Quotes are removed only when the trimmed value has at least two characters and both
		// starts and ends with one: " "Paris" " gives Paris, while a lone quote stays.
		return trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"") ? trimmed.substring(1, trimmed.length() - 1) : trimmed;
	}

	public static final class ICalendar extends CalendarComponent {
		ICalendar() {
			super(null);
		}

		@Override
		public String getComponentName() {
			return "VCALENDAR";
		}
	}

	public static final class Event extends CalendarComponent {
		Event() {
			super(null);
		}

		@Override
		public String getComponentName() {
			return "VEVENT";
		}
	}

	static final class Summary extends TextProperty {
		Summary() {
		}

		Summary(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return EWDPropriete.PROP_TITRE;
		}

		@Override
		protected String getTypeName() {
			return "SUMMARY";
		}
	}

	static final class Location extends TextProperty {
		Location() {
		}

		Location(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return EWDPropriete.PROP_LIEU;
		}

		@Override
		protected String getTypeName() {
			return "LOCATION";
		}
	}

	static final class Description extends TextProperty {
		Description() {
		}

		Description(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return EWDPropriete.PROP_DESCRIPTION;
		}

		@Override
		protected String getTypeName() {
			return "DESCRIPTION";
		}
	}

	static final class Comment extends TextProperty {
		Comment() {
		}

		Comment(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "COMMENT";
		}
	}

	static final class TimezoneId extends TextProperty {
		TimezoneId() {
		}

		TimezoneId(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "TZID";
		}
	}

	static final class ProductId extends TextProperty {
		ProductId() {
		}

		ProductId(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		static ProductId createDefault() {
			final ProductId productId = new ProductId();
			productId.setValue("-//WDJava//iCalendar//FR");
			return productId;
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "PRODID";
		}
	}

	static final class Uid extends TextProperty {
		static Uid createDefault() {
			final Uid uid = new Uid();
			// A random UUID, so each call gives a different UID.
			uid.setValue(UUID.randomUUID().toString());
			return uid;
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "UID";
		}
	}

	static final class Priority extends IntegerProperty {
		Priority() {
		}

		Priority(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "PRIORITY";
		}

		@Override
		public void readFrom(WDObjet objet) {
			setValue(objet.getInt());
		}
	}

	static final class Categories extends StringListProperty {
		Categories() {
		}

		Categories(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "CATEGORIES";
		}
	}

	static final class DateStart extends DateProperty {
		DateStart() {
		}

		DateStart(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return EWDPropriete.PROP_DATEDEBUT;
		}

		@Override
		protected String getTypeName() {
			return "DTSTART";
		}
	}

	/** Instant de création du texte : maintenant. */
	static final class DateTimeStamp extends DateProperty {
		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "DTSTAMP";
		}
	}

	static final class Organizer extends NameEmailProperty {
		Organizer() {
		}

		Organizer(String name, String email) {
			super(name, email);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return null;
		}

		@Override
		protected String getTypeName() {
			return "ORGANIZER";
		}
	}

	/** Règle de répétition (RRULE), répétition du rendez-vous à partir de son début (DTSTART). */
	static final class RecurrenceRule extends SingleValueProperty<RepetitionRule> {
		/**
		 * One parser instance is shared by all RRULE properties.
		 */
		private static final RecurrenceRuleParser PARSER = new RecurrenceRuleParser(null);

		RecurrenceRule() {
		}

		RecurrenceRule(String value, ComponentVisitor parameters) {
			super(value, parameters);
		}

		@Override
		protected EWDPropriete getWdProperty() {
			return EWDPropriete.PROP_REPETITION;
		}

		@Override
		protected String getTypeName() {
			return "RRULE";
		}

		@Override
		protected Converter<RepetitionRule> getType() {
			return PARSER;
		}

		@Override
		protected RepetitionRule getDefaultValue() {
			return null;
		}

		@Override
		public boolean isEmpty() {
			// Empty only when there is no rule, so a rendez-vous without repetition gets no RRULE
			// line.
			return getValue() == null;
		}

		@Override
		public void readFrom(WDObjet objet) {
			// When checkType yields null the value becomes null, and a repetition that cannot be
			// turned into a rule also leaves the value null instead of throwing.
			final WDRepetition repetition = objet.checkType(WDRepetition.class);
			try {
				setValue(repetition != null ? new RepetitionRule(repetition) : null);
			}
			catch (ParseException e) {
				setValue(null);
			}
		}

		@Override
		protected void writeTo(WDObjet objet) {
			// The rule is anchored at the DTSTART of the same component; with no parent or no
			// DTSTART, the current date is used instead.
			final DateStart start = getParent() != null ? getParent().getProperty(DateStart.class) : null;
			final WDRepetition repetition = getValue().toRepetition(start != null ? start.getValue() : new CalendarDate(new Date()));
			// When the rule yields no repetition, the rendez-vous keeps its own.
			if (repetition != null) {
				objet.setProp(getWdProperty(), repetition);
			}
		}
	}
}
