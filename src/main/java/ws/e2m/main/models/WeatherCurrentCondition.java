/*
 * Getter and setter bean for current weather values, all kept as strings exactly as the caller
 * supplies them.
 */
package ws.e2m.main.models;

/**
 * The current weather at a venue, as GoogleWeatherParser fills it.
 */
public class WeatherCurrentCondition {
    private String tempFahrenheit, tempCelcius, windSpeedMile, windSpeedKm, humidity, windDirection;
    private String weather, icon, iconURL, timeZone, localTime;

    public void setTempFahrenheit(String value) { tempFahrenheit = value; }
    public String getTempFahrenheit() { return tempFahrenheit; }
    /**
     * Celsius and Fahrenheit are stored independently and nothing here converts one into the
     * other, so each is filled only if the caller sets it.
     */
    public void setTempCelcius(String value) { tempCelcius = value; }
    public String getTempCelcius() { return tempCelcius; }
    public void setWindSpeedMile(String value) { windSpeedMile = value; }
    /**
     * The setter is spelled setWindSpeedKM while the getter is getWindSpeedKm; both touch the same
     * windSpeedKm field.
     */
    public void setWindSpeedKM(String value) { windSpeedKm = value; }
    public String getWindSpeedKm() { return windSpeedKm; }
    public void setHumidity(String value) { humidity = value; }
    public String getHumidity() { return humidity; }
    public void setWindDirection(String value) { windDirection = value; }
    public String getWindDirection() { return windDirection; }
    public void setWeather(String value) { weather = value; }
    public String getWeather() { return weather; }
    public void setIcon(String value) { icon = value; }
    public void setIconURL(String value) { iconURL = value; }
    public String getIconURL() { return iconURL; }
    /**
     * Time zone and local time are plain text; nothing here parses or adjusts them.
     */
    public void setTimeZone(String value) { timeZone = value; }
    public String getTimeZone() { return timeZone; }
    public void setLocalTime(String value) { localTime = value; }
    public String getLocalTime() { return localTime; }
}
