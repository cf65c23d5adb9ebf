/*
 * Holds one registered place: its category in tabType, a name, latitude and longitude as strings,
 * seven weekday flags, start and end hour and minute or a per-day list of MyPlaceSchedule, plus
 * server fields such as id, timestamps and the deleted flag. Copies come from the copy
 * constructor, and isDataChagned compares two instances to detect edits. Instances travel as a
 * Parcelable whose writeToParcel and Parcel constructor share one field order. isNetworkStateOn
 * combines the public isNetStateOn flag with presence checks on the name and coordinates.
 */
package watch.labs.naver.com.watchclient.model.place;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * {
 * "id": 6098,
 * "name": "...",
 * "tabType": "school",
 * "academyType": "unknown",
 * "mon": true,
 * "tue": true,
 * "wed": true,
 * "thu": true,
 * "fri": true,
 * "sat": true,
 * "sun": true,
 * "latitude": "37.566290",       //서울역의 경도/위도 좌표계를 기본으로 함
 * "longitude": "126.977943",
 * "startHour": -1,               //수업 시작, 종료는 End-start시간;
 * "startMinute": -1,
 * "endHour": -1,
 * "endMinute": -1,
 * "schoolMode": true,
 * "vacationMode": false,
 * "createdAt": "...",
 * "updatedAt": "...",
 * "deleted": false,
 * "distanceFromLastest": 0,
 * "leftMinutesToSchedule": 10,
 * "diffWeekSchedule": false,  --> 요일별 수업 시작, 종료가 다른지?
 * "myPlaceSchedules": [    --> 요일별 수업 시작, 종료가 다름
 * {
 * "day": "MON",         //요일
 * "startHour": 17,
 * "startMinute": 0,
 * "endHour": 19,
 * "endMinute": 30
 * },
 * {
 * "day": "TUE",   // SUN, MON, TUE, WED, THU, FRI, SAT
 * "startHour": 17,   //시작, 종료 언데(-1)
 * "startMinute": 0,
 * "endHour": 19,
 * "endMinute": 30
 * }
 * ]
 * }
 */

//TabLayout에 표현되는 1개의 Place... 사용자가 등록한 장소 1개
public class PlaceData implements Parcelable {
    /**
     * Fallback that setAcademyType stores when it gets null or an empty string; the constructors
     * assign academyType directly and do not apply it.
     */
    public static final String DEFAULT_ACADEMY_TYPE     = "unknown";

    /**
     * Values stored in tabType to mark the kind of place.
     */
    public static final String ADD                      = "add_button";
    public static final String HOME                     = "home";
    public static final String SCHOOL                   = "school";
    public static final String ACADEMY                  = "academy";
    public static final String CUSTOM                   = "custom";
    /**
     * Read by isNetworkStateOn. It is not written to the parcel, not copied by the copy
     * constructor and not compared by isDataChagned, so such copies start with false.
     */
    public boolean isNetStateOn                         = false;


    private int id                                      = -1;                   //Server에서 설정(등록된 Place와 primary key역할)
    private String name;                                                                    //"이름"
    private String tabType;                                                     //add(추가), home(집), school(학교), academy(학원), custom(사용자 설정)
    private String academyType;                                                 //시계의 Place Type
    private boolean mon;
    private boolean tue;
    private boolean wed;
    private boolean thu;
    private boolean fri;
    private boolean sat;
    private boolean sun;
    /**
     * Coordinates are kept as decimal strings rather than numbers, and a new PlaceData starts with
     * these defaults rather than null.
     */
    private String latitude                             = "37.566290";          //서울역의 경도, 위도 좌표계를 기본으로 함.
    private String longitude                            = "126.977943";         //서울역의 경도, 위도 좌표계를 기본으로 함.
    /**
     * Each of the four time parts starts at -1 until a time is assigned. Hour and minute are
     * stored separately, so 17:30 is startHour 17 and startMinute 30.
     */
    private int startHour                               = -1;                   //수업 시작/종료
    private int startMinute                             = -1;
    private int endHour                                 = -1;
    private int endMinute                               = -1;
    private boolean schoolMode;
    private boolean vacationMode;
    private String createdAt;
    private String updatedAt;
    private boolean deleted;
    private double distanceFromLastest;
    private int leftMinutesToSchedule;
    private boolean diffWeekSchedule;                   //요일별 (시작,종료시간) 다른지 여부
    /**
     * May be null. It is parcelled as a typed list, so MyPlaceSchedule must supply its own
     * CREATOR.
     */
    private ArrayList<MyPlaceSchedule> myPlaceSchedules;//요일별 (시작, 종료시간) 다를경우




    /**
     * Leaves every field at its initializer: id -1, the default coordinates and time parts -1;
     * other strings and the schedule list are null, booleans false and numbers 0.
     */
    public PlaceData() {
    }

