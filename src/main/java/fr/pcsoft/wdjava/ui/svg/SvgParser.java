/*
 * Reads an SVG document with a SAX parser and builds a VectorImage tree. Each recognized element
 * becomes a node linked under current, its attributes converted to lengths, colors, a Path, a
 * Matrix or a RectF; current moves down on each start tag and back up on each end tag.
 * Unrecognized elements and all their content are skipped by counting depth in ignored, while
 * title and desc directly under the root collect their text. A use element gets an intermediate
 * UseTarget node whose reference is looked up only once the whole document has been read, so it
 * can point to content that appears later. One shared PathDataParser reads all numeric values.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Lecteur SAX d'un document SVG : crée l'arbre de l'image ({@link VectorImage}). Eléments lus : svg, g,
 * rect, path, circle, ellipse, line, polyline, use (attaché au contenu qu'il désigne), clipPath (chemin de
 * découpe de la forme qui le contient) et image (forme cadre) ; title et desc donnent le libellé et la
 * description du document ; les autres éléments sont ignorés avec leur contenu.
 */
final class SvgParser extends DefaultHandler
{
	/**
	 * Image being built; parse creates it, release drops it.
	 */
	private VectorImage image = null;

	/**
	 * Noeud qui reçoit les éléments lus
	 */
	private Node2 current = null;

	/**
	 * Profondeur dans un élément ignoré (0 hors d'un tel élément)
	 */
	private int ignored = 0;

	/**
	 * Texte de l'élément title ou desc en cours de lecture
	 */
	private StringBuilder text = null;

	/**
	 * Shared reader, pointed at a new text with setText before each value is read.
	 */
	private PathDataParser tokens = new PathDataParser("");

	/**
	 * Contenus désignés par les éléments use, dont la référence est cherchée à la fin du document
	 */
	private final ArrayList<UseTarget> targets = new ArrayList<UseTarget>();

	/**
	 * Lit le document du flux (qui est fermé).
	 * 
	 * @param _stream le document SVG
	 * @param _documentKey clé du document (0 : aucune)
	 * @return l'image lue
	 * @throws SvgParseException si le document n'est pas une image SVG valide
	 */
	VectorImage parse(final InputStream _stream, final int _documentKey) throws SvgParseException
	{
		image = new VectorImage();
		current = image;
		if (_documentKey != 0)
			image.setKey(String.valueOf(_documentKey));
		try
		{
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness supplies local names, which startElement and the attribute loop
			// prefer over qualified names.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(_stream, this);
		}
		catch (final SvgParseException e)
		{
			// The handler's own exception reaches the caller as it is, instead of being wrapped
			// again by the next clause.
			throw e;
		}
		catch (final SAXException | IOException | ParserConfigurationException e)
		{
			// String.valueOf turns a null message into the text "null" rather than passing null.
			throw new SvgParseException(String.valueOf(e.getMessage()));
		}
		finally
		{
			// The stream is closed whatever happens; a failure to close is ignored.
			try
			{
				_stream.close();
			}
			catch (final IOException e)
			{
			}
		}
		// Even a document that parses without error is rejected when no root node was created.
		if (image.getRootNode() == null)
			throw new SvgParseException("svg ?");
		return image;
	}

	/**
	 * Drops all references held from the last parse and empties the use targets.
	 */
	void release()
	{
		image = null;
		current = null;
		text = null;
		targets.clear();
		tokens.reset();
	}

