package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.TypeInfoAnnotation;
import fr.pcsoft.wdjava.core.application.CategorieConfig;
import fr.pcsoft.wdjava.core.application.Configuration;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.IRubrique;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.AnalyseurParametres;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.DefinitionRubrique;
import fr.pcsoft.wdjava.database.hf.Rubrique;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.parsing.DescRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Descripteur une requête.<br>
 */
@TypeInfoAnnotation(api = WDAPIHF.class)
public class RequeteHF extends SelectDescriptor
{
  /**
   * Statement kinds returned by determinerTypeRequete; chercherFichier uses them to choose the
   * keyword that precedes the file name, and only TYPE_SELECT triggers file and column analysis in
   * executerRequete.
   */
  private static final int TYPE_SELECT = 1;
  private static final int TYPE_PROCEDURE = 2;
  private static final int TYPE_UPDATE = 3;
  private static final int TYPE_INSERT = 4;
  private static final int TYPE_DELETE = 5;
  private static final int TYPE_CALL = 6;
  private static final int TYPE_ORDER = 7;
  private static final int TYPE_SPECIAL = 8;

  /**
   * Marker value that replaces each quoted literal in requeteNettoyee and tags expressions in
   * analyserParametres that become computed columns rather than copies of file columns.
   */
  private static final String  valeurMarqueur;
  /**
   * Prefix compared against FROM items and expressions so that analyserFichiers and
   * analyserParametres can skip them; preparerFichiers also inserts it when it rewrites nested
   * segments.
   */
  private static final String  prefixeVide;
  /**
   * Table of 48 keywords, messages and regex sources, indexed directly throughout the class; any
   * new index must stay below 48 or the array length in the static block must grow.
   */
  private static final String[] chaines;

  /**
   * Patterns compiled from chaines entries on first use by the matching getter and then kept for
   * all instances; the chaines table must already be filled, which the static block guarantees.
   */
  private static Pattern       patternUnresolved                                                  = null;
  private static Pattern       patternFrom                                                        = null;
  private static Pattern       patternValues                                                      = null;
  private static Pattern       patternSelect                                                      = null;
  private static Pattern       patternFichier                                                     = null;
  private static Pattern       patternVirgule                                                     = null;
  private static Pattern       patternAlias                                                       = null;
  private static Pattern       patternAffectation                                                 = null;
  private static Pattern       patternType                                                        = null;
  private static Pattern       patternNombre                                                      = null;
  private static Pattern       patternParametre                                                   = null;
  /**
   * Matcher from the last remplacerParametres call; it is a static field, so every instance writes
   * to the same slot.
   */
  private static Matcher       matcherVariable;

  /**
   * Read once from the DEBUG configuration category, defaulting to false; when true, genererSQL
   * traces each generated statement.
   */
  private static boolean       debugSql;

  static {
    // Every entry is filled here before chaines is published, so no getter ever compiles a null
    // entry; indices 0 to 47 match the array size.
    String[] tab = new String[48];
    // dechiffrer XORs each character in place and interns the result, so equal entries share one
    // String instance.
    valeurMarqueur = dechiffrer(versTableau(""));
    prefixeVide = dechiffrer(versTableau(""));
    tab[0] = dechiffrer(versTableau(""));
    tab[1] = dechiffrer(versTableau(""));
    tab[2] = dechiffrer(versTableau(""));
    tab[3] = dechiffrer(versTableau(""));
    tab[4] = dechiffrer(versTableau(""));
    tab[5] = dechiffrer(versTableau(""));
    tab[6] = dechiffrer(versTableau(""));
    tab[7] = dechiffrer(versTableau(""));
    tab[8] = dechiffrer(versTableau(""));
    tab[9] = dechiffrer(versTableau(""));
    tab[10] = dechiffrer(versTableau(""));
    tab[11] = dechiffrer(versTableau(""));
    tab[12] = dechiffrer(versTableau(""));
    tab[13] = dechiffrer(versTableau(""));
    tab[14] = dechiffrer(versTableau(""));
    tab[15] = dechiffrer(versTableau(""));
    tab[16] = dechiffrer(versTableau(""));
    tab[17] = dechiffrer(versTableau(""));
    tab[18] = dechiffrer(versTableau(""));
    tab[19] = dechiffrer(versTableau(""));
    tab[20] = dechiffrer(versTableau(""));
    tab[21] = dechiffrer(versTableau(""));
    tab[22] = dechiffrer(versTableau(""));
    tab[23] = dechiffrer(versTableau(""));
    tab[24] = dechiffrer(versTableau(""));
    tab[25] = dechiffrer(versTableau(""));
    tab[26] = dechiffrer(versTableau(""));
    tab[27] = dechiffrer(versTableau(""));
    tab[28] = dechiffrer(versTableau(""));
    tab[29] = dechiffrer(versTableau(""));
    tab[30] = dechiffrer(versTableau(""));
    tab[31] = dechiffrer(versTableau(""));
    tab[32] = dechiffrer(versTableau(""));
    tab[33] = dechiffrer(versTableau(""));
    tab[34] = dechiffrer(versTableau(""));
    tab[35] = dechiffrer(versTableau(""));
    tab[36] = dechiffrer(versTableau(""));
    tab[37] = dechiffrer(versTableau(""));
    tab[38] = dechiffrer(versTableau(""));
    tab[39] = dechiffrer(versTableau(""));
    tab[40] = dechiffrer(versTableau(""));
    tab[41] = dechiffrer(versTableau(""));
    tab[42] = dechiffrer(versTableau(""));
    tab[43] = dechiffrer(versTableau(""));
    tab[44] = dechiffrer(versTableau(""));
    tab[45] = dechiffrer(versTableau(""));
    tab[46] = dechiffrer(versTableau(""));
    tab[47] = dechiffrer(versTableau(""));
    chaines = tab;
    // The configuration key is produced the same way as the table entries, and false is used when
    // the key is absent.
    debugSql = Configuration.getBooleen(CategorieConfig.DEBUG, dechiffrer(versTableau("")), false);
  }

  /**
   * SQL text as given to initialiserRequete, with lines dropped whose trimmed text starts with
   * chaines[38]; executerRequete and reinitialiser restart codeSQL from it.
   */
  private String               requeteOriginale;

  /**
   * Copy of codeSQL in which each quoted literal is replaced by valeurMarqueur, so keyword and
   * column searches in chercherFichier and remplacerParametres cannot match text inside a literal.
   */
  private String               requeteNettoyee;

  /**
   * Working SQL for the current execution: reset from requeteOriginale, then rewritten by
   * parameter substitution or by SQL generation from descRequete.
   */
  private String               codeSQL;

  /**
   * Parsed description of the query; when set, file names, aliases, ORDER BY positions and
   * generated SQL come from it instead of from regex analysis. It is cast to WDDescRequeteWDR
   * wherever its tree is needed.
   */
  private DescRequete          descRequete      = null;

  /**
   * True after the last execution succeeded; a second executerRequete with chargerRubriques true
   * skips the preparation step when this is set.
   */
  private boolean              executee         = false;

  /**
   * Maps each alias to its file name, both normalized and lower-cased; with no alias the file name
   * maps to itself. Insertion order follows the FROM clause, and getNomFichierPhysique reads the
   * first value.
   */
  private LinkedHashMap<String, String> aliasFichiers     = new LinkedHashMap<String, String>();

  /**
   * Set by analyserRubriques only when the select pattern matched; while false, getClauseTri and
   * getComposantesCle defer to the superclass.
   */
  private boolean              parsee           = false;

  /**
   * Set from contientJointure(codeSQL); when true, genererRequeteTri keeps the SQL as is instead
   * of removing the order clause.
   */
  private boolean              avecVariables    = false;

  /**
   * The column-list text that analyserRubriques found, prefixed by chaines[39]; ajusterClauseOrder
   * searches for this exact text to remove it or to append sort expressions after it.
   */
  private String               clausePrefixe    = "";

  /**
   * Number of selected expressions resolved to a known column in the last analyserRubriques run;
   * getRubriqueParcours checks whether it exceeds one.
   */
  private int                  nbRubriques      = 0;

  /**
   * First selected expression that resolved to a column; its key components decide
   * rubriquesAjoutees, and getRubriqueParcours may replace it with the first ORDER BY column of
   * the description.
   */
  private ColumnDef            rubriquePrincipale = null;

  /**
   * One-shot flag set by genererRequeteTri and cleared by the next getClauseTri, so only the sort
   * request that follows a generation gets the superclass clause.
   */
  private boolean              enGenerationSQL    = false;

