/*
 * A WebView subclass that registers itself as page client, chrome client and download handler, and
 * exposes a JavaScript bridge object to page scripts. Java-side calls flow through run, which
 * builds a function call from a name, a one-character-per-argument type signature and the
 * arguments, and then through evaluate, which prefixes the script and passes it to
 * evaluateJavascript. Touch, focus, page-load, resource-request and content-height events are
 * forwarded to a single listener, which reset clears together with script. Calls from page scripts
 * to the bridge are queued on the UI thread only while executeEnabled is true.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.window.StoragePathManager;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.application.CategorieConfig;
import fr.pcsoft.wdjava.core.application.Configuration;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.container.ContainerControl;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Views which display web pages.
 */
public class WDWebView extends WebView implements DownloadListener {

  /**
   * Built once at class load, with each entry passed through toChars and then decode. Other
   * members refer to entries only by index, so the order of entries must be kept.
   */
  private static final String[] STRINGS = { decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")) };

  /**
   * Read by JSInterface.post. While false, Execute calls from page scripts are dropped, so the
   * bridge does nothing until setExecuteEnabled(true) is called.
   */
  private boolean executeEnabled = false;
  
  /**
   * Set to "" by evaluate before each evaluation and to null by reset; getScript returns it as is.
   */
  protected String script = null;
  
  /**
   * Every forwarding method checks for null before using it, except requestResourceLoading, which
   * allows loading when no listener is set.
   */
  WebViewListener listener = null;
  
  /**
   * Last height reported by page script, already converted to pixels. It starts at 0 and is
   * written only from a task posted to the UI thread.
   */
  private int contentHeight = 0;

  /**
   * View constructor.
   *
   * @param context Context to use.
   */
  public WDWebView(final Context context) {
    super(context);
    setWebViewClient(new PageClient(this, null));
    setWebChromeClient(new ChromeClient(this, null));
    // The bridge is registered under the name held in STRINGS[9], so page scripts reach
    // JSInterface methods through that name.
    addJavascriptInterface(new WDWebView.JSInterface(), STRINGS[9]);
    setDownloadListener(this);
    final WebSettings webSettings = getSettings();
    // Compatibility mode lets a secure page load some insecure subresources instead of blocking
    // them all.
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webSettings.setAllowFileAccess(true);

    // The setting is static on WebView, so it applies to every WebView in the process; it is false
    // when the debug key is absent.
    WebView.setWebContentsDebuggingEnabled(Configuration.getBooleen(CategorieConfig.DEBUG, STRINGS[10], false));
  }

  /**
   * Listeners that are Champ instances are ignored without error; any other listener is passed to
   * the default registration.
   */
  @Override
  public void setOnTouchListener(final View.OnTouchListener touchListener) {
    // Les champs ne sont pas enregistrés comme écouteur tactile de la WebView
    if (touchListener instanceof Champ) {
      return;
    }
    super.setOnTouchListener(touchListener);
  }

  /**
   * When JavaScript is disabled, a localized error is raised with the control's name, or an empty
   * name if the tag is not a Champ. The script is then trimmed, given the STRINGS[11] prefix when
   * missing, and evaluated, with l receiving the result; l may be null.
   */
  protected void evaluate(String sScript,final ScriptCallback l) {
    if (!getSettings().getJavaScriptEnabled()) {
      String sName = "";
      final Object oTag = getTag();
      if (oTag instanceof Champ) {
        sName = ((Champ)oTag).getName();
      }
      WDErreurManager.raiseError(LocalizedResources.getMessage(STRINGS[12], sName));
    }
    // Trimming comes first so leading whitespace cannot hide an existing prefix and cause it to be
    // added twice.
    sScript = sScript.trim();
    if (!sScript.startsWith(STRINGS[11])) {
      sScript = STRINGS[11]+sScript;
    }
    script = "";
    evaluateJavascript(sScript, l);
  }

  /**
   * With a null signature, nbParams is 0, so the script becomes sScript plus STRINGS[18] and no
   * arguments are formatted.
   */
  protected final void run(final String sScript, final ScriptCallback l) {
    run(sScript, l, null);
  }

  /**
   * Each single quote, double quote, backslash, backspace, form feed, newline, carriage return and
   * tab is replaced by its own STRINGS entry; every other character is copied unchanged. The
   * builder capacity l is only a starting size, since replacements can make the output longer.
   */
  protected static String escapeString(final String s) {
    final int l = s.length();
    final StringBuilder sb = new StringBuilder(l);
    for (int i = 0 ; i < l; i++) {
      final char c = s.charAt(i);
      switch(c) {
        case '\'':
          sb.append(STRINGS[5]);
          break;
        case '"':
          sb.append(STRINGS[6]);
          break;
        case '\\':
          sb.append(STRINGS[3]);
          break;
        case '\b':
          sb.append(STRINGS[8]);
          break;
        case '\f':
          sb.append(STRINGS[7]);
          break;
        case '\n':
          sb.append(STRINGS[2]);
          break;
        case '\r':
          sb.append(STRINGS[1]);
          break;
        case '\t':
          sb.append(STRINGS[4]);
          break;
        default:
          sb.append(c);
          break;
      }
    }
    return sb.toString();
  }

  /**
   * Turns off built-in zoom controls when the tag is a Champ for which
   * getObjOrParentOfType(ContainerControl.class) is non-null. The do/while(false) lets each break
   * skip the remaining steps.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    do {
      // Les contrôles de zoom sont désactivés si la WebView est contenue dans un champ conteneur
      final Object oTag = getTag();
      if (!(oTag instanceof Champ)) {
        break;
      }
      final Champ webViewControl = (Champ)oTag;
      if (webViewControl.getObjOrParentOfType(ContainerControl.class) == null) {
        break;
      }
      final WebSettings webViewSettings = getSettings();
      if (webViewSettings != null) { 
        webViewSettings.setBuiltInZoomControls(false);
      }
    } while(false);
  }

  /**
   * The listener sees each event before the default WebView handling; only super's result is
   * returned.
   */
  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if(listener != null){
      listener.onTouchEvent(event);
    }

    return super.onTouchEvent(event); 
  }

