package com.elsara.driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the manifest's
 * launcher and lets the app go its own way, then does the steps given in -Dsteps, separated by ';':
 * click:ID, type:ID=TEXT, page:ID=N (ViewPager), item:ID=N (list item), back, wait:SECONDS,
 * location:LAT,LNG, admin:PATH?QUERY (the stand-in's admin paths), show (print the front screen again),
 * restart (launch the app again, keeping its stored data).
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
            case "type": driver.type(id, value); break;
            case "page": driver.page(id, Integer.parseInt(value)); break;
            case "item": driver.item(id, Integer.parseInt(value)); break;
            case "back": driver.back(); break;
            case "wait": driver.settle((long) (Double.parseDouble(arg) * 1000)); break;
            case "admin": driver.admin(arg); driver.settle(1000); break;
            case "show": driver.show(); break;
            case "restart": driver.launch(); driver.settle(3000); break;
            case "location":
                String[] latLng = arg.split(",");
                driver.location(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
