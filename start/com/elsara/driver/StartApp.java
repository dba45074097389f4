package com.elsara.driver;

import com.elsara.taxicommon.data.entity.AddressType;
import com.elsara.taxicommon.module.addr.AddressAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the manifest's
 * launcher and lets the app go its own way, then does the steps given in -Dsteps, separated by ';':
 * click:ID, tap:TEXT (the visible view whose text is TEXT, for views without an id), type:ID=TEXT,
 * ime:ID (the keyboard's action key), page:ID=N (ViewPager), item:ID=N (list item),
 * scroll:ID (list to its end), back, background (home button), wait:SECONDS, location:LAT,LNG,
 * pick:N=FILE (ImagePicker's sheet choice N, the camera or album answers with FILE), admin:PATH?QUERY (the stand-in's
 * admin paths), notification[:TEXT] (tap the newest notification, whose text holds TEXT), show (print the front
 * screen again), restart (launch the app again, keeping its stored data), address:TYPE (the front activity opens the
 * address picker for a result, TYPE one of StartAddr, EndAddr, Home, Workplace).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() {
        AppDriver driver = new AppDriver(System.out);
        try {
            driver.launch();
            driver.settle(3000);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    System.out.println("-- " + step);
                    doStep(driver, step);
                }
            }
            driver.settle(2000);
        } finally {
            driver.stop();
        }
    }

    private static void doStep(AppDriver driver, String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "click": driver.click(id); break;
            case "tap": driver.tap(arg); break;
            case "type": driver.type(id, value); break;
            case "ime": driver.ime(id); break;
            case "page": driver.page(id, Integer.parseInt(value)); break;
            case "item": driver.item(id, Integer.parseInt(value)); break;
            case "scroll": driver.scroll(id); break;
            case "back": driver.back(); break;
            case "background": driver.background(); break;
            case "notification": if (!driver.tapNotification(arg)) System.out.println("   no notification"); break;
            case "pick": driver.pickPicture(Integer.parseInt(id), new java.io.File(value)); break;
            case "wait": driver.settle((long) (Double.parseDouble(arg) * 1000)); break;
            case "admin": driver.admin(arg); driver.settle(1000); break;
            case "show": driver.show(); break;
            case "restart": driver.restart(); driver.settle(3000); break;
            case "address": AddressAty.start(driver.top(), AddressType.valueOf(arg)); driver.settle(1000); break;
            case "location":
                String[] latLng = arg.split(",");
                driver.location(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
