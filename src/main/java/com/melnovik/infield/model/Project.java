/*
 * Maps one project record from JSON, with Gson annotations tying each field to its wire key, such
 * as name for projectName and _id for projectId, and exposes the same fields as observable
 * data-binding properties. Each setter stores the value and then notifies bound views with the
 * matching generated BR id. The geometry stays a raw JsonElement, so its structure is passed
 * through without a typed model.
 */
package com.melnovik.infield.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.melnovik.infield.BR;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Project extends BaseObservable {


    @Expose
    @SerializedName("name")
    private String projectName;

    @Expose
    @SerializedName("_id")
    private String projectId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("created")
    private String creationDate;

    @Expose
    @SerializedName("horizontal_srs_wkt")
    private String horizontalSrsWkt;

    @Expose
    @SerializedName("vertical_srs_wkt")
    private String verticalSrsWkt;

    @Expose
    @SerializedName("industry")
    private String industry;


    @Expose
    @SerializedName("modification_date")
    private String modificationDate;

    /**
     * Kept as an untyped JSON tree; ProjectResponse drops any project whose geometry is null.
     */
    @Expose
    @SerializedName("geometry")
    private JsonElement geometry;


    /**
     * Gives Gson a no-argument constructor to create instances with before it fills the fields.
     */
    public Project() {
    }

    /**
     * Parameters come in a different order from the fields: the id precedes the name, and
     * modificationDate sits between geometry and the two spatial reference strings.
     */
    public Project(String projectId, String projectName, String status, String creationDate, JsonElement geometry, String modificationDate, String horizontalSrsWkt, String verticalSrsWkt, String industry) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.status = status;
        this.creationDate = creationDate;
        this.geometry = geometry;
        this.horizontalSrsWkt = horizontalSrsWkt;
        this.verticalSrsWkt = verticalSrsWkt;
        this.industry = industry;
        this.modificationDate = modificationDate;
    }

    @Bindable
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }

    @Bindable
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
        notifyPropertyChanged(BR.creationDate);
    }

    @Bindable
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
        notifyPropertyChanged(BR.projectName);
    }

    @Bindable
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
        notifyPropertyChanged(BR.projectId);
    }

    @Bindable
    public JsonElement getGeometry() {
        return geometry;
    }

    /**
     * Accepts only a JsonObject, while the field and getter use the wider JsonElement type.
     */
    public void setGeometry(JsonObject geometry) {
        this.geometry = geometry;
        notifyPropertyChanged(BR.geometry);
    }

    @Bindable
    public String getHorizontalSrsWk() {
        return horizontalSrsWkt;
    }

    public void setHorizontalSrsWk(String horizontalSrsWkt) {
        this.horizontalSrsWkt = horizontalSrsWkt;
        notifyPropertyChanged(BR.horizontalSrsWkt);
    }

    @Bindable
    public String getVerticalSrsWkt() {
        return verticalSrsWkt;
    }

    public void setVerticalSrsWkt(String verticalSrsWkt) {
        this.verticalSrsWkt = verticalSrsWkt;
        notifyPropertyChanged(BR.verticalSrsWkt);
    }

    @Bindable
    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
        notifyPropertyChanged(BR.industry);
    }

    @Bindable
    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
        notifyPropertyChanged(BR.modificationDate);
    }


}
