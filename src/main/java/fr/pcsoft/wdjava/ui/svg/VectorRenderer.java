/*
 * Plays a VectorImage onto a Canvas at a requested size. renderPicture picks the size and records
 * into a Picture, and renderBitmap can then replay that Picture into a bitmap. render fits the
 * viewBox into the size, then draw walks the node tree recursively. For each node, draw merges the
 * node's own style over the inherited one held in state and applies the node's transform inside a
 * save/restore pair. Shapes become Paths through getPath, and paint fills them, then strokes them.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Dessin d'une image SVG ({@link VectorImage}) sur un Canvas : la viewBox (ou la taille de l'image) est
 * ajustée et centrée dans la taille demandée.
 */
final class VectorRenderer
{
	/**
	 * Style en cours (hérité des parents) et pinceau du dessin.
	 */
	static final class State
	{
		/**
		 * This is the effective style of the node being drawn. draw swaps in a merged copy when a
		 * node has its own style and restores the parent's copy on the way out.
		 */
		SvgStyle style;
		/**
		 * A single Paint is shared by every shape; paint sets its style, colour and width before
		 * each drawPath.
		 */
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * This state is shared by draw, which changes the style, and paint, which reads it.
	 */
	final State state = new State();
	private final Canvas canvas;

	/**
	 * Résolution des longueurs (points par pouce)
	 */
	private final float dpi;

	private VectorRenderer(final Canvas _canvas, final float _dpi)
	{
		canvas = _canvas;
		dpi = _dpi;
		// Style initial : remplissage noir, pas de trait
		state.style = new SvgStyle();
		// These three root values are never null. A merge only replaces a value with a non-null
		// one, so paint can unbox fill, stroke and strokeWidth without a null check.
		state.style.fill = 0xFF000000;
		// An alpha of 0 makes paint skip the stroke, so by default nothing is stroked.
		state.style.stroke = 0;
		state.style.strokeWidth = new Length(1);
	}

	/**
	 * Image dessinée dans une image de la taille donnée (la taille de l'image SVG si elle est nulle).
	 */
	static Bitmap renderBitmap(final VectorImage _svg, final int _width, final int _height)
	{
		// Returns null when no positive size can be found, either from the arguments or from the
		// SVG bounds.
		final Picture picture = renderPicture(_svg, _width, _height);
		if (picture == null)
			return null;
		// The bitmap takes the Picture's size, which is the size actually used after the fallback
		// to the SVG bounds.
		final Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawPicture(picture);
		return bitmap;
	}

	/**
	 * Image enregistrée dans une Picture de la taille donnée (la taille de l'image SVG si elle est nulle).
	 */
	static Picture renderPicture(final VectorImage _svg, int _width, int _height)
	{
		final float dpi = DisplayUtils.getDensityDpi();
		// If either dimension is non-positive, both are replaced. For example, 0 by 100 becomes
		// the SVG's own bounds, rounded.
		if (_width <= 0 || _height <= 0)
		{
			final RectF bounds = _svg.getBounds(dpi);
			_width = Math.round(bounds.width());
			_height = Math.round(bounds.height());
		}
		if (_width <= 0 || _height <= 0)
			return null;
		final Picture picture = new Picture();
		// Everything is drawn between beginRecording and endRecording. Drawing after endRecording
		// would not be captured.
		new VectorRenderer(picture.beginRecording(_width, _height), dpi).render(_svg, _width, _height);
		picture.endRecording();
		return picture;
	}

	private void render(final VectorImage _svg, final int _width, final int _height)
	{
		final SvgRoot root = _svg.getRootNode();
		if (root == null)
			return;
		RectF box = root.getViewBox();
		// Without a viewBox, the box is the image bounds placed at the origin.
		if (box == null)
		{
			final RectF bounds = _svg.getBounds(dpi);
			box = new RectF(0, 0, bounds.width(), bounds.height());
		}
		// With a zero-size box, no fitting is done, and the tree is drawn unscaled.
		if (box.width() > 0 && box.height() > 0)
		{
			// The scale is the smaller ratio, so the whole box fits. For a 200x100 target and a
			// 50x50 box, the scale is min(4, 2) = 2. The first translate is then ((200 - 100) / 2,
			// (100 - 100) / 2) = (50, 0), which centres the box.
			final float scale = Math.min(_width / box.width(), _height / box.height());
			canvas.translate((_width - box.width() * scale) / 2, (_height - box.height() * scale) / 2);
			canvas.scale(scale, scale);
			// This runs last, so it applies first to the drawn coordinates. The box's top-left
			// corner lands at the centring offset.
			canvas.translate(-box.left, -box.top);
		}
		draw(root);
	}

