/*
 * Plain data for one doctor, read from JSON by Gson through its field names, so renaming a field
 * changes which key it is read from. The fields have getters only.
 */
package com.neu.pandoctor.home.model;

public class Doctor {
    private String name;
    private String sex;
    private String age;
    private String introduction;
    private String schedule;
    private String certificate;
    private String moreSpecial;
    /**
     * A numeric field whose key is missing from the JSON stays at 0, and the same holds for mark.
     */
    private int careerYears;
    private String headpic;
    private float mark;
    private String department;
    private String title;
    private String location;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getMoreSpecial() {
        return moreSpecial;
    }

    public int getCareerYears() {
        return careerYears;
    }

    public String getHeadpic() {
        return headpic;
    }

    public float getMark() {
        return mark;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }
}
