package com.melnovik.infield.util;

import com.melnovik.infield.model.Project;

import java.util.ArrayList;

public class ProjectUtil {

    /**
     * Method filters an initial list of Projects by name (case-insensitive)
     * Null condition or empty search will return the initial list
     * @param initialList the initial list of Projects
     * @param keyWord the keyword to match with
     * @return the new list of projects corresponding to the search
     */

    public static ArrayList<Project> filterProjects(ArrayList<Project> initialList, String keyWord){
        ArrayList<Project> filteredList = new ArrayList<Project>();

        if(keyWord == null || keyWord.isEmpty()){
            filteredList  = initialList;
        }else{
            for(Project proj : initialList){
                String projName =  proj.getProjectName();
                // Substring match ignoring case, so "sky" matches "Skyline".
                if(projName.toLowerCase().contains(keyWord.toLowerCase())){
                    filteredList.add(proj);
                }
            }

        }

        return filteredList;
    }
}
