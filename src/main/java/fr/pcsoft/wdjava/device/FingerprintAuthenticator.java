package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.svg.VectorImage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.thread.UiThread;

public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

	private static final int RESULT_CANCELED = 3;
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_FAILURE = 2;
	private static final int RESULT_ERROR = 1;

	private static final String iconPrefix;
	private static final String[] texts;
	private static FingerprintAuthenticator instance = null;

	/**
	 * Instance du gestionnaire d'empreinte du téléphone
	 */
	private FingerprintManager fingerprintManager = null;
	private int failureCount = 0;
	
	private AlertDialog dialog = null;
	
	
	private CancellationSignal cancellationSignal = null;
	
	private WDCallback callback = null;

	static {
		iconPrefix = decode(prepare(""));
		texts = new String[]{decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};
	}

	/**
	 * Accesseur à l'instance unique de la classe (singleton)
	 */
	public static final FingerprintAuthenticator getInstance() {
		// En cas de première utilisation, on crée l'instance
		if(instance==null) {
			instance = new FingerprintAuthenticator();
		}
		// On renvoie l'instance
		return instance;
	}

	/**
	 * Constructeur privé
	 */
	private FingerprintAuthenticator() {
		// On récupère le gestionnaire d'empreinte
		fingerprintManager = (FingerprintManager) AppContext.getInstance().getSystemService(texts[8]);
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult _result) {
		super.onAuthenticationSucceeded(_result);
		// On indique que l'authentification a réussi
		notifyResult(RESULT_SUCCESS, "");
		// On réinitialise les variables
		reset();
	}

	/**
	 * Procédure de notification du résultat
	 * 
	 * @param _result
	 *            int Résultat de l'authentification
	 *            <ul>
	 *            <li>0 : authentification ok
	 *            <li>1 : erreur ou annulation
	 *            <li>2 : capteur absent ou aucune empreinte enregistrée
	 *            </ul>
	 * @param _message
	 *            String Msg d'erreur éventuelle
	 */
	final void notifyResult(int _result, String _message) {
		// Si une action est associée à la fin de l'authentification
		if(callback!=null) {
			UiThread.getHandler().post(new ResultNotifier(this, callback, _result, _message));
		}
	}

	/**
	 * Remise à zéro des variables
	 */
	private final void reset() {
		callback = null;
		cancellationSignal = null;
		failureCount = 0;
		if(dialog!=null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	final void cancel() {
		if(cancellationSignal!=null) {
			cancellationSignal.cancel();
		}
		reset();
	}


	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		super.onAuthenticationError(errMsgId, errString);
		notifyResult(RESULT_ERROR, LocalizedResources.getFormattedText(texts[7], new String[0]) + texts[6] + errString);
		reset();
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		failureCount++;
		if(failureCount==1) {
			dialog.setTitle(LocalizedResources.getFormattedMessage(texts[0], new String[0]));
			Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if(button!=null && !StringUtils.isEmpty(button.getText().toString())) {
				button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Procédure d'initialisation de l'authentification
	 */
	public final synchronized void authenticate(ProcedureRef _callback, String _message, String _passwordName) {
		// Si une authentification est déjà en cours, on s'arrête
		if(cancellationSignal!=null) {
			return;
		}
		// On enregistre l'action éventuelle
		callback = WDCallback.create(_callback, -1, true);

		// Si le téléphone ne supporte pas la sécurité par empreinte
		if(fingerprintManager==null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
			// On arrête ici.
			notifyResult(RESULT_FAILURE, "");
			return;
		}
		AppContext.getInstance().prepareUiCall();

		final Activity activity = ActivityTracker.getCurrentActivity();
		Debug.check(activity, texts[1]);
		if(activity==null) {
			return;
		}

		// On construit une boite de dialogue
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setOnCancelListener(new FingerprintCancelListener(this));

		AppContext _context = AppContext.getInstance();

		// On ajoute un titre
		String title = _context.getDisplayName();
		builder.setTitle(title == null ? _context.getApplicationName() : title);

		// On ajoute une icône
		String resPrefix = iconPrefix;
		
		WDFenetre window = WDAppelContexte.getContexte().getFenetreEnCours();
		if(window!=null && window.isGabaritSombre()) {
			resPrefix += texts[4];
		} else {
			resPrefix += texts[5];
		}
		int resId = _context.getResources().getIdentifier(resPrefix, texts[2], _context.getPackageName());

		if(resId > 0) {
			int size = DisplayUtils.toPixels(72.0F, 2);
			Bitmap bitmap = VectorImage.renderResource(resId, size, size);
			if(bitmap!=null) {
				ImageView imageView = new ImageView(activity);
				imageView.setImageBitmap(bitmap);
				builder.setView(imageView);
			}
		}

		// On ajoute un message
		builder.setMessage(_message);

		// On prépare les boutons
		DialogInterface.OnClickListener _listener = new DialogClickListener(this);
		builder.setNegativeButton(LocalizedResources.getFormattedMessage(texts[3], new String[0]), _listener);
		builder.setNeutralButton(_passwordName, _listener);

		// On crée la boite de dialogue
		dialog = builder.create();

		// On initialise la demande d'authentification
		cancellationSignal = new CancellationSignal();
		fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);

		// On affiche la boite de dialogue
		dialog.show();

		// On ajoute les particularités visuelles
		dialog.setCanceledOnTouchOutside(false);

		// Le bouton neutre n'est affiché qu'après un premier échec
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
	}

	private static String decode(char[] _inputChar) {
		int l = _inputChar.length;
		for(int index = 0;index<l;index++) {
			int key = 0;
			char c = _inputChar[index];
			switch(index % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 12;
					break;
				case 4:
					key = 27;
					break;
			}
			_inputChar[index] = (char) (c ^ key);
		}
		return new String(_inputChar).intern();
	}

	private static char[] prepare(String _inputString) {
		char[] _inputChar = _inputString.toCharArray();
		if(_inputChar.length==1) {
			_inputChar[0] = (char) (_inputChar[0] ^ 27);
		}
		return _inputChar;
	}

}
