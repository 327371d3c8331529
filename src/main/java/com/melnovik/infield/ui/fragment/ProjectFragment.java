/*
 * Lists projects in a vertical RecyclerView, with a search bar that filters by keyword and
 * pull-to-refresh that reloads through ProjectHandler.onrefresh. newInstance stores the list and
 * builds its adapter before the view exists. Typing builds a new adapter over the list filtered
 * from mProjects. Refresh replaces mProjects and the data of whichever adapter is current, then
 * resets the filter. A session error during refresh offers a logout action.
 */
package com.melnovik.infield.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnovik.infield.R;
import com.melnovik.infield.adapter.ProjectListAdapter;
import com.melnovik.infield.customEnum.SnackBarEnum;
import com.melnovik.infield.databinding.ProjectFragmentBinding;
import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.event.LogoutEvent;
import com.melnovik.infield.handler.ProjectHandler;
import com.melnovik.infield.model.Filter;
import com.melnovik.infield.model.Project;
import com.melnovik.infield.model.ProjectResponse;
import com.melnovik.infield.ui.activity.MainActivity;
import com.melnovik.infield.ui.component.DrawableClickListener;
import com.melnovik.infield.util.CommonUtil;
import com.melnovik.infield.util.ProjectUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * This is the fragment bound to the projects list.
 */

public class ProjectFragment extends BaseFragment {
    private Context mContext;
    private ProjectListAdapter mAdapter;
    private ArrayList<Project> mProjects;
    private ProjectFragmentBinding mBinding;

    /**
     * The adapter is built here from the given list, so onCreateView can attach it straight away.
     */
    public static ProjectFragment newInstance(Context context, ArrayList<Project> listProject) {
        ProjectFragment fragment = new ProjectFragment();
        fragment.mContext = context;
        fragment.mProjects = listProject;
        fragment.mAdapter = new ProjectListAdapter(fragment.mProjects);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Along with the binding, this step sets MainActivity's image list to null and lets the
        // screen rotate with the device.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.project_fragment, container, false);
        ((MainActivity) getActivity()).setmImages(null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // A new Filter resets the search module's bound filter.
        mBinding.moduleSearch.setFilter(new Filter());

        mBinding.moduleSearch.searchBar.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                // Emptying the text runs the watcher below with an empty keyword.
                mBinding.moduleSearch.searchBar.setText("");
            }
        });

        mBinding.moduleSearch.addProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping add only shows a warning snack bar.
                CommonUtil.displaySnackBar(mBinding.getRoot(), getString(R.string.feature_not_implemented_msg),
                        SnackBarEnum.SNACK_BAR_WARNING.getSnackBarCode(), null);
            }

        });

        // Posted each time the view is created, so the animation also stops on later returns to
        // this screen.
        EventBus.getDefault().post(new AnimationEvent(false));
        mBinding.moduleSearch.projectRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.moduleSearch.projectRecyclerView.setAdapter(mAdapter);

        mBinding.moduleSearch.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The keyword is the whole current text of the search bar.
                String newKeyWord = editable.toString();
                // Filtering always starts from mProjects, the list passed to newInstance or the
                // one loaded by the latest pull-to-refresh.
                ArrayList<Project> newListProjects = ProjectUtil.filterProjects(mProjects, newKeyWord);
                // A new adapter per change leaves mProjects untouched. mAdapter now points at the
                // filtered adapter, and that is the one a later refresh updates.
                mAdapter = new ProjectListAdapter(newListProjects);
                mBinding.moduleSearch.projectRecyclerView.setAdapter(mAdapter);
            }
        });

        mBinding.moduleSearch.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();

            // Success: resets the filter, loads the new list into the current adapter and redraws.
            ProjectHandler.SearchProjectCallback searchSuccess = new ProjectHandler.SearchProjectCallback() {
                @Override
                public void execute(ProjectResponse searchProjectResponse) {
                    mBinding.moduleSearch.setFilter(new Filter());
                    // Replaces the current adapter's data, even if it holds a filtered list, and
                    // the list that the search filters.
                    mProjects = searchProjectResponse.getListProject();
                    mAdapter.setmArrayList(mProjects);
                    mBinding.moduleSearch.projectRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Each of the three callbacks stops the refresh spinner, so the spinner stops
                    // whichever one runs.
                    mBinding.moduleSearch.swipeRefreshLayout.setRefreshing(false);
                }
            };

            // A general failure keeps the current list and shows the error.
            ProjectHandler.SearchProjectCallback searchError = new ProjectHandler.SearchProjectCallback() {
                @Override
                public void execute(ProjectResponse searchProjectResponse) {
                    CommonUtil.displaySnackBar(
                            mBinding.getRoot(),
                            mContext.getString(R.string.general_error_msg),
                            SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),
                            null);
                    mBinding.moduleSearch.swipeRefreshLayout.setRefreshing(false);
                }

            };

            ProjectHandler.SearchProjectCallback sessionError = new ProjectHandler.SearchProjectCallback() {
                @Override
                public void execute(ProjectResponse searchProjectResponse) {
                    // Tapping the action posts LogoutEvent(true).
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new LogoutEvent(true));
                        }
                    };

                    CommonUtil.SnackBarAction action = new CommonUtil.SnackBarAction(listener, R.string.not_connected_user_action);
                    CommonUtil.displaySnackBar(
                            mBinding.getRoot(),
                            mContext.getString(R.string.not_connected_user),
                            SnackBarEnum.SNACK_BAR_ERROR.getSnackBarCode(),
                            action);
                    mBinding.moduleSearch.swipeRefreshLayout.setRefreshing(false);
                }

            };

            // Unlike the login screen's onSearchProject, this call also takes a callback for a
            // lost session.
            ProjectHandler.onrefresh(mContext, searchSuccess, searchError, sessionError);


            }
        });
        return mBinding.getRoot();
    }

}
