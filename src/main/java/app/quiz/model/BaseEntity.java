/*
 * Holds the id, title and text that every course item reads from JSON. Items are made Parcelable
 * by writing the whole object through Java serialization.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/** An item of a course. It is parcelled in its serialized form, so every subclass keeps its own fields. */
public class BaseEntity implements Parcelable, Serializable {

    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel in) {
            // Reads back the serialized object, whose runtime class is the subclass that was
            // written.
            return (BaseEntity) in.readSerializable();
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

    public int id;
    public String title;
    public String text;

    /**
     * The opt getters don't throw on a missing key; they give defaults instead.
     */
    public BaseEntity(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        text = json.optString("text");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
