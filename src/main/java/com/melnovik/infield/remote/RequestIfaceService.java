package com.melnovik.infield.remote;

import com.melnovik.infield.model.ProjectResponse;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The survey server's API. Every call but the token request carries "Bearer &lt;token&gt;".
 */
public interface RequestIfaceService {

    /** Token request: client_id, client_secret, grant_type, username, password. */
    @POST("oauth/token")
    Call<JsonObject> loggUser(@Body JsonObject body);

    /** Answers the token's account, or an error when the token is not accepted. */
    @GET("users/me")
    Call<JsonObject> checkConnexion(@Header("Authorization") String authorization);

    @GET("projects")
    Call<ProjectResponse> searchProject(@Header("Authorization") String authorization);

    /** Body {"project_id": ...}; answers {"missions": [...]}. */
    @POST("missions/search")
    Call<JsonObject> searchMissions(@Header("Authorization") String authorization, @Body JsonObject body);

    /** Body {"mission_id": ...}; answers {"flights": [...]}. */
    @POST("flights/search")
    Call<JsonObject> searchSurvey(@Header("Authorization") String authorization, @Body JsonObject body);

    @POST("datasets")
    Call<JsonObject> createDataSet(@Header("Authorization") String authorization, @Body JsonObject body);

    /** The file's bytes go to a component of the data set, checked against their MD5. */
    @PUT("datasets/{dataset}/upload")
    Call<JsonObject> uploadFile(@Header("Authorization") String authorization,
                                @Path("dataset") String dataSetId,
                                @Query("filename") String fileName,
                                @Query("component") String component,
                                @Query("md5") String checksum,
                                @Body RequestBody file);

    @POST("annotations")
    Call<JsonObject> createAnnotation(@Header("Authorization") String authorization, @Body JsonObject body);

    /** Body {"annotation": id, "attachments": [data set ids]}. */
    @POST("annotations/attachments")
    Call<JsonObject> addAttachments(@Header("Authorization") String authorization, @Body JsonObject body);

    @POST("comments")
    Call<JsonObject> addComment(@Header("Authorization") String authorization, @Body JsonObject body);
}
