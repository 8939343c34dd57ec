package dk.vallenor.musik;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the setup's "Datenschutz lesen" opens Privacy, which shows its page. */
public class PrivacyTest extends AppTest {

    @Test
    public void theDataPolicyStepOpensThePrivacyStatement() {
        grant();
        MainActivity main = start(MainActivity.class, launcher());
        prepare setup = openSetup(main);
        tap(setup, "Datenschutz lesen");
        Privacy privacy = next(setup, Privacy.class);
        WebView web = privacy.findViewById(R.id.web_view);
        // Issue 25: loadData would end the page at its first '#' (a URL's fragment); with a base
        // URL the WebView takes the whole page as it is.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data.contains("#key_up") && page.data.contains("Datenschutzerklärung") && page.data.endsWith("</body>"));
    }
}
