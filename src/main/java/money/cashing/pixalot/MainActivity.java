/*
 * Flutter host activity that adds nothing beyond FlutterActivity.
 */
package money.cashing.pixalot;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {

}
