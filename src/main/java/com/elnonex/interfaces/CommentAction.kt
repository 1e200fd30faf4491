/*
 * Callbacks for liking, disliking or undoing either on a comment at a list position.
 */
package com.elnonex.interfaces

interface CommentAction {
	fun onCommentLike(commentId : Int, position : Int)
	
	fun onCommentDislike(commentId : Int, position : Int)
	
	fun onCommentUnlike(commentId : Int, position : Int)
	
	fun onCommentUnDislike(commentId : Int, position : Int)
}
