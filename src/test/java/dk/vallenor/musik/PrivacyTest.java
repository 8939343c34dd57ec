package dk.vallenor.musik;

import android.webkit.WebView;

import org.junit.Test;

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
        assertEquals("text/html", shadowOf(web).getLastLoadData().mimeType);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Datenschutzerklärung"));
    }
}