  /**
   * Normalized names of key components of rubriquePrincipale that are not in the selected list;
   * ajusterClauseOrder appends their sort expressions.
   */
  private ArrayList            rubriquesAjoutees  = new ArrayList();

  /**
   * Normalized names of the selected columns, in select order, followed by the rubriquesAjoutees
   * names; getComposantesCle turns them back into columns.
   */
  private ArrayList            nomsRubriques      = new ArrayList();

  /**
   * Set only through majResultatValide after an execution, and reset at each executerRequete and
   * by reinitialiser.
   */
  private boolean              resultatValide     = false;

  /**
   * Parameters keyed by normalized lower-case name in extraction order; null when the SQL has
   * none. executerRequete relies on this order to match positional values.
   */
  private LinkedHashMap        parametres         = null;

  /*--------------------------------------------------------------------------*/
  /**
   * Constructeur de la requête.<br>
   * @param nomLogique String
   */
  public RequeteHF(String nomLogique)
  {
    // This constructor leaves requeteOriginale unset, so initialiserRequete must run before
    // executerRequete, which copies it into codeSQL.
    super(nomLogique);
    descRequete = null;
    executee = false;
  }

  public RequeteHF(DescRequete desc)
  {
    // descRequete is assigned before initialiserRequete, which keeps a description only when its
    // original SQL equals the text passed in, as it does here.
    this(desc.getNomLogique());
    descRequete = desc;
    initialiserRequete(desc.getCodeSQLOriginal());
  }