  /**
   * A backslash followed by a known escape yields one character: "a\\n" becomes 'a' followed by a
   * newline. A backslash followed by an unknown character is dropped, so "\\x" becomes "x". A
   * trailing lone backslash fails the i < l - 1 test and is copied as is.
   */
  protected static String unescapeString(final String s) {
    final int l = s.length();
    int i;
    final StringBuilder sb = new StringBuilder(l);
    for (i = 0; i < l; i++) {
      final char c = s.charAt(i);
      if (c == '\\' && i < l - 1) {
        final char next = s.charAt(i + 1);
        switch (next) {
          case '\\':
          case '\"':
          case '\'':
            sb.append(next);
            i++;
            break;
          case 'b':
            sb.append('\b');
            i++;
            break;
          case 'f':
            sb.append('\f');
            i++;
            break;
          case 'n':
            sb.append('\n');
            i++;
            break;
          case 'r':
            sb.append('\r');
            i++;
            break;
          case 't':
            sb.append('\t');
            i++;
            break;
          case 'u':
            if (i + 5 < l) {
              final String sUnicode = s.substring(i + 2, i + 6);
              if (StringUtils.isHexadecimal(sUnicode)) {
                try {
                  sb.append((char) Integer.parseInt(sUnicode, 16));
                  // Adding 5 here plus the loop's own i++ consumes all six characters of the
                  // sequence.
                  i += 5;
                  break;
                } catch (final NumberFormatException e) {
                  Debug.logException(e);
                }
              }
            }
            // Séquence invalide : l'antislash est conservé et le 'u' traité normalement
            sb.append('\\');
            break;
          default:
            // L'antislash est ignoré, le caractère suivant est traité normalement
            break;
        }
        // Skips the append below. For a recognized escape, i already points past the escaped
        // character; otherwise the next character is handled on the next pass.
        continue;
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * A non-null procedure is wrapped by WDCallback.create(procedure, -1, true) inside an
   * EvalCallback; a null procedure gives a null callback, so the script's result is ignored.
   */
  public final void executeWithCallback(final String sScript, final ProcedureRef procedure) {
    WDCallback callback = null;
    if( procedure != null) {
      callback = WDCallback.create(procedure, -1, true);
    }
    evaluate(sScript, callback != null ? new EvalCallback(this, this, callback) : null);
  }

  public final String getScript() {
    return script;
  }

  public final void setExecuteEnabled(final boolean b) {
    this.executeEnabled = b;
  }

  /**
   * Each signature character describes one argument: 's', 'n' or 'b'. The assertion checks that
   * the signature length matches args.length. For example, run("f", cb, "sb", "x", "") appends
   * STRINGS[13] and 1 for the string, a comma, STRINGS[14] for the empty boolean, then
   * STRINGS[16], and formats the result with args. Unknown characters add nothing beyond the
   * separating comma.
   */
  protected void run(final String sFunction, final ScriptCallback callback, final String signature, final String... args) {
    int nbParams = 0;
    if( signature != null) {
      nbParams = signature.length();
    }
    Debug.assertEquals(nbParams, args.length, STRINGS[15]);
    String sScript;
    if(nbParams >0 ){
      final StringBuilder sb = new StringBuilder(sFunction);
      sb.append('(');
      for (int i = 0; i < nbParams; i++) {
        if(i > 0){
          sb.append(',');
        }
        switch(signature.charAt(i)){
          case 's':
            // The argument is escaped inside args itself, so the later format call sees the
            // escaped text, and a caller who passed an array sees it changed.
            args[i] = escapeString(args[i]);
            sb.append(STRINGS[13]);
            sb.append(i+1);
            sb.append("");
            break;
          case 'n':
            sb.append("");
            sb.append(i+1);
            break;
          case 'b':
            final String v = args[i];
            // An empty value or a case-insensitive match of STRINGS[14] selects STRINGS[14]; any
            // other value selects STRINGS[17].
            if( v.equalsIgnoreCase(STRINGS[14]) || v.equals("") ) {
              sb.append(STRINGS[14]);
            } else {
              sb.append(STRINGS[17]);
            }
            break;
          default:
            break;
        }
      }
      sb.append(STRINGS[16]);
      sScript = StringUtils.format(sb.toString(), args);
    } else {
      sScript = sFunction + STRINGS[18];
    }
    evaluate(sScript,callback);
  }

  @Override
  public void onDownloadStart(final String url,
                              final String userAgent,
                              final String contentdisposition,
                              final String contentType,
                              final long contentlength) {
    // The download is handed to another activity as an Intent with action STRINGS[0] and the URL
    // as data; the other parameters are not used.
    final Intent loIntent = new Intent(STRINGS[0]);
    loIntent.setData(Uri.parse(url));
    ActivityLauncher.startActivity(loIntent, null);
  }

  protected void notifyPageLoaded(final String url) {
    if ( listener != null ) {
      listener.onPageLoaded(this, url);
    }
  }

  /**
   * After this, no events are forwarded and getScript returns null until a new listener is set and
   * a script is evaluated.
   */
  public void reset() {
    script = null;
    listener = null;
  }

  /**
   * Automatic window opening follows the JavaScript flag. Below JELLY_BEAN_MR2, plugin state is
   * also set through StoragePathManager. DOM storage is only ever turned on here, never back off.
   */
  final void setJavaScriptEnabled(final boolean bEnable) {
    final WebSettings loSettings = getSettings();
    loSettings.setJavaScriptEnabled(bEnable);
    loSettings.setJavaScriptCanOpenWindowsAutomatically(bEnable);
    if( !PlatformUtils.isAtLeast(AndroidVersion.JELLY_BEAN_MR2) ) {
      StoragePathManager.getInstance().setPluginEnabled(loSettings, bEnable);
    }

    if(bEnable){
      loSettings.setDomStorageEnabled(true);
    }
  }

  @Override
  protected void onFocusChanged(final boolean b, final int d, final Rect r) {
    super.onFocusChanged(b, d, r);
    if(listener != null) {
      listener.onFocusChanged(b);
    }
  }

  /**
   * Returns the height reported by page script through onContentHeightChanged, not the WebView's
   * own measurement, so it stays 0 until the first report.
   */
  @Override
  public final int getContentHeight() {
    return contentHeight;
  }

  /**
   * Returns true when no listener is set; otherwise the listener decides whether the resource
   * loads.
   */
  protected boolean requestResourceLoading(final String sUrl,final int nType) {
    return listener == null || listener.onRequestResourceLoading(this,sUrl,nType);
  }

  public void setListener(final WebViewListener h) {
    this.listener = h;
  }

  // Décodage des chaînes constantes de la classe
  private static String decode(final char[] cs) {
    final int length = cs.length;
    for (int i = 0; length > i; i++) {
      final char c = cs[i];
      final int n = i % 5;
      cs[i] = (char) (c ^ (n != 0 ? n != 1 ? n != 2 ? n != 3 ? 83 : 97 : 73 : 61 : 88));
    }
    return new String(cs).intern();
  }

  /**
   * A one-character input gets an extra XOR with 0x53 before decode; longer inputs are returned
   * unchanged.
   */
  private static char[] toChars(final String s) {
    final char[] cs = s.toCharArray();
    if (cs.length == 1) {
      cs[0] ^= 0x53;
    }
    return cs;
  }

  public final class JSInterface {
    @JavascriptInterface public final void Execute(final String a){
      post(a);
    }
    @JavascriptInterface public final void Execute(final String a, final String b){
      post(a,b);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c){
      post(a,b,c);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d){
      post(a,b,c,d);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e){
      post(a,b,c,d,e);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f){
      post(a,b,c,d,e,f);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f, final String g){
      post(a,b,c,d,e,f,g);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f, final String g, final String h){
      post(a,b,c,d,e,f,g,h);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f, final String g, final String h, final String i){
      post(a,b,c,d,e,f,g,h,i);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f, final String g, final String h, final String i, final String j){
      post(a,b,c,d,e,f,g,h,i,j);
    }
    @JavascriptInterface public final void Execute(final String a, final String b, final String c, final String d, final String e,final String f, final String g, final String h, final String i, final String j, final String k){
      post(a,b,c,d,e,f,g,h,i,j,k);
    }
    /**
     * Bridge calls arrive off the UI thread, so the field update and the listener call are posted
     * to the UI handler. The listener is notified only when the converted pixel height differs
     * from the stored one.
     */
    @JavascriptInterface public final void onContentHeightChanged(final float f){
      final int h = DisplayUtils.toPixels(f, 2);
      UiThread.getHandler().post(new Runnable() {
        @Override
        public void run() {
          if (h != contentHeight) {
            contentHeight = h;
            if(listener != null){
              listener.onContentHeightChanged(h);
            }
          }
        }
      });
    }
    /**
     * When executeEnabled is false, the call is silently dropped; otherwise an ExecuteTask holding
     * this interface, the name and the parameters is queued on the UI thread.
     */
    private void post(final String nom, final String... parametres){
      if (executeEnabled) {
        UiThread.getHandler().post(new ExecuteTask(this, nom, parametres));
      }
    }
  }
}
