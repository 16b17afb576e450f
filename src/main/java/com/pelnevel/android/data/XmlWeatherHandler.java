/*
 * Builds the weather list from SAX events. A block start makes a fresh Weather, each child element
 * copies its data attribute into it, and the block's end appends it to the list. The list is
 * replaced at every document start, so getWeatherList is read only after parsing ends; entry order
 * follows the block order in the feed.
 */
package com.pelnevel.android.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the weather feed: one Weather for current_conditions, then one per forecast_conditions.
 * Every value is the "data" attribute of a child element.
 */
public class XmlWeatherHandler extends DefaultHandler {
	private List<Weather> weatherList;
	private Weather weather;
	/**
	 * True only inside a current_conditions block; temp_c, humidity and wind_condition are taken
	 * only there and ignored inside forecast blocks.
	 */
	private boolean current;

	public List<Weather> getWeatherList() {
		return weatherList;
	}

	public void startDocument() throws SAXException {
		weatherList = new ArrayList<Weather>();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("current_conditions") || localName.equals("forecast_conditions")) {
			weather = new Weather();
			current = localName.equals("current_conditions");
			return;
		}
		String data = attributes.getValue("data");
		// Elements outside any block, or without a data attribute, are skipped, so stray elements
		// never touch a Weather.
		if (weather == null || data == null) {
			return;
		}
		// The branch order matters: condition and icon are shared by both block kinds, while the
		// current-only names are tested before the forecast names.
		if (localName.equals("condition")) {
			weather.setCondition(data);
		} else if (localName.equals("icon")) {
			weather.setIcon(data);
		} else if (current && localName.equals("temp_c")) {
			weather.setCurrent_temp_c(data);
		} else if (current && localName.equals("humidity")) {
			weather.setHumidity(data);
		} else if (current && localName.equals("wind_condition")) {
			weather.setWind(data);
		} else if (localName.equals("day_of_week")) {
			weather.setWeek(data);
		} else if (localName.equals("low")) {
			weather.setLow_temp_c(data);
		} else if (localName.equals("high")) {
			weather.setHigh_temp_c(data);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("current_conditions") || localName.equals("forecast_conditions")) {
			// A block with no usable children still adds a Weather with every field null.
			weatherList.add(weather);
			// Reset so that elements after the block, and before the next one starts, are skipped
			// by the null check.
			weather = null;
		}
	}
}
