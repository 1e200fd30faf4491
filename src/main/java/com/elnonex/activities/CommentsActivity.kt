/*
 * Shows the comments for one venue, lets a signed-in member post a new comment, and sends like,
 * unlike, dislike and undislike actions to the REST service. onCreate reads the venue id from the
 * intent, opens Realm, and builds the list with an adapter that calls back into this activity. It
 * then loads the comments. Each reaction and each post reads the first stored UserProfile for the
 * member id, sends a JSON body, and on success writes the returned Comment into the adapter. Realm
 * is opened in onCreate and closed in onDestroy, and every handler queries it in between.
 */
package com.elnonex.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.collect.ComparisonChain
import com.google.gson.JsonObject
import com.elnonex.API.RestService
import com.elnonex.R
import com.elnonex.adapters.CommentsAdapter
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.interfaces.CommentAction
import com.elnonex.models.Comment
import com.elnonex.models.ParkGeneVenueComments
import com.elnonex.models.UserProfile
import com.elnonex.views.LoadingProgressDialog

import io.realm.Realm

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The adapter is built with this activity as its CommentAction, so a tap on a row arrives here
 * with the comment id and that row's index.
 */
class CommentsActivity : AppCompatActivity() , CommentAction{

    /**
     * Assigned in onCreate before any query runs, and closed in onDestroy.
     */
    private lateinit var realm: Realm
    private lateinit var recyclerView: RecyclerView
    private lateinit var commentsAdapter: CommentsAdapter
    /**
     * Stays 0 when the intent carries no venue id, and every request below is skipped while it is
     * 0.
     */
    private var venueId = 0

    private lateinit var commentEditText: EditText


