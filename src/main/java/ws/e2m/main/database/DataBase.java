/*
 * Owns the on-device SQLite schema for event content, user data, chat, games, polls and settings
 * through Android's SQLiteOpenHelper. The constructor records only the database name and version
 * from DataBaseConstants and keeps the Context. The framework calls onCreate when the database
 * file is first opened, and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onCreate issues one CREATE statement per table plus a few indexes. onUpgrade drops tables by
 * name, reruns onCreate to rebuild them empty, clears the E2MGeneric cache folder and stores a
 * true IS_APP_UPGRADE preference. The Context field is the only state the callbacks share, and
 * onUpgrade needs it to reach an application context.
 */
package ws.e2m.main.database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import ws.e2m.main.E2mFirebaseMessagingService;
import ws.e2m.main.GCMIntentService;
import ws.e2m.main.util.AppPreferences;

/**
 * SQLiteOpenHelper opens the file lazily, so neither callback runs until a caller asks for a
 * readable or writable database. The framework wraps each callback in a transaction, so an
 * SQLException thrown partway leaves the file at its previous version and contents.
 */
public class DataBase extends SQLiteOpenHelper {

	/**
	 * Kept only for onUpgrade, which derives the application context for AppPreferences and the
	 * cache directory from it; onCreate never reads it.
	 */
	private Context context;
	/**
	 * Building the helper opens nothing. The first getWritableDatabase or getReadableDatabase call
	 * decides between onCreate, onUpgrade or neither by comparing the file's stored version with
	 * DATABASE_VERSION.
	 */
	public DataBase(Context context) {
		// A null cursor factory selects SQLite's default cursors. Raising DATABASE_VERSION
		// triggers the destructive rebuild in onUpgrade on each device's next open. Lowering it
		// makes SQLiteOpenHelper call onDowngrade, which this class does not override and which
		// throws by default.
		super(context, DataBaseConstants.DATABASE_NAME, null, DataBaseConstants.DATABASE_VERSION);
		// Stored exactly as passed, not as an application context, because onUpgrade tests its
		// runtime type to choose how to reach the application context.
		this.context = context;

	}

	/**
	 * Runs once, when the database file has no version yet, and builds the whole current schema in
	 * one pass; onUpgrade reuses it after dropping tables. Most statements are plain CREATE TABLE,
	 * so running it while one of those tables still exists throws, and inside the framework's
	 * transaction that aborts the whole creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// One row per EventID holding the event's display and feature settings. Nearly every
		// column is TEXT, including the flags, so a flag reads back as a string. When an insert
		// omits them, the FacebookEnabled, TwitterEnabled and YammerEnabled columns get the string
		// 'false', while the other flags stay NULL.
		db.execSQL("CREATE TABLE Events ( EventID TEXT NOT NULL, ClientID TEXT, ContactInfo TEXT, Description TEXT , Direction TEXT , StartDate TEXT , EndDate TEXT, EventLogo TEXT, EventName TEXT , LastUpdatedDate TEXT , MoreMenu TEXT , Organizers TEXT , ShortAddress TEXT, Facebook TEXT, LinkedIn TEXT , Twitter TEXT , Blog TEXT , TimeZoneDateFormat TEXT , VenueDescription TEXT , VenueGeoLocation TEXT , AllowAnonymousQA TEXT , AllowAnonymousRate TEXT , AllowAnonymousVote TEXT , BannerEnabled TEXT , Font TEXT , HeaderBar TEXT , TopBar TEXT , DateFormat TEXT , UserId TEXT , iconback TEXT , IsTimeEnable TEXT ,TimeTabTitle TEXT , isTracktabEnable TEXT ,TrackTabTitle TEXT , isMyAgendaEnable TEXT ,MyAgendaTabTitle TEXT , isExCatEnable TEXT , ExCatTabTitle TEXT , isExNameEnable TEXT , ExNameTabTitle TEXT , isSponsCatEnable TEXT , SponsCatTabTitle TEXT , isSponsNameEnable TEXT , SponsNameTabTitle TEXT , FacebookEnabled TEXT DEFAULT 'false', TwitterEnabled TEXT DEFAULT 'false', YammerEnabled TEXT DEFAULT 'false', FaceBookPage TEXT , TwitterPage TEXT , AddTocontactsEnable TEXT , AddTocontactsEmailEnable TEXT , AddToContactPhoneEnable TEXT , MeetingSetup TEXT , RouteColor TEXT , PinColor TEXT , isWayFinderEnable TEXT , TintURL TEXT , pollsurvey_poll_InApp TEXT , pollsurvey_survey_InApp TEXT , match_making_enabled TEXT , attendee_name_display_format TEXT , attendee_name_group_by TEXT , attendee_name_sort_by TEXT , speaker_name_display_format TEXT , speaker_name_group_by TEXT , speaker_name_sort_by TEXT , attendee_group_enabled TEXT , attendee_group_name TEXT , ScheduleSettingsEnabled TEXT , Agn_ImageOrDocSharing_Enable TEXT , isShowBanner TEXT , Types TEXT , IsShowLocation TEXT , IsShowDatetime TEXT , IsHomeMenuType TEXT , HomeMenuScroll TEXT , PRIMARY KEY ( EventID ) )");

		//user roles
		db.execSQL("CREATE TABLE Role ( RoleID TEXT NOT NULL, RoleName TEXT , Privileges TEXT , PRIMARY KEY ( RoleID ) )");

		/**
		 *  User related tables
		 */


		//to hold lastupdated date of each tab
		db.execSQL("CREATE TABLE LastUpdate ( UserID TEXT NOT NULL, EventID TEXT NOT NULL, UpdateKey TEXT NOT NULL, UpdateValue TEXT, PRIMARY KEY ( UserID, EventID, UpdateKey ) )");

		//user bookmarks related to an entity
		db.execSQL("CREATE TABLE Bookmark ( EventID TEXT NOT NULL, EntityID TEXT NOT NULL, UserID TEXT NOT NULL, InstanceID TEXT, ID TEXT, PRIMARY KEY ( EventID, EntityID, UserID, InstanceID ) )");

		//notes posted by User
		db.execSQL("CREATE TABLE Note ( UserID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, NoteID TEXT NOT NULL, Date TEXT, Description TEXT, PRIMARY KEY ( UserID, EventID, SessionID, NoteID ) )");

        //pdf Notes added by User
        db.execSQL("CREATE TABLE PdfNote ( noteid integer primary key autoincrement, PdfPath TEXT, PdfName TEXT, Page TEXT, Date TEXT, Description TEXT  )");

		//user Achievements scores
		db.execSQL("CREATE TABLE Achievement ( UserId TEXT NOT NULL, EventId TEXT NOT NULL, AttemptNo TEXT, GameType TEXT, StepName TEXT, TotalScore TEXT  )");


		/**
		 *  Entity related tables
		 */

		//mapping exhibitor with taxonomy
		db.execSQL("CREATE TABLE ExhibitorTaxonomyMap ( ExhibitorID TEXT, TaxonomyID TEXT, DisplayOrder TEXT  )");

		//to hold taxonomy of any entity for layout
		db.execSQL("CREATE TABLE LayoutChild ( EventID TEXT NOT NULL, LayoutFor TEXT NOT NULL, ChildKey TEXT NOT NULL, ChildValue TEXT, IsPrivate TEXT, DisplayOrder TEXT, TaxonomyType TEXT, PRIMARY KEY ( EventID, LayoutFor, ChildKey ) )");

		// Shares LayoutChild's key (EventID, LayoutFor, ChildKey), so each child key appears once
		// per event and layout target, but it carries no TaxonomyType column.
		db.execSQL("CREATE TABLE LayoutChildSponsor ( EventID TEXT NOT NULL, LayoutFor TEXT NOT NULL, ChildKey TEXT NOT NULL, ChildValue TEXT, Displayorder TEXT, IsPrivate TEXT, PRIMARY KEY ( EventID, LayoutFor, ChildKey ) )");

		//exhibitor table
		db.execSQL("CREATE TABLE Exhibitor ( EventID TEXT NOT NULL, ExhibitorID TEXT NOT NULL, Address TEXT , BoothNo TEXT, City TEXT, State TEXT, ContactNo TEXT, Details TEXT, EmailID TEXT, ExhibitorName TEXT, FirstName TEXT, LastName TEXT, ExhibitorType TEXT, Zip TEXT, Logo TEXT, Website TEXT, Product TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, IsInBooth TEXT, UploadedImages TEXT, DisplayOrder TEXT, MeetingAttendeeList TEXT, PRIMARY KEY ( EventID, ExhibitorID ) )");

		//current logged in user table
		db.execSQL("CREATE TABLE User ( EventID TEXT , UserID TEXT NOT NULL, RoleID TEXT , FirstName TEXT, LastName TEXT, Email TEXT, City TEXT, State TEXT, Country TEXT, CountryID TEXT, Company TEXT, ContactNo TEXT, Designation TEXT, Profile TEXT, ImagePath TEXT, QrImagePath TEXT, IsE2mUser TEXT, IsMessagingDisabled TEXT, IsPhoneDisabled TEXT, IsEmailDisabled TEXT, IsGameTNCApplied TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, MakeMeVisible TEXT, QrGamePath TEXT, Ssso_ID TEXT, Ssso_Details TEXT, CallingCode TEXT, CountryName TEXT, Privileges TEXT, Salutation TEXT, PRIMARY KEY ( UserID ) )");

		//attendee table
		db.execSQL("CREATE TABLE Attendee ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, AttendeeName TEXT , AttendeeImage TEXT, Attending TEXT, Company TEXT, Designation TEXT, EmailID TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, IsMessageDisabled TEXT, LastUpdatedDate TEXT, Phone TEXT, Profile TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, GroupID TEXT, Salutation TEXT, FirstName TEXT, LastName TEXT, AgendaViewType TEXT, IsVisible TEXT, UserType TEXT, CountryName TEXT, CallingCode TEXT, UserProfileCustomQRPath TEXT, Attended TEXT, ProfileSimplified TEXT, IsMarkSafe TEXT, PriorityOrder TEXT, PRIMARY KEY ( EventID, AttendeeID ) )");

		//matched attendee table
		db.execSQL("CREATE TABLE MatchingAttendees ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, Keywords TEXT , UserId TEXT , Percentage TEXT, PRIMARY KEY ( AttendeeID ) )");

		//matchmaking category and keywords
		db.execSQL("CREATE TABLE MatchCategoryCollection ( EventID TEXT NOT NULL, CategoryID TEXT NOT NULL, ID TEXT , Keyword TEXT, KeywordDescription TEXT, PublishedDate TEXT, PRIMARY KEY ( ID ) )");

		//matchmaking category and keywords taxonomy
		db.execSQL("CREATE TABLE MatchCategoryCollectionTxnmy ( EventID TEXT NOT NULL, IsPrivate TEXT NOT NULL, Key TEXT, Value TEXT, Type TEXT, PRIMARY KEY ( Key ) )");

