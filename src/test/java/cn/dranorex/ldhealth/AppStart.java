package cn.dranorex.ldhealth;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.device.EcgDeviceStandIn;

/**
 * The start command (README): the app in its host. Robolectric creates the manifest's Application
 * (AppContext, as HostAppContext: the backend stand-in starts first), the ECG strap stand-in runs,
 * and the manifest's launcher activity starts.
 * Prints the activity shown and its visible texts, and writes target/start-screen.png.
 * Not in the default test run (its name is no test's): mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        EcgDeviceStandIn.start(72);
        AppHost host = new AppHost();
        host.launch();
        Activity shown = host.top();
        View root = shown.getWindow().getDecorView();
        System.out.println("shown: " + shown.getClass().getName());
        System.out.println("texts: " + AppHost.texts(root));
        System.out.println("screenshot: " + AppHost.screenshot(root, "start-screen.png").getAbsolutePath());
    }
}
