package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

/**
 * One weather report: adcode, city, province, reporttime, temperature, humidity, weather,
 * winddirection and windpower. Every value is a string, including numeric-looking ones such as
 * temperature and humidity, so converting them is left to the caller. Getters only; missing keys
 * stay null.
 */
public class WeatherData {
    @Expose
    private String adcode;
    @Expose
    private String city;
    @Expose
    private String humidity;
    @Expose
    private String province;
    @Expose
    private String reporttime;
    @Expose
    private String temperature;
    @Expose
    private String weather;
    @Expose
    private String winddirection;
    @Expose
    private String windpower;

    public String getAdcode() {
        return adcode;
    }

    public String getCity() {
        return city;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getProvince() {
        return province;
    }

    public String getReporttime() {
        return reporttime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getWinddirection() {
        return winddirection;
    }

    public String getWindpower() {
        return windpower;
    }
}