	/**
	 * La DTD externe d'un document n'est pas lue.
	 */
	@Override
	public InputSource resolveEntity(final String _publicId, final String _systemId)
	{
		// An empty source makes every external entity resolve to no content instead of being
		// fetched.
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(final String _uri, final String _localName, final String _qName, final Attributes _attributes) throws SAXException
	{
		// Inside a skipped element only the depth changes, so its children are skipped too: an
		// unlisted element holding a rect raises ignored to 2, and both end tags bring it back to
		// 0.
		if (ignored > 0)
		{
			ignored++;
			return;
		}
		final String tag = _localName.length() > 0 ? _localName : _qName;
		final Element2 element = createElement(tag);
		if (element == null)
		{
			// Text is kept only for a title or desc whose parent is the svg root; anywhere else
			// they are simply skipped.
			if ((tag.equals("title") || tag.equals("desc")) && current instanceof SvgRoot)
				text = new StringBuilder();
			ignored = 1;
			return;
		}
		Element2 owner = element;
		// A use element gets a UseTarget between it and current. The target is linked first,
		// recorded for endDocument and becomes the owner of the attributes, so href and id are set
		// on the target, not on the UseElement.
		if (element instanceof UseElement)
		{
			final UseTarget target = new UseTarget();
			image.link(current, target);
			targets.add(target);
			current = owner = target;
		}
		image.link(current, element);
		for (int i = 0; i < _attributes.getLength(); i++)
		{
			final String name = _attributes.getLocalName(i).length() > 0 ? _attributes.getLocalName(i) : _attributes.getQName(i);
			setAttribute(owner, name, _attributes.getValue(i).trim());
		}
		// current becomes the element even for use, which is why endElement may climb two levels.
		current = element;
	}

	@Override
	public void endDocument()
	{
		// Runs after the whole tree exists, so each use can name an element defined later in the
		// document; each href is looked up through findChild on the image.
		for (final UseTarget target : targets)
			target.reference = image.findChild(target.href);
	}

	@Override
	public void endElement(final String _uri, final String _localName, final String _qName)
	{
		if (ignored > 0)
		{
			// The text is stored when the title or desc end tag brings the depth back to 0;
			// characters of an element nested inside it are appended as well.
			if (--ignored == 0 && text != null)
			{
				if (_localName.equals("title"))
					image.setLabel(text.toString().trim());
				else
					image.setDescription(text.toString().trim());
				text = null;
			}
			return;
		}
		// Climbs back to the parent. For a use, that parent is its UseTarget, so one more step
		// returns to the node that held the use.
		current = current.getParent();
		if (current instanceof UseTarget)
			current = current.getParent();
	}

	@Override
	public void characters(final char[] _chars, final int _start, final int _length)
	{
		// Characters outside title and desc are dropped, including the text of every other
		// element.
		if (text != null)
			text.append(_chars, _start, _length);
	}

	private static Element2 createElement(final String _tag)
	{
		// Maps each tag to its node type: g gives a MatrixShape, rect a SizedShape and image a
		// FrameShape; null makes the caller skip the element with its content.
		switch (_tag)
		{
		case "svg":
			return new SvgRoot();
		case "g":
			return new MatrixShape();
		case "rect":
			return new SizedShape();
		case "path":
			return new PathAttributes();
		case "circle":
			return new CircleAttributes();
		case "ellipse":
			return new EllipseAttributes();
		case "line":
			return new LineAttributes();
		case "polyline":
			return new PolylineAttributes();
		case "use":
			return new UseElement();
		case "clipPath":
			return new ClipPath();
		case "image":
			return new FrameShape();
		default:
			return null;
		}
	}

	private void setAttribute(final Element2 _element, final String _name, final String _value) throws SvgParseException
	{
		// id, transform and style are handled before the SvgAttribute lookup, because none of them
		// is in that enum.
		if (_name.equals("id"))
		{
			_element.setId(_value);
			return;
		}
		if (_name.equals("transform"))
		{
			// A transform on an element that is not Transformable is ignored without being parsed.
			if (_element instanceof Transformable)
				((Transformable) _element).setTransform(parseTransform(_value));
			return;
		}
		if (_name.equals("style"))
		{
			// Déclarations "nom:valeur" séparées par des points-virgules
			for (final String declaration : _value.split(";"))
			{
				// colon > 0 skips pieces with no name or no colon, such as the empty piece after a
				// trailing semicolon. Each pair is applied through this same method, so
				// "fill:none;stroke-width:2" acts like two separate attributes.
				final int colon = declaration.indexOf(':');
				if (colon > 0)
					setAttribute(_element, declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
			}
			return;
		}
		SvgAttribute attribute = SvgAttribute.fromName(_name);
		if (attribute == null)
			return;
		// On an image element, x and y are stored as left and top.
		if (_element instanceof FrameShape && (attribute == SvgAttribute.x || attribute == SvgAttribute.y))
			attribute = attribute == SvgAttribute.x ? SvgAttribute.left : SvgAttribute.top;
		switch (attribute)
		{
		case fill:
			_element.getOrCreateStyle().fill = parseColor(_value);
			break;
		case stroke:
			_element.getOrCreateStyle().stroke = parseColor(_value);
			break;
		case stroke_width:
			tokens.setText(_value);
			// The Length is stored as read, even when readLength gives null.
			_element.getOrCreateStyle().strokeWidth = tokens.readLength();
			break;
		case d:
			_element.setAttribute(attribute, parsePath(_value));
			break;
		case viewBox:
			tokens.setText(_value);
			// "minX minY width height" becomes a rectangle whose right and bottom add the size:
			// "10 5 20 20" gives left 10, top 5, right 30, bottom 25. A missing number raises
			// SvgParseException.
			final float left = readNumber(), top = readNumber();
			_element.setAttribute(attribute, new RectF(left, top, left + readNumber(), top + readNumber()));
			break;
		case points:
			tokens.setText(_value);
			// Each number is stored in its own call, so x and y coordinates arrive alternately;
			// reading stops at the first value that is not a number.
			for (float value = tokens.readListFloat(); !Float.isNaN(value); value = tokens.readListFloat())
				_element.setAttribute(attribute, value);
			break;
		case pathLength:
			tokens.setText(_value);
			_element.setAttribute(attribute, readNumber());
			break;
		case href:
		case version:
		case name:
		case enablebackground:
		case fillmode:
			_element.setAttribute(attribute, _value);
			break;
		default:
			// Every other attribute is read as a Length; a value that cannot be read is dropped
			// without error.
			tokens.setText(_value);
			final Length length = tokens.readLength();
			if (length != null)
				_element.setAttribute(attribute, length);
		}
	}

	/**
	 * Couleur ARGB d'une valeur de fill ou de stroke ("none" : transparent).
	 */
	private static int parseColor(final String _value)
	{
		return _value.equals("none") ? 0 : ColorUtils.parseColor(_value);
	}

	/**
	 * Nombre suivant de la liste lue (séparé par des espaces ou une virgule).
	 */
	private float readNumber() throws SvgParseException
	{
		// NaN marks the end of the list or a value that is not a number; the exception carries the
		// unread remainder of the text.
		final float value = tokens.readListFloat();
		if (Float.isNaN(value))
			throw new SvgParseException(String.valueOf(tokens.readRemainder()));
		return value;
	}

	/**
	 * Matrice d'une liste de transformations : matrix, translate, scale, rotate, skewX et skewY.
	 */
	private Matrix parseTransform(final String _value) throws SvgParseException
	{
		final Matrix matrix = new Matrix();
		tokens.setText(_value);
		// Leading separators are skipped once; the skip at the end of each pass lets commas or
		// spaces separate functions.
		tokens.skipCommaWsp();
		for (String function = tokens.readFunctionName(); function != null; function = tokens.readFunctionName())
		{
			final float[] args = new float[6];
			int count = 0;
			// Up to six numbers are kept and unused slots stay 0, so rotate(30) turns around
			// (0,0).
			for (float value = tokens.readListFloat(); count < 6 && !Float.isNaN(value); value = tokens.readListFloat())
				args[count++] = value;
			tokens.skipWhitespace();
			// A function with no number, or with no closing parenthesis after its numbers, is an
			// error named after the function.
			if (count == 0 || !tokens.consumeChar(')'))
				throw new SvgParseException(function);
			final Matrix step = new Matrix();
			switch (function)
			{
			case "matrix":
				// matrix(a,b,c,d,e,f) lists columns, while Android's Matrix takes rows, so it
				// becomes rows [a c e], [b d f], [0 0 1].
				step.setValues(new float[] { args[0], args[2], args[4], args[1], args[3], args[5], 0, 0, 1 });
				break;
			case "translate":
				step.setTranslate(args[0], args[1]);
				break;
			case "scale":
				// With one number, both axes scale alike: scale(2) is scale(2,2).
				step.setScale(args[0], count > 1 ? args[1] : args[0]);
				break;
			case "rotate":
				step.setRotate(args[0], args[1], args[2]);
				break;
			case "skewX":
				// Skew takes the tangent of the angle: skewX(45) gives a shear factor of 1.
				step.setSkew((float) Math.tan(Math.toRadians(args[0])), 0);
				break;
			case "skewY":
				step.setSkew(0, (float) Math.tan(Math.toRadians(args[0])));
				break;
			default:
				throw new SvgParseException(function);
			}
			// preConcat keeps the written order: for "translate(10,0) scale(2)", the point (1,0)
			// is scaled to (2,0) and then moved to (12,0).
			matrix.preConcat(step);
			tokens.skipCommaWsp();
		}
		return matrix;
	}

	/**
	 * Chemin des données d'un élément path (commandes de {@link PathAttributes}).
	 */
	private Path parsePath(final String _value) throws SvgParseException
	{
		final Path path = new Path();
		tokens.setText(_value);
		// x and y are the current point; startX and startY are the subpath start used by close;
		// controlX and controlY are the last control point, reflected by smooth curves.
		float x = 0, y = 0, startX = 0, startY = 0, controlX = 0, controlY = 0;
		char command = 0, previous = 0;
		tokens.skipWhitespace();
		while (!tokens.isAtEnd())
		{
			// A letter switches the command; numbers without a letter repeat the previous command,
			// which is an error before any command or after a close.
			if (tokens.isLetterNext())
				command = (char) tokens.readChar();
			else if (command == 0 || command == PathAttributes.closePath || command == PathAttributes.closePathAbs)
				throw new SvgParseException(tokens.readRemainder());
			final boolean relative = Character.isLowerCase(command);
			// Relative commands add the current point: from (10,10), "l 5 0" ends at (15,10),
			// while "L 5 0" ends at (5,0).
			final float originX = relative ? x : 0, originY = relative ? y : 0;
			// smooth is true after a C or S before an S, or after a Q or T before a T; otherwise
			// the first control point falls back to the current point.
			final boolean smooth = Character.toUpperCase(previous) == (Character.toUpperCase(command) == 'S' ? 'C' : 'Q')
					|| Character.toUpperCase(previous) == Character.toUpperCase(command);
			float x1, y1;
			switch (command)
			{
			case PathAttributes.moveToAbs:
			case PathAttributes.moveToRel:
				x = originX + readNumber();
				y = originY + readNumber();
				path.moveTo(x, y);
				startX = x;
				startY = y;
				// Les couples qui suivent sont des lignes
				command = relative ? PathAttributes.lineRel : PathAttributes.lineAbs;
				break;
			case PathAttributes.lineAbs:
			case PathAttributes.lineRel:
				x = originX + readNumber();
				y = originY + readNumber();
				path.lineTo(x, y);
				break;
			case PathAttributes.horizontalAbs:
			case PathAttributes.horizontalRel:
				x = originX + readNumber();
				path.lineTo(x, y);
				break;
			case PathAttributes.verticalAbs:
			case PathAttributes.verticalRel:
				y = originY + readNumber();
				path.lineTo(x, y);
				break;
			case PathAttributes.cubicAbs:
			case PathAttributes.cubicRel:
			case PathAttributes.smoothCubicAbs:
			case PathAttributes.smoothCubicRel:
				if (Character.toUpperCase(command) == 'C')
				{
					x1 = originX + readNumber();
					y1 = originY + readNumber();
				}
				else
				{
					// Premier point de contrôle : reflet du dernier
					x1 = smooth ? 2 * x - controlX : x;
					y1 = smooth ? 2 * y - controlY : y;
				}
				// The second control point is kept for a following S: after "C 0,0 20,0 30,10", an
				// S reflects (20,0) through (30,10) to (40,20).
				controlX = originX + readNumber();
				controlY = originY + readNumber();
				x = originX + readNumber();
				y = originY + readNumber();
				path.cubicTo(x1, y1, controlX, controlY, x, y);
				break;
			case PathAttributes.quadAbs:
			case PathAttributes.quadRel:
				controlX = originX + readNumber();
				controlY = originY + readNumber();
				x = originX + readNumber();
				y = originY + readNumber();
				path.quadTo(controlX, controlY, x, y);
				break;
			case PathAttributes.smoothQuadAbs:
			case PathAttributes.smoothQuadRel:
				// T reflects the last quadratic control point and keeps the result, so a chain of
				// T commands keeps reflecting.
				controlX = smooth ? 2 * x - controlX : x;
				controlY = smooth ? 2 * y - controlY : y;
				x = originX + readNumber();
				y = originY + readNumber();
				path.quadTo(controlX, controlY, x, y);
				break;
			case PathAttributes.arcAbs:
			case PathAttributes.arcRel:
				// The radii and the angle never get the relative offset; only the end point does.
				final float rx = readNumber(), ry = readNumber(), angle = readNumber();
				tokens.skipCommaWsp();
				final boolean large = tokens.readFlag();
				tokens.skipCommaWsp();
				final boolean sweep = tokens.readFlag();
				x1 = originX + readNumber();
				y1 = originY + readNumber();
				arcTo(path, x, y, rx, ry, angle, large, sweep, x1, y1);
				x = x1;
				y = y1;
				break;
			case PathAttributes.closePath:
			case PathAttributes.closePathAbs:
				path.close();
				// Closing moves the current point back to the subpath start, so a following
				// relative command is measured from there.
				x = startX;
				y = startY;
				break;
			default:
				throw new SvgParseException(String.valueOf(command));
			}
			previous = command;
			// Separators after each segment are consumed, so trailing spaces or commas do not stop
			// isAtEnd from ending the loop.
			tokens.skipCommaWsp();
		}
		return path;
	}

	/**
	 * Arc elliptique du point (x0, y0) au point (x, y), tracé en courbes de Bézier d'un quart de tour au plus.
	 */
	private static void arcTo(final Path _path, final float _x0, final float _y0, float _rx, float _ry, final float _angle, final boolean _large,
			final boolean _sweep, final float _x, final float _y)
	{
		// An arc that ends where it starts draws nothing; a zero radius draws a straight line
		// instead.
		if (_x0 == _x && _y0 == _y)
			return;
		if (_rx == 0 || _ry == 0)
		{
			_path.lineTo(_x, _y);
			return;
		}
		double rx = Math.abs(_rx), ry = Math.abs(_ry);
		final double phi = Math.toRadians(_angle), cos = Math.cos(phi), sin = Math.sin(phi);
		// Centre de l'ellipse (SVG 1.1, annexe F.6.5)
		final double dx = (_x0 - _x) / 2.0, dy = (_y0 - _y) / 2.0;
		// px and py are half the chord, rotated into the ellipse's axes.
		final double px = cos * dx + sin * dy, py = -sin * dx + cos * dy;
		final double lambda = px * px / (rx * rx) + py * py / (ry * ry);
		// Radii too small to reach the end point are scaled up by sqrt(lambda): an arc from (0,0)
		// to (10,0) with both radii 1 gives lambda 25, so the radii become 5.
		if (lambda > 1)
		{
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		final double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
		// Math.max(0, ...) keeps the root from becoming NaN when num is slightly negative after
		// scaling, as in the example above, where num is 0 and the center is the midpoint (5,0).
		// The sign, set by comparing the large and sweep flags, chooses between the two possible
		// centers.
		final double coef = (_large == _sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / (rx * rx * py * py + ry * ry * px * px)));
		final double cxp = coef * rx * py / ry, cyp = -coef * ry * px / rx;
		final double cx = cos * cxp - sin * cyp + (_x0 + _x) / 2.0, cy = sin * cxp + cos * cyp + (_y0 + _y) / 2.0;
		final double start = Math.atan2((py - cyp) / ry, (px - cxp) / rx);
		double sweep = Math.atan2((-py - cyp) / ry, (-px - cxp) / rx) - start;
		// The sweep is forced into the direction of the sweep flag by adding or removing a full
		// turn: positive when the flag is set, negative otherwise. In the example, -π becomes π.
		if (_sweep && sweep < 0)
			sweep += 2 * Math.PI;
		else if (!_sweep && sweep > 0)
			sweep -= 2 * Math.PI;
		// At most a quarter turn per cubic; the 1e-6 keeps an exact half turn at 2 segments
		// instead of 3 when rounding overshoots.
		final int segments = (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-6);
		// t is the tangent length used to approximate an arc of angle delta by a cubic,
		// 4/3·tan(delta/4): about 0.552 for a quarter turn.
		final double delta = sweep / segments, t = 4.0 / 3.0 * Math.tan(delta / 4);
		double a = start;
		for (int i = 0; i < segments; i++, a += delta)
		{
			final double b = a + delta;
			final double ex = cx + rx * Math.cos(b) * cos - ry * Math.sin(b) * sin, ey = cy + rx * Math.cos(b) * sin + ry * Math.sin(b) * cos;
			// The control points lie along the ellipse's tangent at angles a and b, scaled by t;
			// each segment ends on the ellipse at angle b.
			_path.cubicTo((float) (cx + rx * Math.cos(a) * cos - ry * Math.sin(a) * sin + t * (-rx * Math.sin(a) * cos - ry * Math.cos(a) * sin)),
					(float) (cy + rx * Math.cos(a) * sin + ry * Math.sin(a) * cos + t * (-rx * Math.sin(a) * sin + ry * Math.cos(a) * cos)),
					(float) (ex - t * (-rx * Math.sin(b) * cos - ry * Math.cos(b) * sin)), (float) (ey - t * (-rx * Math.sin(b) * sin + ry * Math.cos(b) * cos)),
					(float) ex, (float) ey);
		}
	}
}
