package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.CursorMode;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.masque.DisplayMask;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.style.degrade.WDDegradeFactory;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawing;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

/**
 * Classe de base regroupant les fonctionnalités communes aux rendus de
 * graphiques (titre, légende, tooltip et symboles des points).
 */
public abstract class AbstractChartRenderer implements ChartRenderer, ChartMetrics {

	private static final String[]	templateTokens	= { decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")) };

	protected TextPaint				textPaint		= new TextPaint();
	protected Bounds				plotBounds		= new Bounds();
	protected float					scale			= 1;

	private Bounds					tooltipBounds	= null;

	protected ChartModel			chartModel;

	public AbstractChartRenderer( ChartModel model ) {
		chartModel = model;
	}

	protected abstract Color getSeriesColor( int i );

	public double getSeriesValue( int x, int y ) {
		double lRet = 0;

		// On commence par récupérer les données.
		long lData = findNearestPointAt( x, y, true );

		int serie = (int) ( lData >> 32 );
		int index = (int) lData;

		if ( serie >= 0 && index >= 0 ) {
			lRet = chartModel.getSeries( serie, false ).getValueAt( index );
		}

		return lRet;
	}

	protected abstract String getSeriesName( int i );

	protected abstract int getSeriesCount();

	public void release() {
		textPaint = null;

		chartModel = null;
		plotBounds = null;
	}

	public final void setScale( float scale ) {
		this.scale = scale;
	}

	public final float getScale() {
		return scale;
	}

	public final Bounds getPlotBounds() {
		return plotBounds;
	}

	final ChartModel getChartModel() {
		return chartModel;
	}

	public final Paint getPaint() {
		return textPaint;
	}

	/**
	 * Fonction de dessin du graphique.
	 *
	 * @param canvas
	 *            le canvas à utiliser pour le dessin.
	 * @param chart
	 *            le paramétrage du graphique.
	 */
	protected abstract void drawContent( Canvas canvas, ChartSettings chart );

	/**
	 * Fonction utlisée pour mettre en surimpression des informations
	 * complémentaires dans la vue (utlisée pour afficher la tooltip pour le
	 * graphique en courbe).
	 *
	 * @param canvas
	 *            le canvas GDI à utiliser pour ce dessin.
	 * @param serie
	 *            l'indice de la série concernée.
	 * @param index
	 *            l'indice de la valeur concernée.
	 */
	protected void drawOverlay( Canvas canvas, int serie, int index, ChartSettings chart ) {
	}

	public void draw( Canvas canvas, int width, int height ) {

		textPaint.reset();

		ChartSettings chart = chartModel.getSettings();

		// On prend en compte la possibilité qu'il y ai une bordure autour du
		// graphique, et définition topograhique de la zone à dessiner.
		plotBounds.setBounds( CHART_MARGIN, CHART_MARGIN, width - CHART_MARGIN * 2, height - CHART_MARGIN * 2 );

		// On applique éventuellement l'anti-aliasing.
		textPaint.setAntiAlias( chart.isAntiAliasing() );

		// On commence par tracer le titre et la légende s'il y a lieu.
		drawTitle( canvas, chart );
		drawLegend( canvas, chart );

		if ( chartModel.getSeriesCount() > 0 ) {
			// On l'ajoute maintenant le contenu du graphique.
			drawContent( canvas, chart );
		}
	}

	/**
	 * Fonction permettant d'afficher la tooltip pour le graphique si elle est
	 * activée.
	 *
	 * @param canvas
	 *            le canvas à utiliser.
	 * @param x
	 *            la coordonnée X de la souris.
	 * @param y
	 *            la coordonnée Y de la souris.
	 * @param chart
	 *            le contexte de la tooltip.
	 */
	public void drawTooltip( Canvas canvas, int x, int y, ChartSettings chart ) {
		int lSerie;
		int lIndex;

		if ( !chart.isTooltipEnabled() ) {
			return;
		}

		// On se base ici sur la fonction de récupération de la série et de la
		// série du point sous le curseur, afin de pouvoir construire la tooltip
		// adéquate.
		long lData = findNearestPointAt( x, y, ( getCursorMode( chart ) == CursorMode.SIMPLE ) );

		lSerie = (int) ( lData >> 32 );
		lIndex = (int) lData;

		if ( lSerie >= 0 && lIndex >= 0 ) {
			String lMsg = buildTooltipText( lIndex, lSerie, chart );
			if ( !StringUtils.isEmpty( lMsg ) ) {
				// On crée le rectangle d'affichage de la tooltip.
				if ( tooltipBounds == null ) {
					tooltipBounds = new Bounds();
				}
				tooltipBounds.setLeft( x );
				tooltipBounds.setTop( y );
				// Mise à jour de la largeur et de la hauteur, pour
				// cela on se base
				// sur la taille de la police.
				textPaint.setStrokeWidth( 1 );
				textPaint.setStyle( Paint.Style.FILL );
				( (DefaultFont) chart.getTooltipFont() ).applyTo( textPaint );
				String [] lMsgs = StringUtils.decouperLignes( lMsg );
				int lWidth = 0;
				int lLineCount = 0;
				for ( String lLine : lMsgs ) {
					if ( lLine.length() > 0 ) {
						int lLineW = (int) ( textPaint.measureText( lLine ) );
						if ( lLineW > lWidth ) {
							lWidth = lLineW;
						}
						lLineCount++;
					}
				}
				lWidth += TOOLTIP_PADDING * 2;
				int lLineH = ChartUtils.getFontHeight( textPaint );
				int lH = lLineCount * lLineH + TOOLTIP_PADDING * 2 + ( lLineCount - 1 ) * TOOLTIP_PADDING;
				tooltipBounds.setSize( lWidth, lH );
				if ( !placeTooltip( tooltipBounds, lIndex, lSerie, chart ) ) {
					return;
				}
				// On recale la tooltip pour qu'elle reste dans la zone
				// du graphique.
				int lLeft = tooltipBounds.getLeft();
				int lTop = tooltipBounds.getTop();
				if ( tooltipBounds.getTop() < plotBounds.getTop() ) {
					lTop = plotBounds.getTop();
				} else if ( tooltipBounds.getBottom() > plotBounds.getBottom() ) {
					lTop = plotBounds.getBottom() - tooltipBounds.getHeight();
				}
				if ( tooltipBounds.getLeft() < plotBounds.getLeft() ) {
					lLeft = plotBounds.getLeft();
				} else if ( tooltipBounds.getRight() > plotBounds.getRight() ) {
					lLeft = plotBounds.getRight() - tooltipBounds.getWidth();
				}
				tooltipBounds.setPosition( lLeft, lTop, true );
				drawOverlay( canvas, lSerie, lIndex, chart );
				textPaint.setStyle( Paint.Style.FILL );
				textPaint.setColor( android.graphics.Color.WHITE );
				textPaint.setAlpha( 191 );
				canvas.drawRect( tooltipBounds.getLeft(), tooltipBounds.getTop(), tooltipBounds.getRight(), tooltipBounds.getBottom(), textPaint );

				textPaint.setStrokeWidth( UIDimensions.borderWidth );
				textPaint.setStyle( Paint.Style.STROKE );

				// Le bord de la boîte de la tooltip reprend toujours la
				// couleur utilisée pour la série concernée par la tooltip.
				// Sauf pour les graphique en Camembert, où on utilise la
				// couleur du
				// secteur ciblé.
				textPaint.setColor( getSeriesColor( ( chart.getChartType() == ChartType.PIE || chart.getChartType() == ChartType.DONUT )
						? lIndex
						: lSerie ).getARGB() );
				textPaint.setAlpha( 255 );

				canvas.drawRect( tooltipBounds.getLeft(), tooltipBounds.getTop(), tooltipBounds.getRight(), tooltipBounds.getBottom(), textPaint );

				// On peut procéder au dessin du message de la tooltip.
				textPaint.setStyle( Paint.Style.FILL_AND_STROKE );

				lLeft = tooltipBounds.getLeft() + TOOLTIP_PADDING;
				lTop = tooltipBounds.getTop() + TOOLTIP_PADDING;

				for ( String lLine : lMsgs ) {
					if ( lLine.length() > 0 ) {
						int lTextLeft = lLeft;
						// On regarde si la ligne commence par un symbole de
						// série.
						if ( lLine.startsWith( CoreConstants.SERIES_TAG ) ) {
							int lPos = lLine.indexOf( CoreConstants.SERIES_TAG, 1 );
							if ( lPos > 0 ) {
								int lSerieIndicSerie = NumberParser.parseInt( lLine.substring( 1, lPos ) );
								// On dessine avec la couleur de la série.
								int lColor = getSeriesColor( lSerieIndicSerie ).getARGB();

								// Dans le cas où le point disposerait d'une
								// couleur de remplissage particulière, c'est
								// celle ci qui est utilisée ...
								Color lPointColor = chartModel.getSeries( lSerieIndicSerie, false ).getPointFillColor( lIndex );
								if ( lPointColor != null ) {
									lColor = lPointColor.getARGB();
								}
								textPaint.setColor( lColor );
								int lSymbolSize = UIDimensions.symbolRadius;
								canvas.drawCircle( lLeft + lSymbolSize, lTop + lLineH / 2, lSymbolSize, textPaint );
								lTextLeft = lLeft + 2 * lSymbolSize + TOOLTIP_PADDING;
								lLine = lLine.substring( lPos + 1 );
							}
						}
						textPaint.setColor( android.graphics.Color.BLACK );
						TextDrawing.drawText( canvas, lLine, lTextLeft, lTop, Paint.Align.LEFT, textPaint );
						lTop += lLineH + TOOLTIP_PADDING;
					}
				}
			}
		}
	}

	/**
	 * Fonction dessinant les symboles des points d'une série, ainsi que leurs
	 * valeurs si elles sont demandées.
	 *
	 * @param canvas
	 *            le canvas à utiliser pour le dessin.
	 * @param serie
	 *            la série concernée.
	 * @param indices
	 *            les indices des points de la série.
	 * @param positions
	 *            les coordonnées des points.
	 * @param chart
	 *            le paramétrage du graphique.
	 * @param tempPath
	 *            le chemin dans lequel sont regroupés les symboles sans
	 *            couleur de remplissage particulière.
	 */
	protected final void drawSeriesPoints( Canvas canvas, WDChartSeries serie, IntList indices, IntList positions, ChartSettings chart, Path tempPath ) {
		int lIndex = 0;
		int lPointIndex = 0;
		boolean lUseTempPath = false;
		int lPosCount = positions.size();
		int lPoint;
		int lX;
		int lY;

		int lPointSize;

		boolean lLabelVisible = chart.isValueLabelVisible();
		boolean lLabelRight = chart.isValueLabelRotated();
		Paint.Align lAlign = Paint.Align.RIGHT;

		DisplayMask lMask = chart.getValueMask();

		int lColorMain = serie.getColor().getARGB();
		int lColorPtMain = ColorUtils.getDarkerColor( lColorMain ).getARGB();

		if ( lLabelVisible ) {
			// On initialise le style de la police à utiliser ...
			( (DefaultFont) chart.getValueLabelFont() ).applyTo( textPaint );
			textPaint.setStyle( Paint.Style.FILL );
			textPaint.setColor( chart.getValueLabelColor().getARGB() );
			textPaint.setStrokeWidth( 1 );
		}
		PointStyle lPointStyle;

		// On récupère l'opacité de la série (uniquement alpha).
		int lAlpha;
		if ( serie.getChartType() == ChartType.AREA ) {
			lAlpha = 255;
		} else {
			lAlpha = serie.getAlpha();
		}
		Color lColorSetColor;
		Path lPointPath = null;
		while ( lIndex < lPosCount ) {

			lPoint = indices.get( lPointIndex++ );

			lX = positions.get( lIndex );
			if ( lX != Integer.MIN_VALUE ) {

				lPointSize = serie.getPointSize( lPoint, chart.getDefaultPointSize() );

				lIndex++;
				lY = positions.get( lIndex );

				// On vérifie si on doit tracer le label.
				if ( lLabelVisible ) {
					String s = ChartUtils.formatValue( serie.getValueAt( lPoint ), lMask, true );

					if ( lLabelRight ) {
						TextDrawing.drawTextRotated( canvas, s, lX + lPointSize, lY + lPointSize + 1, lAlign, textPaint );
					} else if ( lIndex >= lPosCount - 1 ) {
						TextDrawing.drawText( canvas, s, lX - lPointSize - 1, lY + lPointSize + 1, Paint.Align.RIGHT, textPaint );
					} else {
						TextDrawing.drawText( canvas, s, lX + lPointSize + 1, lY + lPointSize + 1, Paint.Align.LEFT, textPaint );
					}
				}

				// On détermine si on doit dessiner une symbole pour le point
				// considéré.
				lPointStyle = serie.getPointStyle( lPoint );
				if ( lPointStyle != PointStyle.NONE ) {
					lColorSetColor = serie.getPointFillColor( lPoint );

					if ( lColorSetColor != null ) {
						Paint.Style lStylePrev = textPaint.getStyle();
						int lColorPrev = textPaint.getColor();
						float lWidthDecorationPrev = textPaint.getStrokeWidth();

						Color lBorderColor = serie.getPointBorderColor( lPoint );
						if ( lBorderColor == null ) {
							lBorderColor = ColorUtils.getContrastColor( lColorSetColor.getARGB() );
						}

						if ( lPointPath == null ) {
							lPointPath = new Path();
						} else {
							lPointPath.rewind();
						}
						appendMarkerPath( lPointPath, lPointStyle, lPointSize, lX, lY );
						fillAndStrokePath( canvas, lPointPath, lBorderColor.getARGB(), lColorSetColor.getARGB(), serie.getLineThickness(), lAlpha );

						textPaint.setStyle( lStylePrev );
						textPaint.setColor( lColorPrev );
						textPaint.setStrokeWidth( lWidthDecorationPrev );
					} else {
						lUseTempPath = true;

						appendMarkerPath( tempPath, lPointStyle, lPointSize, lX, lY );
					}
				}
			}

			lIndex++;
		}

		// le dernier chemin est dessiné si nécessaire.
		if ( lUseTempPath ) {
			fillAndStrokePath( canvas, tempPath, lColorMain, lColorPtMain, serie.getLineThickness(), lAlpha );
		}
	}

	/**
	 * Fonction permettant d'appliquer le style de trait demandé au pinceau.
	 *
	 * @param style
	 *            le style de trait à appliquer
	 * @param coloredAsBackground
	 *            si vrai, un motif plus espacé est utilisé
	 */
	protected final void applyDashEffect( DashStyle style, boolean coloredAsBackground ) {

		// On récupère la vrai taille du trait.
		float lStrokeWidth = textPaint.getStrokeWidth();
		float lDotLength;

		switch ( style ) {
			default: {
				break;
			}
			case DASH:
				if ( coloredAsBackground ) {
					textPaint.setPathEffect( new DashPathEffect( new float[] { 8 * lStrokeWidth,
							4 * lStrokeWidth }, 0 ) );
				} else {
					textPaint.setPathEffect( new DashPathEffect(
							new float[] { 3 * lStrokeWidth, lStrokeWidth }, 0 ) );
				}
				break;
			case DOT: {
				if ( coloredAsBackground ) {
					lDotLength = lStrokeWidth * 3;
					textPaint.setPathEffect( new DashPathEffect( new float[] { lDotLength, lDotLength }, 0 ) );
				} else {
					textPaint.setPathEffect( new DashPathEffect(
							new float[] { lStrokeWidth, lStrokeWidth }, 0 ) );
				}
				break;
			}
			case DASH_DOT: {
				if ( coloredAsBackground ) {
					textPaint.setPathEffect( new DashPathEffect(
							new float[] { 12 * lStrokeWidth, 2 * lStrokeWidth, 2 * lStrokeWidth, 2 * lStrokeWidth }, 0 ) );
				} else {
					textPaint.setPathEffect( new DashPathEffect(
							new float[] { 3 * lStrokeWidth, lStrokeWidth, lStrokeWidth, lStrokeWidth }, 0 ) );
				}
				break;
			}
		}

	}

	/**
	 * Fonction permettant de construire les informations de la tooltip en
	 * fonction de l'index de la donnée sur laquelle on se trouve.
	 *
	 * @param index
	 *            l'indice de la donnée sur laquelle se trouve déjà le curseur.
	 * @param chart
	 *            le contexte de la tooltip.
	 * @param serie
	 *            l'indice de la série pour lequel construire le texte de la
	 *            tooltip.
	 * @return la chaîne correspondant à la tooltip pour la donnée indiquée à
	 *         <code>index</code> et à la série à l'indice <code>serie</code>.
	 */
	protected String buildTooltipText( int index, int serie, ChartSettings chart ) {
		StringBuilder buf = new StringBuilder();

		String lAxisFormat = chart.getAxisTooltipFormat();
		if ( StringUtils.isEmpty( lAxisFormat ) ) {
			lAxisFormat = templateTokens[ 0 ];
		}
		String lFormatSerie = chart.getSeriesTooltipFormat();
		if ( StringUtils.isEmpty( lFormatSerie ) ) {
			lFormatSerie = templateTokens[ 5 ];
		}

		boolean lGlobal = ( getCursorMode( chart ) == CursorMode.MULTIPLE_CROSSHAIRS && chartModel.getSeriesCountOfType( ChartType.BAR ) != chartModel.getSeriesCount() );

		// Le premier passage concerne le repère, les suivants les séries.
		boolean lFirst = true;
		int lCount = ( lGlobal ? 0 : serie );
		while ( true ) {
			String msg = formatLabel( ( lFirst ? lAxisFormat : lFormatSerie ), index, ( lFirst ? -1 : lCount ) );
			if ( !StringUtils.isEmpty( msg ) ) {
				if ( buf.length() > 0 ) {
					buf.append( templateTokens[ 7 ] );
				}
				if ( lGlobal && !lFirst ) {
					msg = CoreConstants.SERIES_TAG + lCount + CoreConstants.SERIES_TAG + StringUtils.replace( msg, templateTokens[7], " " );
				}
				buf.append( msg );
			}
			if ( lFirst ) {
				lFirst = false;
				continue;
			}
			if ( lGlobal ) {
				lCount++;
				if ( lCount < chartModel.getSeriesCount() ) {
					continue;
				}
			}
			break;
		}

		return buf.toString();
	}

	/**
	 * Fonction permettant d'afficher le titre du graphique s'il est demandé.
	 *
	 * @param canvas
	 *            le canvas à utiliser pour dessiner le titre.
	 * @param chart
	 *            le paramétrage du graphique.
	 */
	private void drawTitle( Canvas canvas, ChartSettings chart ) {
		int lTitlePos = chart.getTitlePosition();
		if ( lTitlePos == 0 ) {
			return;
		}

		String lTitle = chart.getTitle();
		if ( StringUtils.isEmpty( lTitle ) ) {
			return;
		}

		textPaint.setColor( chart.getTitleColor().getARGB() );
		textPaint.setStrokeWidth( 1 );
		textPaint.setStyle( Paint.Style.FILL );
		( (DefaultFont) chart.getTitleFont() ).applyTo( textPaint );

		if ( lTitlePos == 1024 ) {
			// Le titre est placé dans sa propre zone.
			Bounds lBounds = chart.getTitleBounds();
			if ( lBounds != null ) {
				TextDrawing.drawText( canvas, lTitle, lBounds.getCenterX(), lBounds.getTop(), Paint.Align.CENTER, textPaint );
			}
		} else {
			int lHFont = ChartUtils.getFontHeight( textPaint );
			if ( lTitlePos == 256 ) {
				// Titre en haut : la zone du graphique commence sous le titre.
				TextDrawing.drawText( canvas, lTitle, plotBounds.getCenterX(), plotBounds.getTop(), Paint.Align.CENTER, textPaint );
				plotBounds.setPosition( plotBounds.getLeft(), plotBounds.getTop() + lHFont + TITLE_SPACING, false );
			} else {
				// Titre en bas : la zone du graphique s'arrête au-dessus du titre.
				TextDrawing.drawText( canvas, lTitle, plotBounds.getCenterX(), plotBounds.getBottom() - lHFont, Paint.Align.CENTER, textPaint );
				plotBounds.setSize( plotBounds.getWidth(), plotBounds.getHeight() - lHFont - TITLE_SPACING );
			}
		}
	}

	/**
	 * Fonction permettant d'afficher la légende du graphique si cette dernière
	 * est demandée.
	 *
	 * @param canvas
	 *            le canvas à utiliser pour dessiner la légende.
	 * @param chart
	 *            le contexte de la légende.
	 */
	private void drawLegend( Canvas canvas, ChartSettings chart ) {
		// On récupère la position à laquelle doit se trouver la légende ...
		int lLegendPos = chart.getLegendPosition();
		if ( lLegendPos == 0 ) {
			return;
		}

		// On commence par récupérer le nombre d'élement pour le
		// calcul de son positionnement.
		int lLegendCount = getSeriesCount();

		// On ne fait quelque chose que si l'on a quelque chose à
		// légender.
		if ( lLegendCount > 0 ) {
			textPaint.setStrokeWidth( 1 );
			textPaint.setStyle( Paint.Style.FILL );

			( (DefaultFont) chart.getLegendFont() ).applyTo( textPaint );
			int lHFont = ChartUtils.getFontHeight( textPaint );
			int lWFont = 0;
			int lH = LEGEND_SPACING * 2 + LEGEND_MARGIN * 2;
			int lW = LEGEND_SPACING * 2 + LEGEND_MARGIN * 2;
			int lTotalW = LEGEND_SPACING * 2 + LEGEND_MARGIN * 2;
			int lTotalH = LEGEND_SPACING * 2 + LEGEND_MARGIN * 2;
			int [] lWFonts = new int [ lLegendCount ];
			String [] lLegends = new String [ lLegendCount ];
			String lLegend;
			int lTemp;
			for ( int lCount = 0; lCount < lLegendCount; lCount++ ) {

				lLegend = getSeriesName( lCount );
				if ( StringUtils.isEmpty( lLegend ) ) {
					lLegend = LocalizedResources.getFormattedMessage( templateTokens[ 6 ], String.valueOf( lCount + 1 ) );
				}

				lTemp = (int) Math.ceil( textPaint.measureText( lLegend ) );
				if ( lTemp > lWFont ) {
					lWFont = lTemp;
				}
				lWFonts[ lCount ] = lTemp;

				// Le LEGEND_SYMBOL_WIDTH représentant le symbole ...
				lTotalW += LEGEND_SYMBOL_WIDTH + LEGEND_SPACING * ( lCount > 0 ? 2 : 1 ) + lTemp;
				lTotalH += lHFont + LEGEND_SPACING * ( lCount > 0 ? 1 : 0 );

				lLegends[ lCount ] = lLegend;
			}

			// On tient compte du symbole et de la zone texte.
			lW += LEGEND_SYMBOL_WIDTH + LEGEND_SPACING + lWFont;
			lH += lHFont;

			// On détermine si la légende doit être affichée verticalement
			// ou horizontalement en fonction de l'espace restant.
			boolean lHorizontal;

			if ( lLegendPos == 4 || lLegendPos == 8 ) {
				lHorizontal = !( lTotalW > plotBounds.getWidth() );
			} else if ( lLegendPos == 16 ) {
				lHorizontal = chart.isLegendHorizontal();
			} else {
				lHorizontal = lTotalH > plotBounds.getHeight();
			}

			int lLeft;
			int lTop;
			int lRectW;
			int lRectH;

			if ( lLegendPos == 16 ) {
				// On récupère la zone définie pour la légende.
				Bounds lBounds = chart.getLegendBounds();

				lLeft = lBounds.getLeft();
				lTop = lBounds.getTop();

				// On dimensionne la zone suivant le type
				// d'autofit si besoin.
				if ( chart.isLegendAutoSize() ) {
					lRectW = ( lHorizontal ? lTotalW : lW );
					lRectH = ( lHorizontal ? lH : lTotalH );
				} else {
					lRectW = lBounds.getWidth();
					lRectH = lBounds.getHeight();
				}
			} else {
				lRectW = ( lHorizontal ? lTotalW : lW );
				lRectH = ( lHorizontal ? lH : lTotalH );

				// On doit positionner la légende à la bonne place ...
				switch ( lLegendPos ) {
					case 1: {
						// Centré à gauche ...
						lLeft = plotBounds.getLeft();
						lTop = plotBounds.getTop() + Math.max( 0, ( plotBounds.getHeight() - lRectH ) / 2 );
						// On reprend sur la largeur utilisé pour la prochaine
						// utilisation (à savoir pour le dessin du graphique).
						plotBounds.setPosition( lLeft + lRectW, plotBounds.getTop(), false );
						break;
					}
					case 2: {
						// Centré à droite ...
						lLeft = plotBounds.getRight() - lRectW;
						// On centre aussi verticalement.
						lTop = plotBounds.getTop() + Math.max( 0, ( plotBounds.getHeight() - lRectH ) / 2 );
						// On reprend sur la largeur utilisé pour la prochaine
						// utilisation (à savoir pour le dessin du graphique).
						plotBounds.setSize( plotBounds.getWidth() - lRectW, plotBounds.getHeight() );
						break;
					}
					case 4: {
						// Centré en haut ...
						lLeft = plotBounds.getLeft() + Math.max( 0, ( plotBounds.getWidth() - lRectW ) / 2 );
						// On reprend sur la hauteur utilisé pour la prochaine
						// utilisation (à savoir pour le dessin du graphique).
						lTop = plotBounds.getTop();
						plotBounds.setPosition( plotBounds.getLeft(), lTop + lRectH, false );
						break;
					}
					case 8: {
						// Centré en bas ...
						lLeft = plotBounds.getLeft() + Math.max( 0, ( plotBounds.getWidth() - lRectW ) / 2 );
						// On reprend sur la hauteur utilisé pour la prochaine
						// utilisation (à savoir pour le dessin du graphique).
						lTop = plotBounds.getBottom() - lRectH;
						plotBounds.setSize( plotBounds.getWidth(), plotBounds.getHeight() - lRectH );
						break;
					}
					default: {
						// No way !
						lLeft = lTop = 0;
						break;
					}
				}
			}

			Color lColorSet = chart.getLegendBorderColor();

			// On fixe la largeur/hauteur du rectangle de la légende ...
			RectF lRect;

			Color lBGColor = chart.getLegendBackgroundColor();

			// On positionne la ligne légende sur le bord.
			int lLineLeft = lLeft + LEGEND_MARGIN;
			int lLineTop = lTop + LEGEND_MARGIN;
			lRectW -= LEGEND_MARGIN * 2;
			lRectH -= LEGEND_MARGIN * 2;

			if ( ColorUtils.getAlpha( lBGColor.getARGB() ) > 0 ) {

				textPaint.setColor( lBGColor.getARGB() );
				textPaint.setStyle( Paint.Style.FILL );

				if ( chart.isLegendRounded() ) {
					lRect = new RectF( lLineLeft, lLineTop, lLineLeft + lRectW, lLineTop + lRectH );
					int lRadius = UIDimensions.cornerRadius;
					canvas.drawRoundRect( lRect, lRadius, lRadius, textPaint );
				} else {
					canvas.drawRect( lLineLeft, lLineTop, lLineLeft + lRectW, lLineTop + lRectH, textPaint );
				}
			}

			if ( ColorUtils.getAlpha( lColorSet.getARGB() ) > 0 ) {

				// Dessin de la bordure de la légende ...
				textPaint.setColor( lColorSet.getARGB() );
				textPaint.setStyle( Paint.Style.STROKE );
				textPaint.setStrokeWidth( 1 );

				if ( chart.isLegendRounded() ) {
					lRect = new RectF( lLineLeft, lLineTop, lLineLeft + lRectW, lLineTop + lRectH );
					int lRadius = UIDimensions.cornerRadius;
					canvas.drawRoundRect( lRect, lRadius, lRadius, textPaint );
				} else {
					canvas.drawRect( lLineLeft, lLineTop, lLineLeft + lRectW, lLineTop + lRectH, textPaint );
				}
			}

			// On fixe la position des éléments de la légende.
			int lLegendLeft = lLineLeft + LEGEND_SPACING;
			int lLegendTop = lLineTop + LEGEND_SPACING;

			for ( int lCount = 0; lCount < lLegendCount; lCount++ ) {

				// Couleur de remplissage
				Color lColorFill = getSeriesColor( lCount );

				// Couleur de la bordure
				Color lColor = ColorUtils.getDarkerColor( lColorFill.getARGB() );

				int lWidthSerie = LEGEND_SYMBOL_WIDTH;

				// On positionne le pinceau en fonction du type de remplissage
				// demandé ...
				int lTypeColor = chart.getLegendFillType();
				if ( lTypeColor == 0 ) {
					textPaint.setColor( lColorFill.getARGB() );
					textPaint.setStyle( Paint.Style.FILL );
					canvas.drawRect( lLegendLeft, lLegendTop, lLegendLeft + lWidthSerie, lLegendTop + lHFont, textPaint );
				} else if ( lTypeColor == 1048576 || lTypeColor == 2097152 ) {
					// Remplissage dégradé ....
					int lShadeType;

					// On détermine la couleur de fin en fonction de la couleur
					// de la série.
					int [] lColors = { lColorFill.getARGB(), lColor.getARGB() };

					// En fonction du type de remplissage, on change
					// l'orientation du dégradé à utiliser.
					if ( lTypeColor == 1048576 ) {
						lShadeType = 90;
					} else {
						lShadeType = 0;
					}
					// On crée l'objet chargé de faire le dégradé.
					IWDDegrade lDeg = WDDegradeFactory.create( lColors, lShadeType, null );
					textPaint.setShader( lDeg.createShader( lLegendLeft, lLegendTop, lWidthSerie, lHFont ) );
					textPaint.setStyle( Paint.Style.FILL );
					canvas.drawRect( lLegendLeft, lLegendTop, lLegendLeft + lWidthSerie, lLegendTop + lHFont, textPaint );
					// On supprime immédiatement le dégradé de la brosse.
					textPaint.setShader( null );
				}

				// On dessine la bordure de la série.
				textPaint.setColor( lColor.getARGB() );
				textPaint.setStyle( Paint.Style.STROKE );
				canvas.drawRect( lLegendLeft, lLegendTop, lLegendLeft + lWidthSerie, lLegendTop + lHFont, textPaint );

				// On dessine maintenant la légende.
				lLegendLeft += LEGEND_SPACING + lWidthSerie;
				textPaint.setStyle( Paint.Style.FILL );
				textPaint.setColor( chart.getLegendTextColor().getARGB() );
				TextDrawing.drawText( canvas, lLegends[ lCount ], lLegendLeft, lLegendTop, Paint.Align.LEFT, textPaint );

				if ( lHorizontal ) {
					lLegendLeft += lWFonts[ lCount ] + LEGEND_SPACING;
				} else {
					lLegendLeft = lLineLeft + LEGEND_SPACING;
					lLegendTop += lHFont + LEGEND_SPACING;
				}
			}
		}
	}

	protected CursorMode getCursorMode( ChartSettings graphic ) {
		return graphic.getCursorMode();
	}

	/**
	 * Fonction remplissant puis entourant le chemin indiqué.
	 *
	 * @param canvas
	 *            le canvas à utiliser pour le dessin.
	 * @param path
	 *            le chemin à dessiner.
	 * @param colorBorder
	 *            Couleur du cadre
	 * @param colorFill
	 *            Couleur du remplissage
	 * @param width
	 *            Epaisseur du cadre
	 * @param alpha
	 *            Opacité à appliquer
	 */
	protected void fillAndStrokePath( Canvas canvas, Path path, int colorBorder, int colorFill, int width, int alpha ) {
		// On applique le remplissage.
		textPaint.setStyle( Paint.Style.FILL );
		textPaint.setColor( colorFill );
		int lAlpha = textPaint.getAlpha();
		if ( lAlpha != alpha ) {
			textPaint.setAlpha( alpha );
		}
		canvas.drawPath( path, textPaint );

		textPaint.setStrokeWidth( width );
		textPaint.setStyle( Paint.Style.STROKE );
		textPaint.setColor( colorBorder );
		if ( lAlpha != alpha ) {
			textPaint.setAlpha( alpha );
		}
		canvas.drawPath( path, textPaint );
		if ( lAlpha != alpha ) {
			textPaint.setAlpha( lAlpha );
		}
	}

	/**
	 * Fonction ajoutant au chemin le tracé associé à un symbole particulier.
	 *
	 * @param path
	 *            le chemin à compléter.
	 * @param style
	 *            le symbole recherché.
	 * @param size
	 *            la dimension à appliquer.
	 * @param x
	 *            la coordonnée horizontale du centre du symbole.
	 * @param y
	 *            la coordonnée verticale du centre du symbole.
	 */
	protected void appendMarkerPath( Path path, PointStyle style, int size, int x, int y ) {

		int lValueReduced;

		switch ( style ) {
			default:
			case CIRCLE: {
				path.addCircle( x, y, size, Path.Direction.CW );
				break;
			}
			case SQUARE: {
				lValueReduced = x - size;
				int lCtBottom = y - size;
				int lTotalSize = size * 2;
				path.addRect( lValueReduced, lCtBottom, lValueReduced + lTotalSize, lCtBottom + lTotalSize,
						Path.Direction.CW );
				break;
			}
			case TRIANGLE: {
				path.moveTo( x, y - size );
				path.lineTo( x + size, y + size );
				path.lineTo( x - size, y + size );
				path.close();
				break;
			}
			case DIAMOND: {
				path.moveTo( x, y - size );
				path.lineTo( x + size, y );
				path.lineTo( x, y + size );
				path.lineTo( ( x - size ), y );
				path.close();
				break;
			}
			case CROSS: {
				lValueReduced = x - size;
				int lCtHT = y - size;
				int lExtBottomX = x + size;
				int lExtBottomY = y + size;
				path.moveTo( lValueReduced, lCtHT );
				path.lineTo( lExtBottomX, lExtBottomY );
				path.moveTo( lValueReduced, lExtBottomY );
				path.lineTo( lExtBottomX, lCtHT );
				break;
			}
			case NONE:
				break;
		}
	}

	protected String formatLabel( String seriesLabel, int index, int serieIndice ) {
		WDChartSeries lSerie = null;

		if ( serieIndice >= 0 ) {
			lSerie = chartModel.getSeries( serieIndice, false );
		}

		// On doit gérer certains cas d'exception (notamment des définitions de
		// repère utilisant aucune donnée).
		String lLabel = "";
		if ( lSerie != null ) {
			if ( index >= lSerie.getNbValues() ) {
				// On le considère comme incorrect !
				return "";
			} else {
				lLabel = lSerie.getLabel();
				if ( lLabel == null && seriesLabel.equals( templateTokens[ 5 ] ) ) {
					seriesLabel = templateTokens[ 4 ];
				}
			}
		}

		String lSerieMessageBase = null;
		if ( lSerie != null ) {
			lSerieMessageBase = lSerie.getPointTooltipText( index );
		}

		String lMessageBase = ( lSerieMessageBase != null ? lSerieMessageBase : seriesLabel );
		// On peut construire le message en remplaçant les marqueurs qu'il
		// contient ...
		StringBuilder buf = new StringBuilder( lMessageBase );
		int lPos = buf.indexOf( templateTokens[ 0 ] );
		if ( lPos >= 0 ) {
			buf.replace( lPos, lPos + templateTokens[ 0 ].length(), chartModel.getCategoryLabel( index ) );
		}
		lPos = buf.indexOf( templateTokens[ 2 ] );
		if ( lPos >= 0 ) {
			buf.replace( lPos, lPos + templateTokens[ 2 ].length(), chartModel.getCategoryLabel( index ) );
		}

		if ( lSerie != null ) {
			lPos = buf.indexOf( templateTokens[ 1 ] );
			if ( lPos >= 0 ) {
				buf.replace( lPos, lPos + templateTokens[ 1 ].length(), lLabel != null ? lLabel : "" );
			}
			lPos = buf.indexOf( templateTokens[ 3 ] );
			if ( lPos >= 0 ) {
				buf.replace( lPos, lPos + templateTokens[ 3 ].length(), lLabel != null ? lLabel : "" );
			}
			lPos = buf.indexOf( templateTokens[ 4 ] );
			if ( lPos >= 0 ) {
				buf.replace( lPos, lPos + templateTokens[ 4 ].length(), NumberParser.formatDouble( lSerie.getValueAt( index ), 6 ) );
			}
			lPos = buf.indexOf( templateTokens[ 4 ] );
			if ( lPos >= 0 ) {
				buf.replace( lPos, lPos + templateTokens[ 4 ].length(), NumberParser.formatDouble( lSerie.getValueAt( index ), 6 ) );
			}
		}

		return buf.toString();
	}

	private static String decodeString( char [] chars ) {
		int lLength = chars.length;
		for ( int lCount = 0; lLength > lCount; lCount++ ) {
			char lChar = chars[ lCount ];
			char lCode;
			switch ( lCount % 5 ) {
				default:
					lCode = 63;
					break;
				case 0:
					lCode = 118;
					break;
				case 1:
					lCode = 127;
					break;
				case 2:
					lCode = 66;
					break;
				case 3:
					lCode = 75;
					break;
			}
			chars[ lCount ] = (char) ( lChar ^ lCode );
		}
		return new String( chars ).intern();
	}

	private static char [] toCharArray( String s ) {
		char [] lChar = s.toCharArray();
		if ( lChar.length == 1 ) {
			lChar[ 0 ] ^= 63;
		}
		return lChar;
	}
}