  private static final Pattern getPatternSelect() {
    if (patternSelect == null) {
      patternSelect = Pattern.compile(chaines[23], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternSelect;
  }

  private static final Pattern getPatternFrom() {
    if (patternFrom == null) {
      patternFrom = Pattern.compile(chaines[11], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternFrom;
  }

  private static final Pattern getPatternValues() {
    if (patternValues == null) {
      patternValues = Pattern.compile(chaines[41], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternValues;
  }

  private static final Pattern getPatternParametre() {
    if (patternParametre == null) {
      patternParametre = Pattern.compile(chaines[24], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternParametre;
  }

  private static final Pattern getPatternFichier() {
    if (patternFichier == null) {
      patternFichier = Pattern.compile(chaines[35], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternFichier;
  }

  private static final Pattern getPatternVirgule() {
    if (patternVirgule == null) {
      patternVirgule = Pattern.compile(chaines[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternVirgule;
  }

  private static final Pattern getPatternAlias() {
    if (patternAlias == null) {
      patternAlias = Pattern.compile(chaines[43], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternAlias;
  }

  private static final Pattern getPatternAffectation() {
    if (patternAffectation == null) {
      patternAffectation = Pattern.compile(chaines[42], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternAffectation;
  }

  private static final Pattern getPatternUnresolved() {
    if (patternUnresolved == null) {
      patternUnresolved = Pattern.compile(chaines[47], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    return patternUnresolved;
  }

  public void initialiserRequete(String rqt)
  {
    // A description is kept only while it matches the new text; loading different SQL drops it so
    // later steps fall back to regex analysis.
    if ((descRequete == null) || (descRequete.getCodeSQLOriginal().equals(rqt)))
    {
    }
    else
      descRequete = null;

    // Lines whose trimmed text starts with chaines[38] are removed and the remaining lines are
    // joined with chaines[37]; text without that marker is kept unchanged.
    if (rqt.indexOf(chaines[38]) >= 0) {
      StringBuilder buff = new StringBuilder(rqt.length());
      String[] lignes = StringUtils.decouperLignes(rqt);

      for (int i = 0; i < lignes.length; i++) {
        if (!lignes[i].trim().startsWith(chaines[38])) {
          if (buff.length() > 0) {
            buff.append(chaines[37]);
          }
          buff.append(lignes[i]);
        }
      }
      requeteOriginale = buff.toString();
    } else {
      requeteOriginale = rqt;
    }

    // Names are extracted from the text as passed in, not from the filtered text, so a name that
    // only appears on a dropped line still gets a parameter.
    String[] nomsParametres = AnalyseurParametres.extraireNoms(rqt);

    // When no name is found the existing map is left as it is; otherwise a new map replaces it,
    // and a repeated name keeps one entry built from its last occurrence.
    if ((nomsParametres != null) && (nomsParametres.length > 0)) {
      parametres = new LinkedHashMap();
      for (int i = 0; i < nomsParametres.length; i++) {
        ParametreRequete parametre = new ParametreRequete(nomsParametres[i], this);
        // Keys are normalized and lower-cased in the same way as in getParametre, so a later
        // lookup ignores case.
        parametres.put(StringUtils.normalize(nomsParametres[i].toLowerCase()), parametre);
      }
    }
  }

  /**
   * Renvoie le code SQL d'origine de la requête.
   * @return String
   */
  public final String getRequeteOriginale()
  {
    return requeteOriginale;
  }

  /**
   * With isOrderBy, the order clause is removed, taken from the description tree when one exists,
   * otherwise by deleting clausePrefixe. Without it, the sort expression of each added key column
   * is inserted after clausePrefixe, each preceded by a comma. If clausePrefixe is not found, cmd
   * is returned unchanged.
   */
  private String ajusterClauseOrder(String cmd, boolean isOrderBy, boolean croissant)
  {
    // Avec une description WDR, la clause ORDER BY est retirée d'après ses positions.

    if ((isOrderBy) && (descRequete != null)) {
      WDDescRequeteWDR.Requete racineArbreSQL = ((WDDescRequeteWDR) descRequete).getRacineArbreSQL();
      if (racineArbreSQL != null) {
        WDDescRequeteWDR.OrderBy orderby = racineArbreSQL.getClause(WDDescRequeteWDR.OrderBy.class);
        if (orderby != null) {
          // Positions come from the parsed description and must index cmd; this holds when cmd is
          // codeSQL built from that same description.
          return cmd.substring(0, orderby.getPositionDebut()) + cmd.substring(orderby.getPositionFin());
        }
      }
    }

    // clausePrefixe is empty before analyserRubriques runs, so indexOf returns 0 and the isOrderBy
    // branch removes nothing.
    int pos = cmd.indexOf(clausePrefixe);
    if (pos < 0) {
      return cmd;
    }

    if (isOrderBy) {
      return cmd.substring(0, pos) + cmd.substring(pos + clausePrefixe.length());
    }

    if (rubriquesAjoutees.size() > 0) {
      StringBuffer buff = new StringBuffer(clausePrefixe);

      ColumnDef col = null;

      // Each name in rubriquesAjoutees was added from an existing column of this query, so
      // getRubrique is expected to find it again here.
      for (Iterator it = rubriquesAjoutees.iterator(); it.hasNext();) {
        col = getRubrique(it.next().toString());
        buff.append(',');
        buff.append(col.getExpressionTri(croissant));
      }

      cmd = cmd.substring(0, pos) + buff.toString() + cmd.substring(pos + clausePrefixe.length());
    }

    return cmd;
  }

  /**
   * Rebuilds the column set from the definitions the native layer reports for idRequete, so it
   * must run after an execution has set idRequete. A column that belongs to a known file is cloned
   * with that file's name; any other column is created from its reported type. A JNI failure is
   * passed to WDHF_Manager.traiterException.
   */
  public final void chargerRubriques()
  {
    try {
      // On nettoie les anciennes rubriques liées à cette structure
      if (WDHF_Contexte.getInstance().getFichier(getNom()) != null) {
        // Columns are cleared only when the context registers a file under this query's name;
        // otherwise ajouterRubrique skips names already present.
        rubriques.clear();
      }

      // Chargement des rubriques
      DefinitionRubrique[] rubs = getAccesHF().getDefinitionsRubriques(idRequete);
      DefinitionRubrique rubDefinition;
      SelectDescriptor desc;

      for (int i = 0; i < rubs.length; i++) {
        rubDefinition = rubs[i];

        String nomFichier = rubDefinition.getNomFichier();
        String nomRubrique = rubDefinition.getNomRubrique();

        desc = WDHF_Contexte.getInstance().getFichier(nomFichier);
        if (desc != null) {
          ColumnDef col = desc.getRubrique(nomRubrique);
          if (col != null) {
            ColumnDef colClone = col.cloner();
            colClone.setNomFichier(desc.getNom());
            ajouterRubrique(colClone);

            continue;
          }
        }

        ColumnDef col = new ColumnDef(nomRubrique, rubDefinition.getTypeRubrique());
        ajouterRubrique(col);
      }
      // The select list is re-analysed only when codeSQL has been set, because analyserRubriques
      // needs the text to rebuild nomsRubriques and rubriquePrincipale.
      if (!StringUtils.isEmpty(codeSQL))
        analyserRubriques(codeSQL);
    } catch (WDJNIException e) {
      WDHF_Manager.traiterException(e, getAccesHF());
    }
  }

  /**
   * Clears all select-list state first, so a text that fails to match leaves parsee false and
   * nothing selected. Group 1 of the select pattern is the column list. Each item is resolved to
   * an existing column by direct name, by the value of a parameter named in it, or by SQL name.
   * The first resolved item becomes rubriquePrincipale, and its missing key components are
   * recorded as added columns.
   */
  private void analyserRubriques(String cmd) throws WDException {
    rubriquePrincipale = null;
    nbRubriques = 0;
    parsee = false;
    nomsRubriques.clear();
    rubriquesAjoutees.clear();

    ArrayList list = new ArrayList();

    Matcher m = getPatternSelect().matcher(cmd);
    if ((!m.find()) || (m.groupCount() <= 1)) {
      return;
    }

    parsee = true;

    cmd = m.group(1);
    // ajusterClauseOrder later looks up this exact string in the SQL, so it must be built from the
    // same text that is passed on execution.
    clausePrefixe = chaines[39] + cmd;

    String[] rubs = cmd.trim().split("");
    ColumnDef col = null;
    int i = 0;

    for (i = 0; i < rubs.length; i++) {
      String s = rubs[i];
      m = getPatternAffectation().matcher(s);
      if (!m.find()) {
        continue;
      }

      if (m.groupCount() < 4) {
        continue;
      }

      // Group 1 holds the item; when group 3 is present it holds the column part after a prefix
      // and replaces it. Any text after the first space becomes the alias.
      String nomCol = m.group(1).trim();
      String alias = "";

      if (m.group(3) != null) {
        nomCol = m.group(3).trim();
      }

      int pos = nomCol.indexOf(' ');
      if (pos > 0) {
        alias = nomCol.substring(pos).trim();
        nomCol = nomCol.substring(0, pos);
      }

      col = getRubrique(nomCol);
      if ((col == null) && (parametres != null) && (nomCol.startsWith("")) && (nomCol.endsWith(""))
          && (nomCol.contains(""))) {
        // The parameter name is taken from index 1 up to the first '#', and the value's first word
        // is used as a column name; if the value has a space at index 0 the whole value is kept.
        ParametreRequete param = getParametre(nomCol.substring(1, nomCol.indexOf('#')));
        if (param != null) {
          String valeur = param.getValeur().getString();
          if (valeur.indexOf(' ') > 0) {
            valeur = valeur.substring(0, valeur.indexOf(' '));
          }
          col = getRubrique(valeur);
        }
      }

      if (col == null)
      {
        for (Iterator it = rubriques.values().iterator(); it.hasNext();) {
          col = (ColumnDef) it.next();
          // Last resort: compares each column's SQL name with the item using StringUtils.compare
          // with options 4 | 16, stopping at the first equal one; col is reset to null when
          // nothing matches.
          if (StringUtils.compare(col.getNomSQL(false, null), nomCol, 4 | 16) == 0) {
            break;
          }

          col = null;
        }
      }
      if (col != null) {
        // An alias equal to chaines[40] hides the column while still counting it as selected.
        if (alias.equalsIgnoreCase(chaines[40])) {
          col.setAffichee(false);
        }
        if (rubriquePrincipale == null) {
          rubriquePrincipale = col;
        }
        nbRubriques++;
        list.add(col.getNomColonne());
        nomsRubriques.add(StringUtils.normalize(col.getNomColonne().toLowerCase()));
      }
    }
    Object[] rubs2;
    if (rubriquePrincipale != null) {
      // Key components are taken from the superclass to avoid the override below, which would
      // return nomsRubriques once parsee is true.
      rubs2 = super.getComposantesCle(rubriquePrincipale);
      for (i = 0; i < rubs2.length; i++) {
        col = (ColumnDef) rubs2[i];
        if (!list.contains(col.getNomColonne())) {
          String nomCol = StringUtils.normalize(col.getNomColonne().toLowerCase());
          rubriquesAjoutees.add(nomCol);
          nomsRubriques.add(nomCol);
        }
      }
    }
  }

  /**
   * Splits on commas that are outside parentheses. For "a,f(b,c),d" the level rises to 1 at '(' so
   * the inner comma is kept, and the result is "a", "f(b,c)", "d". A trailing empty piece is
   * dropped, but an empty piece between two commas is kept.
   */
  private Object[] decouperParametres(String valDefault) {
    ArrayList params = new ArrayList();
    StringBuffer buff = new StringBuffer();
    char c;
    int niveau = 0;

    for (int i = 0; i < valDefault.length(); i++) {
      c = valDefault.charAt(i);
      switch (c) {
      case ',':
        if (niveau == 0) {
          params.add(buff.toString());
          buff = new StringBuffer();
        } else {
          buff.append(c);
        }
        break;
      case '(':
        niveau++;
        buff.append(c);
        break;
      // No break: after the level drops, control falls into default so the closing parenthesis is
      // appended as well.
      case ')':
        niveau--;
      default:
        buff.append(c);
      }
    }

    if (!buff.toString().equals("")) {
      params.add(buff.toString());
    }

    return params.toArray();
  }

  /**
   * Finds the descriptor of the file the statement acts on, from the description's first file when
   * available, otherwise from the word after the keyword for typeRqt. When no descriptor is found,
   * each segment matched by the parameter pattern is searched recursively as a SELECT. If that
   * also fails, an error is raised unless the statement is TYPE_SPECIAL or the name equals
   * chaines[10], and null is returned.
   */
  private SelectDescriptor chercherFichier(int typeRqt, String debut) throws WDException {
    // Recherche le nom la table dans la requête
    String nomFichier = "";
    // A null debut means the top-level call, which searches requeteNettoyee so that keywords
    // inside literals are ignored.
    String rqt = debut == null ? requeteNettoyee : debut;

    if ((descRequete != null)) {
      nomFichier = descRequete.getNomFichier(0);
    }

    if (StringUtils.isEmpty(nomFichier))
    {
      String cle = chaines[20];
      switch (typeRqt) {
      case TYPE_INSERT:
        cle = chaines[20];
        break;
      case TYPE_ORDER:
        cle = chaines[19];
        break;
      case TYPE_UPDATE:
        cle = chaines[18];
        break;
      case TYPE_PROCEDURE:
        cle = chaines[21];
        break;
      case TYPE_DELETE:
      case TYPE_CALL:
      case TYPE_SPECIAL:
        cle = chaines[22];
        break;
      }

      StringBuffer buff = new StringBuffer();
      char c;

      // Characters listed here end the name once at least one character was collected and are
      // skipped before that; the array must stay sorted because it is searched with
      // Arrays.binarySearch.
      char[] trous = { };
      // The keyword is searched in upper case, so the chaines entries used as keys must be upper
      // case to be found.
      int pos = rqt.toUpperCase().indexOf(cle);
      int length = rqt.length();
      pos += cle.length();

      for (int i = pos; i < length; i++) {
        c = rqt.charAt(i);

        if (Arrays.binarySearch(trous, c) >= 0) {
          if (buff.length() != 0) {
            break;
          }

          continue;
        }

        buff.append(c);
      }
      nomFichier = buff.toString();

    }

    nomFichier = nomFichier.trim();

    SelectDescriptor desc = WDHF_Contexte.getInstance().chercherFichier(nomFichier, false);
    if (desc != null) {
      return desc;
    }

    Matcher m = getPatternParametre().matcher(rqt);
    while (true) {
      // The recursion stops when a segment equals the whole text, which prevents a call from
      // searching its own input again.
      if (m.find() && m.groupCount() > 1 && !rqt.equals(m.group(1)))
      {
        desc = chercherFichier(TYPE_SELECT, m.group(1));
        if (desc != null) {
          return desc;
        }

        continue;
      }

      if ((typeRqt != TYPE_SPECIAL) && (!nomFichier.equalsIgnoreCase(chaines[10]))) {
        WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[8], nomFichier));
      }

      return desc;
    }
  }

  /**
   * Fills aliasFichiers, from the description when there is one, otherwise by analysing the FROM
   * part of cmd. For non-native access it then declares each referenced file and analyses the
   * expressions and selected columns, in that order, because both analyses resolve columns through
   * aliasFichiers.
   */
  private void preparerFichiers(String cmd, int contexte, WDObjet[] exprNomFichier) {
    WDHF_Contexte ctx = WDHF_Contexte.getInstance();
    String alias, nomFichier;

    if (descRequete == null) {
      Matcher m;
      // Each match is rewritten as prefixeVide followed by the rest of the text, with chaines[32]
      // inserted unless the rest already starts with chaines[34]; the loop ends only when a
      // rewrite leaves no match, so the rewritten text must no longer match the pattern.
      while (true) {
        m = getPatternParametre().matcher(cmd);
        if ((!m.find()) || (m.groupCount() <= 1)) {
          break;
        }

        String rqt = cmd.substring(m.end(1));
        if (rqt.trim().toUpperCase().startsWith(chaines[34]) == false) {
          rqt = chaines[32] + rqt;
        }

        cmd = cmd.substring(0, m.start(1)) + prefixeVide + rqt;
      }

      analyserFichiers(cmd);
    } else {
      nomFichier = descRequete.getNomFichier(0);
      // Pairs are read from index 0 until the description returns an empty file name; i is
      // advanced in the body before the next name is fetched.
      for (int i = 0; !StringUtils.isEmpty(nomFichier); nomFichier = descRequete.getNomFichier(i)) {
        alias = descRequete.getAliasFichier(i);
        // Every file in the description is expected to have an alias; the check reports it
        // otherwise, and the alias is then normalized like the file name.
        Debug.check(alias, chaines[33]);
        nomFichier = StringUtils.normalize(nomFichier.toLowerCase());
        alias = StringUtils.normalize(alias.toLowerCase());

        aliasFichiers.put(alias, nomFichier);

        i++;
      }
    }

    if (isAccesNatif() == false) {
      // Déclaration de chaque fichier référencé
      SelectDescriptor desc;
      for (Iterator it = aliasFichiers.values().iterator(); it.hasNext();) {
        desc = ctx.getDescripteur((String) it.next());
        // Each referenced file is declared with a null column name and context 3 before its
        // columns are cloned by the analysis that follows.
        desc.declarer((String) null, 3);
      }
      analyserParametres(cmd);
      analyserRubriques(cmd);
      avecVariables = contientJointure(codeSQL);
    }
  }

  /**
   * Returns true when the file pattern finds a match with more than one group in cmd.
   */
  private static boolean contientJointure(String cmd) {
    boolean resultat = false;

    Matcher m = getPatternFichier().matcher(cmd);
    if ((m.find()) && (m.groupCount() > 1)) {
      resultat = true;
    }
    return resultat;
  }

  /**
   * Group 1 of the from pattern is the file list. Items are split first with the list split and
   * then on the comma pattern. Each item is resolved either with the alias pattern (group 1 file,
   * group 4 alias) or, failing that, by splitting at the first space into name and alias. A name
   * that matches no registered file or descriptor raises an error, except in the fallback when it
   * equals chaines[10].
   */
  private void analyserFichiers(String rqt) throws WDException {
    Matcher m = getPatternFrom().matcher(rqt.trim());
    if ((!m.find()) || (m.groupCount() <= 1)) {
      return;
    }

    String cmd = m.group(1).trim();
    if (cmd.equals(prefixeVide)) {
      return;
    }

    SelectDescriptor desc = null;

    String[] elements = cmd.split("");
    for (int i = 0; i < elements.length; i++) {
      String s = elements[i];
      String[] fichiers = getPatternVirgule().split(s);

      for (int j = 0; j < fichiers.length; j++) {
        s = fichiers[j];
        if (j > 0) {
          // After the first comma-separated item, any text from chaines[7] on is cut off before
          // the name and alias are read.
          int pos = s.toUpperCase().indexOf(chaines[7]);

          if (pos >= 0) {
            s = s.substring(0, pos);
          }
        }
        s = s.trim();

        m = getPatternAlias().matcher(s);

        if ((!m.find()) || (m.groupCount() < 5) || (m.group(4) == null)) {

          int pos = s.indexOf(' ');
          String alias = null;

          if (pos > 0) {
            if (s.length() > (pos + 1)) {
              alias = s.substring(pos + 1).trim();
            }
            s = s.substring(0, pos);
          }

          String nomFichier = StringUtils.normalize(s.toLowerCase());

          desc = WDHF_Contexte.getInstance().getFichier(nomFichier);
          if (desc == null) {
            desc = WDHF_Contexte.getInstance().chercherDescripteur(nomFichier);
          }
          if (desc != null) {
            // Without an alias the file is registered under its own name, so both 'f' and 'f a'
            // forms give an alias to look up later.
            aliasFichiers.put(alias != null ? StringUtils.normalize(alias.toLowerCase()) : nomFichier, nomFichier);
          } else {
            if (nomFichier.equalsIgnoreCase(chaines[10])) {
              continue;
            }
            WDErreurManager.raiseError(
                LocalizedResources.getMessage(chaines[9], getNom()) + "\n" + LocalizedResources.getMessage(chaines[8], s));
          }

          continue;
        }

        String alias = m.group(4).trim();

        String nomFichier = StringUtils.normalize(m.group(1).trim().toLowerCase());

        if (nomFichier.equals(prefixeVide)) {
          continue;
        }

        desc = WDHF_Contexte.getInstance().getFichier(nomFichier);
        if (desc == null) {
          desc = WDHF_Contexte.getInstance().chercherDescripteur(nomFichier);
        }
        if (desc != null) {
          aliasFichiers.put(StringUtils.normalize(alias.toLowerCase()), nomFichier);
        } else {
          WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[9], getNom()) + "\n"
              + LocalizedResources.getMessage(chaines[8], s));
        }
      }
    }
  }

  /**
   * Group 4 of the values pattern is the list of expressions, split with decouperParametres so
   * commas inside calls stay together. Each expression becomes a column: a clone of a file column
   * when it names one, otherwise a computed column typed by determinerTypeRubrique. An alias from
   * the alias pattern becomes the column name. A text that does not match the pattern raises an
   * error and adds no column.
   */
  private void analyserParametres(String rqt) throws WDException {
    rqt = rqt.trim();

    Matcher m = getPatternValues().matcher(rqt);
    if ((!m.find()) || (m.groupCount() <= 4)) {
      WDErreurManager.raiseError(
          LocalizedResources.getMessage(chaines[9], getNom()) + "\n"
          + LocalizedResources.getMessage(chaines[16], new String[0]));
      return;
    }

    ColumnDef col = null;
    int index = 1;

    Object[] cols = decouperParametres(m.group(4).trim());

    for (int i = 0; i < cols.length; i++) {
      String s = cols[i].toString().trim();
      if (s.startsWith(prefixeVide)) {
        continue;
      }

      m = getPatternAlias().matcher(s);
      String alias = "";

      if ((m.find()) && (m.groupCount() >= 5) && (m.group(4) != null)) {
        alias = m.group(4).trim();

        s = m.group(1).trim();
      }

      m = getPatternAffectation().matcher(s);

      Object colEnCours = null;

      // A literal number such as "12.5" is always treated as a computed expression, before any
      // column lookup.
      if (estNombre(s)) {
        colEnCours = valeurMarqueur;
      } else if ((m.find()) & (m.groupCount() >= 4)
          && (m.group(3) != null)) {
        // Rubrique préfixée par un alias de fichier (alias.rubrique)
        String nomFichier = m.group(1).trim();
        // Only prefixes registered in aliasFichiers are resolved to a file; an unknown prefix
        // makes the expression a computed column.
        String fichier = aliasFichiers.get(StringUtils.normalize(nomFichier.toLowerCase()));

        if (fichier != null) {
          nomFichier = m.group(3).trim();

          SelectDescriptor desc = WDHF_Contexte.getInstance().getDescripteur(fichier);
          s = m.group(3).trim();

          col = desc.getRubrique(s);
          if (col != null) {
            col = col.cloner();
            col.setNomFichier(desc.getNom());
          }

          colEnCours = col;
        } else {
          colEnCours = valeurMarqueur;
        }
      } else {
        Iterator it = aliasFichiers.values().iterator();
        SelectDescriptor desc;
        String nomFichier = "";
        int count = 0;
        int nbFichiers = aliasFichiers.size();

        // Unprefixed names are looked up file by file in alias order, and the first file that has
        // the column wins; for the one literal compared below, every column of each file is cloned
        // and added instead.
        while (it.hasNext()) {
          nomFichier = (String) it.next();
          desc = WDHF_Contexte.getInstance().getDescripteur(nomFichier);
          if (s.equals("")) {
            for (Iterator it2 = desc.getColumns().values().iterator(); it2.hasNext();) {
              col = (ColumnDef) it2.next();

              col = col.cloner();
              col.setNomFichier(desc.getNom());
              ajouterRubrique(col);
            }
          } else {
            if (desc.getRubrique(s) != null) {

              colEnCours = desc.getRubrique(s);
              col = ((ColumnDef) colEnCours).cloner();
              col.setNomFichier(desc.getNom());

              colEnCours = col;
              break;
            }
          }
          // Reached only when this file did not match, since the break above skips it; colEnCours
          // stays null and count grows, so count equals nbFichiers only after every file was
          // tried.
          colEnCours = null;
          count++;
        }

        if ((colEnCours == null) && (count == nbFichiers)) {
          if (s.equals("")) {
            colEnCours = null;
          } else {
            colEnCours = valeurMarqueur;
          }
        }
      }

      if ((colEnCours != null) && (colEnCours.equals(valeurMarqueur))) {
        col = null;
        if (alias.equals("") == false) {
          col = new ColumnDef(alias, determinerTypeRubrique(s));
        } else {
          // nomExpression is computed, but the column takes the expression text itself as its name
          // when there is no alias; index still advances for each computed column.
          String nomExpression = chaines[17] + index;
          col = new ColumnDef(s, determinerTypeRubrique(s));
        }
        ajouterRubrique(col);
        index++;
      } else if (colEnCours instanceof ColumnDef) {
        if (alias.equals("") == false) {
          col = (ColumnDef) colEnCours;
          col.setNom(alias);
          col.setNomOrigine(s);
          // ajouterRubrique ignores a column whose name is already present, so a second expression
          // giving the same name adds nothing.
          ajouterRubrique(col);
        } else {
          col = (ColumnDef) colEnCours;
          col.setNom(s);
          col.setNomOrigine(s);
          ajouterRubrique(col);
        }
      }
    }
  }

  /**
   * Détermine le type d'une expression de la liste des valeurs.
   */
  private int determinerTypeRubrique(String expression) {
    // Returns the type of the column named in group 2 of the type pattern, restricted to the file
    // named before a dot when there is one. Otherwise it returns 100 when the number pattern
    // matches and 2 in all other cases.
    if (patternType == null) {
      patternType = Pattern.compile(chaines[13], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    Matcher m = patternType.matcher(expression.trim());
    if ((m.find()) && (m.groupCount() > 1)) {
      String nomFichier = null;
      String nomRubrique = m.group(2);
      int pos = nomRubrique.indexOf('.');
      if (pos >= 0) {
        nomFichier = nomRubrique.substring(0, pos);
        nomRubrique = nomRubrique.substring(pos + 1);
      }

      for (Iterator it = aliasFichiers.values().iterator(); it.hasNext();) {
        SelectDescriptor desc = WDHF_Contexte.getInstance().getDescripteur(it.next().toString());
        Rubrique rubrique = desc.getRubrique(nomRubrique);
        if (rubrique == null) {
          continue;
        }
        if ((nomFichier != null) && (!desc.getNom().equalsIgnoreCase(nomFichier))) {
          continue;
        }
        return desc.getRubrique(nomRubrique).getType();
      }
    }

    if (patternNombre == null) {
      patternNombre = Pattern.compile(chaines[12], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
    Matcher m2 = patternNombre.matcher(expression.trim());
    if (m2.find()) {
      return 100;
    }
    return 2;
  }

  /**
   * Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN" or
   * "Infinity", so all of these count as numbers; "abc" or "" return false.
   */
  private boolean estNombre(String valeur) {
    try {
      Double.parseDouble(valeur);
      return true;
    } catch (NumberFormatException e) {
    }
    return false;
  }

  /**
   * Gives every parameter a fresh ParametreRequete with the same name and releases the old one, so
   * values set for one execution do not carry into the next.
   */
  private final void reinitialiserParametres() {
    if (parametres != null) {
      ParametreRequete param;
      for (Iterator it = parametres.keySet().iterator(); it.hasNext();) {
        String key = it.next().toString();
        param = (ParametreRequete) parametres.get(key);
        // Replacing the value of an existing key is not a structural change, so the keySet
        // iteration continues, and insertion order stays the same.
        parametres.put(key, new ParametreRequete(param.getNomParametre(), this));

        if (param != null) {
          param.release();
        }
      }
    }
  }

  /**
   * Donne un paramètre enregistré lors de l'analyse de la requête.<br>
   * @param nom String
   * @return ParametreRequete
   */
  public ParametreRequete getParametre(String nom) {
    // Returns null when there are no parameters or the name is unknown; the name is normalized and
    // lower-cased like the stored keys.
    ParametreRequete resultat = null;

    if ((parametres != null) && (parametres.size() > 0)) {
      nom = StringUtils.normalize(nom.toLowerCase());
      resultat = (ParametreRequete) parametres.get(nom);
    }

    return resultat;
  }

  public LinkedHashMap getParametres() {
    return parametres;
  }

  /*--------------------------------------------------------------------------*/
  @Override
  public String getNomComplet(boolean formatLogique, DatabaseDriver dbDriver)
  {
    // Both arguments are ignored; the result depends only on the logical name.
    return NumberParser.normalizeName(getNom(), null);
  }

  @Override
  public String genererRequeteTri(ColumnDef colonne, boolean option)
  {
    // The flag makes the next getClauseTri return the superclass clause, which is then appended to
    // the text built here.
    enGenerationSQL = true;
    String cmd = codeSQL;
    // Without joins the existing order clause is removed first, so the clause appended after
    // chaines[36] replaces it instead of adding to it.
    return "" + (!avecVariables ? ajusterClauseOrder(cmd, true, true) : cmd) + chaines[36] + getNomComplet(false, null);
  }

  /**
   * The first four kinds are tested by prefix and the rest by full-text regex on the trimmed
   * upper-case SQL, in this order, so an earlier test wins; text that matches none is treated as
   * TYPE_SELECT.
   */
  private int determinerTypeRequete() {
    int resultat = TYPE_SELECT;
    String sqlCode = codeSQL.trim().toUpperCase();

    if (sqlCode.startsWith(chaines[29])) {
      resultat = TYPE_SELECT;
    } else if (sqlCode.startsWith(chaines[31])) {
      resultat = TYPE_UPDATE;
    } else if (sqlCode.startsWith(chaines[27])) {
      resultat = TYPE_INSERT;
    } else if (sqlCode.startsWith(chaines[21])) {
      resultat = TYPE_PROCEDURE;
    } else if (sqlCode.matches(chaines[26])) {
      resultat = TYPE_DELETE;
    } else if (sqlCode.matches(chaines[25])) {
      resultat = TYPE_ORDER;
    } else if (sqlCode.matches(chaines[28])) {
      resultat = TYPE_CALL;
    } else if (sqlCode.matches(chaines[30])) {
      resultat = TYPE_SPECIAL;
    }

    return resultat;
  }

  /**
   * Runs the statement natively once the driver knows an id for this query's name; -1 returns
   * false without running anything. When callbacks are given, the callback variants are used and
   * chargerRubriques is forced off. After success with chargerRubriques still on, the column set
   * is rebuilt from the reported definitions and the select list is analysed again.
   */
  private boolean executerAvecCallbacks(long ressource, int modeRechargement, boolean chargerRubriques, WDObjet[] ListeValeursParametres,
      WDCallback fctcbdeb, WDCallback fctcbfin) {
    boolean resultat = false;
    try {
      if ((idRequete = getAccesHF().getIdRequete(getNom())) != -1) {
        try {
          // Outside Android, or without a WDR file in the description, the SQL text is sent; on
          // Android with a WDR file, the parameter values are sent instead of codeSQL.
          if (PlatformUtils.getPlatform() != Platform.ANDROID
              || descRequete == null || StringUtils.isEmpty(descRequete.getNomFichierWDR())) {
            if (fctcbdeb == null) {
              resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, codeSQL);
            } else {
              // Avec des callbacks, les rubriques ne sont pas rechargées
              chargerRubriques = false;
              if (fctcbfin != null) {
                resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, codeSQL, fctcbdeb, fctcbfin);
              } else

                resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, codeSQL, fctcbdeb, null);
            }
          } else {
            if (fctcbdeb != null) {
              chargerRubriques = false;
              if (fctcbfin != null) {
                resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, ListeValeursParametres, fctcbdeb, fctcbfin);
              } else {
                resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, ListeValeursParametres, fctcbdeb, null);
              }
            } else {
              resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, ListeValeursParametres);
            }
          }
        } catch (WDJNIException e) {
          WDHF_Manager.traiterException(e, getAccesHF());
          resultat = false;
        }
        // A false result, including one set after a JNI exception, is reported through
        // traiterErreur, and no columns are loaded.
        if (resultat == false) {
          WDHF_Manager.traiterErreur(getAccesHF());
        } else if (chargerRubriques) {
          if (WDHF_Contexte.getInstance().getFichier(getNom()) != null) {
            rubriques.clear();
          }

          // Chargement des rubriques
          DefinitionRubrique[] rubs = getAccesHF().getDefinitionsRubriques(idRequete);
          DefinitionRubrique rubDefinition;
          SelectDescriptor desc;

          for (int i = 0; i < rubs.length; i++) {
            rubDefinition = rubs[i];

            String nomFichier = rubDefinition.getNomFichier();
            String nomRubrique = rubDefinition.getNomRubrique();
            String alias = rubDefinition.getAlias();

            desc = WDHF_Contexte.getInstance().getFichier(nomFichier);

            ColumnDef col = null;
            if (desc != null) {
              // A non-empty alias is looked up first, because that is the name the file column
              // carries in this query.
              col = desc.getRubrique(!StringUtils.isEmpty(alias) ? alias : nomRubrique);
              if (col != null) {
                // A shared column is not cloned; a new column is built from the reported
                // definition instead.
                if (!col.isPartagee()) {
                  col = col.cloner();
                  col.setNom(nomRubrique);
                  col.setNomFichier(desc.getNom());
                } else {
                  col = null;
                }
              }
            }
            if (col == null) {
              col = new ColumnDef(nomRubrique, rubDefinition.getTypeRubrique());
            }
            if ((StringUtils.isEmpty(alias)) == false) {
              // The alias is kept as the original name only when it differs from the reported
              // name, ignoring case.
              if (nomRubrique.equalsIgnoreCase(alias) == false) {
                col.setNomOrigine(alias);
              }
            }
            // The size always comes from the definition, overriding whatever a cloned column held.
            col.setTaille(rubDefinition.getTaille());

            ajouterRubrique(col);
          }
          analyserRubriques(codeSQL);
        }
      }
    } catch (WDJNIException e) {
      WDHF_Manager.traiterException(e, getAccesHF());
      resultat = false;
    }
    return resultat;
  }

  /**
   * Copies codeSQL without quoted literals, putting valeurMarqueur where each closing quote was.
   * For x = 'ab' AND y the result is x = , then the marker, then AND y. A quote at index 0 or
   * right after a backslash is copied like any other character.
   */
  private String supprimerChainesApostrophe() {
    StringBuffer buff = new StringBuffer();

    int longueur = codeSQL.length();
    char c;
    boolean inHFString = false;

    for (int i = 0; i < longueur; i++) {
      c = codeSQL.charAt(i);
      if ((c == '\'') && (i > 0)) {
        if (codeSQL.charAt(i - 1) != '\\') {
          if (inHFString) {
            buff.append(valeurMarqueur);
            inHFString = false;
          } else {
            inHFString = true;
          }
          continue;
        }
      }

      if (inHFString == false) {
        buff.append(c);
      }
    }

    return buff.toString();
  }

  /**
   * Runs the query with values given by position in the order of parametres. Preparation (state
   * reset, literal removal, connection lookup and, for a SELECT, file and column analysis) runs
   * unless a previous run succeeded and chargerRubriques is true. After execution every parameter
   * is replaced, and executee records the result.
   */
  public boolean executerRequete(String connexion, int modeRechargement,
      WDObjet[] ListeValeurParametres,
      boolean chargerRubriques, WDCallback fctcbdeb, WDCallback fctcbfin)
      throws WDException {

    codeSQL = requeteOriginale;

    // The kind is computed from the original text before any substitution changes codeSQL.
    int typeRqt = determinerTypeRequete();
    resultatValide = false;

    boolean connexionVide = connexion.equals("");

    // Clearing the cached traversal column makes getRubriqueParcours compute it again for this
    // run.
    rubriqueParcours = null;

    if ((chargerRubriques == false) || (executee == false)) {

      if (executee) {
        reinitialiser(false);
      }

      requeteNettoyee = supprimerChainesApostrophe();

      // With no connection name, the connection of the file the statement acts on is used; if none
      // is found, an empty name is set.
      if (connexionVide) {
        SelectDescriptor desc = chercherFichier(typeRqt,
            (String) null);
        if (desc != null) {
          setConnexion(desc.getConnexion().getString());
        } else {
          setConnexion("");
        }
      } else {
        setConnexion(connexion);
      }

      if (typeRqt == TYPE_SELECT) {
        preparerFichiers(codeSQL, modeRechargement, ListeValeurParametres);

      }
    }

    DatabaseDriver dbDriver = getDriver();
    LinkedHashMap mapParametres = null;

    if (parametres != null && parametres.size() > 0) {
      mapParametres = new LinkedHashMap(parametres.size());
      WDObjet wdoValeurParametre;
      int index = 0;
      // For parameters p1 and p2 with values [v1, null], p1 gets v1 and p2 gets its own value if
      // it was set, otherwise null; a void value also becomes null.
      for (Iterator it = parametres.values().iterator(); it.hasNext(); index++) {
        ParametreRequete param = (ParametreRequete) it.next();
        wdoValeurParametre = null;
        if ((ListeValeurParametres != null) && (index < ListeValeurParametres.length) && (ListeValeurParametres[index] != null)) {
          wdoValeurParametre = ListeValeurParametres[index];
        } else if (param.estRenseigne()) {
          wdoValeurParametre = param.getValeur();
        }

        if ((wdoValeurParametre != null) && (wdoValeurParametre.isVoid())) {
          wdoValeurParametre = null;
        }

        mapParametres.put(param.getNomParametre(), wdoValeurParametre);
      }
    }
    boolean accesNatif = isAccesNatif();

    String nomFichierWDR = descRequete != null ? descRequete.getNomFichierWDR() : null;
    ArrayList<String> valeursLiees = new ArrayList<String>();

    // SQL is generated or substituted except for native access to a WDR description on Android,
    // where the native layer receives the values directly.
    if ((!accesNatif) || (StringUtils.isEmpty(nomFichierWDR) || PlatformUtils.getPlatform() != Platform.ANDROID)) {
      // SQL generated from a description takes precedence; text substitution is used only when
      // there is no description or it produced nothing.
      String cmd = descRequete != null ? genererSQL(dbDriver, descRequete, mapParametres) : null;

      if (StringUtils.isEmpty(cmd) == false) {
        codeSQL = cmd;
      } else if (mapParametres != null) {
        remplacerParametres(dbDriver, mapParametres, valeursLiees);
      }
    }

    WDHF_Connexion connexionTrouvee = trouverConnexion("", true, false);
    boolean resultatTmp = false;

    if (accesNatif) {
      long ressource = 0;
      if (connexionVide == false) {
        // The handle is used only when a connection name was given; otherwise resource 0 is
        // passed.
        ressource = connexionTrouvee.getHandle();
      }
      boolean rechargerRubriques = typeRqt == TYPE_SELECT;
      WDObjet[] wdoListeValeursParametres = null;
      if (mapParametres != null) {
        wdoListeValeursParametres = (WDObjet[]) mapParametres.values().toArray(new WDObjet[0]);
      }
      resultatTmp = executerAvecCallbacks(ressource, modeRechargement, rechargerRubriques, wdoListeValeursParametres, fctcbdeb,
          fctcbfin);
    } else {
      // The strings collected by remplacerParametres are passed as bound values for the ?n
      // placeholders written into codeSQL.
      resultatTmp = connexionTrouvee.getAcces().executeQuery(codeSQL, false, valeursLiees.toArray(new String[0]));

      if (resultatTmp == false) {
        traiterErreurConnexion(connexionTrouvee, getNom());
      }

      // After a connection run the position is invalid and the query is open, and the context is
      // refreshed only when it registers a file under this name.
      setPositionValide(false);
      setOuverte(true);

      if (WDHF_Contexte.getInstance().getFichier(getNom()) != null) {
        rafraichirContexte();
      }
    }

    reinitialiserParametres();

    return (executee = resultatTmp);
  }

  /**
   * Runs codeSQL natively with no callbacks and, on success, reloads the columns through
   * chargerRubriques. executee and the parameter reset are updated only when the driver knew an id
   * for the query; otherwise, or on a JNI error during the lookup, false is returned and state is
   * left as it was.
   */
  public boolean executerSansCallback(long ressource, int modeRechargement, WDObjet[] ListeValeurParametres) {
    try {
      if ((idRequete = getAccesHF().getIdRequete(getNom())) != -1) {
        boolean resultat;
        try {
          resultat = getAccesHF().executer(getContexteNatif(), ressource, modeRechargement, codeSQL);
        } catch (WDJNIException e) {
          WDHF_Manager.traiterException(e, getAccesHF());
          resultat = false;
        }

        if (resultat == false) {
          WDHF_Manager.traiterErreur(getAccesHF());
        } else {
          // Chargement des rubriques
          chargerRubriques();
        }
        executee = resultat;

        reinitialiserParametres();

        return resultat;
      }
    } catch (WDJNIException e) {
      WDHF_Manager.traiterException(e, getAccesHF());
    }
    return false;
  }

  /**
   * Same as executerRequete with no start or end callbacks.
   */
  public boolean executerRequeteSimple(String connexion, int modeRechargement, WDObjet[] ListeValeurParametres, boolean chargerRubriques)
      throws WDException {
    return executerRequete(connexion, modeRechargement, ListeValeurParametres, chargerRubriques, null, null);
  }

  /**
   * Replaces each non-null parameter in codeSQL. Three forms built from chaines[5], the name, the
   * counter i and chaines[3] are tried in turn, each wrapping the value with the matching chaines
   * entries. Otherwise the bare name with i is replaced: non-numeric values are formatted for
   * their column when one is found in requeteNettoyee, or else bound as ?n. Any unresolved form
   * left afterwards raises an error.
   */
  private void remplacerParametres(DatabaseDriver dbDriver, Map<String, WDObjet> parametres, ArrayList<String> valeursLiees) {
    int i = 0;
    WDObjet valeurParametre = null;
    String pattern = null, chaine;

    for (String nomParametre : parametres.keySet()) {
      valeurParametre = parametres.get(nomParametre);

      if (valeurParametre != null) {
        chaine = valeurParametre.getString();

        // i counts every parameter, including null ones skipped below, so the index in each form
        // matches the parameter's position in the map.
        String nomSimple = "" + nomParametre + "" + i + "";
        pattern = chaines[5] + nomParametre + "" + i + chaines[3];

        if (codeSQL.contains(pattern)) {
          chaine = chaines[4] + chaine + chaines[2];
        } else {
          pattern = chaines[5] + nomParametre + "" + i + "";
          if (codeSQL.contains(pattern)) {
            chaine = chaines[4] + chaine + "";
          } else {
            pattern = "" + nomParametre + "" + i + chaines[3];
            if (codeSQL.contains(pattern)) {
              chaine = "" + chaine + chaines[2];
            } else {
              boolean estNumerique = valeurParametre.isNumerique();

              if ((estNumerique == false)) {
                if ((isAccesNatif())) {
                  // For native access a non-numeric value is inserted as it stands.
                  chaine = "" + chaine + "";
                } else {
                  Pattern p2 = Pattern.compile(StringUtils.format(chaines[1], new String[] { StringUtils.escapeRegex(nomSimple, false) }), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                  Matcher m = p2.matcher(requeteNettoyee);

                  boolean isColonne = false;

                  if ((m.find()) && (m.groupCount() > 1)) {
                    String colonne = m.group(1);

                    if (colonne != null) {
                      ColumnDef col = (ColumnDef) WDIndirection.get(colonne, 6);

                      if ((col != null) && (col.isConvertible())) {
                        // When the placeholder sits next to a convertible column, the value is
                        // converted to that column's type and formatted by the driver instead of
                        // being bound.
                        chaine = dbDriver.formaterValeur(col, col.convertirValeur(valeurParametre), 0);
                        isColonne = true;
                      }
                    }
                  }
                  if ((isColonne == false)) {
                    // Valeur liée au paramètre ?n de l'ordre
                    valeursLiees.add(chaine);
                    // n is the 1-based position in valeursLiees, so the first bound value becomes
                    // ?1 and the second ?2, matching the array passed to executeQuery.
                    chaine = "?" + valeursLiees.size();
                  }
                }
              }
              pattern = nomSimple;
            }
          }
        }

        // Every occurrence of the chosen form is replaced, so a parameter used twice gets the same
        // text at each place.
        codeSQL = StringUtils.replace(codeSQL, pattern, chaine);
      }
      i++;
    }

    matcherVariable = getPatternUnresolved().matcher(codeSQL);

    if (matcherVariable.find()) {
      WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[6], new String[0]));
    }
  }

  /**
   * Returns the SQL produced by the description for the driver and the values, or null when the
   * description is null or the text is empty, so callers can fall back to text substitution.
   */
  private String genererSQL(DatabaseDriver dbDriver, DescRequete wdrDescription, Map<String, WDObjet> mapParametres) {

    if (wdrDescription != null) {
      String cmd = ((WDDescRequeteWDR) wdrDescription).genererCodeSQL(dbDriver, mapParametres);

      if (StringUtils.isEmpty(cmd)) {
        cmd = null;
      } else {
        if (debugSql) {
          PlatformUtils.tracer(cmd);
        }
      }
      return cmd;
    }
    return null;
  }


  /*--------------------------------------------------------------------------*/
  /**
   * Permet d'ajouter une rubrique à la table si elle n'y est pas déjà.<br>
   * @param colonne ColumnDef
   */
  @Override
  public void ajouterRubrique(ColumnDef colonne)
  {
    // The first column added under a name wins; later additions with the same name are ignored.
    Rubrique col = getRubrique(colonne.getNomColonne());
    if (col != null) {
      return;
    }
    super.ajouterRubrique(colonne);
  }

  @Override
  public boolean declarer(String nomColonne, int contexte)
  {
    // Nothing is opened here; the query only marks itself declared and reports success.
    return (declaree = true);
  }

  @Override
  public boolean fermer() {
    // Only native access has a server-side request to close; the parameter and state reset happens
    // in both modes.
    boolean resultat = true;
    if ((isAccesNatif())) {
      resultat = fermerRequete();
    }
    reinitialiserParametres();
    // true is passed as the initialisation argument of the reset.
    reinitialiser(true);
    return resultat;
  }

  @Override
  public WDChaine getNomPhysique() {
    // Uses the superclass full name, not the normalized logical name that this class's
    // getNomComplet returns.
    return new WDChaine(super.getNomComplet(false, null));
  }

  @Override
  public String getNomTable() {
    // Valid only when the query refers to exactly one file, as enforced by getNomFichierPhysique.
    return getNomFichierPhysique();
  }

  @Override
  public void setNomPhysique(String nomLogique) {

  }

  @Override
  public WDBooleen getNullSupporte() {
    // True as soon as one referenced file supports null; with no referenced file the result is
    // false.
    WDBooleen aNull = new WDBooleen(false);

    for (Iterator it = aliasFichiers.values().iterator(); it.hasNext();) {
      String nomFichier = (String) it.next();
      SelectDescriptor desc = WDHF_Contexte.getInstance().getDescripteur(nomFichier);

      if (desc.getNullSupporte().getBoolean()) {
        aNull = new WDBooleen(true);
        break;
      }
    }

    return aNull;
  }

  @Override
  public String getNomFichierPhysique() {
    // Raises an error unless exactly one file is referenced, then returns that file's full logical
    // name.
    if ((aliasFichiers.size() == 0) || (aliasFichiers.size() > 1)) {
      WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[14], new String[0]));
    }

    Iterator it = aliasFichiers.values().iterator();
    String nomFichier = (String) it.next();
    SelectDescriptor desc = WDHF_Contexte.getInstance().getDescripteur(nomFichier);
    return desc.getNomComplet(true, null);
  }

  @Override
  public String getClauseTri(Object[] rubriquesTri, boolean option) {
    // Before the select list is parsed, the superclass clause is used as for any file.
    if (!parsee) {
      return super.getClauseTri(rubriquesTri, option);
    }

    // The flag is consumed here, so only the first call after genererRequeteTri returns a clause;
    // later calls return an empty string.
    if (enGenerationSQL) {
      enGenerationSQL = false;
      return super.getClauseTri(rubriquesTri, option);
    }

    return "";
  }

  @Override
  public IRubrique getRubriqueSansCasseNiAccent(String nom) {
    // Falls back to parameters, so a name can refer to a parameter where a column is expected; an
    // error is raised when it is neither.
    IRubrique rubrique = getRubrique(nom);
    if (rubrique == null) {
      rubrique = getParametre(nom);
      if (rubrique == null) {
        WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[15], nom, getNom()));
      }
    }
    return rubrique;
  }

  @Override
  public WDObjet chercherSousElement(String nom) {
    // Superclass members come first, so a column or other sub-element hides a parameter with the
    // same name.
    WDObjet objet = super.chercherSousElement(nom);
    if (objet != null) {
      return objet;
    }

    ParametreRequete param = getParametre(nom);
    if (param != null) {
      return param;
    }
    return null;
  }

  @Override
  public boolean isRequete() {
    return true;
  }

  @Override
  public WDObjet dupliquer(boolean indirection)
  {
    // The superclass copy comes from creerCopie; the analysis state below is then copied so the
    // duplicate behaves as if it had run the same analysis.
    RequeteHF resultat = (RequeteHF) super.dupliquer(indirection);

    if (aliasFichiers != null) {
      resultat.aliasFichiers = (LinkedHashMap<String, String>) aliasFichiers.clone();
    }

    if (rubriquePrincipale != null) {
      // The main column is looked up again by name in the copy so that it points to the copy's own
      // column, not the source's.
      resultat.rubriquePrincipale = resultat.getRubrique(rubriquePrincipale.getNomColonne());
    }

    if (rubriquesAjoutees != null) {
      resultat.rubriquesAjoutees = (ArrayList) rubriquesAjoutees.clone();
    }

    if (nomsRubriques != null) {
      resultat.nomsRubriques = (ArrayList) nomsRubriques.clone();
    }

    if (parametres != null) {
      // Capacity size / 0.75 with load factor 0.75 lets every entry fit without rehashing; for 3
      // parameters the capacity is 4.
      resultat.parametres = new LinkedHashMap((int) (parametres.size() / 0.75), 0.75F);

      String nomParametre;
      ParametreRequete param;
      for (Iterator it = parametres.keySet().iterator(); it.hasNext();) {
        nomParametre = (String) it.next();
        param = (ParametreRequete) parametres.get(nomParametre);
        // Each parameter is copied for the new query so that its owner is the duplicate.
        resultat.parametres.put(nomParametre, param.copierPour(resultat));
      }
    }

    return resultat;
  }

  @Override
  protected SelectDescriptor creerCopie(String nomLogique)
  {
    // The new query gets the connection settings and is initialised again from the same text,
    // which rebuilds its parameters.
    RequeteHF resultat = new RequeteHF(nomLogique);
    resultat.setConnexion(nomConnexion);
    resultat.setParametresConnexion(parametresConnexion);

    if (descRequete != null) {
      resultat.descRequete = descRequete;
      resultat.initialiserRequete(descRequete.getCodeSQLOriginal());
    } else {
      resultat.initialiserRequete(requeteOriginale);
    }

    return resultat;
  }

  public final boolean isResultatValide() {
    return resultatValide;
  }

  /**
   * Sets the flag only after a successful execution; it is reset at the next executerRequete or
   * reinitialiser.
   */
  final void majResultatValide() {
    if ((isExecutee())) {
      resultatValide = true;
    }
  }

  public final boolean isExecutee() {
    return executee;
  }

  /**
   * Raises an error naming the query when it has not run successfully; getRubriqueParcours calls
   * it first.
   */
  public void verifierExecutee() {
    if (executee == false) {
      WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[44], getNom()));
    }
  }

  @Override
  public Object[] getComposantesCle(ColumnDef colonne) {
    // Once the select list is parsed, the key of any column is the selected columns followed by
    // the added key parts, except during SQL generation, where only the main column keeps this
    // composite key.
    if ((parsee) && ((!(enGenerationSQL)) || (colonne == rubriquePrincipale))) {
      ColumnDef[] retour = new ColumnDef[nomsRubriques.size()];
      int i = 0;

      for (Iterator it = nomsRubriques.iterator(); it.hasNext(); i++) {
        colonne = getRubrique(it.next().toString());
        retour[i] = colonne;
      }
      return retour;
    }

    return super.getComposantesCle(colonne);
  }

  /**
   * Computes once per execution the column used to walk the result, and caches it in
   * rubriqueParcours. It prefers the first ORDER BY column of the description, then
   * rubriquePrincipale. With native access and a multi-element order or more than one selected
   * column, it builds a synthetic column named chaines[45]. Otherwise it takes the column of
   * highest weight.
   */
  @Override
  public ColumnDef getRubriqueParcours() {
    ColumnDef resultat = null;
    verifierExecutee();
    if (rubriqueParcours != null) {
      return rubriqueParcours;
    }

    if (rubriques.size() == 0) {
      WDErreurManager.raiseError(LocalizedResources.getMessage(chaines[46], getNom()));
    }

    WDDescRequeteWDR.OrderBy order = null;

    if (descRequete != null) {
      WDDescRequeteWDR.Requete racine = ((WDDescRequeteWDR) descRequete).getRacineArbreSQL();
      if (racine != null) {
        order = racine.getClause(WDDescRequeteWDR.OrderBy.class);
      }
      if (order != null) {
        String nomRubrique = order.getNomOuAliasPremierFichier();
        if (StringUtils.isEmpty(nomRubrique) == false) {
          resultat = getRubrique(nomRubrique);
        }
      }

      // A column found in the ORDER BY also becomes rubriquePrincipale, so later key requests use
      // it.
      if (resultat != null) {
        rubriquePrincipale = resultat;
      } else
        resultat = rubriquePrincipale;
    } else {
      resultat = rubriquePrincipale;
    }

    if (isAccesNatif()) {
      // The synthetic column has size 0 and belongs to this query, so traversal follows the
      // composite order instead of a single column.
      if (((order != null) && (order.getNbElement() > 1)) || ((rubriquesAjoutees != null) && (nbRubriques > 1))) {
        resultat = new ColumnDef(chaines[45]);
        resultat.setTaille(0L);
        resultat.setFichier(this);
      }
    }

    if (resultat == null) {
      ColumnDef col;
      for (Iterator i = rubriques.values().iterator(); i.hasNext();) {
        col = (ColumnDef) i.next();
        // The strict comparison keeps the first of equal weights: for weights 1, 3, 3 the second
        // column is chosen.
        if (resultat == null || col.getPoids() > resultat.getPoids()) {
          resultat = col;
        }
      }
    }

    return (rubriqueParcours = resultat);
  }

  /*--------------------------------------------------------------------------*/
  /**
   * Réinitialise l'état d'exécution de la requête.<br>
   * @param initialisation boolean
   */
  @Override
  public void reinitialiser(boolean initialisation)
  {
    // Clears execution and analysis state but keeps requeteOriginale, descRequete and the
    // parameters, so the query can run again without being initialised anew.
    super.reinitialiser(initialisation);

    codeSQL = requeteOriginale;
    requeteNettoyee = null;

    executee = false;
    parsee = false;
    avecVariables = false;
    clausePrefixe = "";
    resultatValide = false;
    rubriquePrincipale = null;
    nbRubriques = 0;
    enGenerationSQL = false;

    // The null checks allow this to run after release, which sets these collections to null.
    if (aliasFichiers != null) {
      aliasFichiers.clear();
    }
    if (rubriquesAjoutees != null) {
      rubriquesAjoutees.clear();
    }
    if (nomsRubriques != null) {
      nomsRubriques.clear();
    }
  }

  @Override
  public void release()
  {
    // After release the collections are null, so only reinitialiser, with its null checks, still
    // works on this instance.
    super.release();

    requeteOriginale = null;
    codeSQL = null;

    if (parametres != null) {
      for (Iterator it = parametres.values().iterator(); it.hasNext();) {
        ParametreRequete param = (ParametreRequete) it.next();
        if (param != null) {
          param.release();
        }
      }
      parametres.clear();
      parametres = null;
    }

    aliasFichiers = null;
    rubriquesAjoutees = null;
    nomsRubriques = null;
    descRequete = null;
  }

  /**
   * XORs each character in place with a key chosen by its position modulo 5, then interns the
   * result so equal strings share one instance.
   */
  private static String dechiffrer(char[] c)
  {
    for (int i2 = 0, i3 = c.length; i3 > i2; i2++) {
      int cle;
      switch (i2 % 5) {
      case 0:
        cle = 125;
        break;
      case 1:
        cle = 2;
        break;
      case 2:
        cle = 53;
        break;
      case 3:
        cle = 103;
        break;
      default:
        cle = 63;
        break;
      }
      c[i2] = (char) (c[i2] ^ cle);
    }
    return new String(c).intern();
  }

  /**
   * A single-character input is XORed once with 63 before dechiffrer processes it; longer inputs
   * are returned as plain arrays.
   */
  private static char[] versTableau(String s2)
  {
    char arr[] = s2.toCharArray();
    if (arr.length == 1) {
      arr[0] = (char) (arr[0] ^ 63);
    }
    return arr;
  }
}
