package com.lljjcoder.bean;

/** Stand-in for citypicker's district entry (com.lljjcoder, not served by Maven Central): its area code (the district id the app sends as the address code) and name. */
public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
