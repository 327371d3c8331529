/*
 * Wraps the projects array of a JSON response and hands it out with projects lacking geometry
 * removed and the rest ordered newest modification first.
 */
package com.melnovik.infield.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class ProjectResponse {

    @Expose
    @SerializedName("projects")
    private ArrayList<Project> listProject = null;

    public ProjectResponse() {
    }

    /**
     * Filters the caller's list in place before keeping it, so the caller sees the removals too.
     */
    public ProjectResponse(ArrayList<Project> listProject) {
        Iterator<Project> iterator = listProject.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGeometry() == null) {
                iterator.remove();
            }
        }
        this.listProject = listProject;
    }

    /**
     * Repeats the filter because an instance filled by Gson or by setListProject skips the
     * constructor; both the filter and the sort change the stored list itself.
     */
    public ArrayList<Project> getListProject() {
        Iterator<Project> iterator = listProject.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGeometry() == null) {
                iterator.remove();
            }
        }
        // Most recently modified projects first
        Collections.sort(listProject, new Comparator<Project>() {
            @Override
            public int compare(Project p1, Project p2) {
                // Modification dates must match this pattern, with milliseconds and a literal Z; a
                // new formatter is built for every comparison.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                try {
                    Date date1 = sdf.parse(p1.getModificationDate());
                    Date date2 = sdf.parse(p2.getModificationDate());
                    // The arguments are swapped to give descending order: the later date compares
                    // lower and so sorts earlier.
                    return Long.valueOf(date2.getTime()).compareTo(Long.valueOf(date1.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        return listProject;
    }

    public void setListProject(ArrayList<Project> listProject) {
        this.listProject = listProject;
    }
}
