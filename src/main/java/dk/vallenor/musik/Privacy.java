/*
 * Shows a fixed German-language disclaimer and privacy statement inside a WebView, in an activity
 * of its own. On creation, the activity inflates its layout, looks up the WebView, and loads one
 * HTML string that is built entirely from literals in the method. Nothing is read from storage,
 * preferences or the intent, so every launch shows the same page. The steps must run in order:
 * super.onCreate, then setContentView, then findViewById, then loading the page. Leaving through
 * the back key finishes through the superclass and then swaps in a custom pair of window
 * animations.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Holds no fields and keeps no state between calls, because everything it shows is rebuilt from
 * constants in onCreate. Nothing of its own survives when the activity is recreated, apart from
 * what the framework and the WebView restore by themselves. Any text change only means editing the
 * string in onCreate, with no other code to keep in step.
 */
public class Privacy extends AppCompatActivity {
    /**
     * Builds the whole screen in one pass. savedInstanceState is handed to the superclass only and
     * never read here, so a restored instance loads the same page again rather than picking up
     * saved values of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before any view work. AppCompatActivity sets up its compatibility delegate
        // and theme handling in this call, and setContentView relies on that setup. Leaving out
        // the super call makes the framework throw SuperNotCalledException once onCreate returns.
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id web_view. If it is missing, findViewById returns
        // null and the loadDataWithBaseURL call below fails with a NullPointerException.
        setContentView(R.layout.activity_privacy);
        // findViewById only finds the view after setContentView has inflated the layout, which is
        // why this line follows it. The cast assumes the view with id web_view is a WebView. If
        // the layout gives that id to another view type, the cast throws ClassCastException here,
        // before any loading is tried.
        WebView web = (WebView)findViewById(R.id.web_view);
        String data = "<style type=\"text/css\">\n" +
                "body{\n" +
                "\tfont-family: Arial, Helvetica, sans-serif;\n" +
                "\tfont-size: 15px;\n" +
                "}\n" +
                "#key_up{\n" +
                "\tposition: fixed;\n" +
                "\tbottom: 10px;\n" +
                "\tright: 10px;\n" +
                "\theight: 40px;\n" +
                "\twidth: 40px;\n" +
                "\tbackground: rgba(0,0,0, .2);\n" +
                "}\n" +
                "\n" +
                "</style>\n" +
                "<meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" />\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "\t<h3>Haftungsausschluss(Disclaimer)</h3>\n" +
                "\t<li><a href=\"#2\">Haftung für Inhalte</a></li>\n" +
                "\t<li><a href=\"#3\">Haftung für Links</a></li>\n" +
                "\t<li><a href=\"#4\">Urheberrecht</a></li>\n" +
                "\t<h3>Datenschutzerklärung</h3>\n" +
                "\t<li><a href=\"#5\">Begriffsbestimmungen</a></li>\n" +
                "\t<li><a href=\"#6\">Name und Anschrift des für die Verarbeitung Verantwortlichen</a></li>\n" +
                "\t<li><a href=\"#7\">Erfassung von allgemeinen Daten und Informationen</a></li>\n" +
                "\t<li><a href=\"#8\">Kontakt und Supportmöglichkeiten</a></li>\n" +
                "\t<li><a href=\"#9\">Routinemäßige Löschung und Sperrung von personenbezogenen Daten</a></li>\n" +
                "\t<li><a href=\"#10\">Rechte der betroffenen Person</a></li>\n" +
                "\t<li><a href=\"#11\">Rechtsgrundlage der Verarbeitung</a></li>\n" +
                "\t<li><a href=\"#12\">Berechtigte Interessen an der Verarbeitung, die von dem Verantwortlichen oder einem Dritten verfolgt werden</a></li>\n" +
                "\t<li><a href=\"#13\">Dauer, für die die personenbezogenen Daten gespeichert werden</a></li>\n" +
                "\t<li><a href=\"#14\">Gesetzliche oder vertragliche Vorschriften zur Bereitstellung der personenbezogenen Daten; Erforderlichkeit für den Vertragsabschluss; Verpflichtung der betroffenen Person, die personenbezogenen Daten bereitzustellen; mögliche Folgen der Nichtbereitstellung</a></li>\n" +
                "\t<li><a href=\"#15\">Bestehen einer automatisierten Entscheidungsfindung</a></li>\n" +
                "\t<li><a href=\"#16\">Berechtigungen</a></li>\n" +
                "\t<li><a href=\"#17\">Über die Datenschutzerklärung</a></li>\n" +
                "\t</ol>\n" +
                "<h1>Haftungsausschluss (Disclaimer)</h1>\n" +
                "\n" +
                "<div id=\"2\">\n" +
                "\t<h2>Haftung für Inhalte</h2>\n" +
                "\t<div>\n" +
                "\t\t<p>Als Diensteanbieter sind wir gemäß § 7 Abs.1 TMG für eigene Inhalte auf diesen Seiten nach den allgemeinen Gesetzen verantwortlich. Nach §§ 8 bis 10 TMG sind wir als Diensteanbieter jedoch nicht verpflichtet, übermittelte oder gespeicherte fremde Informationen zu überwachen oder nach Umständen zu forschen, die auf eine rechtswidrige Tätigkeit hinweisen. Verpflichtungen zur Entfernung oder Sperrung der Nutzung von Informationen nach den allgemeinen Gesetzen bleiben hiervon unberührt. Eine diesbezügliche Haftung ist jedoch erst ab dem Zeitpunkt der Kenntnis einer konkreten Rechtsverletzung möglich. Bei Bekanntwerden von entsprechenden Rechtsverletzungen werden wir diese Inhalte umgehend entfernen.</p>\n" +
                "\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"3\">\n" +
                "\t<h2>Haftung für Links</h2>\n" +
                "\t<div>\n" +
                "<p>Unser Angebot enthält Links zu externen Webseiten Dritter, auf deren Inhalte wir keinen Einfluss haben. Deshalb können wir für diese fremden Inhalte auch keine Gewähr übernehmen. Für die Inhalte der verlinkten Seiten ist stets der jeweilige Anbieter oder Betreiber der Seiten verantwortlich. Die verlinkten Seiten wurden zum Zeitpunkt der Verlinkung auf mögliche Rechtsverstöße überprüft. Rechtswidrige Inhalte waren zum Zeitpunkt der Verlinkung nicht erkennbar. Eine permanente inhaltliche Kontrolle der verlinkten Seiten ist jedoch ohne konkrete Anhaltspunkte einer Rechtsverletzung nicht zumutbar. Bei Bekanntwerden von Rechtsverletzungen werden wir derartige Links umgehend entfernen.</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"4\">\n" +
                "  <h2>Urheberrecht</h2>\n" +
                "\t<div>\n" +
                "<p>Die durch die Appentwickler erstellten Inhalte und Werke in dieser App unterliegen dem deutschen Urheberrecht. Die Vervielfältigung, Bearbeitung, Verbreitung und jede Art der Verwertung außerhalb der Grenzen des Urheberrechtes bedürfen der schriftlichen Zustimmung des jeweiligen Autors bzw. Erstellers. Downloads und Kopien dieser Seite sind nur für den privaten, nicht kommerziellen Gebrauch gestattet. Soweit die Inhalte auf dieser Seite nicht vom Betreiber erstellt wurden, werden die Urheberrechte Dritter beachtet. Insbesondere werden Inhalte Dritter als solche gekennzeichnet. Sollten Sie trotzdem auf eine Urheberrechtsverletzung aufmerksam werden, bitten wir um einen entsprechenden Hinweis. Bei Bekanntwerden von Rechtsverletzungen werden wir derartige Inhalte umgehend entfernen.</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<h1>Datenschutzerklärung</h1>\n" +
                "<div id=\"5\">\n" +
                "<h2>Begriffsbestimmungen</h2>\n" +
                "\t<div>\n" +
                "\t\t<p>\n" +
                "\t\t   Die Datenschutzerklärung der Muster Studio beruht auf den Begrifflichkeiten, die durch den Europäischen Richtlinien- und Verordnungsgeber beim Erlass der Datenschutz-Grundverordnung (DS-GVO) verwendet wurden. Unsere Datenschutzerklärung soll sowohl für die Öffentlichkeit als auch für unsere Kunden und Geschäftspartner einfach lesbar und verständlich sein. Um dies zu gewährleisten, möchten wir vorab die verwendeten Begrifflichkeiten erläutern.\n" +
                "\n" +
                "Wir verwenden in dieser Datenschutzerklärung unter anderem die folgenden Begriffe:</p>\n" +
                "\n" +
                "\t<p><b>a) personenbezogene Daten</b>\n" +
                "\n" +
                "\tPersonenbezogene Daten sind alle Informationen, die sich auf eine identifizierte oder identifizierbare natürliche Person (im Folgenden „betroffene Person“) beziehen. Als identifizierbar wird eine natürliche Person angesehen, die direkt oder indirekt, insbesondere mittels Zuordnung zu einer Kennung wie einem Namen, zu einer Kennnummer, zu Standortdaten, zu einer Online-Kennung oder zu einem oder mehreren besonderen Merkmalen, die Ausdruck der physischen, physiologischen, genetischen, psychischen, wirtschaftlichen, kulturellen oder sozialen Identität dieser natürlichen Person sind, identifiziert werden kann.</p>\n" +
                "\t<p><b>b) betroffene Person</b>\n" +
                "\n" +
                "\tBetroffene Person ist jede identifizierte oder identifizierbare natürliche Person, deren personenbezogene Daten von dem für die Verarbeitung Verantwortlichen verarbeitet werden.</p>\n" +
                "\t<p><b>c) Verarbeitung</b>\n" +
                "\n" +
                "\tVerarbeitung ist jeder mit oder ohne Hilfe automatisierter Verfahren ausgeführte Vorgang oder jede solche Vorgangsreihe im Zusammenhang mit personenbezogenen Daten wie das Erheben, das Erfassen, die Organisation, das Ordnen, die Speicherung, die Anpassung oder Veränderung, das Auslesen, das Abfragen, die Verwendung, die Offenlegung durch Übermittlung, Verbreitung oder eine andere Form der Bereitstellung, den Abgleich oder die Verknüpfung, die Einschränkung, das Löschen oder die Vernichtung.</p>\n" +
                "\t<p><b>d) Einschränkung der Verarbeitung</b>\n" +
                "\n" +
                "\tEinschränkung der Verarbeitung ist die Markierung gespeicherter personenbezogener Daten mit dem Ziel, ihre künftige Verarbeitung einzuschränken.</p>\n" +
                "\t<p><b>e) Profiling</b>\n" +
                "\n" +
                "\tProfiling ist jede Art der automatisierten Verarbeitung personenbezogener Daten, die darin besteht, dass diese personenbezogenen Daten verwendet werden, um bestimmte persönliche Aspekte, die sich auf eine natürliche Person beziehen, zu bewerten, insbesondere, um Aspekte bezüglich Arbeitsleistung, wirtschaftlicher Lage, Gesundheit, persönlicher Vorlieben, Interessen, Zuverlässigkeit, Verhalten, Aufenthaltsort oder Ortswechsel dieser natürlichen Person zu analysieren oder vorherzusagen.</p>\n" +
                "\t<p><b>f) Pseudonymisierung</b>\n" +
                "\n" +
                "\tPseudonymisierung ist die Verarbeitung personenbezogener Daten in einer Weise, auf welche die personenbezogenen Daten ohne Hinzuziehung zusätzlicher Informationen nicht mehr einer spezifischen betroffenen Person zugeordnet werden können, sofern diese zusätzlichen Informationen gesondert aufbewahrt werden und technischen und organisatorischen Maßnahmen unterliegen, die gewährleisten, dass die personenbezogenen Daten nicht einer identifizierten oder identifizierbaren natürlichen Person zugewiesen werden.</p>\n" +
                "\t<p><b>g) Verantwortlicher oder für die Verarbeitung Verantwortlicher</b>\n" +
                "\n" +
                "\tVerantwortlicher oder für die Verarbeitung Verantwortlicher ist die natürliche oder juristische Person, Behörde, Einrichtung oder andere Stelle, die allein oder gemeinsam mit anderen über die Zwecke und Mittel der Verarbeitung von personenbezogenen Daten entscheidet. Sind die Zwecke und Mittel dieser Verarbeitung durch das Unionsrecht oder das Recht der Mitgliedstaaten vorgegeben, so kann der Verantwortliche beziehungsweise können die bestimmten Kriterien seiner Benennung nach dem Unionsrecht oder dem Recht der Mitgliedstaaten vorgesehen werden.</p>\n" +
                "\t<p><b>h) Auftragsverarbeiter</b>\n" +
                "\n" +
                "\tAuftragsverarbeiter ist eine natürliche oder juristische Person, Behörde, Einrichtung oder andere Stelle, die personenbezogene Daten im Auftrag des Verantwortlichen verarbeitet.</p>\n" +
                "\t<p><b>i) Empfänger</b>\n" +
                "\n" +
                "\tEmpfänger ist eine natürliche oder juristische Person, Behörde, Einrichtung oder andere Stelle, der personenbezogene Daten offengelegt werden, unabhängig davon, ob es sich bei ihr um einen Dritten handelt oder nicht. Behörden, die im Rahmen eines bestimmten Untersuchungsauftrags nach dem Unionsrecht oder dem Recht der Mitgliedstaaten möglicherweise personenbezogene Daten erhalten, gelten jedoch nicht als Empfänger.</p>\n" +
                "\t<p><b>j) Dritter</b>\n" +
                "\n" +
                "\tDritter ist eine natürliche oder juristische Person, Behörde, Einrichtung oder andere Stelle außer der betroffenen Person, dem Verantwortlichen, dem Auftragsverarbeiter und den Personen, die unter der unmittelbaren Verantwortung des Verantwortlichen oder des Auftragsverarbeiters befugt sind, die personenbezogenen Daten zu verarbeiten.</p>\n" +
                "\t<p><b>k) Einwilligung</b>\n" +
                "\n" +
                "\tEinwilligung ist jede von der betroffenen Person freiwillig für den bestimmten Fall in informierter Weise und unmissverständlich abgegebene Willensbekundung in Form einer Erklärung oder einer sonstigen eindeutigen bestätigenden Handlung, mit der die betroffene Person zu verstehen gibt, dass sie mit der Verarbeitung der sie betreffenden personenbezogenen Daten einverstanden ist.\n" +
                "\t\t</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "\n" +
                "<div id=\"6\">\n" +
                "<h2>Name und Anschrift des für die Verarbeitung Verantwortlichen</h2>\n" +
                "\t<div>\n" +
                "\t\t<p>Verantwortlicher im Sinne der Datenschutz-Grundverordnung, sonstiger in den Mitgliedstaaten der Europäischen Union geltenden Datenschutzgesetze und anderer Bestimmungen mit datenschutzrechtlichem Charakter ist die:\n" +
                "\t\t\t<pre>Muster Studio\n" +
                "\n" +
                "Musterstr. 1\n" +
                "\n" +
                "00000 Musterstadt\n" +
                "\n" +
                "Deutschland\n" +
                "\n" +
                "Tel.: 0000000000\n" +
                "\n" +
                "E-Mail: info@muster-studio.example\n" +
                "\n" +
                "Website: www.muster-studio.example</pre>\n" +
                "\t\t</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"7\">\n" +
                "\t<h2>Erfassung von allgemeinen Daten und Informationen</h2>\n" +
                "\t<div>\n" +
                "\t   <p>Bei der Appnutzung im allgemeinen Sinne werden keine personenbezogenen Daten erfasst.<br>\n" +
                "\t    1. Unsere App speichert lokal auf ihrem Handy Informationen über ihre Songs und Videos wie Name, Dateipfad, Künstler, Album usw. sowie Dateipfade, Namen und Ordner der Fotos und Videos um ihnen diese Daten in der App schnell präsentieren zu können.<br><br>\n" +
                "\t\t2. Wir speicher außerdem ihre Playlists, Wiedergabeschleifen und Einstellungen als kleine Textdateien im Android Ordner damit sie diese in der App einsehen und abspielen können. Sie können das automatische Speichern der Wiedergabeschleifen unterbinden, zwar werden Sie beim Einrichten der App danach gefragt aber können es später jederzeit mit einem einfachen tippen auf das Verlaufssymbol im Verlaufsbereich der App aktivieren und deaktiviern. <br><br>\n" +
                "\t\t3. Die App funktioniert im offline Modus ohne Internetverbindung und es werden keine Daten an uns oder Dritte geteilt.<br><br>\n" +
                "\n" +
                "</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"8\">\n" +
                "   <h2>Kontakt und Supportmöglichkeiten</h2>\n" +
                "\t<div>\n" +
                "\t   <p>\n" +
                "\t   \tDie App enthält aufgrund von gesetzlichen Vorschriften Angaben, die eine schnelle elektronische Kontaktaufnahme zu unserem Unternehmen sowie eine unmittelbare Kommunikation mit uns ermöglichen, was ebenfalls eine allgemeine Adresse der sogenannten elektronischen Post (E-Mail-Adresse) umfasst. Sofern eine betroffene Person per E-Mail oder über ein Kontaktformular den Kontakt mit dem für die Verarbeitung Verantwortlichen aufnimmt, werden die von der betroffenen Person übermittelten personenbezogenen Daten automatisch gespeichert. Solche auf freiwilliger Basis von einer betroffenen Person an den für die Verarbeitung Verantwortlichen übermittelten personenbezogenen Daten werden für Zwecke der Bearbeitung oder der Kontaktaufnahme zur betroffenen Person gespeichert. Es erfolgt keine Weitergabe dieser personenbezogenen Daten an Dritte.\n" +
                "</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"9\">\n" +
                "<h2>Routinemäßige Löschung und Sperrung von personenbezogenen Daten</h2>\n" +
                "\t<div>\n" +
                "\t  <p>Der für die Verarbeitung Verantwortliche verarbeitet und speichert personenbezogene Daten der betroffenen Person nur für den Zeitraum, der zur Erreichung des Speicherungszwecks erforderlich ist oder sofern dies durch den Europäischen Richtlinien- und Verordnungsgeber oder einen anderen Gesetzgeber in Gesetzen oder Vorschriften, welchen der für die Verarbeitung Verantwortliche unterliegt, vorgesehen wurde.</p>\n" +
                "\t  <p>Entfällt der Speicherungszweck oder läuft eine vom Europäischen Richtlinien- und Verordnungsgeber oder einem anderen zuständigen Gesetzgeber vorgeschriebene Speicherfrist ab, werden die personenbezogenen Daten routinemäßig und entsprechend den gesetzlichen Vorschriften gesperrt oder gelöscht.</p>\n" +
                "\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"10\">\n" +
                "  <h2>Rechte der betroffenen Person</h2>\n" +
                "\t<div>\n" +
                "<p>\n" +
                "\t<b>a) Recht auf Bestätigung</b>\n" +
                "\n" +
                "\tJede betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber eingeräumte Recht, von dem für die Verarbeitung Verantwortlichen eine Bestätigung darüber zu verlangen, ob sie betreffende personenbezogene Daten verarbeitet werden. Möchte eine betroffene Person dieses Bestätigungsrecht in Anspruch nehmen, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden.\n" +
                "   </p><p><b>b) Recht auf Auskunft</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, jederzeit von dem für die Verarbeitung Verantwortlichen unentgeltliche Auskunft über die zu seiner Person gespeicherten personenbezogenen Daten und eine Kopie dieser Auskunft zu erhalten. Ferner hat der Europäische Richtlinien- und Verordnungsgeber der betroffenen Person Auskunft über folgende Informationen zugestanden:<br>\n" +
                "\t\tdie Verarbeitungszwecke<br>\n" +
                "\t\tdie Kategorien personenbezogener Daten, die verarbeitet werden<br>\n" +
                "\t\tdie Empfänger oder Kategorien von Empfängern, gegenüber denen die personenbezogenen Daten offengelegt worden sind oder noch offengelegt werden, insbesondere bei Empfängern in Drittländern oder bei internationalen Organisationen<br>\n" +
                "\t\tfalls möglich die geplante Dauer, für die die personenbezogenen Daten gespeichert werden, oder, falls dies nicht möglich ist, die Kriterien für die Festlegung dieser Dauer<br>\n" +
                "\t\tdas Bestehen eines Rechts auf Berichtigung oder Löschung der sie betreffenden personenbezogenen Daten oder auf Einschränkung der Verarbeitung durch den Verantwortlichen oder eines Widerspruchsrechts gegen diese Verarbeitung<br>\n" +
                "\t\tdas Bestehen eines Beschwerderechts bei einer Aufsichtsbehörde<br>\n" +
                "\t\twenn die personenbezogenen Daten nicht bei der betroffenen Person erhoben werden: Alle verfügbaren Informationen über die Herkunft der Daten<br>\n" +
                "\t\tdas Bestehen einer automatisierten Entscheidungsfindung einschließlich Profiling gemäß Artikel 22 Abs.1 und 4 DS-GVO und — zumindest in diesen Fällen — aussagekräftige Informationen über die involvierte Logik sowie die Tragweite und die angestrebten Auswirkungen einer derartigen Verarbeitung für die betroffene Person<br>\n" +
                "\n" +
                "\tFerner steht der betroffenen Person ein Auskunftsrecht darüber zu, ob personenbezogene Daten an ein Drittland oder an eine internationale Organisation übermittelt wurden. Sofern dies der Fall ist, so steht der betroffenen Person im Übrigen das Recht zu, Auskunft über die geeigneten Garantien im Zusammenhang mit der Übermittlung zu erhalten.\n" +
                "\n" +
                "\tMöchte eine betroffene Person dieses Auskunftsrecht in Anspruch nehmen, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden.\n" +
                "\n" +
                "\t</p><p><b>c) Recht auf Berichtigung</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, die unverzügliche Berichtigung sie betreffender unrichtiger personenbezogener Daten zu verlangen. Ferner steht der betroffenen Person das Recht zu, unter Berücksichtigung der Zwecke der Verarbeitung, die Vervollständigung unvollständiger personenbezogener Daten — auch mittels einer ergänzenden Erklärung — zu verlangen.\n" +
                "\n" +
                "\tMöchte eine betroffene Person dieses Berichtigungsrecht in Anspruch nehmen, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden.\n" +
                "</p>\n" +
                "\t<p><b>d) Recht auf Löschung (Recht auf Vergessen werden)</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, von dem Verantwortlichen zu verlangen, dass die sie betreffenden personenbezogenen Daten unverzüglich gelöscht werden, sofern einer der folgenden Gründe zutrifft und soweit die Verarbeitung nicht erforderlich ist:\n" +
                "\t\tDie personenbezogenen Daten wurden für solche Zwecke erhoben oder auf sonstige Weise verarbeitet, für welche sie nicht mehr notwendig sind.<br>\n" +
                "\t\tDie betroffene Person widerruft ihre Einwilligung, auf die sich die Verarbeitung gemäß Art. 6 Abs. 1 Buchstabe a DS-GVO oder Art. 9 Abs. 2 Buchstabe a DS-GVO stützte, und es fehlt an einer anderweitigen Rechtsgrundlage für die Verarbeitung.<br>\n" +
                "\t\tDie betroffene Person legt gemäß Art. 21 Abs. 1 DS-GVO Widerspruch gegen die Verarbeitung ein, und es liegen keine vorrangigen berechtigten Gründe für die Verarbeitung vor, oder die betroffene Person legt gemäß Art. 21 Abs. 2 DS-GVO Widerspruch gegen die Verarbeitung ein.<br>\n" +
                "\t\tDie personenbezogenen Daten wurden unrechtmäßig verarbeitet.<br>\n" +
                "\t\tDie Löschung der personenbezogenen Daten ist zur Erfüllung einer rechtlichen Verpflichtung nach dem Unionsrecht oder dem Recht der Mitgliedstaaten erforderlich, dem der Verantwortliche unterliegt.<br>\n" +
                "\t\tDie personenbezogenen Daten wurden in Bezug auf angebotene Dienste der Informationsgesellschaft gemäß Art. 8 Abs. 1 DS-GVO erhoben.<br>\n" +
                "\n" +
                "\tSofern einer der oben genannten Gründe zutrifft und eine betroffene Person die Löschung von personenbezogenen Daten, die bei der Muster Studio gespeichert sind, veranlassen möchte, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden. Der Mitarbeiter der Muster Studio wird veranlassen, dass dem Löschverlangen unverzüglich nachgekommen wird.\n" +
                "\n" +
                "\n" +
                "Wurden die personenbezogenen Daten von der Muster Studio öffentlich gemacht und ist unser Unternehmen als Verantwortlicher gemäß Art. 17 Abs. 1 DS-GVO zur Löschung der personenbezogenen Daten verpflichtet, so trifft die Muster Studio unter Berücksichtigung der verfügbaren Technologie und der Implementierungskosten angemessene Maßnahmen, auch technischer Art, um andere für die Datenverarbeitung Verantwortliche, welche die veröffentlichten personenbezogenen Daten verarbeiten, darüber in Kenntnis zu setzen, dass die betroffene Person von diesen anderen für die Datenverarbeitung Verantwortlichen die Löschung sämtlicher Links zu diesen personenbezogenen Daten oder von Kopien oder Replikationen dieser personenbezogenen Daten verlangt hat, soweit die Verarbeitung nicht erforderlich ist. Der Mitarbeiter der Muster Studio wird im Einzelfall das Notwendige veranlassen.\n" +
                "</p>\n" +
                "\t<p><b>e) Recht auf Einschränkung der Verarbeitung</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, von dem Verantwortlichen die Einschränkung der Verarbeitung zu verlangen, wenn eine der folgenden Voraussetzungen gegeben ist:\n" +
                "\t\tDie Richtigkeit der personenbezogenen Daten wird von der betroffenen Person bestritten, und zwar für eine Dauer, die es dem Verantwortlichen ermöglicht, die Richtigkeit der personenbezogenen Daten zu überprüfen.<br>\n" +
                "\t\tDie Verarbeitung ist unrechtmäßig, die betroffene Person lehnt die Löschung der personenbezogenen Daten ab und verlangt stattdessen die Einschränkung der Nutzung der personenbezogenen Daten.<br>\n" +
                "\t\tDer Verantwortliche benötigt die personenbezogenen Daten für die Zwecke der Verarbeitung nicht länger, die betroffene Person benötigt sie jedoch zur Geltendmachung, Ausübung oder Verteidigung von Rechtsansprüchen.<br>\n" +
                "\t\tDie betroffene Person hat Widerspruch gegen die Verarbeitung gem. Art. 21 Abs. 1 DS-GVO eingelegt und es steht noch nicht fest, ob die berechtigten Gründe des Verantwortlichen gegenüber denen der betroffenen Person überwiegen.<br>\n" +
                "\n" +
                "\tSofern eine der oben genannten Voraussetzungen gegeben ist und eine betroffene Person die Einschränkung von personenbezogenen Daten, die bei der Muster Studio gespeichert sind, verlangen möchte, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden. Der Mitarbeiter der Muster Studio wird die Einschränkung der Verarbeitung veranlassen.\n" +
                "\t</p>\n" +
                "<p><b>\tf) Recht auf Datenübertragbarkeit</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, die sie betreffenden personenbezogenen Daten, welche durch die betroffene Person einem Verantwortlichen bereitgestellt wurden, in einem strukturierten, gängigen und maschinenlesbaren Format zu erhalten. Sie hat außerdem das Recht, diese Daten einem anderen Verantwortlichen ohne Behinderung durch den Verantwortlichen, dem die personenbezogenen Daten bereitgestellt wurden, zu übermitteln, sofern die Verarbeitung auf der Einwilligung gemäß Art. 6 Abs. 1 Buchstabe a DS-GVO oder Art. 9 Abs. 2 Buchstabe a DS-GVO oder auf einem Vertrag gemäß Art. 6 Abs. 1 Buchstabe b DS-GVO beruht und die Verarbeitung mithilfe automatisierter Verfahren erfolgt, sofern die Verarbeitung nicht für die Wahrnehmung einer Aufgabe erforderlich ist, die im öffentlichen Interesse liegt oder in Ausübung öffentlicher Gewalt erfolgt, welche dem Verantwortlichen übertragen wurde.\n" +
                "\n" +
                "\tFerner hat die betroffene Person bei der Ausübung ihres Rechts auf Datenübertragbarkeit gemäß Art. 20 Abs. 1 DS-GVO das Recht, zu erwirken, dass die personenbezogenen Daten direkt von einem Verantwortlichen an einen anderen Verantwortlichen übermittelt werden, soweit dies technisch machbar ist und sofern hiervon nicht die Rechte und Freiheiten anderer Personen beeinträchtigt werden.\n" +
                "\n" +
                "\tZur Geltendmachung des Rechts auf Datenübertragbarkeit kann sich die betroffene Person jederzeit an einen Mitarbeiter der Muster Studio wenden.\n" +
                "</p>\n" +
                "  <p>\t<b>g) Recht auf Widerspruch</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, aus Gründen, die sich aus ihrer besonderen Situation ergeben, jederzeit gegen die Verarbeitung sie betreffender personenbezogener Daten, die aufgrund von Art. 6 Abs. 1 Buchstaben e oder f DS-GVO erfolgt, Widerspruch einzulegen. Dies gilt auch für ein auf diese Bestimmungen gestütztes Profiling.\n" +
                "\n" +
                "\tDie Muster Studio verarbeitet die personenbezogenen Daten im Falle des Widerspruchs nicht mehr, es sei denn, wir können zwingende schutzwürdige Gründe für die Verarbeitung nachweisen, die den Interessen, Rechten und Freiheiten der betroffenen Person überwiegen, oder die Verarbeitung dient der Geltendmachung, Ausübung oder Verteidigung von Rechtsansprüchen.\n" +
                "\n" +
                "\tVerarbeitet die Muster Studio personenbezogene Daten, um Direktwerbung zu betreiben, so hat die betroffene Person das Recht, jederzeit Widerspruch gegen die Verarbeitung der personenbezogenen Daten zum Zwecke derartiger Werbung einzulegen. Dies gilt auch für das Profiling, soweit es mit solcher Direktwerbung in Verbindung steht. Widerspricht die betroffene Person gegenüber der Muster Studio der Verarbeitung für Zwecke der Direktwerbung, so wird die Muster Studio die personenbezogenen Daten nicht mehr für diese Zwecke verarbeiten.\n" +
                "\n" +
                "\tZudem hat die betroffene Person das Recht, aus Gründen, die sich aus ihrer besonderen Situation ergeben, gegen die sie betreffende Verarbeitung personenbezogener Daten, die bei der Muster Studio zu wissenschaftlichen oder historischen Forschungszwecken oder zu statistischen Zwecken gemäß Art. 89 Abs. 1 DS-GVO erfolgen, Widerspruch einzulegen, es sei denn, eine solche Verarbeitung ist zur Erfüllung einer im öffentlichen Interesse liegenden Aufgabe erforderlich.\n" +
                "\n" +
                "\tZur Ausübung des Rechts auf Widerspruch kann sich die betroffene Person direkt jeden Mitarbeiter der Muster Studio oder einen anderen Mitarbeiter wenden. Der betroffenen Person steht es ferner frei, im Zusammenhang mit der Nutzung von Diensten der Informationsgesellschaft, ungeachtet der Richtlinie 2002/58/EG, ihr Widerspruchsrecht mittels automatisierter Verfahren auszuüben, bei denen technische Spezifikationen verwendet werden.\n" +
                "  </p>\n" +
                "  <p><b>\n" +
                "\th) Automatisierte Entscheidungen im Einzelfall einschließlich Profiling</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, nicht einer ausschließlich auf einer automatisierten Verarbeitung — einschließlich Profiling — beruhenden Entscheidung unterworfen zu werden, die ihr gegenüber rechtliche Wirkung entfaltet oder sie in ähnlicher Weise erheblich beeinträchtigt, sofern die Entscheidung (1) nicht für den Abschluss oder die Erfüllung eines Vertrags zwischen der betroffenen Person und dem Verantwortlichen erforderlich ist, oder (2) aufgrund von Rechtsvorschriften der Union oder der Mitgliedstaaten, denen der Verantwortliche unterliegt, zulässig ist und diese Rechtsvorschriften angemessene Maßnahmen zur Wahrung der Rechte und Freiheiten sowie der berechtigten Interessen der betroffenen Person enthalten oder (3) mit ausdrücklicher Einwilligung der betroffenen Person erfolgt.\n" +
                "\n" +
                "\tIst die Entscheidung (1) für den Abschluss oder die Erfüllung eines Vertrags zwischen der betroffenen Person und dem Verantwortlichen erforderlich oder (2) erfolgt sie mit ausdrücklicher Einwilligung der betroffenen Person, trifft die Muster Studio angemessene Maßnahmen, um die Rechte und Freiheiten sowie die berechtigten Interessen der betroffenen Person zu wahren, wozu mindestens das Recht auf Erwirkung des Eingreifens einer Person seitens des Verantwortlichen, auf Darlegung des eigenen Standpunkts und auf Anfechtung der Entscheidung gehört.\n" +
                "\n" +
                "\tMöchte die betroffene Person Rechte mit Bezug auf automatisierte Entscheidungen geltend machen, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden.\n" +
                "</p>\n" +
                "<p>  <b>i) Recht auf Widerruf einer datenschutzrechtlichen Einwilligung</b>\n" +
                "\n" +
                "\tJede von der Verarbeitung personenbezogener Daten betroffene Person hat das vom Europäischen Richtlinien- und Verordnungsgeber gewährte Recht, eine Einwilligung zur Verarbeitung personenbezogener Daten jederzeit zu widerrufen.\n" +
                "\n" +
                "\tMöchte die betroffene Person ihr Recht auf Widerruf einer Einwilligung geltend machen, kann sie sich hierzu jederzeit an einen Mitarbeiter des für die Verarbeitung Verantwortlichen wenden.\n" +
                "</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"11\">\n" +
                "   <h2>Rechtsgrundlage der Verarbeitung</h2>\n" +
                "\t<div>\n" +
                "\t <p>Art. 6 I lit. a DS-GVO dient unserem Unternehmen als Rechtsgrundlage für Verarbeitungsvorgänge, bei denen wir eine Einwilligung für einen bestimmten Verarbeitungszweck einholen. Ist die Verarbeitung personenbezogener Daten zur Erfüllung eines Vertrags, dessen Vertragspartei die betroffene Person ist, erforderlich, wie dies beispielsweise bei Verarbeitungsvorgängen der Fall ist, die für eine Lieferung von Waren oder die Erbringung einer sonstigen Leistung oder Gegenleistung notwendig sind, so beruht die Verarbeitung auf Art. 6 I lit. b DS-GVO. Gleiches gilt für solche Verarbeitungsvorgänge die zur Durchführung vorvertraglicher Maßnahmen erforderlich sind, etwa in Fällen von Anfragen zur unseren Produkten oder Leistungen. Unterliegt unser Unternehmen einer rechtlichen Verpflichtung durch welche eine Verarbeitung von personenbezogenen Daten erforderlich wird, wie beispielsweise zur Erfüllung steuerlicher Pflichten, so basiert die Verarbeitung auf Art. 6 I lit. c DS-GVO. In seltenen Fällen könnte die Verarbeitung von personenbezogenen Daten erforderlich werden, um lebenswichtige Interessen der betroffenen Person oder einer anderen natürlichen Person zu schützen. Dies wäre beispielsweise der Fall, wenn ein Besucher in unserem Betrieb verletzt werden würde und daraufhin sein Name, sein Alter, seine Krankenkassendaten oder sonstige lebenswichtige Informationen an einen Arzt, ein Krankenhaus oder sonstige Dritte weitergegeben werden müssten. Dann würde die Verarbeitung auf Art. 6 I lit. d DS-GVO beruhen. Letztlich könnten Verarbeitungsvorgänge auf Art. 6 I lit. f DS-GVO beruhen. Auf dieser Rechtsgrundlage basieren Verarbeitungsvorgänge, die von keiner der vorgenannten Rechtsgrundlagen erfasst werden, wenn die Verarbeitung zur Wahrung eines berechtigten Interesses unseres Unternehmens oder eines Dritten erforderlich ist, sofern die Interessen, Grundrechte und Grundfreiheiten des Betroffenen nicht überwiegen. Solche Verarbeitungsvorgänge sind uns insbesondere deshalb gestattet, weil sie durch den Europäischen Gesetzgeber besonders erwähnt wurden. Er vertrat insoweit die Auffassung, dass ein berechtigtes Interesse anzunehmen sein könnte, wenn die betroffene Person ein Kunde des Verantwortlichen ist (Erwägungsgrund 47 Satz 2 DS-GVO). </p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "\n" +
                "<div id=\"12\">\n" +
                "\t<h2>Berechtigte Interessen an der Verarbeitung, die von dem Verantwortlichen oder einem Dritten verfolgt werden</h2>\n" +
                "\t<div>\n" +
                "<p>Basiert die Verarbeitung personenbezogener Daten auf Artikel 6 I lit. f DS-GVO ist unser berechtigtes Interesse die Durchführung unserer Geschäftstätigkeit zugunsten des Wohlergehens all unserer Mitarbeiter und unserer Anteilseigner.</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"13\">\n" +
                "   <h2>Dauer, für die die personenbezogenen Daten gespeichert werden</h2>\n" +
                "\t<div>\n" +
                "<p>Das Kriterium für die Dauer der Speicherung von personenbezogenen Daten ist die jeweilige gesetzliche Aufbewahrungsfrist. Nach Ablauf der Frist werden die entsprechenden Daten routinemäßig gelöscht, sofern sie nicht mehr zur Vertragserfüllung oder Vertragsanbahnung erforderlich sind.</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "\n" +
                "<div id=\"14\">\n" +
                "  <h2>Gesetzliche oder vertragliche Vorschriften zur Bereitstellung der personenbezogenen Daten; Erforderlichkeit für den Vertragsabschluss; Verpflichtung der betroffenen Person, die personenbezogenen Daten bereitzustellen; mögliche Folgen der Nichtbereitstellung</h2>\n" +
                "\t<div>\n" +
                "<p>Wir klären Sie darüber auf, dass die Bereitstellung personenbezogener Daten zum Teil gesetzlich vorgeschrieben ist (z.B. Steuervorschriften) oder sich auch aus vertraglichen Regelungen (z.B. Angaben zum Vertragspartner) ergeben kann. Mitunter kann es zu einem Vertragsschluss erforderlich sein, dass eine betroffene Person uns personenbezogene Daten zur Verfügung stellt, die in der Folge durch uns verarbeitet werden müssen. Die betroffene Person ist beispielsweise verpflichtet uns personenbezogene Daten bereitzustellen, wenn unser Unternehmen mit ihr einen Vertrag abschließt. Eine Nichtbereitstellung der personenbezogenen Daten hätte zur Folge, dass der Vertrag mit dem Betroffenen nicht geschlossen werden könnte. Vor einer Bereitstellung personenbezogener Daten durch den Betroffenen muss sich der Betroffene an einen unserer Mitarbeiter wenden. Unser Mitarbeiter klärt den Betroffenen einzelfallbezogen darüber auf, ob die Bereitstellung der personenbezogenen Daten gesetzlich oder vertraglich vorgeschrieben oder für den Vertragsabschluss erforderlich ist, ob eine Verpflichtung besteht, die personenbezogenen Daten bereitzustellen, und welche Folgen die Nichtbereitstellung der personenbezogenen Daten hätte. </p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "\n" +
                "<div id=\"15\">\n" +
                "\t<h2>Bestehen einer automatisierten Entscheidungsfindung</h2>\n" +
                "\t<div>\n" +
                "<p>Als verantwortungsbewusstes Unternehmen verzichten wir auf eine automatische Entscheidungsfindung oder ein Profiling.</p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"16\">\n" +
                "   <h2>Berechtigungen</h2>\n" +
                "\t<div>\n" +
                "<p>Diese App fordert für ihre Tätigkeit vom System verschiedene Berechtigungen. Hier erklären wir welche Berechtigungen wir anfordern und wofür wir sie verwenden. Ggf. müssen sie diesen noch explizit zustimmen. Da die Namen der Berechtigungen sich unterscheiden können haben wir in Klammer die technische Bezeichnung hinzugefügt. Unter dieser Beschreibung könen Sie sich auf <a href='https://developer.android.com/reference/android/Manifest.permission'>https://developer.android.com/reference/android/Manifest.permission</a>(Externer Link) genauer informieren.</p>" +
                "<p><b>Lesen und Schreiben der SD-Karte (READ_EXTERNAL_STORAGE|WRITE_EXTERNAL_STORAGE)</b>, Diese Berechtigung benötigen wir um ihre Songs und Videos auf der SD-Karte zu lesen und abzuspielen, sowie das Lesen und darstellen von Informationen wie z.B. die Albumvorschauen(Covers) und anderen Informationen, welche in der MP3 Datei eingebettet sind.. Zudem </p>\n" +
                "<p><b>Bluetooth und Bluetoothadmin(BLUETOOTH|BLUETOOTH_ADMIN)</b>, Durch unsere App können sie schnell und einfach Bluethooth ein und ausschalten, für das nutzen dieser Funktionen sind diese beiden Berechtigungen nötig. Wir werden Sie für keine anderen Zwecke nutzen, wie z.B das Koppeln von Geräten ohne ihre Zustimmung.</p>\n" +
                "<p><b>Hintergrund ändern(SET_WALLPAPER)</b>Diese Berechtigung benötigen wir, wenn Sie durch unsere App die Albumvorschau (Cover) als Hintergrund setzen. Wir verändern ihr Hintergrundbild niemals ohne ihren ausdrücklichen Wunsch</p>" +
                "<p><b>Standby-Modus deaktivieren</b>Diese Berechtigung wird nur beim abspielen von Videos verwendet, um zu verhindern das sich ihr Bildschirm von alleine ausschaltet.</p>" +
                "\t</div>\n" +
                "</div>\n" +
                "<div id=\"17\">\n" +
                "   <h2>Über die Datenschutzerklärung</h2>\n" +
                "\t<div>\n" +
                "<p>Diese Datenschutzerklärung wurde durch den Datenschutzerklärungs-Generator der DGD Deutsche Gesellschaft für Datenschutz GmbH, die als Externer Datenschutzbeauftragter Oberpfalz tätig ist, in Kooperation mit dem Anwalt für Datenschutz Christian Solmecke erstellt. </p>\n" +
                "\t</div>\n" +
                "</div>\n" +
                "</body>";
        // The page is supplied inline with MIME type "text/html" and the "utf-8" charset.
        // Displaying it therefore needs no network connection, and nothing is fetched to build it.
        // The only remote address in the markup is the permissions-reference link, which is
        // contacted only if the user taps it. The markup uses no script, so the WebView keeps its
        // default settings. If the text is changed to need script, this setup would have to change
        // as well. Given with a base URL, the markup is taken as is, so its '#' and umlauts stay.
        web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
    /**
     * Runs when the user presses back. It does not ask the WebView whether it has history to go
     * back through, so back always leaves the activity, even after the user has followed in-page
     * section links.
     */
    @Override
    public void onBackPressed() {
        // With no fragment on the back stack, the default handling finishes this activity. That
        // finish has to come first, because overridePendingTransition only affects the transition
        // started by the finish or startActivity call made just before it. Calling it earlier
        // would let the default animation run instead.
        super.onBackPressed();
        // The first resource animates the activity being returned to, and the second animates this
        // one as it leaves. Only the back-key path sets these animations. Any other way this
        // activity ends uses the animations the theme supplies, unless that code path sets its
        // own.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