		//speaker table
		db.execSQL("CREATE TABLE Speaker ( EventID TEXT NOT NULL, SpeakerID TEXT NOT NULL, SpeakerName TEXT , SpeakerProfile TEXT, SpeakerImage TEXT, Sessions TEXT, City TEXT, State TEXT, EmailID TEXT, Designation TEXT, IsFeaturedSpeaker TEXT, Company TEXT, LastUpdatedDate TEXT, Phone TEXT, Website TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, SpeakerFirstName TEXT, SpeakerLastName TEXT, Country TEXT, MeetingAttendeeList TEXT, ShowEmail TEXT, Salutation TEXT, PriorityOrder TEXT, PRIMARY KEY ( EventID, SpeakerID ) )");
		// The COLLATE NOCASE indexes help ORDER BY or comparisons only when the query uses the
		// same NOCASE collation. With that collation, 'adams' sorts before 'Baker'; under the
		// default binary collation, 'Baker' comes first because uppercase letters have lower
		// codes.
		db.execSQL("CREATE INDEX IF NOT EXISTS last_name ON Speaker ( SpeakerLastName COLLATE NOCASE ASC )");
		// IF NOT EXISTS keeps this from failing on an index of the same name. When onUpgrade drops
		// Speaker, both indexes go with it, so they are rebuilt here.
		db.execSQL("CREATE INDEX IF NOT EXISTS first_name ON Speaker ( SpeakerFirstName COLLATE NOCASE ASC )");

		//floormap table
		db.execSQL("CREATE TABLE FloorMap ( EventID TEXT NOT NULL, FloorMapID TEXT NOT NULL, floorName TEXT , Type TEXT , floorPath TEXT, totalheight TEXT, totalwidth TEXT, PRIMARY KEY ( EventID, FloorMapID ) )");

		//forum table
		db.execSQL("CREATE TABLE Forum ( EventID TEXT NOT NULL, ForumID TEXT NOT NULL, ParentID TEXT , Topic TEXT , DateTime TEXT , Description TEXT, Comment TEXT, CommentCount TEXT, OwnerID TEXT, Owner TEXT, OwnerImage TEXT, OwnerType TEXT, Likes TEXT, LikeBy TEXT, MentionBy TEXT, CREATEDDATE TEXT , ThumbWidth TEXT, ThumbHeight TEXT , IsProfileAvailable TEXT , AnonymousName TEXT , PRIMARY KEY ( EventID, ForumID ) )");

		//resource table
		db.execSQL("CREATE TABLE Resource ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , entityType TEXT , InstanceID TEXT , isFile TEXT, IsPresentation TEXT, ResourceName TEXT, ResourceURL TEXT, ResourceTypeID TEXT, FileAttribute TEXT, TypeID TEXT, IsEventBrif TEXT, IsInternal TEXT, LastModifiedDate TEXT, TypeName TEXT, ViewCount TEXT, IsDownloaded TEXT, IsEncrypted TEXT, IsSecured TEXT, SSO_ID TEXT, PRIMARY KEY ( EventID, entityType, ResourceID ) )");

		//session table
		db.execSQL("CREATE TABLE Session ( EventId TEXT NOT NULL, InstanceId TEXT NOT NULL, ParentID TEXT , Attendee TEXT, ConferenceDetails TEXT , Title TEXT, Type TEXT, TypeName TEXT, Resources TEXT, Length TEXT, Location TEXT, LocationID TEXT, Speakers TEXT, SessionDateList TEXT, StartDate TEXT, StartTime TEXT, EndDate TEXT, EndTime TEXT, HasChild TEXT, QAEnabled TEXT, RatingEnabled TEXT, VotingEnabled TEXT, Isprivate TEXT, PrivateView TEXT, CannotView TEXT, UtcStartDate TEXT, UtcStartTime TEXT, UtcEndDate TEXT, UtcEndTime TEXT, UtcStartDateTime TEXT, UtcEndDateTime TEXT, IsAddedtoCalender INTEGER DEFAULT 0 , TitleDisplayOrder TEXT, UploadedImages TEXT, ButtonOptions TEXT, IsQAAutoPublish TEXT, " +
				"QACommentEnabled TEXT, QADisplayUpvoteEnabled TEXT, QAUpvoteEnabled TEXT, WaitlistCapacity TEXT, WaitlistEnabled TEXT, WaitlistCapacityRemaining TEXT, Capacity TEXT, CapacityEnabled TEXT, CapacityRemaining TEXT, CapacityAvailiablityEnabled TEXT, CapacityStartDateTime TEXT, CapacityEndDateTime TEXT, ActiveSessionQA TEXT, QAActivationType TEXT, QAActivatedOn TEXT, QADeactivatedOn TEXT, Organizers TEXT, Papers TEXT, IsSession TEXT, PaperVotingEnabled TEXT, CheckInSettings TEXT, TrackBackgroundColor TEXT, IsCheckinEnabled TEXT, IsContinueNextDay TEXT, ClosingTimeText TEXT, SubmitAnonymously TEXT, IsSpeakerVisible TEXT, PRIMARY KEY ( EventId, InstanceId ) )");

		//agenda table
		db.execSQL("CREATE TABLE Agenda ( EventId TEXT NOT NULL, InstanceId TEXT NOT NULL, ParentID TEXT , Attendee TEXT, ConferenceDetails TEXT , Title TEXT, Type TEXT, TypeName TEXT, Resources TEXT, Length TEXT, Location TEXT, Speakers TEXT, StartDate TEXT, StartTime TEXT, EndDate TEXT, EndTime TEXT, HasChild TEXT, QAEnabled TEXT, RatingEnabled TEXT, VotingEnabled TEXT, Isprivate TEXT, PrivateView TEXT, CannotView TEXT, PRIMARY KEY ( EventId, InstanceId ) )");

		//banner table
		db.execSQL("CREATE TABLE Banner ( EventId TEXT NOT NULL, BannerId TEXT NOT NULL, BannerName TEXT , BannerData TEXT , Interval TEXT, URL TEXT , img blob not null , PRIMARY KEY ( EventId, BannerId ) )");

		//news table
		db.execSQL("CREATE TABLE News ( EventId TEXT NOT NULL, instanceId TEXT NOT NULL, date TEXT , description TEXT, time TEXT , title TEXT, userId TEXT, PRIMARY KEY ( EventId, instanceId ) )");

		//my schedule table
		db.execSQL("CREATE TABLE MySchedule ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, InstanceID TEXT , PRIMARY KEY ( EventID, UserID ) )");

		//app content table
		db.execSQL("CREATE TABLE AppContent ( EventId TEXT NOT NULL, ID TEXT NOT NULL, Type TEXT, Name TEXT, Category TEXT, Content TEXT, Link TEXT, LastModifiedDate TEXT, PRIMARY KEY ( EventId, ID ) )");

		//Deubooth table
		db.execSQL("CREATE TABLE DBooth ( EventId TEXT NOT NULL, FloorMapID TEXT NOT NULL, RoomID TEXT NOT NULL, RoomName TEXT, RoomDescription TEXT, Left TEXT, Top TEXT, Right TEXT, Bottom TEXT, Height TEXT, Width TEXT, BoothEntity TEXT, PRIMARY KEY ( EventId, FloorMapID, RoomID ) )");

		//Deubug Floormaptable
		db.execSQL("CREATE TABLE DFloorMap ( EventId TEXT NOT NULL, FloorMapID TEXT NOT NULL, FloorMapName TEXT, ImageFilePath TEXT, TotalHeight TEXT, TotalWidth TEXT, FloorMapDisplayOrder TEXT, PRIMARY KEY ( EventId, FloorMapID ) )");

		//Deubug mappingTable
		db.execSQL("CREATE TABLE DMapping ( EventID TEXT NOT NULL, MapID TEXT NOT NULL, FloormapID TEXT NOT NULL, RoomID TEXT, ExhibitorID TEXT, ExhibitorType TEXT, PRIMARY KEY ( EventID, FloormapID, MapID ) )");

		//pathfinder table
		db.execSQL("CREATE TABLE WayFinder ( WayID TEXT NOT NULL, EventID TEXT NOT NULL, FloormapID TEXT NOT NULL, SourceRoomID TEXT NOT NULL, DestinationRoomID TEXT NOT NULL, RouteName TEXT, LastModifiedDate TEXT, Coordinates TEXT, PRIMARY KEY ( EventID, FloormapID, WayID, SourceRoomID, DestinationRoomID ) )");

		//private chat msglist table
		db.execSQL("CREATE TABLE MsgList ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, SenderID TEXT NOT NULL, SenderName TEXT , SenderImage TEXT , MessageCount TEXT , DateTime TEXT, LastMessage TEXT, SenderType TEXT, PRIMARY KEY ( EventID, SenderID, UserID ) )");

		//private chat msg details table
		db.execSQL("CREATE TABLE MsgDetail ( EventID TEXT NOT NULL, MessageID TEXT NOT NULL, ReceiverID TEXT , SenderID TEXT , SenderName TEXT , SenderImage TEXT , MessageContent TEXT , DateTime TEXT, SenderType TEXT, ReceiverType TEXT, IsViewed TEXT, PRIMARY KEY ( EventID, MessageID ) )");

		//leaderboard score table
		db.execSQL("CREATE TABLE LeaderBoard ( EventId TEXT , ID TEXT NOT NULL, Name TEXT, Rank TEXT, Score TEXT, PRIMARY KEY ( ID ) )");

		// Keyed by (UserID, SessionID) without EventID, so a user has at most one row per session
		// id, whichever event the row names.
		db.execSQL("CREATE TABLE RatedSession ( EventID TEXT , UserID TEXT NOT NULL, SessionID TEXT NOT NULL, PRIMARY KEY ( UserID, SessionID) )");

		// Group ids are unique only within an event: the key is (EventID, ID), and both columns
		// are required.
		db.execSQL("CREATE TABLE AttendeGroup ( EventID TEXT  NOT NULL, ID TEXT NOT NULL, Name TEXT , PRIMARY KEY ( EventID, ID) )");

		//achievement score table
		db.execSQL("CREATE TABLE LeaderBoard_E2M ( EventId TEXT , ID TEXT NOT NULL, ActionCount TEXT, ActionName TEXT, ActionTypeCODE TEXT, TotalScore TEXT, UserID TEXT, UserImagePath TEXT, UserName TEXT, TopScore TEXT, LastUpdatedDate TEXT, PRIMARY KEY ( EventId, ID ) )");

		//menu group table
		db.execSQL("CREATE TABLE MenuGroup ( EventID TEXT , ID TEXT NOT NULL, Name TEXT, ImageUrl TEXT, HomeMenuDisplayOrder TEXT, ParentID TEXT, MenuGroupIconLocalPath TEXT, LastModifiedDate TEXT, PRIMARY KEY ( EventID, ID ) )");

		//menu table
		db.execSQL("CREATE TABLE Menu ( EventID TEXT , ID TEXT NOT NULL, Description TEXT NOT NULL, DisplayOrder TEXT NOT NULL, IntPrivilegeCodes TEXT, ParentID TEXT, PrivilegeCodes TEXT, Text TEXT, MenuIconLocalPath TEXT, MenuIconServerPath TEXT, IsFooter TEXT, BottomDisplayOrder TEXT, IsHome TEXT, HomeMenuDisplayOrder TEXT, IsDefaultMenu TEXT, HeaderCaptionList TEXT, HeaderCaptionDetails TEXT, HomeTemplateID TEXT, IsSystemMenu TEXT, ItemIDs TEXT, MenuType TEXT, IsMoreMenu TEXT, MoreMenuDisplayOrder TEXT, IsHomeMenuGroup TEXT, GroupMenuDisplayOrder TEXT, GroupParentID TEXT, PRIMARY KEY ( EventID, ID ) )");

