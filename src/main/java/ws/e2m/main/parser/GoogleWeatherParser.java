/*
 * Parses a current-weather JSON response into a WeatherCurrentCondition that callers fetch
 * afterwards through getWeatherDetails. doParseWeather reads temperatures, wind, humidity, and
 * condition text and icon from current, and time zone and local time from location.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.WeatherCurrentCondition;

public class GoogleWeatherParser {

	/**
	 * Null until a non-blank payload is parsed.
	 */
	private WeatherCurrentCondition weatherData = null;

	public WeatherCurrentCondition getWeatherDetails() {
		return weatherData;
	}

	public void doParseWeather(String jsonData) {
		if (jsonData != null && jsonData.trim().length() > 0) {
			try {
				JSONObject rootObject = new JSONObject(jsonData);

				// Created right after the root parses, so valid JSON without current or location
				// still yields an empty record. Malformed JSON keeps the previous result.
				weatherData = new WeatherCurrentCondition();

				JSONObject currentConditionData = rootObject
						.optJSONObject("current");

				if (currentConditionData != null) {

					weatherData.setTempFahrenheit(currentConditionData.optString("temp_f"));
					weatherData.setTempCelcius(currentConditionData.optString("temp_c"));
					weatherData.setWindSpeedMile(currentConditionData.optString("wind_mph"));
					weatherData.setWindSpeedKM(currentConditionData.optString("wind_kph"));
					weatherData.setHumidity(currentConditionData.optString("humidity"));
					weatherData.setWindDirection(currentConditionData.optString("wind_dir"));
					
					JSONObject iconObject = currentConditionData.optJSONObject("condition");

					if (iconObject != null){
						weatherData.setWeather(iconObject.optString("text"));
						weatherData.setIcon(iconObject.optString("text"));
						String iconURL = iconObject.optString("icon");
						if (iconURL != null && iconURL.trim().length() > 0) {
							if (!iconURL.toLowerCase().startsWith("http:")
									&& !iconURL.toLowerCase().startsWith(
											"https:")) {
								iconURL = "http:" + iconURL;
							}
							weatherData.setIconURL(iconURL);
						}
					}
				}

				JSONObject locationData = rootObject.optJSONObject("location");
					
				if (locationData != null) {
					weatherData.setTimeZone(locationData.optString("tz_id") );
					weatherData.setLocalTime(locationData.optString("localtime"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
