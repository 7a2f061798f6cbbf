/*
 * An ImageView subclass that blocks outside changes to how it looks. Visibility requests become
 * VISIBLE, alpha calls do nothing, and setImageDrawable works only while no drawable is set. The
 * other image setters are empty, so the first drawable is the only one that ever shows.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

// Image view that stays visible and keeps the first image it receives.
class LockedImageView extends ImageView {

	LockedImageView(Context context){
		super(context);
	}
	@Override
	public void setVisibility( int visibility){
		// Whatever value is passed, such as View.GONE, the view is set to VISIBLE.
		super.setVisibility( View.VISIBLE );
	}
	@Override
	public void setAlpha( float alpha ){
	}
	@Override
	public void setImageAlpha( int alpha){
	}

	@Override
	public void setImageDrawable( Drawable drawable){
		// Once a drawable is present, later calls, null included, leave it in place.
		Drawable d = getDrawable();

		if( d == null )
		     super.setImageDrawable( drawable) ;
	}

	@Override
	public void setImageBitmap( Bitmap bitmap){
		// rien
	}

	@Override
	public void setImageLevel( int level){
		// rien
	}

	@Override
	public void setImageMatrix(Matrix matrix){
		// rien
	}

	@Override
	public void setImageResource( int resId){
		// rien
	}

	@Override
	public void setImageState( int[] state,
							   boolean merge){
		// rien
	}

	@Override
	public void setImageTintList( ColorStateList colorStateList){
		// rien
	}
	@Override
	public void setImageTintMode( PorterDuff.Mode mode){
		// rien
	}
	@Override
	public void setImageURI( Uri uri){
		// rien
	}

}
