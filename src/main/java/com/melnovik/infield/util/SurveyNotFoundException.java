/*
 * Carries the project whose surveys could not be found and an optional cause. getMessage reports a
 * retrieval error when a cause is present, and otherwise reports that no survey exists.
 */
package com.melnovik.infield.util;

import com.melnovik.infield.model.Project;

public class SurveyNotFoundException extends Exception {
    public Exception cause;
    public Project project;

    public SurveyNotFoundException(Exception cause, Project project) {
        this.cause = cause;
        this.project = project;
    }

    @Override
    public String getMessage() {
        if (cause != null) {
            return String.format("error retrieving surveys of project %s: %s", project.getProjectName(), cause.getMessage());
        }
        return String.format("no survey defined for project %s", project.getProjectName());
    }
}
