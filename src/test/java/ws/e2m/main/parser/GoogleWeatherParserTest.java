/*
 * Checks that GoogleWeatherParser turns a weather JSON document into a WeatherCurrentCondition,
 * and that a failed parse leaves the last result in place. doParseWeather must run before
 * getWeatherDetails, which returns what the latest successful parse stored, or null before any
 * parse has succeeded.
 */
package ws.e2m.main.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ws.e2m.main.models.WeatherCurrentCondition;

public class GoogleWeatherParserTest {

    @Test
    public void parsesCurrentConditionsAndLocation() {
        GoogleWeatherParser parser = new GoogleWeatherParser();
        // The location block supplies the time zone and local time, and the current block supplies
        // the temperatures, wind, humidity and the nested condition text and icon.
        parser.doParseWeather("{\"location\":{\"tz_id\":\"Europe/Paris\",\"localtime\":\"2026-12-16 10:00\"},"
                + "\"current\":{\"temp_c\":4.5,\"temp_f\":40.1,\"wind_kph\":11.2,\"wind_mph\":7,\"wind_dir\":\"NW\",\"humidity\":81,"
                + "\"condition\":{\"text\":\"Light rain\",\"icon\":\"//cdn.example/64x64/day/296.png\"}}}");
        WeatherCurrentCondition w = parser.getWeatherDetails();
        // Five getters are joined into one string so that they are checked in a single assertion;
        // wind_mph is in the input but is never read back.
        assertEquals("4.5 40.1 11.2 NW 81", w.getTempCelcius() + " " + w.getTempFahrenheit() + " " + w.getWindSpeedKm() + " "
                + w.getWindDirection() + " " + w.getHumidity());
        assertEquals("Light rain", w.getWeather());
        // The icon comes in without a scheme and comes back with http: in front of it.
        assertEquals("http://cdn.example/64x64/day/296.png", w.getIconURL());
        assertEquals("Europe/Paris 2026-12-16 10:00", w.getTimeZone() + " " + w.getLocalTime());
    }

    @Test
    public void malformedJsonKeepsThePreviousResult() {
        GoogleWeatherParser parser = new GoogleWeatherParser();
        parser.doParseWeather("not json");
        // A parse that fails before any success leaves the result null.
        assertNull(parser.getWeatherDetails());
        // An empty object still parses and gives a condition with no fields set, so getWeather is
        // null.
        parser.doParseWeather("{}");
        WeatherCurrentCondition empty = parser.getWeatherDetails();
        assertNull(empty.getWeather());
        parser.doParseWeather("{broken");
        // Comparing against the same object shows that the broken input did not replace the
        // earlier result.
        assertEquals(empty, parser.getWeatherDetails());
    }
}