    /**
     * Sets only the name and tabType, leaving id at -1 and the coordinates at their defaults.
     */
    public PlaceData(String name, String tabType) {
        this.name = name;
        this.tabType = tabType;
    }

    /**
     * Copies each field through the getters of nextPlace, which must be non-null; isNetStateOn is
     * not copied and stays false.
     */
    public PlaceData(PlaceData nextPlace) {
        this.id                     = nextPlace.getId();
        this.name                   = nextPlace.getName();
        this.tabType                = nextPlace.getTabType();
        this.academyType            = nextPlace.getAcademyType();
        this.mon                    = nextPlace.isMon();
        this.tue                    = nextPlace.isTue();
        this.wed                    = nextPlace.isWed();
        this.thu                    = nextPlace.isThu();
        this.fri                    = nextPlace.isFri();
        this.sat                    = nextPlace.isSat();
        this.sun                    = nextPlace.isSun();
        this.latitude               = nextPlace.getLatitude();
        this.longitude              = nextPlace.getLongitude();
        this.startHour              = nextPlace.getStartHour();
        this.startMinute            = nextPlace.getStartMinute();
        this.endHour                = nextPlace.getEndHour();
        this.endMinute              = nextPlace.getEndMinute();
        this.schoolMode             = nextPlace.isSchoolMode();
        this.vacationMode           = nextPlace.isVacationMode();
        this.createdAt              = nextPlace.getCreatedAt();
        this.updatedAt              = nextPlace.getUpdatedAt();
        this.deleted                = nextPlace.isDeleted();
        this.distanceFromLastest    = nextPlace.getDistanceFromLastest();
        this.leftMinutesToSchedule  = nextPlace.getLeftMinutesToSchedule();
        this.diffWeekSchedule       = nextPlace.isDiffWeekSchedule();
        // Copies the list reference, not the list, so both objects share one schedule list and an
        // edit to its contents through either object shows in the other.
        this.myPlaceSchedules       = nextPlace.getMyPlaceSchedules();
    }

