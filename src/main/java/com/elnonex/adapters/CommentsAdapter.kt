/*
 * Displays a list of comments, each with its author, text, like and dislike counts, rating, date
 * and avatar, and reports like and dislike taps to the owning CommentsActivity. The activity
 * serves both as the context for image loading and as the CommentAction receiver. The list is
 * replaced through data or extended through addComment, and either call redraws every row. A tap
 * flips the row's selected icons straight away and then calls the activity; the Comment objects
 * are not changed here.
 */
package com.elnonex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.elnonex.R
import com.elnonex.activities.CommentsActivity
import com.elnonex.helpers.AuthPicasso
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.interfaces.CommentAction
import com.elnonex.models.Comment
import com.elnonex.models.enumerations.ReviewActionTypeComment

import java.sql.Date
import java.text.SimpleDateFormat

class CommentsAdapter(activityContext: CommentsActivity) : RecyclerView.Adapter<CommentsAdapter.ItemViewHolder>() {
    private var context: CommentsActivity = activityContext
    private var commentAction: CommentAction = activityContext
    private var commentsArray: ArrayList<Comment>? = ArrayList()
    /**
     * One formatter is shared by every bind, so all dates come out as day/month/year.
     */
    val formatter = SimpleDateFormat("dd/MM/yyyy")

    /**
     * The setter stores the given list itself rather than a copy, and it accepts null, which
     * leaves the adapter with zero rows.
     */
    var data: ArrayList<Comment>?
        get() = commentsArray
        set(arrayList) {
            commentsArray = arrayList
            notifyDataSetChanged()
        }

    /**
     * When the list is null the comment is dropped, but the refresh still runs.
     */
    fun addComment(comment: Comment) {
        commentsArray?.add(comment)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return commentsArray?.size ?: 0
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardView: CardView = view.findViewById(R.id.cardViewComment)
        var title: TextView = view.findViewById(R.id.textViewComment)
        var like: ImageView = view.findViewById(R.id.like)
        var dislike: ImageView = view.findViewById(R.id.dislike)
        var name: TextView = view.findViewById(R.id.name)
        /**
         * These views are nullable, so a layout without them still binds; the name, title, like
         * and dislike views must exist.
         */
        var likeNumber: TextView? = view.findViewById(R.id.likeNumber)
        var dislikeNumber: TextView? = view.findViewById(R.id.dislikeNumber)
        var ratingBar: RatingBar? = view.findViewById(R.id.ratingBar)
        var date: TextView? = view.findViewById(R.id.date)
        var profileImg: ImageView? = view.findViewById(R.id.profileImage)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The !! checks below throw if the comment or its likes or dislikes are null.
        val comment: Comment? = commentsArray?.get(position)
        holder.name?.text = comment?.fullName
        holder.title?.text = comment?.comments
        // A count of zero shows an empty label rather than "0".
        if (comment?.likes!! > 0) {
            holder.likeNumber?.text = comment.likes.toString()
        } else {
            holder.likeNumber?.text = ""
        }
        if (comment.dislikes!! > 0) {
            holder.dislikeNumber?.text = comment.dislikes.toString()
        } else {
            holder.dislikeNumber?.text = ""
        }
        holder.ratingBar?.rating = comment.overallScore.toFloat()
        // The timestamp is in seconds and Date wants milliseconds; 86400 becomes 86,400,000 ms,
        // which is 02/01/1970 in UTC.
        val date = Date(comment.timeStampEpoch * 1000)
        //date format
        holder.date?.text = formatter.format(date)
        // The avatar URL is a fixed prefix followed by the member id, and the profile drawable is
        // shown if loading fails.
        AuthPicasso.getImageLoader(context).load(GlobalStaticVariables.URL_DOWNLOAD_AVATAR + comment.revMemberId)
                .error(R.drawable.profile).into(holder.profileImg)


        // A recycled holder keeps its old icon state, so a comment with no action clears both
        // icons.
        if (comment.loggedinMemberReviewAction != null) {
            if (comment.loggedinMemberReviewAction?.type == ReviewActionTypeComment.Like.value) {
                holder.like?.isSelected = true
                holder.dislike?.isSelected = false
            } else if (comment.loggedinMemberReviewAction?.type == ReviewActionTypeComment.Dislike.value) {
                holder.dislike?.isSelected = true
                holder.like?.isSelected = false
            }
        } else {
            holder.like?.isSelected = false
            holder.dislike?.isSelected = false
        }

        // The handler keeps the comment and position from this bind. Liking clears dislike, and a
        // tap on an active like reports an unlike.
        holder.like?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (holder.like.isSelected) {
                    holder.like.isSelected = false
                    commentAction.onCommentUnlike(comment.id, position)
                } else {
                    holder.like.isSelected = true
                    holder.dislike?.isSelected = false
                    commentAction.onCommentLike(comment.id, position)
                }
            }

        })

        // This mirrors the like handler: a dislike clears like, and a tap on an active dislike
        // reports an undislike.
        holder.dislike?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (holder.dislike.isSelected) {
                    holder.dislike.isSelected = false
                    commentAction.onCommentUnDislike(comment.id, position)
                } else {
                    holder.dislike.isSelected = true
                    holder.like?.isSelected = false
                    commentAction.onCommentDislike(comment.id, position)
                }
            }

        })
    }


}