    /**
     * The member id falls back to 0 when no profile is stored, and a request is sent only when
     * both ids are non-zero. For example, with venue 12 and no profile, nothing is sent and the
     * row is unchanged.
     */
    override fun onCommentLike(commentId: Int, position: Int) {

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0  && userId != 0){

            val json = JsonObject()

            json.addProperty("ReviewId",commentId)
            json.addProperty("MemberId",userId)

            val restInterface = RestService.getRestApiInterfaceNew()
            // The stored token is prefixed with the BEARER constant, and the current app language
            // is passed alongside the body.
            restInterface.likeComment(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,json,AppConfig.getInstance().language).enqueue(object : Callback<Comment>{
                // A failed call is ignored, so the row keeps its old counts and no message is
                // shown.
                override fun onFailure(call: Call<Comment>, t: Throwable) {

                }

                override fun onResponse(call: Call<Comment>, response: Response<Comment>) {
                    if(response.isSuccessful){
                        // Replaces the entry at the index the adapter passed in with the server's
                        // updated comment. The safe call means nothing is set when the adapter has
                        // no list yet.
                        commentsAdapter.data?.set(position,response.body())
                        // Redraws every row, not only the changed one.
                        commentsAdapter.notifyDataSetChanged()
                    }
                }
            })

        }

    }

    /**
     * Same guard and row replacement as onCommentLike, but it calls the unlike endpoint.
     */
    override fun onCommentUnlike(commentId: Int, position: Int) {

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0  && userId != 0){

            val json = JsonObject()

            json.addProperty("ReviewId",commentId)
            json.addProperty("MemberId",userId)

            val restInterface = RestService.getRestApiInterfaceNew()
            restInterface.unLikeComment(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,json,AppConfig.getInstance().language).enqueue(object : Callback<Comment>{
                override fun onFailure(call: Call<Comment>, t: Throwable) {

                }

                override fun onResponse(call: Call<Comment>, response: Response<Comment>) {
                    if(response.isSuccessful){
                        commentsAdapter.data?.set(position,response.body())
                        commentsAdapter.notifyDataSetChanged()
                    }
                }
            })

        }

    }

    /**
     * Same pattern as the other reactions, sent to the dislike endpoint.
     */
    override fun onCommentDislike(commentId: Int, position: Int) {

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0  && userId != 0){

            val json = JsonObject()

            json.addProperty("ReviewId",commentId)
            json.addProperty("MemberId",userId)

            val restInterface = RestService.getRestApiInterfaceNew()
            restInterface.disLikeComment(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,json,AppConfig.getInstance().language).enqueue(object : Callback<Comment>{
                override fun onFailure(call: Call<Comment>, t: Throwable) {

                }

                override fun onResponse(call: Call<Comment>, response: Response<Comment>) {
                    if(response.isSuccessful){
                        commentsAdapter.data?.set(position,response.body())
                        commentsAdapter.notifyDataSetChanged()
                    }
                }
            })

        }

    }

    /**
     * Same pattern again, sent to the endpoint that removes a dislike.
     */
    override fun onCommentUnDislike(commentId: Int, position: Int) {

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0  && userId != 0){

            val json = JsonObject()

            json.addProperty("ReviewId",commentId)
            json.addProperty("MemberId",userId)

            val restInterface = RestService.getRestApiInterfaceNew()
            restInterface.unDisLikeComment(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,json,AppConfig.getInstance().language).enqueue(object : Callback<Comment>{
                override fun onFailure(call: Call<Comment>, t: Throwable) {

                }

                override fun onResponse(call: Call<Comment>, response: Response<Comment>) {
                    if(response.isSuccessful){
                        commentsAdapter.data?.set(position,response.body())
                        commentsAdapter.notifyDataSetChanged()
                    }
                }
            })

        }

    }

    /**
     * Realm must be assigned before the profile query and before updateComments, because both read
     * from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)

        if(supportActionBar != null){
            supportActionBar?.title = getString(R.string.comments)
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        realm = Realm.getDefaultInstance()

        // A missing extra gives 0, which turns off both loading and posting.
        venueId = intent.getIntExtra("venueIdComment", 0)

        commentEditText = findViewById(R.id.commentEditext)

        val postCommentBtn = findViewById<Button>(R.id.postCommentBtn)

        // Read once here, so the click check uses the profile as it stood at creation, while
        // postComment reads it again when it runs.
        val userProfile =  realm.where(UserProfile::class.java).findFirst()

        postCommentBtn.setOnClickListener {

            // Guests, and a phone with no stored profile, are stopped here, before any dialog or
            // request.
            if (userProfile == null || userProfile.isGuest) {
                Toast.makeText(this, getString(R.string.loged_to_comment), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Empty input is ignored without a message. Text of only spaces still passes, because
            // its length counts the spaces.
            if(commentEditText.text.length > 0){
                postComment(commentEditText.text.toString())
            }
        }

        recyclerView = findViewById(R.id.recycler)
        val layoutManager = LinearLayoutManager(this)
        // The list is laid out from the bottom, so with the oldest-first sort below, the newest
        // comments sit next to the input.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager

        commentsAdapter = CommentsAdapter(this)

        recyclerView.adapter = commentsAdapter

        // The first load. There is no other refresh call here.
        updateComments()

    }

    /**
     * The progress dialog is shown first and closed on every path: a failed call, any response, or
     * a request skipped because an id is 0.
     */
    private fun postComment(comment: String){

        val loadingProgressDialog = LoadingProgressDialog()
        loadingProgressDialog.showLoadingProgressDialogView(this,getString(R.string.posting_comment))

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0  && userId != 0){

            val json = JsonObject()

            json.addProperty("Id","0")
            json.addProperty("Venue_Id",venueId)
            json.addProperty("Member_Id",userId)
            json.addProperty("Comments",comment)
            json.addProperty("Parent_Id",0)

            val restInterface = RestService.getRestApiInterfaceNew()
            restInterface.addComment(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,json,AppConfig.getInstance().language).enqueue(object : Callback<Comment>{
                override fun onFailure(call: Call<Comment>, t: Throwable) {
                    loadingProgressDialog.stopLoadingProgressDialogView()
                    Toast.makeText(this@CommentsActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<Comment>, response: Response<Comment>) {
                    if(response.isSuccessful){
                        commentEditText.text.clear()
                        // The new comment is added to the adapter, then the list scrolls to the
                        // last index. For example, a list of 5 entries scrolls to position 4.
                        commentsAdapter.addComment(response.body())
                        recyclerView.scrollToPosition(commentsAdapter.data?.size!! - 1)
                    }
                    // Closed whether or not the response succeeded. A non-success response clears
                    // nothing and shows no message.
                    loadingProgressDialog.stopLoadingProgressDialogView()
                }
            })

        } else {
            loadingProgressDialog.stopLoadingProgressDialogView()
        }

    }

    /**
     * Loads the full comment list for the venue and member, under the same non-zero id guard.
     * Unlike the other calls, it passes no language.
     */
    private fun updateComments(){

        var userId = 0
        val userProfile =  realm.where(UserProfile::class.java).findFirst()
        if(userProfile != null){
            userId = userProfile.id
        }

        if(venueId != 0 && userId != 0){

            val restInterface = RestService.getRestApiInterfaceNew()
            restInterface.getVenueComments(GlobalStaticVariables.BEARER + AppConfig.getInstance().token, venueId, userId).enqueue(object : Callback<ParkGeneVenueComments>{
                override fun onFailure(call: Call<ParkGeneVenueComments>, t: Throwable) {
                    Toast.makeText(this@CommentsActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<ParkGeneVenueComments>, response: Response<ParkGeneVenueComments>) {
                    if(response.isSuccessful){
                        // Sorted ascending by timeStampEpoch. For example, stamps 100, 50, 75
                        // become 50, 75, 100.
                        val comments: ArrayList<Comment> = response.body().comments
                        // Oldest comments first
                        comments.sortWith(Comparator { o1, o2 ->
                        ComparisonChain
                            .start()
                            .compare(o1.timeStampEpoch, o2.timeStampEpoch)
                            .result() })
                        // Replaces the adapter's whole list with the sorted one.
                        commentsAdapter.data = comments

                    }
                }
            })

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in onCreate. No Realm query may run after this.
        realm.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow finishes the activity, and the item is still passed on to the
            // superclass.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
