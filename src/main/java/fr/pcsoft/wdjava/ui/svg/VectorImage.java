package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.file.FileHelper;

/**
 * Complete SVG document model.
 * Acts as the top-level node of the SVG DOM tree and serves as the public
 * access point for loading, parsing, and rendering vector images.
 */
public class VectorImage implements Node2 {	
	public static final int MODE_DEFAULT=1;

	private SvgRoot rootNode=null;
	private String description=null;
	private String label=null;
	private String key=null;
	private String version=null;
	
	VectorImage() {
		super();
	}

	/**
	 * Releases the root element and resets the document's texts.
	 */
	@Override
	public void clear() {
		if(rootNode!=null) {			
			rootNode.clear();
			rootNode=null;
		}
		description=null;
		label=null;
		key=null;		
		version=null;
	}

	/**
	 * Returns the computed bounding rectangle of the root SVG element.
	 * <p>
	 * <p>The layout is computed from the root element's width, height, x and y
	 * attributes. If no layout-relevant attributes are set, falls back to the
	 * viewBox dimensions. If neither is available, returns a default size of
	 * 512x512.</p>
	 *
	 * @param parentScale the parent scaling factor in pixels per unit, used to
	 *                    resolve relative length values
	 * @return the computed bounding rectangle of the SVG root
	 */
	public final RectF getBounds(float parentScale) {
		if(rootNode!=null) {
			RectF result=this.computeLayout(parentScale);
			if(result==null) {				
				result=rootNode.getViewBox();
				if(result==null) {
					result=new RectF(0, 0, 512, 512);
				}
			}
			return result;
		}
		return new RectF(0, 0, 0, 0);
	}
	
	@Override
	public void attach(ChildNodes parent) throws SvgParseException {
		throw new SvgParseException(strings[4]);
	}

	/**
	 * Computes the layout rectangle from the root SVG element's width, height, x and y attributes.
	 * <p>
	 * <p>Handles both percentage and absolute units relative to the viewBox dimensions.
	 * Returns null if no width is specified and no viewBox is available.</p>
	 *
	 * @param parentScale the parent scaling factor in pixels per unit
	 * @return the computed layout rectangle, or null if insufficient layout information
	 */
	public final RectF computeLayout(float parentScale) {
		if(rootNode!=null) {
			Length width=rootNode.width;
			Length height=rootNode.height;
			Length x=rootNode.x;
			Length y=rootNode.y;
			
			RectF vb=rootNode.getViewBox();
		
			if(width!=null) {
				float w=0;
				
				if(width.getUnit()==LengthUnit.percent && vb!=null) {
					w=vb.width()*width.getAmount()/100;
				} else {
					w=width.toPixels(parentScale);
				}
				float h=0;
				if(height!=null) {
					if(height.getUnit()==LengthUnit.percent && vb!=null) {
						h=vb.height()*height.getAmount()/100;
					} else {
						h=height.toPixels(parentScale);
					}
				} else if(vb!=null){
					h=w*vb.height()/vb.width();
				} else {
					h=w;
				}
				float lx=0;
				if(x!=null) {
					lx=x.toPixels(parentScale);
				}
				float ly=0;
				if(y!=null) {
					ly=y.toPixels(parentScale);
				}
				return new RectF(lx, ly, lx + w, ly + h);
			}
			
			if(vb!=null) {
				return vb;
			}
		}
		return null;
	}