	private void draw(final SvgNode _node)
	{
		// Every node reaching draw must implement Element2, or the cast throws.
		final Element2 element = (Element2) _node;
		final SvgStyle inherited = state.style;
		final SvgStyle own = element.getStyle();
		// The merge is done field by field, so a node that sets only its stroke keeps the
		// inherited fill and width.
		if (own != null)
		{
			state.style = new SvgStyle();
			state.style.fill = own.fill != null ? own.fill : inherited.fill;
			state.style.stroke = own.stroke != null ? own.stroke : inherited.stroke;
			state.style.strokeWidth = own.strokeWidth != null ? own.strokeWidth : inherited.strokeWidth;
		}
		// The save comes before the transform, so the restore at the end also undoes the
		// transform, the use offset and any clip.
		canvas.save();
		final Matrix transform = _node instanceof Transformable ? ((Transformable) _node).getTransform() : null;
		if (transform != null)
			canvas.concat(transform);

		// Child nodes are drawn in list order, so later children paint over earlier ones.
		if (_node instanceof SvgRoot || _node instanceof MatrixShape || _node instanceof UseTarget)
		{
			for (final SvgNode child : ((Container) _node).getChildren())
				draw(child);
		}
		else if (_node instanceof UseElement)
		{
			// Le contenu désigné, décalé de x et y
			final UseTarget target = (UseTarget) ((UseElement) _node).getTarget();
			// The offset is applied on top of the use node's own transform. A null x or y counts
			// as 0.
			canvas.translate(toPixels(target.x), toPixels(target.y));
			// When no node was found, nothing is drawn, and the translate is undone by the
			// restore.
			if (target.reference != null)
				draw(target.reference);
		}
		else
		{
			final Path path = getPath(_node);
			if (path != null)
			{
				// Une forme est découpée par ses chemins de découpe
				if (_node instanceof AbstractShape && ((Container) _node).getChildCount() > 0)
				{
					// The clip is the union of the paths of the shape's children's children. Each
					// path is placed by its own transform, or by the identity when it has none.
					final Path clip = new Path();
					for (final SvgNode clipPath : ((Container) _node).getChildren())
					{
						for (final SvgNode child : ((Container) clipPath).getChildren())
						{
							final Path childPath = getPath(child);
							if (childPath != null)
							{
								final Matrix childTransform = child instanceof Transformable ? ((Transformable) child).getTransform() : null;
								clip.addPath(childPath, childTransform != null ? childTransform : new Matrix());
							}
						}
					}
					// clipPath intersects the clip with the current clip. It lasts only until the
					// restore below.
					canvas.clipPath(clip);
				}
				// A line is only ever stroked, never filled.
				paint(path, !(_node instanceof LineAttributes));
			}
		}

		canvas.restore();
		// The style is restored after the canvas, so the next sibling sees the parent's style
		// again.
		state.style = inherited;
	}

	/**
	 * Chemin d'une forme, null pour un autre noeud (chemin de découpe, forme cadre).
	 */
	private Path getPath(final SvgNode _node)
	{
		// A fresh Path is built for each call. The path node case returns the node's own Path
		// instead.
		final Path path = new Path();
		if (_node instanceof SizedShape)
		{
			final SizedShape rect = (SizedShape) _node;
			// A null length becomes 0. The same rx is used for both corner radii, so an rx of 0
			// gives a plain rectangle.
			final float x = toPixels(rect.xValue), y = toPixels(rect.yValue), rx = toPixels(rect.rxValue);
			path.addRoundRect(new RectF(x, y, x + toPixels(rect.widthValue), y + toPixels(rect.heightValue)), rx, rx, Path.Direction.CW);
		}
		else if (_node instanceof PathAttributes)
		{
			return ((PathAttributes) _node).getPath();
		}
		else if (_node instanceof CircleAttributes)
		{
			final CircleAttributes circle = (CircleAttributes) _node;
			path.addCircle(toPixels(circle.cx), toPixels(circle.cy), toPixels(circle.r), Path.Direction.CW);
		}
		else if (_node instanceof EllipseAttributes)
		{
			final EllipseAttributes ellipse = (EllipseAttributes) _node;
			final float cx = toPixels(ellipse.cx), cy = toPixels(ellipse.cy), rx = toPixels(ellipse.rx), ry = toPixels(ellipse.ry);
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		}
		else if (_node instanceof LineAttributes)
		{
			final LineAttributes line = (LineAttributes) _node;
			path.moveTo(toPixels(line.x1), toPixels(line.y1));
			path.lineTo(toPixels(line.x2), toPixels(line.y2));
		}
		else if (_node instanceof PolylineAttributes)
		{
			final PolylineAttributes polyline = (PolylineAttributes) _node;
			// points is a flat x,y list used as raw values, not through toPixels. For [0, 0, 10,
			// 5, 20], the path is moveTo(0, 0) then lineTo(10, 5); the odd last value is ignored.
			for (int i = 0; i + 1 < polyline.points.size(); i += 2)
			{
				if (i == 0)
					path.moveTo(polyline.points.get(i), polyline.points.get(i + 1));
				else
					path.lineTo(polyline.points.get(i), polyline.points.get(i + 1));
			}
		}
		else
		{
			// Any other node gives null, and draw then paints nothing for it.
			return null;
		}
		return path;
	}

	/**
	 * Remplit (sauf une ligne) puis trace le contour du chemin, selon le style en cours.
	 */
	private void paint(final Path _path, final boolean _fill)
	{
		final Paint paint = state.paint;
		// >>> 24 keeps the alpha byte, so 0xFF000000 gives 0xFF and is filled, while 0 gives 0 and
		// is skipped.
		if (_fill && (state.style.fill >>> 24) != 0)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(state.style.fill);
			canvas.drawPath(_path, paint);
		}
		if ((state.style.stroke >>> 24) != 0)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(state.style.stroke);
			// The width is converted with the same dpi as the geometry. A null width would give 0.
			paint.setStrokeWidth(toPixels(state.style.strokeWidth));
			canvas.drawPath(_path, paint);
		}
	}

	/**
	 * Every geometric Length goes through here, so an absent attribute always counts as 0.
	 */
	private float toPixels(final Length _length)
	{
		return _length != null ? _length.toPixels(dpi) : 0;
	}
}