		//sponsor list table
		db.execSQL("CREATE TABLE Sponsor ( EventID TEXT , Instanceid TEXT NOT NULL, LayoutDisplayorder TEXT NOT NULL, SponsorlogoURL TEXT NOT NULL, Sponsorname TEXT NOT NULL, Sponsortype TEXT NOT NULL, Website TEXT NOT NULL, Address TEXT NOT NULL, BoothNo TEXT NOT NULL, ContactNo TEXT NOT NULL, DisplayOrderInCategory TEXT NOT NULL, SponsorMultiImageURLs TEXT NOT NULL, CountryName TEXT NOT NULL, Description TEXT NOT NULL, Email TEXT NOT NULL, ViewType TEXT NOT NULL, MeetingAttendeeList TEXT , PRIMARY KEY ( EventID, Instanceid ) )");

		//photo wall table
		db.execSQL("CREATE TABLE Photo_Gallery ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Caption TEXT , Category TEXT NOT NULL, UrlPath TEXT , LikedUsers TEXT , TotalComment TEXT , TotalLike TEXT , PublishedDate TEXT , CreatedDate TEXT , UserId TEXT NOT NULL ,IsProfileAvailable TEXT , AnonymousName TEXT , PRIMARY KEY ( EventID, ID, UserId ) )");

		//photo wall comment table
		db.execSQL("CREATE TABLE PhotoWall_Comment ( EventID TEXT NOT NULL, Comment TEXT NOT NULL, CommentID TEXT NOT NULL, CreatedDate TEXT NOT NULL, PhotoId TEXT NOT NULL, UserId TEXT NOT NULL, PRIMARY KEY ( EventID, CommentID))");

		//video wall comment table
		db.execSQL("CREATE TABLE VideoWall_Comment ( EventID TEXT NOT NULL, Comment TEXT NOT NULL, CommentID TEXT NOT NULL, CreatedDate TEXT NOT NULL, PhotoId TEXT NOT NULL, UserId TEXT NOT NULL, PRIMARY KEY ( EventID, CommentID))");

		//videowall table
		db.execSQL("CREATE TABLE Video_Gallery ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Caption TEXT , Category TEXT NOT NULL, UrlPath TEXT , LikedUsers TEXT , TotalComment TEXT , TotalLike TEXT , PublishedDate TEXT , CreatedDate TEXT , UserId TEXT NOT NULL, PRIMARY KEY ( EventID, ID, UserId ) )");

		//hashtag mapping table
		db.execSQL("CREATE TABLE HashTagMapping ( EventID TEXT , ID TEXT , HashTag TEXT, HashID TEXT, InstanceID TEXT  )");

		//hashtag table
		db.execSQL("CREATE TABLE HashTag ( EventID TEXT NOT NULL, ID TEXT NOT NULL, HashTag TEXT, PRIMARY KEY ( ID, EventID ) )");

		//mediainfo table
		db.execSQL("CREATE TABLE MediaInfo ( EventID TEXT NOT NULL, ID TEXT NOT NULL, LengthX TEXT, LengthY TEXT, Switch TEXT, TimeSpan TEXT, Type TEXT, URI TEXT, FolderName TEXT, PRIMARY KEY ( ID, EventID ) )");

		//eventtypeinfo table
		db.execSQL("CREATE TABLE EventTypesInfo ( ID TEXT NOT NULL, Name TEXT, EventID TEXT, ParentID TEXT, DisplayOrder TEXT, ImageURL TEXT, FolderName TEXT, PRIMARY KEY ( ID, EventID ) )");

		//beacon table
		db.execSQL("CREATE TABLE Beacon ( EventID TEXT NOT NULL, ID TEXT NOT NULL, AlertText TEXT , Booth TEXT , FloorMap TEXT , Major TEXT NOT NULL , Message TEXT , Minor TEXT NOT NULL , Name TEXT , TreasurePoints TEXT , TreasureTitle TEXT , UserPoint TEXT , GameEndTime TEXT , GameStartTime TEXT , IbeaconLife TEXT , IsGamebeacon TEXT , LifeFound TEXT , IdleTime TEXT , IsViewUserCount TEXT , ShowMessageInterval TEXT , ImageUrl TEXT , Messagefrequency TEXT , PRIMARY KEY ( EventID, ID ) )");

		//resource download table
		db.execSQL("CREATE TABLE ResourceDownload ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , IsDownloaded TEXT NOT NULL DEFAULT 0 , ResourceName TEXT , InstanceId TEXT , ResourceURL TEXT , TypeID TEXT  ) ");

		//beaconshow table
		db.execSQL("CREATE TABLE BeaconShow ( EventID TEXT NOT NULL, UserID TEXT NOT NULL , Major TEXT NOT NULL , Minor TEXT NOT NULL , EntryTime TEXT , Type TEXT NOT NULL , PRIMARY KEY ( EventID, UserID, Major, Type ) )");

		//abstract table
		db.execSQL("CREATE TABLE Abstract ( EventId TEXT NOT NULL, AbstractID TEXT NOT NULL, AbstractDetails TEXT, Author TEXT , CategoryID TEXT, CategoryName TEXT , CreatedBy TEXT, ModifiedBy TEXT, PublishedOn TEXT, RowID TEXT, Title TEXT, TypeID TEXT, TypeName TEXT, ParentID TEXT, Name TEXT, PosterBoardID TEXT, PosterBoardName TEXT, CoAuthor TEXT, ReactedBy TEXT, Reactions TEXT, PRIMARY KEY ( EventId, AbstractID ) )");

		//notification table
		db.execSQL("CREATE TABLE Notification ( EventId TEXT NOT NULL, Title TEXT , ScreenID TEXT, IsRead TEXT, DateTime TEXT, UserID TEXT, Id TEXT   )");

		//persist branding table
		db.execSQL("CREATE TABLE BrandingAsset ( Url TEXT , type TEXT  ,EventId TEXT    )");

		// Top of the survey hierarchy. SurveyInfo holds a survey per (EventId, Id),
		// SurveyQuestionInfo adds SurveyId, SurveyAnswerInfo attaches options to a QuestionId, and
		// SurveyFeedbackInfo stores a user's answer per question. The rows are linked only by
		// matching id columns with no declared foreign keys, so deleting a survey leaves its
		// questions and answers in place unless they are deleted too.
		db.execSQL("CREATE TABLE SurveyInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , SuccessMessage TEXT , FailureMessage TEXT , IsCompleted TEXT , RevisionNo TEXT , ActivationType TEXT , ActivatedOn TEXT , DeactivatedOn TEXT , PRIMARY KEY ( EventId, Id ) )");

		// A question id is unique within one survey of one event, so the same question Id may
		// appear under different SurveyId values.
		db.execSQL("CREATE TABLE SurveyQuestionInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , IsMandatory TEXT , Type TEXT , ShowOptional TEXT , PRIMARY KEY ( EventId, SurveyId, Id ) )");

		// SurveyId is stored but is not part of the key. An option is identified by (EventId,
		// QuestionId, Id), so its identity depends on the question id and not on the survey.
		db.execSQL("CREATE TABLE SurveyAnswerInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , QuestionId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , PRIMARY KEY ( EventId, QuestionId, Id ) )");

		// Holds one row per user per question of a survey. An answer with several choices has to
		// fit into the single Answer text column, and saving again with the same four key values
		// conflicts with the existing row.
		db.execSQL("CREATE TABLE SurveyFeedbackInfo ( EventId TEXT NOT NULL , SurveyId TEXT NOT NULL , QuestionId TEXT NOT NULL , UserId TEXT NOT NULL , Answer TEXT , PRIMARY KEY ( EventId, SurveyId, QuestionId, UserId ) )");

		// SessionId is NOT NULL and part of the key, so the same poll Id can be stored once for
		// each session it belongs to. Duration, the timer flag and the chart flags are all TEXT.
		db.execSQL("CREATE TABLE PollInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , SessionId TEXT NOT NULL , Duration TEXT , StartsAt TEXT , IsTimerEnable TEXT , IsAnoymousVoting TEXT , IsShowResult TEXT , IsPieChartEnable TEXT , IsBarChartEnable TEXT , IsBothChartEnable TEXT , IsCommentModerated TEXT , Title TEXT , DisplayOrder TEXT , SuccessMessage TEXT , FailureMessage TEXT , IsExpired TEXT , IsCompleted TEXT , RevisionNo TEXT , IsAnonymous TEXT,IsAnonymousMandatory TEXT,ActivationType TEXT,ActivatedOn TEXT,DeactivatedOn TEXT,PollEnity TEXT,EntityID TEXT,EntityName TEXT,EntityStartDate TEXT,EntityStartTime TEXT,EntityEndTime TEXT,EntityLocation TEXT,EntityClosingTimeText TEXT,EntitySubmitted TEXT,PollType TEXT,PRIMARY KEY ( EventId, SessionId, Id ) )");

		// Mirrors SurveyQuestionInfo with PollId in place of SurveyId. Here Type comes before
		// ShowOptional and IsMandatory, which matters only to code that reads columns by position.
		db.execSQL("CREATE TABLE PollQuestionInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , Type TEXT , ShowOptional TEXT , IsMandatory TEXT , PRIMARY KEY ( EventId, PollId, Id ) )");

		// Like SurveyAnswerInfo, the key leaves out PollId, so options are identified by question
		// id and option id within the event.
		db.execSQL("CREATE TABLE PollAnswerInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , QuestionId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , DisplayOrder TEXT , PRIMARY KEY ( EventId, QuestionId, Id ) )");

		// Holds one answer per (EventId, PollId, QuestionId, UserId); a repeated save for the same
		// four values conflicts with the stored row.
		db.execSQL("CREATE TABLE PollFeedbackInfo ( EventId TEXT NOT NULL , PollId TEXT NOT NULL , QuestionId TEXT NOT NULL , UserId TEXT NOT NULL , Answer TEXT , PRIMARY KEY ( EventId, PollId, QuestionId, UserId ) )");

		db.execSQL("CREATE TABLE LawFirmInfo ( EventId TEXT NOT NULL , Id TEXT NOT NULL , Title TEXT , State TEXT , PracticeArea TEXT , Website TEXT , ImageUrl TEXT , PRIMARY KEY ( EventId, Id ) )");

		// ORDER BY on this TEXT column compares strings, so '10' sorts before '9'; numeric order
		// needs a CAST in the query. Omitting DisplayOrder on insert stores '0', while title is
		// NOT NULL and must be supplied.
		db.execSQL("CREATE TABLE UsefulInfo ( EventID TEXT NOT NULL, UsefulInfoID TEXT NOT NULL, title TEXT NOT NULL, Description TEXT, DisplayOrder TEXT DEFAULT '0', PRIMARY KEY ( EventID, UsefulInfoID ) )");

		db.execSQL("CREATE TABLE DisclaimerInfo ( EventId TEXT NOT NULL, Id TEXT NOT NULL, DisclaimerText TEXT , Frequency  TEXT , IsUsedByEvent TEXT , AcceptanceLabel TEXT , DisclaimerLabel TEXT , PRIMARY KEY ( EventId, Id ) )");

		// The game tables build on the (InstanceID, EventID) pair. Badge holds one row per badge.
		// GameOption, BadgeMessages and GameScore add BadgeID to the key, and GameMessages and
		// GameAnswerOptions add BadgeID and GameId.
		db.execSQL("CREATE TABLE Badge ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, BadgeTitle TEXT, BadgeIconUrl TEXT, BadgeScore TEXT, BadgeDescription TEXT, BadgeActivatedOn TEXT, PRIMARY KEY ( InstanceID, EventID ) )");

