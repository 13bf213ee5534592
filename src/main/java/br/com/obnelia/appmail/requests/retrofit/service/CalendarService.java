/*
 * Retrofit endpoints for calendar settings, user info and events, each returning the raw
 * JsonObject for callers to parse. Configuration is read with a bodyless GET and written by
 * POSTing a CalendarData.Config to the same path.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CalendarService {

    @GET("[calendar_config]")
    Call<JsonObject> config();

    @POST("[calendar_config]")
    Call<JsonObject> config(@Body CalendarData.Config config);

    @GET("[calendar_user_ifo]")
    Call<JsonObject> userInfo();

    @POST("[calendar_events]")
    Call<JsonObject> createEvent(@Body CalendarData.CreateOrEditEvent createEvent);

    /**
     * Editing and deleting place the event uid in the URL path; delete also adds the calendar as a
     * query parameter.
     */
    @POST("[calendar_events]/{uid}")
    Call<JsonObject> editEvent(@Path("uid") String uid, @Body CalendarData.CreateOrEditEvent editEvent);

    @POST("[calendar_events]/{uid}/remove")
    Call<JsonObject> deleteEvent(@Path("uid") String uid, @Query("calendar") String calendar);

    @GET("[calendar_events]")
    Call<JsonObject> listEvents(@Query("calendar") String calendar, @Query("timezone") String timezone);
}
