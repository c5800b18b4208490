/*
 * Connects page JavaScript in a WebView to a d object built from the constructor's string and
 * class. Alerts are confirmed without a dialog, and prompt() calls are answered by b.a(view,
 * message). Once loading passes 25 percent, the string from b.a() is loaded into the view once per
 * load. The static block fills the two-entry table z before any instance exists; z[0] is the log
 * tag and z[1] prefixes the logged progress.
 */
package cn.jpush.android.b.a;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class c extends WebChromeClient {

    /**
     * Built once in the constructor; both the prompt reply and the string loaded on progress come
     * from its a methods.
     */
    private d b;

    /**
     * Instance initializers run after the static block has filled z, so z[0] is already set here.
     */
    private final String a = z[0];
    private static final String[] z;

    /**
     * True once b.a() has been loaded for the current page; cleared whenever progress reports 25
     * or below.
     */
    private boolean c;

    // Decodes the string table with a repeating XOR key.
    static {
        String[] strings = new String[2];
        String encoded = "";
        int stage = -1;
        String[] result = strings;
        int index = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int skip;
            if (length <= 1) {
                pos = 0;
                skip = 0;
            } else {
                pos = 0;
                skip = 1;
            }
            while (true) {
                if (skip == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key is chosen by position modulo 5, so characters 0, 5, 10 and so on
                        // share one key and the pattern repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 40;
                                break;
                            case 2:
                                key = 61;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 79;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    skip = 1;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // The first pass (stage -1) stores slot 0 and restarts with the next entry;
                    // the second pass (stage 0) stores slot 1 and publishes the table to z.
                    switch (stage) {
                        case 0:
                            strings[index] = decoded;
                            z = result;
                            break decode;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            index = 1;
                            strings = result;
                            stage = 0;
                            continue decode;
                    }
                }
                skip = 0;
            }
        }
    }

    public c(String s, Class cls) {
        b = new d(s, cls);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once and returning true marks the alert as handled, so WebView shows no
        // dialog and the page's alert call returns immediately.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Whatever b returns for the prompt text becomes the value prompt() hands back to the
        // page.
        result.confirm(b.a(view, message));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 10 clears c; 30 loads b.a() once and sets c; 60 and 100 skip; a new
        // load reporting 10 clears c again, so the next pass over 25 reloads.
        if (newProgress <= 25) {
            c = false;
        } else if (!c) {
            String result = b.a();
            WebviewInstrumentation.loadUrl((WebView) view,result);
            c = true;
            Log.d(z[0], z[1] + newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    
}