    /**
     * Reads in the same order writeToParcel writes. Booleans come back from ints where non-zero is
     * true, and changing one side's order corrupts every later field.
     */
    protected PlaceData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tabType = in.readString();
        academyType = in.readString();
        mon = in.readInt() != 0;
        tue = in.readInt() != 0;
        wed = in.readInt() != 0;
        thu = in.readInt() != 0;
        fri = in.readInt() != 0;
        sat = in.readInt() != 0;
        sun = in.readInt() != 0;
        latitude = in.readString();
        longitude = in.readString();
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        schoolMode = in.readInt() != 0;
        vacationMode = in.readInt() != 0;
        createdAt = in.readString();
        updatedAt = in.readString();
        deleted = in.readInt() != 0;
        distanceFromLastest = in.readDouble();
        leftMinutesToSchedule = in.readInt();
        diffWeekSchedule = in.readInt() != 0;
        // A null list written by writeTypedList comes back as null here rather than as an empty
        // list.
        myPlaceSchedules = in.createTypedArrayList(MyPlaceSchedule.CREATOR);
    }

    /**
     * Lets Parcel rebuild PlaceData objects and arrays; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<PlaceData> CREATOR = new Creator<PlaceData>() {
        @Override
        public PlaceData createFromParcel(Parcel in) {
            return new PlaceData(in);
        }

        @Override
        public PlaceData[] newArray(int size) {
            return new PlaceData[size];
        }
    };

    public String getAcademyType() {
        return academyType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getDistanceFromLastest() {
        return distanceFromLastest;
    }

    public int getEndHour() {
        return endHour;
    }
    public int getEndMinute() {
        return endMinute;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLeftMinutesToSchedule() {
        return leftMinutesToSchedule;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<MyPlaceSchedule> getMyPlaceSchedules() {
        return myPlaceSchedules;
    }

    public String getName() {
        return name;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public String getTabType() {
        return tabType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Walks the fields one by one and returns true at the first difference, or false when all
     * compared fields match; target must be non-null. String fields use TextUtils.equals, so two
     * nulls count as equal while null against an empty string differs. The per-day schedule list
     * and isNetStateOn are not compared.
     */
    public boolean isDataChagned(PlaceData target) {
        if(this.id != target.getId()) return true;
        if(!TextUtils.equals(this.name, target.getName())) return true;
        if(!TextUtils.equals(this.tabType, target.getTabType())) return true;
        if(!TextUtils.equals(this.academyType, target.getAcademyType())) return true;
        if(this.mon != target.isMon()) return true;
        if(this.tue != target.isTue()) return true;
        if(this.wed != target.isWed()) return true;
        if(this.thu != target.isThu()) return true;
        if(this.fri != target.isFri()) return true;
        if(this.sat != target.isSat()) return true;
        if(this.sun != target.isSun()) return true;
        if(!TextUtils.equals(this.latitude, target.getLatitude())) return true;
        if(!TextUtils.equals(this.longitude, target.getLongitude())) return true;
        if(this.startHour != target.getStartHour()) return true;
        if(this.startMinute != target.getStartMinute()) return true;
        if(this.endHour != target.getEndHour()) return true;
        if(this.endMinute != target.getEndMinute()) return true;
        if(this.schoolMode != target.isSchoolMode()) return true;
        if(this.vacationMode != target.isVacationMode()) return true;
        if(!TextUtils.equals(this.createdAt, target.getCreatedAt())) return true;
        if(!TextUtils.equals(this.updatedAt, target.getUpdatedAt())) return true;
        if(this.deleted != target.isDeleted()) return true;
        // Exact double comparison, so 1.0 against 1.0000001 counts as a change, and a NaN distance
        // always reports a change because NaN never equals itself.
        if(this.distanceFromLastest != target.getDistanceFromLastest()) return true;
        if(this.leftMinutesToSchedule != target.getLeftMinutesToSchedule()) return true;
        if(this.diffWeekSchedule != target.isDiffWeekSchedule()) return true;

        return false;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDiffWeekSchedule() {
        return diffWeekSchedule;
    }

    public boolean isFri() {
        return fri;
    }

    public boolean isMon() {
        return mon;
    }

    /**
     * Returns true only when isNetStateOn is set and name, latitude and longitude are all
     * non-empty; TextUtils.isEmpty treats null and an empty string alike.
     */
    public boolean isNetworkStateOn() {
        //내가 요청해서 받았는지?
        if(!isNetStateOn) return false;

        //서버에서 받았는데, 무언가 이상있는지?
        if(TextUtils.isEmpty(this.getName())) return false;
        // The coordinate defaults are non-empty, so these two checks fail only after a setter or a
        // parcel has put null or an empty string there.
        if(TextUtils.isEmpty(this.getLatitude())) return false;
        if(TextUtils.isEmpty(this.getLongitude())) return false;

        return true;
    }

    public boolean isSat() {
        return sat;
    }

    public boolean isSchoolMode() {
        return schoolMode;
    }

    public boolean isSun() {
        return sun;
    }

    public boolean isThu() {
        return thu;
    }

    public boolean isTue() {
        return tue;
    }

    public boolean isVacationMode() {
        return vacationMode;
    }

    public boolean isWed() {
        return wed;
    }

    /**
     * Null or an empty string stores DEFAULT_ACADEMY_TYPE, so setAcademyType("") leaves
     * academyType as "unknown". Any other value, even whitespace, is kept as given.
     */
    public void setAcademyType(String academyType) {
        if(academyType == null || academyType.isEmpty())
            this.academyType = PlaceData.DEFAULT_ACADEMY_TYPE;
        else
            this.academyType = academyType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDiffWeekSchedule(boolean diffWeekSchedule) {
        this.diffWeekSchedule = diffWeekSchedule;
    }

    public void setDistanceFromLastest(double distanceFromLastest) {
        this.distanceFromLastest = distanceFromLastest;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLeftMinutesToSchedule(int leftMinutesToSchedule) {
        this.leftMinutesToSchedule = leftMinutesToSchedule;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show in this
     * place.
     */
    public void setMyPlaceSchedules(ArrayList<MyPlaceSchedule> myPlaceSchedules) {
        this.myPlaceSchedules = myPlaceSchedules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public void setSchoolMode(boolean schoolMode) {
        this.schoolMode = schoolMode;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setThu(boolean thu) {
        this.thu = thu;
    }

    public void setTue(boolean tue) {
        this.tue = tue;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVacationMode(boolean vacationMode) {
        this.vacationMode = vacationMode;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; each boolean becomes 1 or 0, and the
        // double is written at full precision.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tabType);
        dest.writeString(academyType);
        dest.writeInt(mon ? 1:0);
        dest.writeInt(tue ? 1:0);
        dest.writeInt(wed ? 1:0);
        dest.writeInt(thu ? 1:0);
        dest.writeInt(fri ? 1:0);
        dest.writeInt(sat ? 1:0);
        dest.writeInt(sun ? 1:0);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeInt(schoolMode ? 1:0);
        dest.writeInt(vacationMode ? 1:0);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(deleted ? 1:0);
        dest.writeDouble(distanceFromLastest);
        dest.writeInt(leftMinutesToSchedule);
        dest.writeInt(diffWeekSchedule ? 1:0);
        // writeTypedList writes the element count followed by each MyPlaceSchedule through its own
        // writeToParcel. A null list is recorded so that it reads back as null.
        dest.writeTypedList(myPlaceSchedules);
    }
}