	/**
	 * Recursively searches for an element with the specified ID within the
	 * DOM tree rooted at the given node.
	 *
	 * @param root  the root node to search from, or null to use the main root
	 * @param value the element ID to find
	 * @return the matching element, or null if no element has that id
	 */
	private Element2 findNamed(ChildNodes root,String value) {
		if(root==null) {
			root=rootNode;
		}
		if(value.equals(((Element2)root).getId())) {
			return (Element2)root;
		}
		for (SvgNode node : root.getChildren()) {
			if(node instanceof Element2) {				
				Element2 element=(Element2)node;
				if(value.equals(element.getId())) {
					return element;
				}
				if(element instanceof ChildNodes) {
					Element2 child=findNamed((ChildNodes)element, value);
					if(child!=null) {
						return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Renders an SVG image from an InputStream into a bitmap.
	 *
	 * @param inputStream the input stream containing the SVG data
	 * @return the rendered bitmap, or null if the image could not be parsed
	 */
	public static final Bitmap renderStream(InputStream inputStream,int width,int height) {
		VectorImage img=parseStream(inputStream,0);
		if(img!=null) {
			try {
				return renderBitmap(img,width,height);
			} finally {
				img.clear();				
			}
		}
		return null;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Renders a raw SVG resource into a bitmap with the specified dimensions.
	 *
	 * @return the rendered bitmap, or null if the image could not be parsed
	 */
	public static final Bitmap renderResource(int resourceId,int width,int height) {
		VectorImage img=parseResource(resourceId);
		if(img!=null) {			
			try {
				return renderBitmap(img,width,height);
			} finally {
				img.clear();
			}
		}
		return null;
	}
	
	public final void setDescription(String desc) {
		this.description = desc;
	}

	final void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Creates a Scaler for this image with the specified dimensions.
	 *
	 * @return a new Scaler instance
	 */
	public final Scaler createScaler(int width,int height) {
		return new Scaler(this,width, height);
	}
	
	/**
	 * Renders an SVG image from a byte array into a bitmap.
	 *
	 * @param data the byte array containing the SVG data
	 * @return the rendered bitmap, or null if the image could not be parsed
	 */
	public static final Bitmap renderBytes(byte[] data,int width,int height) {
		VectorImage img=parseStream(new ByteArrayInputStream(data), 0);
		if(img!=null) {
			try {
				return renderBitmap(img,width,height);
			} finally {
				img.clear();				
			}
		}
		return null;
	}
	
	final void link(Node2 parent, Element2 element) throws SvgParseException {
		if(parent==this) {
			if(element instanceof SvgRoot) {
				Debug.assertNull(rootNode,strings[2]);
				this.rootNode = (SvgRoot)element;
			} else {
				throw new SvgParseException(strings[1]);
			}
		} else if(parent instanceof ChildNodes) {
			ChildNodes container=(ChildNodes)parent;
			container.addChild(element);
			element.attach(container);
		} else {
			throw new SvgParseException(strings[3]);
		}
	}
	
	/**
	 * Renders an SVG image from a file path into a bitmap.
	 *
	 * @param svgPath the path to the SVG file
	 * @return the rendered bitmap, or null if the image could not be parsed
	 */
	public static final Bitmap renderPath(String svgPath,int width,int height) {
		VectorImage img=parseFromPath(svgPath);
		if(img!=null) {
			try {
				return renderBitmap(img,width,height);
			} finally {
				img.clear();				
			}
		}
		return null;
	}

	/**
	 * Loads a raw SVG resource and converts it to an SvgPictureDrawable.
	 *
	 * @return the loaded drawable, or null if the image could not be loaded
	 */	
	public static final SvgPictureDrawable loadResource(int resourceId) {
		VectorImage img=parseResource(resourceId);
		if(img!=null) {			
			try {
				return toPicture(img);
			} finally {
				img.clear();
			}
		}
		return null;
	}
	
	/**
	 * Finds a named child element within the SVG document.
	 * <p>
	 * <p>The first character of the name is a prefix and is skipped;
	 * the rest is searched recursively through the DOM tree by element id.</p>
	 *
	 * @param name the element name with its prefix
	 * @return the matching SvgNode, or null if not found or if the prefix is missing
	 */
	final SvgNode findChild(String name) {
		if (name == null) {
			return null;
		}
		if(name.length()>1 && name.startsWith("")) {            					
			return findNamed(null, name.substring(1));
		}
		return null;
	}

	/**
	 * Loads SVG data directly from a byte array and converts it to an SvgPictureDrawable.
	 *
	 * @param data the byte array containing the SVG data
	 * @return the loaded drawable, or null if parsing fails
	 */
	public static final SvgPictureDrawable loadPictureBytes(byte[] data) {
		VectorImage img=parseStream(new ByteArrayInputStream(data), 0);
		if(img!=null) {			
			try {
				return toPicture(img);
			} finally {
				img.clear();
			}
		}
		return null;
	}

	/**
	 * Parses a raw SVG resource into a VectorImage model.
	 *
	 * @return the parsed VectorImage, or null if the resource could not be parsed
	 */
	public static final VectorImage parseResource(int resourceId) {
		try {
			return parseStream(AppContext.getInstance().getResources().openRawResource(resourceId),0);
		} catch(Resources.NotFoundException e) {
			Debug.logError(strings[5],e);
		}
		return null;
	}
	
	/**
	 * Loads an SVG file from a resource name or a file path.
	 * <p>
	 * <p>If the path names a resource, that resource is loaded; otherwise the path
	 * is resolved to a file, which is loaded and converted to an SvgPictureDrawable.</p>
	 *
	 * @param path the SVG resource name or file path
	 * @return the loaded drawable, or null if the file could not be loaded
	 */
	public static final SvgPictureDrawable loadFromPath(String path) {
		final int resId= ResourceLoader.resolveResourceId(path);
		if(resId>0) {
			return loadResource(resId);
		}
		VectorImage img=VectorImage.loadFile(FileHelper.getFile(path));
		if(img!=null) {			
			try {
				return toPicture(img);
			} finally {
				img.clear();
			}
		}
		return null;
	}

	/**
	 * Parses an SVG file from a resource name or a file path.
	 * <p>
	 * <p>If the path names a resource, that resource is parsed; otherwise the path
	 * is resolved to a file, which is parsed into a VectorImage model.</p>
	 *
	 * @param path the SVG resource name or file path
	 * @return the parsed VectorImage, or null if the file could not be parsed
	 */
	public static final VectorImage parseFromPath(String path) {
		final int resId= ResourceLoader.resolveResourceId(path);
		if(resId>0) {
			return parseResource(resId);
		}
		return VectorImage.loadFile(FileHelper.getFile(path));
	}

	/**
	 * Parses SVG data from an InputStream into a VectorImage model.
	 *
	 * @param stream the input stream containing SVG data
	 * @return the root VectorImage of the parsed document, or null if a parse error occurs
	 */
	public static final VectorImage parseStream(InputStream stream, int documentKey) {
		SvgParser parser=new SvgParser();
		try {
			return parser.parse(stream,documentKey);
		} catch (SvgParseException e) {
			Debug.logError(strings[6], e);
		} finally {
			parser.release();
		}
		return null;
	}

	/**
	 * Loads SVG data directly from an InputStream and converts it to an SvgPictureDrawable.
	 *
	 * @param stream the input stream containing the SVG data
	 * @return the loaded drawable, or null if parsing fails
	 */
	public static final SvgPictureDrawable loadPicture(InputStream stream) {
		VectorImage img=parseStream(stream, 0);
        if(img!=null) {			
			try {
				return toPicture(img);
			} finally {
				img.clear();
			}
		}
		return null;
	}
	
	public static final SvgPictureDrawable toPicture(VectorImage svg) {
		return renderPicture(svg, 0, 0);
	}
	
	/**
	 * Reads an SVG file from the file system and parses it into a VectorImage model.
	 *
	 * @param path the file to read
	 * @return the parsed VectorImage, or null if the file could not be read or parsed
	 */
	public static final VectorImage loadFile(File path) {
		try {
			return parseStream(new BufferedInputStream(new FileInputStream(path)),0);
		} catch (FileNotFoundException e) {
			Debug.logError(strings[0],e);
		}
		return null;
	}

	/**
	 * Returns the root SVG element of this document.
	 * <p>
	 * <p>This is the top-level {@link SvgRoot} node that contains all child
	 * elements.</p>
	 *
	 * @return the root element, or null if none has been set
	 */
	public final SvgRoot getRootNode() {
		return rootNode;
	}
	
	/**
	 * Renders a VectorImage as an SvgPictureDrawable with the specified dimensions.
	 *
	 * @param svg the VectorImage to render, or null
	 * @return the rendered drawable, or null if svg is null or could not be rendered
	 */
	public static final SvgPictureDrawable renderPicture(VectorImage svg,int width,int height) {
		if (svg != null) {
			Picture pic= VectorRenderer.renderPicture(svg, width, height);
			if (pic != null) {
				return new SvgPictureDrawable(pic); 
			}
		}
		return null;
	}
	
	/**
	 * Returns the key assigned to this document.
	 *
	 * @return the document key, or null if not set
	 */
	public final String getKey() {
		return this.key;
	}
	
	/**
	 * Sets the key identifying this document.
	 *
	 * @param key the document key
	 */
	public final void setKey(String key) {
		this.key = key;
	}
	
	@Override
	public Node2 getParent() {
		return null;
	}

	@Override
	public VectorImage getRoot() {
		return this;
	}

	public final String getDescription() {
		return description!=null?description:"";
	}

	public final String getLabel() {
		return label!=null?label:""; 
	}

	/**
	 * Renders a VectorImage into a bitmap with the specified dimensions.
	 *
	 * @param svg the VectorImage to render, or null
	 * @return the rendered bitmap, or null if svg is null
	 */
	public final static Bitmap renderBitmap(VectorImage svg,int width,int height) {
		if (svg != null) {
			return VectorRenderer.renderBitmap(svg, width, height);
		}
		return null;
	}

	private final static String strings[] = new String[]{
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
	};

	private static final String decodeString(final char chars[]) {
		final int l= chars.length;
		for(int i=0;l>i;i++) {
			char b= chars[i];
			switch(i%5) {
				case 0:
					b^= 61;
					break;
				case 1:
					b^= 39;
					break;
				case 2:
					b^= 85;
					break;
				case 3:
					b^= 83;
					break;
				default:
					b^= 73;
					break;
			}
			chars[i]= b;
		}
		return new String(chars).intern();
	}
	private static final char[] toXorChars(String source) {
		final char chars[]= source.toCharArray();
		if(chars.length==1) {
			chars[0]^=73;
		}
		return chars;
	}

}