		// Because BadgeID is in the key, the same game InstanceID may be stored under several
		// badges. GameAttempt, GameScore and the QR fields are TEXT.
		db.execSQL("CREATE TABLE GameOption ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameType TEXT, GameTitle TEXT, GameScore TEXT, GameQRUrl TEXT, GameAttempt TEXT, GameDescription TEXT, GameActivatedOn TEXT, GameTask TEXT, GameLocationID TEXT, IsBeaconTypeLocation TEXT, AssociatedBeaconID TEXT, ShowQR TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

		db.execSQL("CREATE TABLE GameMessages ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameId TEXT NOT NULL, Title TEXT, MessageType TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID, GameId ) )");

		db.execSQL("CREATE TABLE BadgeMessages ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, Title TEXT, MessageType TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

		// GameId is in the key but there is no separate option id, so each (InstanceID, EventID,
		// BadgeID, GameId) has room for one answer-option row. A second option with the same four
		// values conflicts.
		db.execSQL("CREATE TABLE GameAnswerOptions ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameId TEXT NOT NULL, Title TEXT, DisplayOrder TEXT, IsValid TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID, GameId ) )");

		db.execSQL("CREATE TABLE BadgeScore ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, CompletedItem TEXT, IsSuccess TEXT, TotalItem TEXT, PRIMARY KEY ( InstanceID, EventID ) )");

		// RetriesLeft and Score are TEXT, so arithmetic on them needs a conversion in Java or a
		// CAST in SQL.
		db.execSQL("CREATE TABLE GameScore ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, GameType TEXT, RetriesLeft TEXT, IsSuccess TEXT, Score TEXT, PRIMARY KEY ( InstanceID, EventID, BadgeID ) )");

		db.execSQL("CREATE TABLE GameLeaders ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, IsTopScore TEXT, UserImagePath TEXT, UserName TEXT, UserFirstName TEXT, UserLastName TEXT, TotalScore TEXT, Rank TEXT, Salutation TEXT, PRIMARY KEY ( UserID, UserID ) )");

		// TotalScore is TEXT, so a descending sort compares strings and puts '90' above '100'
		// unless the query casts it to a number.
		db.execSQL("CREATE TABLE GameGroupLeaders ( EventID TEXT NOT NULL, GroupID TEXT NOT NULL, GroupName TEXT, IsTopScore TEXT, TotalScore TEXT, PRIMARY KEY ( EventID, GroupID ) )");

		db.execSQL("CREATE TABLE GameAchievementsUserActions ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, Count TEXT , Name TEXT, Score TEXT, Type TEXT, PRIMARY KEY ( EventID, InstanceID ) )");

		// GameAchievementsBadges holds per-badge progress as CompletedItem and TotalItem.
		// GameAchievementsBadgeItem lists the items under a badge and adds BadgeID to its key.
		db.execSQL("CREATE TABLE GameAchievementsBadges ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeType TEXT, CompletedItem TEXT, IsSuccess TEXT, TotalItem TEXT, BadgeTitle TEXT, BadgeActivatedOn TEXT, Score TEXT, PRIMARY KEY ( EventID, InstanceID ) )");

		db.execSQL("CREATE TABLE GameAchievementsBadgeItem ( EventID TEXT NOT NULL, InstanceID TEXT NOT NULL, BadgeID TEXT NOT NULL, ItemType TEXT, ActivatedOn TEXT, IsSuccess TEXT, Attempts TEXT, ItemScore TEXT, Title TEXT, PRIMARY KEY ( EventID, InstanceID, BadgeID ) )");

		// One row per (EventID, MeetingID). The organiser, sender and receiver names, companies,
		// designations and images are copied into the row as plain columns rather than referenced.
		// The accepted, declined, rescheduled and canceled states are separate TEXT columns beside
		// MeetingStatus.
		db.execSQL("CREATE TABLE Meeting ( EventID TEXT NOT NULL, CreateDate TEXT, IsAccepted TEXT, IsDeclined TEXT , IsReschedule TEXT, MeetingDate TEXT , MeetingDescription TEXT, MeetingEndDateTime TEXT, MeetingEndTime TEXT, MeetingID TEXT NOT NULL, MeetingStartDateTime TEXT, MeetingStartTime TEXT, MeetingTimeZone TEXT, MeetingTitle TEXT, MeetingVenue TEXT , Organiser TEXT, OrganiserCompanyName TEXT , OrganiserDesignation TEXT, OrganiserName TEXT, Receiver TEXT, ReceiverCompanyName TEXT, ReceiverDesignation TEXT, ReceiverName TEXT, RescheduleReason TEXT, RescheduledDateTime TEXT , RescheduledMeetingID TEXT, Sender TEXT , SenderCompanyName TEXT, SenderDesignation TEXT, SenderName TEXT, StatusModifiedDate TEXT, UpdateReason TEXT, OrganisedBy TEXT, OrganiserUserImage TEXT, ReceiverUserImage TEXT, RequestedBy TEXT, RequestedTo TEXT, SenderUserImage TEXT, MeetingStatus TEXT, MeetingVenueID TEXT, IsCanceled TEXT, TopicID TEXT, SubTopicID TEXT, Notes TEXT, LocationText TEXT, PRIMARY KEY ( EventID, MeetingID ) )");

		// Keyed by EventID alone, so it holds at most one meeting configuration per event.
		// MeetingConfigurationAttendee and MeetingConfigurationGenuis follow the same
		// one-row-per-event rule with their own label columns.
		db.execSQL("CREATE TABLE MeetingConfiguration ( EventID TEXT NOT NULL, SetUpMeeting TEXT, PushNotificationEnabled TEXT, EventShortName TEXT , PushMessage TEXT, EmailNofification TEXT , ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, CreateDateTime TEXT, LastModifiedDateTime TEXT, CreatedBy TEXT, ModifiedBy TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, PRIMARY KEY ( EventID ) )");

		db.execSQL("CREATE TABLE MeetingConfigurationAttendee ( EventID TEXT NOT NULL, SetUpMeeting TEXT, ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, LastModifiedDateTime TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, MorningTimeBreak TEXT, AfternoonTimeBreak TEXT, IsNewMeeting TEXT, AttendeeLabIcon TEXT, LogoDescription TEXT, TabName TEXT, HeaderMeetingScreenText TEXT, HeaderDatetime TEXT, TimeTabNames TEXT, HeaderMeetingDetailText TEXT, HeaderLocationText TEXT, UserSelectLocation TEXT, OpenLocation TEXT, AcceptedCode TEXT, CanceledCode TEXT, PendingCode TEXT, PollTitle TEXT, MeetingHeaderText TEXT, PRIMARY KEY ( EventID ) )");

		db.execSQL("CREATE TABLE MeetingConfigurationGenuis ( EventID TEXT NOT NULL, SetUpMeeting TEXT, ActivationStartTime TEXT, ActivationEndTime TEXT, ActivationStartDate TEXT, ActivationEndDate TEXT, TimeSlot TEXT, LastModifiedDateTime TEXT, TimeZoneName TEXT, TimeZoneID TEXT, DynamicLocation TEXT, DynamicLocationId TEXT, OffSet TEXT, MorningTimeBreak TEXT, AfternoonTimeBreak TEXT, GeniusLabIcon TEXT, MeetingDescription1 TEXT, MeetingDescription2 TEXT, LogoDescription TEXT, TabName TEXT, HeaderMeetingScreenText TEXT, HeaderDatetime TEXT, TimeTabNames TEXT, HeaderMeetingDetailText TEXT, HeaderLocationText TEXT, UserSelectLocation TEXT, OpenLocation TEXT, PollTitle TEXT, MeetingHeaderText TEXT, PRIMARY KEY ( EventID ) )");

		// Keyed by LocationID alone with a nullable EventID, so a location id is unique across the
		// whole database rather than per event. MeetingTopic and MeetingSubTopic use the same
		// single-id key.
		db.execSQL("CREATE TABLE MeetingLocation ( EventID TEXT , LocationID TEXT NOT NULL, LocationName TEXT, DisplayOrder TEXT, IsOpen TEXT, PRIMARY KEY ( LocationID ) )");

		db.execSQL("CREATE TABLE MeetingTopic ( EventID TEXT , TopicID TEXT NOT NULL, TopicName TEXT, Displayorder TEXT, PRIMARY KEY ( TopicID ) )");

		db.execSQL("CREATE TABLE MeetingSubTopic ( EventID TEXT , SubTopicID TEXT NOT NULL, SubTopicName TEXT, ParentID TEXT, PRIMARY KEY ( SubTopicID ) )");

		// Neither availability table has a key or an EventID. Writing the same slot or location
		// twice adds a duplicate row rather than replacing the first.
		db.execSQL("CREATE TABLE MeetingDateTimeAvailability ( Date TEXT, StartTime TEXT, EndTime TEXT, TimeSlot TEXT, DayName TEXT, AvailableCount TEXT, DisableTimeSlots TEXT  )");

		db.execSQL("CREATE TABLE MeetingLocationAvailability ( ID TEXT, Name TEXT, DisplayOrder TEXT  )");

		// Id is the key but is not declared NOT NULL. SQLite allows NULL in a non-integer primary
		// key of an ordinary table, and NULLs never compare equal, so several rows with a NULL Id
		// can coexist. LastMsg below behaves the same way for MessageID.
		db.execSQL("CREATE TABLE MsgMaster ( Id TEXT , EventID TEXT NOT NULL, Name TEXT, ParentId TEXT, LastModifiedDate TEXT, PublishedDate TEXT, ReceiverID TEXT, SenderID TEXT, PRIMARY KEY ( Id ) )");

		db.execSQL("CREATE TABLE LastMsg ( MessageID TEXT , EventID TEXT NOT NULL, UserID TEXT, PRIMARY KEY ( MessageID ) )");

		// An event can have several venues keyed by ID. IsPrimary is a TEXT flag, and FloorMapIDs
		// holds the floor map references as one text value.
		db.execSQL("CREATE TABLE Venue ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Address TEXT , City TEXT, CountryCode TEXT, FloorMapIDs TEXT, IsPrimary TEXT, Latitude TEXT, Longitude TEXT, Venue TEXT, ZipCode TEXT, CountryName TEXT, ToolTipState TEXT, PinColor TEXT, IsCentigrade TEXT, PRIMARY KEY ( EventID, ID ) )");

		// The three Beacon_ tables share the (EventID, ID) key and a ParentID column. Here Major
		// and Minor are optional TEXT, whereas the Beacon table declares them NOT NULL.
		db.execSQL("CREATE TABLE Beacon_Sensors ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , LastModifiedDate TEXT , BackgroundMessage TEXT, FootfallDuration TEXT, IsViewUserCount TEXT, Major TEXT, Minor TEXT, RangeRadius TEXT, RangeRadiusFootfall TEXT, RangeRadiusTreasureHunt TEXT, PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE Beacon_Sensor_Notification ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, Desc TEXT, DescType TEXT, ImageUrl TEXT, Messagefrequency TEXT, ShowMessageInterval TEXT, TimeZoneStanderdName TEXT, UtcOffset TEXT, ViewUserMsgTitle TEXT, UTCStartDate TEXT, UTCEndDate TEXT, UTCStartTime TEXT, UTCEndTime TEXT, PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE Beacon_Game_Settings ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, StartDate TEXT, EndDate TEXT, Life TEXT, Points TEXT, TreasurePoints TEXT, PRIMARY KEY ( EventID, ID ) )");

		// Generic option rows keyed by (EventID, ID). EntityType and OptionCode tell which entity
		// and option a row belongs to, and IsActive is TEXT.
		db.execSQL("CREATE TABLE EntityOptions ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT, Description TEXT, DisplayOrder TEXT, EntityType TEXT, LastUpdatedDate TEXT, ImageURI TEXT, ImageURI2 TEXT, IsActive TEXT, OptionCode TEXT, OptionType TEXT, NameOff TEXT, PRIMARY KEY ( EventID, ID ) )");

		// Keyed by ID alone. AllocatedCount and Capacity are TEXT, so comparing them needs a
		// numeric conversion, since as text '9' compares greater than '10'.
		db.execSQL("CREATE TABLE SeatingLocation ( EventID TEXT , ID TEXT NOT NULL, Name TEXT, ParentID TEXT, AllocatedCount TEXT, Attendees TEXT, Capacity TEXT, PRIMARY KEY ( ID ) )");

		db.execSQL("CREATE TABLE GroupAttendee ( EventID TEXT NOT NULL, GroupID TEXT NOT NULL, GroupName TEXT , GroupDisplayorder TEXT, GroupTaxonomyType TEXT, PRIMARY KEY ( EventID, GroupID ) )");

		// Has no key and no EventID, and QuestionID is the only required column. Each row holds
		// one option's count for one question, and writing the same results twice stores them
		// twice.
		db.execSQL("CREATE TABLE PollResults ( QuestionText TEXT, QuestionID TEXT NOT NULL, OptionValue TEXT, AnswerCount TEXT, OptionColor TEXT  )");

		// Attendee is keyed by (EventID, AttendeeID); this table adds GroupID to the key, so one
		// attendee can have a row in each group they belong to.
		db.execSQL("CREATE TABLE GroupedAttendee ( EventID TEXT NOT NULL, AttendeeID TEXT NOT NULL, AttendeeName TEXT , AttendeeImage TEXT, Attending TEXT, Company TEXT, Designation TEXT, EmailID TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, IsMessageDisabled TEXT, LastUpdatedDate TEXT, Phone TEXT, Profile TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, PrivateView TEXT, CannotView TEXT, GroupID TEXT, Salutation TEXT, FirstName TEXT, LastName TEXT, IsVisible TEXT, PriorityOrder TEXT, PRIMARY KEY ( EventID, AttendeeID, GroupID ) )");

		// Holds one points row per user per ParentID within an event.
		db.execSQL("CREATE TABLE Beacon_User_Game_Points ( EventID TEXT NOT NULL , UserId TEXT NOT NULL, Name TEXT, ParentID TEXT, LifeFound TEXT, Points TEXT, Visits TEXT, PRIMARY KEY ( EventID,UserId,ParentID) )");

		// DisplayOrder is INTEGER with default 0, so ORDER BY sorts numerically, 2 before 10,
		// without the CAST that the TEXT order columns need.
		db.execSQL("CREATE TABLE ProfileImage ( UserID TEXT NOT NULL, ID TEXT NOT NULL, ImageUrl TEXT , DisplayOrder INTEGER DEFAULT 0, IsDefault TEXT, Name TEXT,EventID TEXT,LastModifiedDate TEXT,PRIMARY KEY ( UserID,EventID, ID ) )");

		// Has the columns of Resource but is keyed by (EventID, ResourceName) instead of (EventID,
		// entityType, ResourceID). Two QR resources with the same name in one event therefore
		// conflict even when their ResourceID differs.
		db.execSQL("CREATE TABLE QrResource ( EventID TEXT NOT NULL , ResourceID TEXT NOT NULL , entityType TEXT , InstanceID TEXT , isFile TEXT, IsPresentation TEXT, ResourceName TEXT, ResourceURL TEXT, ResourceTypeID TEXT, FileAttribute TEXT, TypeID TEXT, IsEventBrif TEXT, IsInternal TEXT, LastModifiedDate TEXT, TypeName TEXT, ViewCount TEXT, IsDownloaded TEXT, IsEncrypted TEXT, SSO_ID TEXT, IsSecured TEXT, PRIMARY KEY ( EventID, ResourceName ) )");

		// Holds name and value pairs per event, looked up by (EventID, ID). Value is TEXT whatever
		// the setting's type.
		db.execSQL("CREATE TABLE EventSettings ( ID TEXT NOT NULL, EventID TEXT NOT NULL, Name TEXT , Value TEXT, PRIMARY KEY ( EventID, ID ) )");

		// IF NOT EXISTS turns this statement into a no-op when a Rate table is already present, so
		// an existing Rate table keeps its columns and rows through a later onCreate call.
		db.execSQL("CREATE TABLE IF NOT EXISTS Rate ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, UserID TEXT NOT NULL, Name TEXT , RateValue TEXT, PRIMARY KEY ( EventID, ID, EventID, SessionID, UserID ) )");

		// ParentID is part of the key but nullable, and NULLs never count as equal, so rows with a
		// NULL ParentID are never rejected as duplicates. AllowRemoval must be supplied on every
		// insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS Itinerary ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, AllowRemoval TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT, ParentID TEXT, PRIMARY KEY ( EventID, ID, EventID, SessionID, ParentID ) )");

		// The key (EventID, ID, SessionID) lets the same question id appear under different
		// sessions. Comments, Reactions and ReactedBy are single text values on the question row.
		db.execSQL("CREATE TABLE IF NOT EXISTS SessionQuestion ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT, Comments TEXT, IsViewed TEXT, PostedBy TEXT, Reactions TEXT, Type TEXT, ReactedBy TEXT, CategoryId TEXT, IsOffile TEXT, PRIMARY KEY ( EventID, ID, SessionID ) )");

		// SessionQAComments and SessionQAReactions share one column layout and the key (EventID,
		// ID, SessionQAID). Each row is linked to its question through SessionQAID, with no
		// declared foreign key.
		db.execSQL("CREATE TABLE SessionQAComments ( EventID TEXT NOT NULL, ID TEXT NOT NULL, SessionQAID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT , ParentType TEXT , PostedByID TEXT , Type TEXT , IsOffline TEXT , PRIMARY KEY ( EventID, ID, SessionQAID ) )");

		db.execSQL("CREATE TABLE SessionQAReactions ( EventID TEXT NOT NULL, ID TEXT NOT NULL, SessionQAID TEXT NOT NULL, Name TEXT , LastModifiedDate TEXT , ParentType TEXT , PostedByID TEXT , Type TEXT , IsOffline TEXT , PRIMARY KEY ( EventID, ID, SessionQAID ) )");

		db.execSQL("CREATE TABLE SessionQACategory ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , DisplayOrder TEXT , TaxonomyType TEXT , IsPrivate TEXT , PRIMARY KEY ( EventID, ID ) )");

		// Maps a ResourceID to a MappedEntityID of a given EntityType. The key is the mapping's
		// own ID, so the same resource and entity pair can be stored twice under different IDs.
		db.execSQL("CREATE TABLE ResourceMapping ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ResourceID TEXT , EntityType TEXT , MappedEntityID TEXT , PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE MasterType ( EventID TEXT NOT NULL, ID TEXT NOT NULL, EntityID TEXT , Name TEXT, PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE Paper ( EventID TEXT NOT NULL, PaperID TEXT NOT NULL, PaperName TEXT, PaperTitle TEXT, Abstract TEXT, AuthorIDs TEXT, StartDate TEXT, StartTime TEXT, EndDate TEXT , EndTime TEXT , PaperTypeID TEXT, PaperNumber TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, PaperID ) )");

		// Junction rows linking papers to authors. The key (EventID, PaperID, AuthorID) allows an
		// author once per paper, and DisplayOrder carries the author's position.
		db.execSQL("CREATE TABLE PaperAuthor ( EventID TEXT NOT NULL, PaperID TEXT NOT NULL, AuthorID TEXT NOT NULL, AuthorTypeID TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, PaperID, AuthorID ) )");

		db.execSQL("CREATE TABLE Author ( EventID TEXT NOT NULL, AuthorID TEXT NOT NULL, AuthorName TEXT, FirstName TEXT, LastName TEXT, Salutation TEXT, ImageURL TEXT, Email TEXT, Profile TEXT, Designation TEXT, Department TEXT, AuthorTypeID TEXT, ParentID TEXT, Papers TEXT, Company TEXT, City TEXT , State TEXT, Country TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, AuthorID ) )");

		db.execSQL("CREATE TABLE Organizer ( EventID TEXT NOT NULL, OrganizerId TEXT NOT NULL, City TEXT , Company TEXT, Country TEXT, FirstName TEXT, LastName TEXT, MiddleName TEXT, OrganizerName TEXT, OrganizerType TEXT, ParentID TEXT, Salutation TEXT, State TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, OrganizerId ) )");

		// Links sessions to organizers in the same way, with one row per organizer per session in
		// an event.
		db.execSQL("CREATE TABLE SessionOrganizer ( EventID TEXT NOT NULL, SessionID TEXT NOT NULL, OrganizerID TEXT NOT NULL, OrganizerTypeID TEXT, DisplayOrder TEXT, PRIMARY KEY ( EventID, SessionID, OrganizerID ) )");

		//index created on utcstarttime of session table
		db.execSQL("CREATE INDEX utcstarttime_index ON Session (UtcStartTime);");

		db.execSQL("CREATE TABLE LocationMapping ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , LastModifiedDate TEXT , Description TEXT , Image TEXT , PinColor TEXT , PRIMARY KEY ( EventID, ID ) )");

		// Position is TEXT, so ordering a queue by it compares strings, and '12' sorts before '3'
		// unless it is converted.
		db.execSQL("CREATE TABLE SessionQueueMapping ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , ChildID TEXT , Position TEXT , Type TEXT , LastModifiedDate TEXT , PRIMARY KEY ( EventID, ID ) )");

		// Name is NOT NULL, so a feed without a name cannot be inserted, even though Title, URL
		// and WebLink are optional.
		db.execSQL("CREATE TABLE LiveVideo ( EventID TEXT NOT NULL , ID TEXT NOT NULL, Name TEXT NOT NULL, ParentID TEXT, LastModifiedDate TEXT, Date TEXT, EmbadedCode TEXT, Title TEXT, Type TEXT, URL TEXT, WebLink TEXT, PRIMARY KEY ( EventID, ID ) )");

		// EntityId is NOT NULL yet outside the key. The key is (EventId, Id) with Id nullable, so
		// rows with a NULL Id never collide with each other.
		db.execSQL("CREATE TABLE AppSettings ( EventId TEXT NOT NULL, EntityId TEXT NOT NULL, EntityName TEXT , Id TEXT , Type TEXT , OptionCode TEXT , IsActive TEXT , Name TEXT , Descr TEXT , imageUrl TEXT , isOffset TEXT , isOffsetName TEXT , isOffsetDescr TEXT , OffsetImageURL TEXT , captionKey TEXT , displayOrder TEXT , PRIMARY KEY ( EventId, Id ) )");

		// chat module tables
		db.execSQL("CREATE TABLE Nodes ( EventID TEXT NOT NULL, NodeID TEXT NOT NULL, NodeName TEXT, NodeDesc TEXT, CreatedBy TEXT , CreatedDate TEXT, UserID TEXT, ImageURL TEXT, IsArchived TEXT, IsAuthorised TEXT, IsMute TEXT, IsNodeowner TEXT, IsOpen TEXT, IsPrivate TEXT, LastPostedBy TEXT, LastPostedDate TEXT, LastPostedMessage TEXT, ModifiedBy TEXT, ModifiedDate TEXT, Starred TEXT, TimestampModified TEXT, UnReadCount TEXT, TwilioChannelSid TEXT, LastMessageType TEXT, PRIMARY KEY ( EventID, NodeID ) )");

		// Messages point to their chat through NodeID but are keyed by (EventID, NodeMessageID)
		// alone, so a message id must be unique across all nodes of an event. FileData and
		// ThumbData are TEXT columns stored in the row itself.
		db.execSQL("CREATE TABLE NodeDetails ( EventID TEXT NOT NULL, NodeMessageID TEXT NOT NULL, ID TEXT, ParentNodeMessageID TEXT, NodeID TEXT , UserID TEXT, MessageType TEXT, MessageText TEXT, IPFromUserID TEXT, CreatedDate TEXT, SortedDate TEXT, CFile TEXT, File_Thumbnail TEXT, StarredUsers TEXT, SessionID TEXT, IsStarred TEXT, IsSend TEXT, FileName TEXT, FileData TEXT, ThumbName TEXT, ThumbData TEXT, PRIMARY KEY ( EventID, NodeMessageID ) )");

		// UserIDs stores a department's members as one text value, so membership is read from that
		// string rather than from separate rows.
		db.execSQL("CREATE TABLE Departments ( EventID TEXT NOT NULL, DepartmentID TEXT NOT NULL, DepartmentName TEXT , UserIDs TEXT, PRIMARY KEY ( EventID, DepartmentID ) )");

		// TableDeepLinkForBanner and TableDeepLinkForAlert have identical columns and keys; only
		// their names keep banner links and alert links apart.
		db.execSQL("CREATE TABLE TableDeepLinkForBanner ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , DeeplinkInstanceId TEXT , LinkType TEXT , MenuCode TEXT , ParentTypeID TEXT , IsSystemMenu TEXT , MappedMenu TEXT , PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE TableDeepLinkForAlert ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ParentID TEXT , DeeplinkInstanceId TEXT , LinkType TEXT , MenuCode TEXT , ParentTypeID TEXT , IsSystemMenu TEXT , MappedMenu TEXT , PRIMARY KEY ( EventID, ID ) )");

		// A global list with no EventID, keyed by CountryID. CallingCode and CountryCode are
		// required.
		db.execSQL("CREATE TABLE CountryList ( CallingCode TEXT NOT NULL, CountryCode TEXT NOT NULL, CountryCode3 TEXT , CountryID TEXT , CountryName TEXT , PRIMARY KEY ( CountryID ) )");

		//meetingPemission table
		db.execSQL("CREATE TABLE MeetingPemission ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, Meeting_UserType TEXT, PRIMARY KEY ( EventID, UserID ) )");

		// Holds one summary row per EventId, separate from the full Events table, with
		// startDateFormatted and endDateFormatted kept beside the raw dates.
		db.execSQL("CREATE TABLE OpenEvents ( EventId TEXT NOT NULL, EventName TEXT , DateFormat TEXT , ShortAddress TEXT, StartDate TEXT, EndDate TEXT, startDateFormatted TEXT, endDateFormatted TEXT, EventLogo TEXT, PRIMARY KEY ( EventId ) )");

		db.execSQL("CREATE TABLE RateMaster ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , IsMappedToAllSession TEXT , IsOptional TEXT , ParentID TEXT , DisplayOrder TEXT , PRIMARY KEY ( EventID, ID ) )");

		// SessionID is in the key but nullable, so a mapping saved with a NULL SessionID never
		// conflicts with another.
		db.execSQL("CREATE TABLE RateSessionMap ( EventID TEXT NOT NULL, RateID TEXT NOT NULL, SessionID TEXT , PRIMARY KEY ( EventID, RateID, SessionID ) )");

		// Keyed by (QuestionID, EventID) only; UserID and GroupID are ordinary columns. A second
		// response to the same question in the same event therefore conflicts with the first,
		// whichever user gives it.
		db.execSQL("CREATE TABLE UserRateResponse ( EventID TEXT NOT NULL, QuestionID TEXT NOT NULL, GroupID TEXT , UserID TEXT , Rating TEXT , Comment TEXT , PRIMARY KEY ( QuestionID, EventID ) )");

		db.execSQL("CREATE TABLE SocialLinks ( EventID TEXT NOT NULL, ID TEXT NOT NULL, Name TEXT , ImagePath TEXT , Url TEXT , DisplayOrder TEXT , PRIMARY KEY ( ID, EventID ) )");

		//chat bot table
		db.execSQL("CREATE TABLE ChatBot ( ID INTEGER NOT NULL PRIMARY KEY  AUTOINCREMENT, EventID TEXT NOT NULL, ChatID TEXT , UserID TEXT , TimeStamp TEXT , Context TEXT , ResponseOrderText TEXT , CardType INTEGER , CardDetails TEXT   )");

		// Options attach to a chat by ChatID, and ParentID lets them nest. ID is INTEGER but
		// nullable, so a NULL ID in the key never collides with another.
		db.execSQL("CREATE TABLE ChatBotOptions ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, ChatID TEXT NOT NULL, ID INTEGER, ParentID INTEGER , ActionIDS TEXT , ActionText TEXT , CardType INTEGER , CardDetails TEXT , PRIMARY KEY ( EventID, UserID, ChatID, ID ) )");

		// Client-level settings with no key or EventID. Inserting again adds another row rather
		// than replacing the previous one.
		db.execSQL("CREATE TABLE ClientData ( AppVersion TEXT , DirectURL TEXT , EmailDomain TEXT , HeaderText TEXT, Message TEXT , SSOEnabled TEXT , SSOUrl TEXT , UserRegistration TEXT , LinkedInAuthEnabled TEXT , ClientID TEXT, AppSessionTimeOut TEXT, ExceptionList TEXT, RegistrationEnabledClientID TEXT,  MandatoryUpdate TEXT,  IsUserProvidesOwnPassword TEXT   )");

		db.execSQL("CREATE TABLE SSODetail ( ClientID TEXT , Id TEXT , EmailDomain TEXT , SSOName TEXT , SSOUrl TEXT   ) ");

		db.execSQL("CREATE TABLE ExceptionEmail ( ClientID TEXT , Id TEXT , Email TEXT   ) ");

		// ChatBotObject, ChatBotCard and ChatBotCardElements form three levels under one chat. The
		// key grows from (EventID, UserID, ChatID) by CardID and then EID, so each element sits in
		// one card and each card under one chat object.
		db.execSQL("CREATE TABLE ChatBotObject ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, ChatID INTEGER NOT NULL, ObjectType INTEGER , Message TEXT , EntityType TEXT , RecipientID TEXT , IsViewMore TEXT , PRIMARY KEY ( EventID, UserID, ChatID ) )");

		db.execSQL("CREATE TABLE ChatBotCard ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, ChatID INTEGER NOT NULL, CardID INTEGER NOT NULL, CardEType TEXT , CardEValue TEXT , EntityId TEXT , PRIMARY KEY ( EventID, UserID, ChatID, CardID ) )");

		db.execSQL("CREATE TABLE ChatBotCardElements ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, ChatID INTEGER NOT NULL, CardID INTEGER NOT NULL, EID INTEGER NOT NULL, ELabel TEXT , EType TEXT , EValue TEXT , PRIMARY KEY ( EventID, UserID, ChatID, CardID, EID ) )");

		//social wall tables
		db.execSQL("CREATE TABLE SocialWallSettings ( EventID TEXT NOT NULL, ClientID TEXT NOT NULL, SortBy TEXT, PRIMARY KEY ( ClientID, EventID ) )");
		// Has no key, so the same keyword and user pair can be stored more than once.
		db.execSQL("CREATE TABLE MatchingKeyWordAttendeesMapping ( EventID TEXT NOT NULL, Keywords TEXT , Percentage TEXT , UserId TEXT ) ");

		// Holds one privileges value per user per event.
		db.execSQL("CREATE TABLE EventUserPrivileges ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, Privileges TEXT, PRIMARY KEY ( EventID, UserID ) )");

		// Has neither a key nor an EventID, so each insert adds a separate theme row.
		db.execSQL("CREATE TABLE LoginAppTheme ( TextColor TEXT , ButtonColor TEXT , ButtonTextColor TEXT , ButtonPanelColor TEXT, LoginText1 TEXT , LoginText2 TEXT , LoginText3 TEXT   )");

		// TutorialSettings and Tutorial both use (EventID, ID) keys, and ScreenX and ScreenY are
		// stored as TEXT.
		db.execSQL("CREATE TABLE TutorialSettings ( EventID TEXT NOT NULL, ID TEXT NOT NULL, IsEverytimeEnabled TEXT, IsSkipEnabled TEXT, FileType TEXT, IsHiddenFromMenuEnabled TEXT, PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE Tutorial ( EventID TEXT NOT NULL, ID TEXT NOT NULL, DisplayOrder TEXT, FileName TEXT, UrlPath TEXT, FilePath TEXT, ScreenX TEXT, ScreenY TEXT, PRIMARY KEY ( EventID, ID ) )");

		// Keyed by (EventID, PrivCode), so a privilege code appears once per event. UserID is
		// required but does not separate rows, and storing the same code for a second user
		// conflicts.
		db.execSQL("CREATE TABLE AppPrivilege ( EventID TEXT NOT NULL, PrivCode TEXT NOT NULL, UserID TEXT NOT NULL, PRIMARY KEY ( EventID, PrivCode ) )");

		// Keyed by (EventID, UserID), so a user has one row per event. EntityID and ContentID are
		// required, yet a second activity for the same user conflicts with the first.
		db.execSQL("CREATE TABLE UserActivityTracking ( EventID TEXT NOT NULL, EntityID TEXT NOT NULL, ContentID TEXT NOT NULL, UserID TEXT NOT NULL, PRIMARY KEY ( EventID, UserID ) )");

		db.execSQL("CREATE TABLE MapsTaxonomySession ( EventID TEXT NOT NULL, ID TEXT NOT NULL, ParentID TEXT NOT NULL, SessionID TEXT NOT NULL, PRIMARY KEY ( EventID, ID ) )");

		db.execSQL("CREATE TABLE HomeMenuTemplate ( EventID TEXT NOT NULL, TemplateID TEXT NOT NULL, TemplateImagePath TEXT NOT NULL, TemplateHeight TEXT NOT NULL, TemplateWidth TEXT NOT NULL, PRIMARY KEY ( EventID, TemplateID ) )");

		// Each item is tied to a template by the key (EventID, CustomMenuTemplate, MenuID). Every
		// column is NOT NULL, including the TEXT LeftPoint, TopPoint, RightPoint and BottomPoint,
		// so an insert must supply all of them.
		db.execSQL("CREATE TABLE HomeMenuItem ( EventID TEXT NOT NULL, MenuID TEXT NOT NULL, CustomMenuTemplate TEXT NOT NULL, MenuText TEXT NOT NULL, MenuDescription TEXT NOT NULL, LeftPoint TEXT NOT NULL, TopPoint TEXT NOT NULL, RightPoint TEXT NOT NULL, BottomPoint TEXT NOT NULL, Height TEXT NOT NULL, Width TEXT NOT NULL, PRIMARY KEY ( EventID, CustomMenuTemplate, MenuID ) )");

		// PreferenceVal is INTEGER NOT NULL, so each preference is stored as a number, one value
		// per key per user per event.
		db.execSQL("CREATE TABLE EventPreference ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, PreferenceKey TEXT NOT NULL, PreferenceVal INTEGER NOT NULL, PRIMARY KEY ( EventID, UserID, PreferenceKey ) )");

		// GroupIDs is part of the key, so each distinct GroupIDs string for a user and event
		// becomes a separate row.
		db.execSQL("CREATE TABLE PushGroupSubscribe ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, GroupIDs TEXT NOT NULL, PRIMARY KEY ( EventID, UserID, GroupIDs ) )");

		// Holds one paging state per user per event, with every field required. The page counters
		// are INTEGER, while RevisionNo and SortType are TEXT.
		db.execSQL("CREATE TABLE AttendeePagination ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, RecordCount INTEGER NOT NULL, TotalPage INTEGER NOT NULL, CurrentPage INTEGER NOT NULL, NextPage INTEGER NOT NULL, RevisionNo TEXT NOT NULL, SortType TEXT NOT NULL, PRIMARY KEY ( EventID, UserID ) )");

		//mark safe tables
		db.execSQL("CREATE TABLE MarkSafeSettings ( EventID TEXT NOT NULL, ActionStatusColor TEXT, ActionNotTakenStatusColor TEXT, AllowBroadcast TEXT , AssistButtonCaption TEXT, IconBroadcast BLOB , IconMarkSafe BLOB , IsMarkSafeEnable TEXT , IsActionStatusEnable TEXT, UserGrievancePosting TEXT, DefaultMsg TEXT , CrisisMsg TEXT , YetToTakenCntMsg TEXT, ActionTakenCntMsg TEXT, UserActionTakenMsg TEXT, CountSafe INTEGER, CountUnSafe INTEGER, PRIMARY KEY ( EventID ) )");

		// Keyed by (EventID, HeaderKey, AWSurl), so an event can hold several endpoint rows, one
		// per header and URL pair.
		db.execSQL("CREATE TABLE PollSettings ( EventID TEXT NOT NULL, IsEnable TEXT NOT NULL, HeaderKey TEXT NOT NULL, AWSurl TEXT NOT NULL, AWSUrlType TEXT NOT NULL, UserPollSubmitListAwsApiURL TEXT NOT NULL, PRIMARY KEY ( EventID, HeaderKey, AWSurl ) )");

		//leaderboard settings tables
		db.execSQL("CREATE TABLE LeaderboardSettings ( EventID TEXT NOT NULL, IsEnableAWSApiCall TEXT NOT NULL, AwsHeader TEXT NOT NULL, AWSurl TEXT NOT NULL, ClientID TEXT NOT NULL, PRIMARY KEY ( EventID, AwsHeader, AWSurl ) )");

		//social wall pagination table
		db.execSQL("CREATE TABLE SocialWallPagination ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, RecordCount INTEGER , TotalPage INTEGER , CurrentPage INTEGER , NextPage INTEGER , LoadRevisionNo INTEGER , RefreshRevisionNo TEXT , PRIMARY KEY ( EventID, UserID ) )");

		//poll configure settings tables
		db.execSQL("CREATE TABLE PollConfigureSettings ( EventID TEXT NOT NULL, ActionCodePoll TEXT , ActionCodeSurvey TEXT , ActionMaxScorePoll TEXT , ActionMaxScoreSurvey TEXT , ActionNamePoll TEXT , ActionNameSurvey TEXT , ActionScorePoll TEXT , ActionScoreSurvey TEXT , PRIMARY KEY ( EventID ) )");


		// Each row copies both the recognizer's and the recognizee's name, image, designation and
		// company, so later profile changes do not alter stored recognitions. Score is INTEGER and
		// defaults to 0.
		db.execSQL("CREATE TABLE Recognition ( EventID TEXT NOT NULL, ID TEXT NOT NULL, BadgeID TEXT , RecognizerUserID TEXT , RecognizerFirstName TEXT , RecognizerLastName TEXT , RecognizerImage TEXT , RecognizerDesignation TEXT , RecognizerCompany TEXT , Message TEXT , RecognizeeUserID TEXT , RecognizeeFirstName TEXT , RecognizeeLastName TEXT , RecognizeeImage TEXT , RecognizeeDesignation TEXT , RecognizeeCompany TEXT , ModifiedDateTime TEXT , Score INTEGER DEFAULT 0, Salutation TEXT , PRIMARY KEY ( EventID, ID ) )");

		// Holds one badge row per BadgeID within an event.
		db.execSQL("CREATE TABLE RecognitionBadge ( EventID TEXT NOT NULL, BadgeID TEXT NOT NULL, BadgeName TEXT , BadgeDetails TEXT , BadgeURL TEXT , IsFeedbackEnable TEXT , PRIMARY KEY ( EventID, BadgeID ) )");

		// Keyed by EventID alone, so it holds a single recognition settings row per event.
		db.execSQL("CREATE TABLE RecognitionBadgeSetting ( EventID TEXT NOT NULL, IsRecognitionEnable TEXT , ViewFedbackButtonText TEXT , GiveFedbackButtonText TEXT , IsEnableAllTab TEXT , IsEnableMyRcgnTab TEXT , allTabLabel TEXT , myRcgnTabLabel TEXT , IsAllowMultiRecognition TEXT , DefaultMsg TEXT , AboutRecognition TEXT , ReceiveMsg TEXT , GivenMsg TEXT , PRIMARY KEY ( EventID ) )");

		// Holds one row per user per badge per event. The received and given counts and scores are
		// INTEGER with default 0, so an insert that sets only names yields zeros rather than
		// NULLs, while Rank stays TEXT.
		db.execSQL("CREATE TABLE LeaderBoardRecognition ( EventID TEXT NOT NULL, UserID TEXT NOT NULL, BadgeID TEXT NOT NULL, BadgeName TEXT, ActionCount TEXT, Score INTEGER DEFAULT 0, Rank TEXT, ReceiveActionCnt INTEGER DEFAULT 0, ReceiveScore INTEGER DEFAULT 0, GivenActionCnt INTEGER DEFAULT 0, GivenScore INTEGER DEFAULT 0, PRIMARY KEY ( EventID, UserID, BadgeID ) )");
	}

	/**
	 * A full reset rather than a column migration: the dropped tables lose both synced event data
	 * and locally written rows such as notes, bookmarks and chat. After onCreate rebuilds the
	 * schema, the cache folder is emptied and IS_APP_UPGRADE is set.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// SQLiteOpenHelper calls onUpgrade only when oldVersion is lower than newVersion, so
		// framework calls always enter this block. For example, 5 to 6 runs the reset, while a
		// direct call with equal versions does nothing.
		if(oldVersion < newVersion){

			// Drop table if table exists.
			db.execSQL("DROP TABLE IF EXISTS Departments");
            db.execSQL("DROP TABLE IF EXISTS SessionQAComments");
			db.execSQL("DROP TABLE IF EXISTS EventSettings");
			db.execSQL("DROP TABLE IF EXISTS SessionQACategory");
            db.execSQL("DROP TABLE IF EXISTS SessionQAReactions");
			// Each DROP uses IF EXISTS, so a table an older schema never had, or one an earlier
			// line already dropped, is skipped without error. No foreign keys are declared, so the
			// order of the drops does not matter.
			db.execSQL("DROP TABLE IF EXISTS Events");
			db.execSQL("DROP TABLE IF EXISTS Role");
			db.execSQL("DROP TABLE IF EXISTS LastUpdate");
			db.execSQL("DROP TABLE IF EXISTS Bookmark");
			db.execSQL("DROP TABLE IF EXISTS Note");
			db.execSQL("DROP TABLE IF EXISTS Achievement");
			db.execSQL("DROP TABLE IF EXISTS ExhibitorTaxonomyMap");
			db.execSQL("DROP TABLE IF EXISTS LayoutChild");
			db.execSQL("DROP TABLE IF EXISTS LayoutChildSponsor");
			db.execSQL("DROP TABLE IF EXISTS Exhibitor");
			db.execSQL("DROP TABLE IF EXISTS User");
			db.execSQL("DROP TABLE IF EXISTS Attendee");
			// Speaker's two NOCASE indexes are removed with the table and rebuilt by onCreate.
			db.execSQL("DROP TABLE IF EXISTS Speaker");
			db.execSQL("DROP TABLE IF EXISTS FloorMap");
			db.execSQL("DROP TABLE IF EXISTS Forum");
			db.execSQL("DROP TABLE IF EXISTS Resource");
			// Dropping Session also removes utcstarttime_index. onCreate recreates that index with
			// a plain CREATE INDEX, which would fail if the index still existed.
			db.execSQL("DROP TABLE IF EXISTS Session");
			db.execSQL("DROP TABLE IF EXISTS Agenda");
			db.execSQL("DROP TABLE IF EXISTS Banner");
			db.execSQL("DROP TABLE IF EXISTS News");
			db.execSQL("DROP TABLE IF EXISTS MySchedule");
			db.execSQL("DROP TABLE IF EXISTS AppContent");
			db.execSQL("DROP TABLE IF EXISTS DBooth");
			db.execSQL("DROP TABLE IF EXISTS DFloorMap");
			db.execSQL("DROP TABLE IF EXISTS DMapping");
			db.execSQL("DROP TABLE IF EXISTS WayFinder");
			db.execSQL("DROP TABLE IF EXISTS MsgList");
			db.execSQL("DROP TABLE IF EXISTS MsgDetail");
			db.execSQL("DROP TABLE IF EXISTS LeaderBoard");
			db.execSQL("DROP TABLE IF EXISTS RatedSession");
			db.execSQL("DROP TABLE IF EXISTS AttendeGroup");
			db.execSQL("DROP TABLE IF EXISTS LeaderBoard_E2M");
			db.execSQL("DROP TABLE IF EXISTS Menu");
			db.execSQL("DROP TABLE IF EXISTS Sponsor");
			db.execSQL("DROP TABLE IF EXISTS Photo_Gallery");
			db.execSQL("DROP TABLE IF EXISTS PhotoWall_Comment");
			db.execSQL("DROP TABLE IF EXISTS Video_Gallery");
			db.execSQL("DROP TABLE IF EXISTS HashTagMapping");
			db.execSQL("DROP TABLE IF EXISTS HashTag");
			db.execSQL("DROP TABLE IF EXISTS VideoWall_Comment");
			db.execSQL("DROP TABLE IF EXISTS MediaInfo");
			db.execSQL("DROP TABLE IF EXISTS EventTypesInfo");
			db.execSQL("DROP TABLE IF EXISTS Beacon");
			db.execSQL("DROP TABLE IF EXISTS BeaconShow");
			db.execSQL("DROP TABLE IF EXISTS Abstract");
			db.execSQL("DROP TABLE IF EXISTS Notification");
			db.execSQL("DROP TABLE IF EXISTS BrandingAsset");
			db.execSQL("DROP TABLE IF EXISTS UsefulInfo");
			db.execSQL("DROP TABLE IF EXISTS Badge");
			db.execSQL("DROP TABLE IF EXISTS BadgeMessages");
			db.execSQL("DROP TABLE IF EXISTS GameOption");
			db.execSQL("DROP TABLE IF EXISTS GameMessages");
			db.execSQL("DROP TABLE IF EXISTS GameAnswerOptions");
			db.execSQL("DROP TABLE IF EXISTS GameLeaders");
			db.execSQL("DROP TABLE IF EXISTS GameGroupLeaders");
			db.execSQL("DROP TABLE IF EXISTS GameAchievementsUserActions");
			db.execSQL("DROP TABLE IF EXISTS GameAchievementsBadges");
			db.execSQL("DROP TABLE IF EXISTS GameAchievementsBadgeItem");
			db.execSQL("DROP TABLE IF EXISTS Meeting");
			db.execSQL("DROP TABLE IF EXISTS MeetingConfiguration");
			db.execSQL("DROP TABLE IF EXISTS MeetingConfigurationAttendee");
			db.execSQL("DROP TABLE IF EXISTS MeetingConfigurationGenuis");
			db.execSQL("DROP TABLE IF EXISTS MeetingLocation");
			db.execSQL("DROP TABLE IF EXISTS MeetingTopic");
			db.execSQL("DROP TABLE IF EXISTS MeetingSubTopic");
			db.execSQL("DROP TABLE IF EXISTS MeetingDateTimeAvailability");
			db.execSQL("DROP TABLE IF EXISTS MeetingLocationAvailability");
			db.execSQL("DROP TABLE IF EXISTS MsgMaster");
			db.execSQL("DROP TABLE IF EXISTS LastMsg");
			db.execSQL("DROP TABLE IF EXISTS Venue");
			db.execSQL("DROP TABLE IF EXISTS PdfNote");
			db.execSQL("DROP TABLE IF EXISTS MatchingAttendees");
			db.execSQL("DROP TABLE IF EXISTS MatchCategoryCollection");
			db.execSQL("DROP TABLE IF EXISTS MatchCategoryCollectionTxnmy");
			db.execSQL("DROP TABLE IF EXISTS ResourceDownload");
			db.execSQL("DROP TABLE IF EXISTS SurveyInfo");
			db.execSQL("DROP TABLE IF EXISTS SurveyQuestionInfo");
			db.execSQL("DROP TABLE IF EXISTS SurveyAnswerInfo");
			db.execSQL("DROP TABLE IF EXISTS SurveyFeedbackInfo");
			db.execSQL("DROP TABLE IF EXISTS PollInfo");
			db.execSQL("DROP TABLE IF EXISTS PollQuestionInfo");
			db.execSQL("DROP TABLE IF EXISTS PollAnswerInfo");
			db.execSQL("DROP TABLE IF EXISTS PollFeedbackInfo");
			db.execSQL("DROP TABLE IF EXISTS LawFirmInfo");
			db.execSQL("DROP TABLE IF EXISTS UsefulInfo");
			db.execSQL("DROP TABLE IF EXISTS DisclaimerInfo");
			db.execSQL("DROP TABLE IF EXISTS BadgeScore");
			db.execSQL("DROP TABLE IF EXISTS GameScore");
			db.execSQL("DROP TABLE IF EXISTS Beacon_Sensors");
			db.execSQL("DROP TABLE IF EXISTS Beacon_Sensor_Notification");
			db.execSQL("DROP TABLE IF EXISTS EntityOptions");
			db.execSQL("DROP TABLE IF EXISTS Beacon_Game_Settings");
			db.execSQL("DROP TABLE IF EXISTS SeatingLocation");
			db.execSQL("DROP TABLE IF EXISTS GroupAttendee");
			db.execSQL("DROP TABLE IF EXISTS PollResults");
			db.execSQL("DROP TABLE IF EXISTS GroupedAttendee");
			db.execSQL("DROP TABLE IF EXISTS Beacon_User_Game_Points");
			db.execSQL("DROP TABLE IF EXISTS ProfileImage");
			db.execSQL("DROP TABLE IF EXISTS QrResource");
			db.execSQL("DROP TABLE IF EXISTS Itinerary");//to add session in my plan
			db.execSQL("DROP TABLE IF EXISTS SessionQuestion");//to add session question by user on session
			db.execSQL("DROP TABLE IF EXISTS LiveVideo");//to save live video feed
			db.execSQL("DROP TABLE IF EXISTS ResourceMapping");//to save session specific resources
			db.execSQL("DROP TABLE IF EXISTS AppSettings"); // to store event app settings
			db.execSQL("DROP TABLE IF EXISTS Nodes");//table for chat session
			db.execSQL("DROP TABLE IF EXISTS NodeDetails"); //table for chat messages
			db.execSQL("DROP TABLE IF EXISTS Nodes");//table for chat session
			db.execSQL("DROP TABLE IF EXISTS NodeDetails"); //table for chat messages
			db.execSQL("DROP TABLE IF EXISTS Departments");
			db.execSQL("DROP TABLE IF EXISTS SessionQueueMapping");//table for session question mapping
			db.execSQL("DROP TABLE IF EXISTS LocationMapping");//table for location pin colours
			db.execSQL("DROP TABLE IF EXISTS TableDeepLinkForBanner");//table for banner deeplinks
			db.execSQL("DROP TABLE IF EXISTS TableDeepLinkForAlert");//table for alert deeplinks
			db.execSQL("DROP TABLE IF EXISTS MeetingPemission");
			db.execSQL("DROP TABLE IF EXISTS MasterType");
            db.execSQL("DROP TABLE IF EXISTS Paper");
            db.execSQL("DROP TABLE IF EXISTS PaperAuthor");
            db.execSQL("DROP TABLE IF EXISTS Author");
            db.execSQL("DROP TABLE IF EXISTS Organizer");
            db.execSQL("DROP TABLE IF EXISTS SessionOrganizer");
			db.execSQL("DROP TABLE IF EXISTS CountryList");
			db.execSQL("DROP TABLE IF EXISTS OpenEvents");//table to save list of open events
			db.execSQL("DROP TABLE IF EXISTS RateSessionMap");
			db.execSQL("DROP TABLE IF EXISTS RateMaster");
			db.execSQL("DROP TABLE IF EXISTS UserRateResponse");
			db.execSQL("DROP TABLE IF EXISTS ChatBot");
			db.execSQL("DROP TABLE IF EXISTS ChatBotOptions");
			db.execSQL("DROP TABLE IF EXISTS SocialLinks");
			db.execSQL("DROP TABLE IF EXISTS ClientData");
			db.execSQL("DROP TABLE IF EXISTS SSODetail");
			db.execSQL("DROP TABLE IF EXISTS ExceptionEmail");
			db.execSQL("DROP TABLE IF EXISTS ChatBotObject");
			db.execSQL("DROP TABLE IF EXISTS ChatBotCard");
			db.execSQL("DROP TABLE IF EXISTS ChatBotCardElements");
			db.execSQL("DROP TABLE IF EXISTS SocialWallSettings");
			db.execSQL("DROP TABLE IF EXISTS EventUserPrivileges");
			db.execSQL("DROP TABLE IF EXISTS MatchingKeyWordAttendeesMapping");
			db.execSQL("DROP TABLE IF EXISTS LoginAppTheme");
			db.execSQL("DROP TABLE IF EXISTS TutorialSettings");
			db.execSQL("DROP TABLE IF EXISTS Tutorial");
			db.execSQL("DROP TABLE IF EXISTS EventTypesInfo");
			db.execSQL("DROP TABLE IF EXISTS AppPrivilege");
			db.execSQL("DROP TABLE IF EXISTS UserActivityTracking");
			db.execSQL("DROP TABLE IF EXISTS MapsTaxonomySession");
			db.execSQL("DROP TABLE IF EXISTS HomeMenuItem");
			db.execSQL("DROP TABLE IF EXISTS HomeMenuTemplate");
			db.execSQL("DROP TABLE IF EXISTS EventPreference");
			db.execSQL("DROP TABLE IF EXISTS PushGroupSubscribe");
			db.execSQL("DROP TABLE IF EXISTS AttendeePagination");
			db.execSQL("DROP TABLE IF EXISTS PollSettings");
			db.execSQL("DROP TABLE IF EXISTS MarkSafeSettings");
			db.execSQL("DROP TABLE IF EXISTS SocialWallPagination");
			db.execSQL("DROP TABLE IF EXISTS LeaderboardSettings");
			db.execSQL("DROP TABLE IF EXISTS PollConfigureSettings");
			db.execSQL("DROP TABLE IF EXISTS Recognition");
			db.execSQL("DROP TABLE IF EXISTS RecognitionBadge");
			db.execSQL("DROP TABLE IF EXISTS RecognitionBadgeSetting");
			db.execSQL("DROP TABLE IF EXISTS LeaderBoardRecognition");
			// These drops must finish before the onCreate call below, because most tables are
			// created without IF NOT EXISTS and one still present would throw. Inside the
			// framework's transaction, that exception would roll back the drops and leave the old
			// version in place.
			db.execSQL("DROP TABLE IF EXISTS MenuGroup");

			// Create tables again
			onCreate(db);

			// Built from the Context kept by the constructor; the branches differ only in how they
			// reach the application context.
			AppPreferences appPreferences;

			// The two messaging service types are tested first because they are not Activities.
			// Any other Context is cast to Activity, so a ClassCastException here would escape
			// after the drops and onCreate, and the framework's transaction would roll them back.
			if(context instanceof GCMIntentService) {
				appPreferences = new AppPreferences(context.getApplicationContext());
			}else if(context instanceof E2mFirebaseMessagingService) {
				appPreferences = new AppPreferences(context.getApplicationContext());
			} else {
				appPreferences = new AppPreferences(((Activity) context).getApplicationContext());
			}

			// Stays null when no Context is available, which skips the cache cleanup below.
			File directory = null;

			if(context != null) {
				// Appends /E2MGeneric to the app's cache directory path, giving a folder such as
				// <cache>/E2MGeneric.
				directory = new File(context.getCacheDir() + "/E2MGeneric");
			}

			// Cleans up only when the path exists and is a directory; a plain file with that name
			// is left alone.
			if(directory!=null && directory.exists() && directory.isDirectory())
			{
				// File.list returns null on an I/O error and an empty array for an empty
				// directory; both skip the per-entry loop and go to the direct delete.
				String[] fileList = directory.list();
				if(fileList != null && fileList.length>0) {
					// For a folder holding a and b, the first pass deletes a and sees b remaining.
					// The second pass deletes b, finds the folder empty and deletes it.
					for (int i = 0; i < fileList.length; i++) {
						File myFile = new File(directory, fileList[i]);
						// File.delete removes a file or an empty directory and returns false
						// otherwise instead of throwing. A non-empty subfolder therefore stays,
						// and its presence keeps the parent folder from being removed.
						myFile.delete();

						// remove the directory once it is empty
						String[] remainingFiles = directory.list();
						// Checked after each deletion, so the folder is removed as soon as it
						// empties; exists() covers a folder that was already removed.
						if (remainingFiles != null && remainingFiles.length == 0 && directory.exists()) {
							directory.delete();
						}
					}
				}
				else {
					// An empty folder, or one that could not be listed, is deleted directly; the
					// delete fails quietly if the folder still has contents.
					if(directory.exists()) {
						directory.delete();
					}
				}
			}

			// Stores the string 'true', not a boolean, under the IS_APP_UPGRADE enum name. The
			// write is reached only after the rebuild and cleanup above finished without throwing.
			appPreferences.SavePreferences(AppPreferences.Storage.IS_APP_UPGRADE.name(), "true");

		}
	}
}
