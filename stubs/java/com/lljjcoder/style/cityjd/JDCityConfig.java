package com.lljjcoder.style.cityjd;

/** Stand-in for citypicker's JD-style picker settings (com.lljjcoder, not served by Maven Central): how many levels are picked. */
public class JDCityConfig {
    public enum ShowType { PRO_CITY, PRO_CITY_DIS }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
