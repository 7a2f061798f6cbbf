/*
 * Checks the trial watermark on the simulated phone under Robolectric. Attaching the watermark and
 * placing the window logo must throw WatermarkException. checkExpiry is driven by backdating the
 * package install time, and maybeShowNotice by writing the launch counter into SharedPreferences.
 * A dialog counts as shown only when ShadowDialog.getLatestDialog() returns a different dialog
 * than it did before the call. A final check shows that LockedImageView ignores later image and
 * visibility changes.
 */
package fr.pcsoft.wdjava.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * WM1-WM2 : filigrane de la version d'essai et logo. Les images du produit, dont le contrôle
 * d'intégrité attend un CRC précis, n'existent pas ici : le filigrane reste en vigueur et les tests
 * partent de là.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

	private Activity fenetre;

	/**
	 * preparer() is called before demarrer(), and in that order, before each test; demarrer()
	 * returns the activity stored in fenetre.
	 */
	@Before
	public void telephone() {
		TelephoneSimule.preparer();
		fenetre = TelephoneSimule.demarrer();
	}

	@Test
	public void filigraneDeLaVersionDEssai() {
		try {
			Watermark.attachImage(fenetre, new FrameLayout(fenetre));
			// fail() is reached only if attachImage returns normally; the expected
			// WatermarkException is swallowed by the empty catch.
			fail();
		}
		catch (WatermarkException e) {
		}
		// Installée depuis plus de 30 jours : un message, puis l'application s'arrête.
		final Context application = RuntimeEnvironment.getApplication();
		// Backdates the install time by 31 days in milliseconds (31 × 86,400,000 = 2,678,400,000),
		// one day past the 30-day limit, so checkExpiry must show a dialog and throw.
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).firstInstallTime =
				System.currentTimeMillis() - 31 * 86400000L;
		// Keeping the dialog from before the call lets assertNotSame prove that checkExpiry opened
		// a new one, rather than finding any older dialog.
		final Dialog avant = ShadowDialog.getLatestDialog();
		try {
			Watermark.checkExpiry();
			fail();
		}
		catch (WatermarkException e) {
			assertNotSame(avant, ShadowDialog.getLatestDialog());
		}
		// Un message tous les 10 lancements.
		final SharedPreferences preferences = AppContext.getInstance().getContext().getSharedPreferences("fr.pcsoft.wdjava", Context.MODE_PRIVATE);
		// With the stored counter at 11 no new dialog is expected; at 20 one is. commit() writes
		// synchronously, so the value is in place before the call.
		preferences.edit().putInt("lancements", 11).commit();
		final Dialog precedent = ShadowDialog.getLatestDialog();
		Watermark.maybeShowNotice();
		// The same latest dialog means maybeShowNotice displayed nothing.
		assertSame(precedent, ShadowDialog.getLatestDialog());
		preferences.edit().putInt("lancements", 20).commit();
		Watermark.maybeShowNotice();
		assertNotSame(precedent, ShadowDialog.getLatestDialog());
	}

	@Test
	public void logoDeLaFenetre() {
		try {
			// The contacts window gets the same WatermarkException as attachImage, so fail() is
			// never reached.
			WatermarkLogo.placeWatermark(GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts);
			fail();
		}
		catch (WatermarkException e) {
		}
		// La vue du logo garde sa première image et reste visible.
		final LockedImageView logo = new LockedImageView(fenetre);
		// Only the first drawable is kept: the second setImageDrawable, setImageBitmap and
		// setVisibility(GONE) must all be ignored, as the two asserts at the end check.
		final Drawable image = new ColorDrawable(0xFF0000FF);
		logo.setImageDrawable(image);
		logo.setImageDrawable(new ColorDrawable(0xFFFF0000));
		logo.setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		logo.setVisibility(View.GONE);
		assertSame(image, logo.getDrawable());
		assertEquals(View.VISIBLE, logo.getVisibility());
	}
}
