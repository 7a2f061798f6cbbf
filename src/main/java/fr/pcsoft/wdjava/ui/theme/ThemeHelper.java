/*
 * Chooses an AppCompat style resource for an activity from the state of the window it shows,
 * applies it with setTheme and records the chosen id on that window. When night mode is active,
 * DayNight styles are used unless the window opts out. Otherwise a template not flagged dark gets
 * Light styles and a dark one gets the base AppCompat styles. Within each family a maximised
 * window gets a full-screen style picked by its action bar setting, and any other window gets the
 * family's dialog style.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.UiUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class ThemeHelper {

	/**
	 * Computed once in the static block; isThemeName compares names against it.
	 */
	private static final String prefix;
	static {
		prefix = decodeString( toCharKey( "" ) );
	}

	public static final String nightTag = ThemeHelper.decodeString( ThemeHelper.toCharKey( "" ) ),
			lightTag = ThemeHelper.decodeString( ThemeHelper.toCharKey( "" ) ),
			dialogTag = ThemeHelper.decodeString( ThemeHelper.toCharKey( "" ) );

	public final static void applyTheme( Activity _activity, WDFenetre _fenetre ) {
		boolean _bActionBarVisible;
		// Stays 0 until a branch picks a style, and the final check applies a theme only when a
		// positive id was chosen.
		int _styleId = 0;

		_fenetre.getNomGabarit().toLowerCase();


		if ( PlatformUtils.isAtLeast( AndroidVersion.LOLLIPOP ) ) {
			_fenetre.getProjet().isActiveThemeMaterialDesign();
		}


		// Night mode takes precedence over the template's own dark flag unless the window asks to
		// ignore it.
		if( AppContext.getInstance().isNightModeActive() && !_fenetre.isIgnoreModeNuit() )
		{
			if( _fenetre.isMaximisee() )
			{
				_bActionBarVisible = _fenetre.isAvecActionBarExt();

				if( !_bActionBarVisible ) {
					_styleId = R.style.Theme_AppCompat_DayNight_NoActionBar_CustomTitleColor;
				}

				// Still 0 here only when the extended action bar is shown; the height variant then
				// depends on whether the standard action bar is in use.
				if( _styleId == 0 ) {
					if ( UiUtils.hasStandardActionBar() ) {
						_styleId = R.style.Theme_AppCompat_DayNight_StandardActionBarHeight;
					}
					else {
						_styleId = R.style.Theme_AppCompat_DayNight_CustomActionBarHeight;
					}
				}
			}
			else
			{
				_styleId = androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog;
			}
		}
		else if( !_fenetre.isGabaritSombre() ) {
			if( _fenetre.isMaximisee() ) {
				_bActionBarVisible = _fenetre.isAvecActionBarExt();

				if( !_bActionBarVisible ) {
					_styleId = R.style.Theme_AppCompat_Light_NoActionBar_CustomTitleColor;
				}

				if( _styleId == 0 ) {
					if ( UiUtils.hasStandardActionBar() ) {
						_styleId = R.style.Theme_AppCompat_Light_StandardActionBarHeight;
					}
					else {
						_styleId = R.style.Theme_AppCompat_Light_CustomActionBarHeight;
					}
				}
			}
			else
			{
				_styleId = androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog;
			}
		}
		else if( _fenetre.isMaximisee() ) {
			_bActionBarVisible = _fenetre.isAvecActionBarExt();

			if( !_bActionBarVisible ) {
				_styleId = androidx.appcompat.R.style.Theme_AppCompat_NoActionBar;
			}

			if( _styleId == 0 ) {
				if ( UiUtils.hasStandardActionBar() ) {
					_styleId = R.style.Theme_AppCompat_StandardActionBarHeight;
				}
				else {
					_styleId = R.style.Theme_AppCompat_CustomActionBarHeight;
				}
			}
		}
		else {
			_styleId = androidx.appcompat.R.style.Theme_AppCompat_Dialog;
		}

		if( _styleId > 0 )
		{
			_activity.setTheme( _styleId );
			// The id is stored on the window as well, so the theme applied here can be read back
			// from it.
			_fenetre.setIdThemeActivity( _styleId );
		}
	}

	public final static boolean isThemeName( String _themeName, FenetreMode _fenetreMode ) {
		return _themeName.startsWith( prefix );
	}

	public final static boolean isValidTheme( int _themeId ) {
		return true;
	}

	/**
	 * XORs each char in place with one of five keys chosen by its index mod 5, then interns the
	 * result so equal strings share one instance.
	 */
	private static String decodeString( char[] _encodedChars ) {
		int j = _encodedChars.length;
		for(int i = 0;j>i;i++)
		{
			char _char = _encodedChars[i];
			int _mod = i % 5;

			_encodedChars[i] = (char) (_char ^ (_mod == 0 ? 86 : _mod == 1 ? 30 : _mod == 2 ? 95 : _mod == 3 ? 68 : 66));
		}
		return new String( _encodedChars ).intern();
	}

	/**
	 * A one-char key is XORed with 0x42 before decodeString sees it; keys of any other length pass
	 * through unchanged.
	 */
	private static char[] toCharKey( String _keyString ) {
		char[] _chars = _keyString.toCharArray();
		if( _chars.length == 1 ) {
			_chars[0] ^= 0x42;
		}
		return _chars;
	}
}
