/*
 * Checks what FEN_TableContacts draws with two stored contacts. The setup launches the list. One
 * test renders the window into a bitmap and samples pixels above the list, at the bottom of the
 * window and inside the first two rows. The other tests drive a WDWebView download and a
 * ClippedBitmapDrawable directly on the open activity.
 */
package com.fendenex.wm_gestion_contacts.wdgen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.html.WDWebView;
import fr.pcsoft.wdjava.ui.drawable.ClippedBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Couleurs de conception de FEN_TableContacts (barre d'action, fond, lignes alternées, libellés) ;
 * dans la fenêtre ouverte : téléchargement depuis une vue HTML et partie d'une image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FenTableContactsAffichageTest {

	private Activity activite;

	@Before
	public void demarrer() throws Exception {
		TelephoneSimule.preparer();
		TelephoneSimule.ajouterContact("Zoé", "Martin", new String[0], new String[0]);
		TelephoneSimule.ajouterContact("Alain", "Durand", new String[0], new String[0]);
		activite = TelephoneSimule.demarrer();
	}

	@Test
	public void lesCouleursDeConceptionSontMontrees() {
		// Everything is rendered once into a bitmap, and the asserts then read pixels from it.
		final View ecran = activite.getWindow().getDecorView();
		final Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		final ListView liste = TelephoneSimule.listeContacts();
		final int[] position = new int[2];
		// position[1] is the top of the list within the window. Two pixels above it lies the
		// action bar, and two pixels from the bitmap's bottom lies the window background.
		liste.getLocationInWindow(position);
		// Barre d'action bleue (9985334), fond de la fenêtre (16053492), lignes alternées (16053492, blanc).
		assertEquals(0xFF365D98, image.getPixel(2, position[1] - 2));
		assertEquals(0xFFF4F4F4, image.getPixel(2, image.getHeight() - 2));
		final View premiere = liste.getChildAt(0);
		final View seconde = liste.getChildAt(1);
		// Row offsets are relative to the list, so adding the list's top gives the row's position
		// in the window. The two rows alternate between the grey and the white background.
		assertEquals(0xFFF4F4F4, image.getPixel(2, position[1] + premiere.getTop() + 2));
		assertEquals(Color.WHITE, image.getPixel(2, position[1] + seconde.getTop() + 2));
		// Texte des libellés des lignes : 8023658.
		assertEquals(0xFF6A6E7A, ((TextView) ((ViewGroup) premiere).getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void unTelechargementSOuvreAilleurs() {
		// The view is built directly on the activity. A download it reports has to start another
		// activity that carries the URL as its data.
		final WDWebView vue = new WDWebView(activite);
		vue.onDownloadStart("http://h/f.pdf", "agent", "attachment", "application/pdf", 10);
		final Intent intent = shadowOf(activite).getNextStartedActivity();
		assertEquals(Uri.parse("http://h/f.pdf"), intent.getData());
		// L'action de l'intention est une chaîne cachée.
		assertEquals("", intent.getAction());
	}

	@Test
	public void partieDUneImageALaDensiteDeLEcran() {
		// Builds a red 64 by 16 sheet whose columns 16 to 31 are blue, so the clip picks exactly
		// the blue 16 by 16 square.
		final Bitmap planche = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
		planche.eraseColor(Color.RED);
		for (int x = 16; x < 32; x++) {
			for (int y = 0; y < 16; y++) {
				planche.setPixel(x, y, Color.BLUE);
			}
		}
		// At half the screen density, the drawable scales by 2. The 16-pixel clip therefore has an
		// intrinsic size of 32, and its bounds are 32 high.
		planche.setDensity(activite.getResources().getDisplayMetrics().densityDpi / 2);
		final ClippedBitmapDrawable dessin = new ClippedBitmapDrawable(planche);
		dessin.setClip(16, 0, 32, 16);
		// Image de demi-densité : deux fois plus grande à l'écran.
		assertEquals(2f, dessin.getScale(), 0);
		assertEquals(32, dessin.getIntrinsicWidth());
		assertEquals(32, dessin.getBounds().height());
		// The 40 by 40 target starts fully transparent. Pixels at 1,1 and 30,30 fall inside the 32
		// by 32 drawing and must be blue, with no red from the sheet. The pixel at 35,35 lies
		// outside it and stays 0.
		final Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		dessin.draw(new Canvas(image));
		assertEquals(Color.BLUE, image.getPixel(1, 1));
		assertEquals(Color.BLUE, image.getPixel(30, 30));
		assertEquals(0, image.getPixel(35, 35));
	}
}
