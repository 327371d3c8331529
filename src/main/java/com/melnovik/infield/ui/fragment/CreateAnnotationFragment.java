/*
 * Builds a form for creating an annotation on one of a project's missions. onCreateView fills a
 * spinner with one label per mission and wires two buttons. Create shows the progress bar and
 * hands the fragment, the mission at the selected spinner position, and the typed name and
 * description to a CreateAnnotationHandler. Cancel pops the back stack. The getters expose the
 * project, images, progress bar and root view to code that holds this fragment.
 */
package com.melnovik.infield.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.melnovik.infield.R;
import com.melnovik.infield.handler.CreateAnnotationHandler;
import com.melnovik.infield.model.ImageData;
import com.melnovik.infield.model.Project;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateAnnotationFragment extends BaseFragment {
    private View view;
    private Project project;
    private JsonArray missions;
    private Map<String, JsonObject> missionMap;
    private List<ImageData> images;
    private ProgressBar progressBar;
    private Spinner surveysSpinner;
    private TextInputEditText nameInput;
    private TextInputEditText descriptionInput;
    private Button createButton;
    private Button cancelButton;

    /**
     * Returns the root kept by onCreateView, so it is null until that method has run.
     */
    @Override
    public View getView() {
        return view;
    }

    public Project getProject() {
        return project;
    }

    public List<ImageData> getImages() {
        return images;
    }

    /**
     * This constructor leaves missions null, and onCreateView calls missions.size(), so the form
     * needs the three-argument constructor.
     */
    public CreateAnnotationFragment() {
    }

    public CreateAnnotationFragment(Project project, JsonArray missions, List<ImageData> images) {
        this.project = project;
        this.missions = missions;
        this.images = images;
        // The map exists only after this constructor, and onCreateView fills it while building the
        // labels.
        this.missionMap = new HashMap<>();
    }

    /**
     * Exposed so code holding the fragment can reach the bar that the create button shows.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        this.view = inflater.inflate(R.layout.fragment_create_annotation, container, false);

        this.progressBar = view.findViewById(R.id.progressBar);
        // The bar stays hidden until the create button is pressed.
        this.progressBar.setVisibility(View.GONE);
        // here we add all information to the form
        surveysSpinner = view.findViewById(R.id.surveysSpinner);
        List<String> surveys = new ArrayList<>(missions.size());
        for(JsonElement elt : missions) {
            // we make the selector display a valid string so we can create
            // annotation on the selected mission
            JsonObject mission = elt.getAsJsonObject();
            if (mission != null ) {
                // A mission without a "name" member keeps the empty string, so its label ends in "
                // - ".
                String name = "";
                if (mission.has("name")) {
                    name = mission.get("name").getAsString();
                }
                Date date = CreateAnnotationHandler.creationDate(mission);
                // The pattern gives a ten-character date of four-digit year, month and day joined
                // by dashes.
                String dateStr = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
                // The label doubles as the map key. Two missions with the same day and name share
                // it, so the form takes the selected mission by its position.
                String key = String.format("%s - %s", dateStr, name);
                surveys.add(key);
                missionMap.put(key, mission);
            }

        }
        // The adapter keeps the order in which labels were added, which follows the missions
        // array.
        ArrayAdapter<String> adp = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, surveys);
        surveysSpinner.setAdapter(adp);

        nameInput = view.findViewById(R.id.nameInputText);
        descriptionInput = view.findViewById(R.id.descriptionInputText);
        createButton = view.findViewById(R.id.createButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        // The handler gets the whole fragment, so it can reach the getters above.
        createButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            // we read the form content
            String name = nameInput.getText().toString();
            String description = descriptionInput.getText().toString();
            String missionKey = surveysSpinner.getSelectedItem().toString();
            (new CreateAnnotationHandler(
                    this,
                    missions.get(surveysSpinner.getSelectedItemPosition()).getAsJsonObject(),
                    name,
                    description
            )).execute();
        });
        cancelButton.setOnClickListener(v -> {
            // Leaves the form by popping the back stack, without creating anything.
            getFragmentManager().popBackStack();
        });
        return view;
    }



}
