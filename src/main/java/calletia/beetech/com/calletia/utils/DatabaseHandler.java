package calletia.beetech.com.calletia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import calletia.beetech.com.calletia.model.Fine;
import calletia.beetech.com.calletia.model.Form;
import calletia.beetech.com.calletia.model.Fuel;
import calletia.beetech.com.calletia.model.Option;
import calletia.beetech.com.calletia.model.Page;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.model.Slider;
import calletia.beetech.com.calletia.model.Tax;
import calletia.beetech.com.calletia.model.TrafficSign;
import calletia.beetech.com.calletia.model.Trial;

/**
 * SQLiteOpenHelper for the "license" database, holding twelve tables. Each add method writes a
 * list in one transaction, and the getters read rows back by column position.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs. That drops every table, so all
     * stored rows are lost until the add methods run again.
     */
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "license";

    // Table Names
    private String TABLE_SLIDER = "sliders";
    private String TABLE_PAGES = "pages";
    private String TABLE_FORM = "license_forms";
    private String TABLE_TAX = "taxes";
    private String TABLE_FINE = "fines";
    private String TABLE_TRAFFIC_SIGN ="traffic_signs";
    private String TABLE_TRIAL ="trials";
    private String TABLE_TRIAL_IMG_VIDEO ="trial_images";
    private String TABLE_FUEL ="fuels";
    private String TABLE_QUESTION = "questions";
    private String TABLE_OPTION = "options";
    private String TABLE_TEST_QUESTION = "test_questions";

    // Common table key
    private String KEY_ID = "id";
    private String KEY_QUESTION_ID = "question_id";
    private String KEY_TITLE = "title";
    private String KEY_DESCRIPTION = "description";
    private String KEY_URL = "url";
    private String KEY_IMAGE = "image";
    private String KEY_VIDEO = "video_id";
    private String KEY_QUESTION= "question";
    private String KEY_OPTION= "name";
    private String KEY_CORRECT_ANSWER= "correct_answer";
    private String KEY_ANSWER= "answer";
    private String KEY_STATUS= "status";
    private String KEY_TYPE= "type";
    private String KEY_TYPE_NE= "type_ne";
    private String KEY_CATEGORY= "category";
    private String KEY_PRICE= "price";
    private String KEY_DATE= "date";
    private String KEY_PETROL= "petrol";
    private String KEY_DIESEL= "diesel";
    private String KEY_KEROSENE= "kerosene";
    private String KEY_AVIATION= "aviation_duty";
    private String KEY_AVIATION_INTERNATIONAL = "aviation_bond";
    private String KEY_GAS= "gas";

    // create slider table
    String CREATE_TABLE_SLIDER = "CREATE TABLE " + TABLE_SLIDER + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_IMAGE + " TEXT,"
            + KEY_VIDEO + " TEXT,"
            + KEY_URL + " TEXT)";

    // create pages table
    String CREATE_TABLE_PAGES = "CREATE TABLE " + TABLE_PAGES + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_IMAGE + " TEXT,"
            + KEY_VIDEO + " TEXT)";

    // create Form table
    String CREATE_TABLE_FORM = "CREATE TABLE " + TABLE_FORM + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_URL + " TEXT)";

    // create tax table
    String CREATE_TABLE_TAX = "CREATE TABLE " + TABLE_TAX + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_TYPE + " TEXT,"
            + KEY_CATEGORY + " TEXT,"
            + KEY_PRICE + " TEXT)";

    // create traffic sign table
    String CREATE_TABLE_TRAFFIC_SIGN = "CREATE TABLE " + TABLE_TRAFFIC_SIGN + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_IMAGE + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_TYPE + " TEXT,"
            + KEY_TYPE_NE + " TEXT)";

    // create fine table
    String CREATE_TABLE_FINE = "CREATE TABLE " + TABLE_FINE + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_PRICE + " TEXT)";

    // create trial table
    String CREATE_TABLE_TRIAL = "CREATE TABLE " + TABLE_TRIAL + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TITLE + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_TYPE + " TEXT)";

    // create trial image and video table
    String CREATE_TABLE_TRIAL_IMG_VIDEO = "CREATE TABLE " + TABLE_TRIAL_IMG_VIDEO + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_TYPE + " TEXT,"
            + KEY_IMAGE + " TEXT,"
            + KEY_VIDEO + " TEXT)";

    // create fuel table
    String CREATE_TABLE_FUEL = "CREATE TABLE " + TABLE_FUEL + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_DATE + " DATE,"
            + KEY_PETROL + " REAL,"
            + KEY_DIESEL + " REAL,"
            + KEY_KEROSENE + " REAL,"
            + KEY_AVIATION + " REAL,"
            + KEY_AVIATION_INTERNATIONAL + " REAL,"
            + KEY_GAS + " REAL)";

    // create Question table
    String CREATE_TABLE_QUESTION = "CREATE TABLE " + TABLE_QUESTION + "("
            + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TYPE + " TEXT,"
            + KEY_CATEGORY + " TEXT,"
            + KEY_QUESTION + " TEXT,"
            + KEY_CORRECT_ANSWER + " TEXT)";

    // create Option table
    String CREATE_TABLE_OPTION = "CREATE TABLE " + TABLE_OPTION + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_QUESTION_ID + " INTEGER,"
            + KEY_OPTION + " TEXT)";

    // create Test Question table
    String CREATE_TABLE_TEST_QUESTION = "CREATE TABLE " + TABLE_TEST_QUESTION + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_QUESTION_ID + " INTEGER,"
            + KEY_ANSWER + " TEXT,"
            + KEY_STATUS + " TEXT)";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. There are no foreign keys, so the order
     * of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_SLIDER);
        db.execSQL(CREATE_TABLE_PAGES);
        db.execSQL(CREATE_TABLE_FORM);
        db.execSQL(CREATE_TABLE_TAX);
        db.execSQL(CREATE_TABLE_FINE);
        db.execSQL(CREATE_TABLE_TRAFFIC_SIGN);
        db.execSQL(CREATE_TABLE_TRIAL);
        db.execSQL(CREATE_TABLE_TRIAL_IMG_VIDEO);
        db.execSQL(CREATE_TABLE_FUEL);

        // questions.id has no AUTOINCREMENT because ids are supplied by addQuestions.
        // options.question_id and test_questions.question_id refer to these ids.
        db.execSQL(CREATE_TABLE_QUESTION);
        db.execSQL(CREATE_TABLE_OPTION);
        db.execSQL(CREATE_TABLE_TEST_QUESTION);
    }

    /**
     * oldVersion and newVersion are ignored. Any version change drops all twelve tables and
     * recreates them empty, including test answers in test_questions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLIDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FORM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FINE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAFFIC_SIGN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIAL_IMG_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_QUESTION);

        // Create tables again
        onCreate(db);

    }

    /**
     * Leaves an empty fuels table with the same schema. getFuel reads whichever row comes first
     * without ORDER BY, so clearing before addFuel keeps that row as the only one.
     */
    public void dropFuelTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUEL);
        db.execSQL(CREATE_TABLE_FUEL);
    }

    /**
     * Empties test_questions so that a new set from addTestQuestions does not mix with rows from
     * an earlier test.
     */
    public void dropTestQuestionTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_QUESTION);
        db.execSQL(CREATE_TABLE_TEST_QUESTION);
    }

    /**
     * Adds all the sliders to local database
     * @param list
     */
    public void addSliders(ArrayList<Slider> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in single transaction
        db.beginTransaction();
        try {
            // This one ContentValues is reused for every slider, so each loop pass must put every
            // column again. If a put were made conditional, that column would keep the previous
            // slider's value.
            ContentValues values = new ContentValues();
            for (Slider slider : list) {
                // Slider ids come from the caller, not from AUTOINCREMENT. If an id already
                // exists, insert returns -1 instead of throwing, so that row is skipped and the
                // rest of the batch still commits.
                values.put(KEY_ID, slider.getId());
                values.put(KEY_TITLE, slider.getTitle());
                values.put(KEY_IMAGE, slider.getImage());
                values.put(KEY_VIDEO, slider.getVideo());
                values.put(KEY_URL, slider.getUrl());
                db.insert(TABLE_SLIDER, null, values);
            }
            // This must stay the last statement in the try. Any exception before it makes
            // endTransaction in finally roll back the whole batch, so no partial list is stored.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This closes the helper's connection after the batch. The next getWritableDatabase call
        // opens it again.
        db.close();
    }

    /**
     * Adds all the Pages to local database
     * @param list
     */
    public void addPages(ArrayList<Page> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Page page : list) {
                ContentValues values = new ContentValues();
                // No id is put, so AUTOINCREMENT assigns a local id. The id read back by
                // getAllPages is this local id, not one from the Page object. forms, taxes,
                // fines, traffic_signs, trial_images and options behave the same way.
                values.put(KEY_TITLE, page.getTitle());
                values.put(KEY_DESCRIPTION, page.getDescription());
                values.put(KEY_IMAGE, page.getImage());
                values.put(KEY_VIDEO, page.getVideo());
                db.insert(TABLE_PAGES, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the licensed forms to local database
     * @param list
     */
    public void addForms(ArrayList<Form> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in single transaction
        db.beginTransaction();
        try {
            for (Form form : list) {
                ContentValues values = new ContentValues();
                values.put(KEY_TITLE, form.getTitle());
                values.put(KEY_URL, form.getUrl());
                db.insert(TABLE_FORM, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the taxes to local database
     * @param list
     */
    public void addTaxes(ArrayList<Tax> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Tax tax : list) {
                ContentValues values = new ContentValues();
                values.put(KEY_TITLE, tax.getTitle());
                values.put(KEY_TYPE, tax.getType());
                values.put(KEY_CATEGORY, tax.getCategory());
                values.put(KEY_PRICE, tax.getPrice());
                db.insert(TABLE_TAX, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the fines to local database
     * @param list
     */
    public void addFines(ArrayList<Fine> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Fine fine : list) {
                ContentValues values = new ContentValues();
                // The violation text is stored in the title column and read back into setViolation
                // by getAllFines.
                values.put(KEY_TITLE, fine.getViolation());
                values.put(KEY_PRICE, fine.getPrice());
                db.insert(TABLE_FINE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the traffic signs to local database
     * @param list
     */
    public void addTrafficSigns(ArrayList<TrafficSign> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (TrafficSign trafficSign : list) {
                ContentValues values = new ContentValues();
                values.put(KEY_IMAGE, trafficSign.getImage());
                values.put(KEY_DESCRIPTION, trafficSign.getDescription());
                // The English type goes into type and the Nepali type into type_ne.
                // getTrafficSigns filters only on type_ne, so lookups must pass the Nepali value.
                values.put(KEY_TYPE, trafficSign.getTypeEnglish());
                values.put(KEY_TYPE_NE, trafficSign.getTypeNepali());
                db.insert(TABLE_TRAFFIC_SIGN, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the trials to local database
     * @param list
     */
    public void addTrials(ArrayList<Trial> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Trial trial : list) {
                ContentValues values = new ContentValues();
                // Trial ids come from the caller. A duplicate id makes insert return -1, and that
                // row is dropped without an exception.
                values.put(KEY_ID, trial.getId());
                values.put(KEY_TITLE, trial.getTitle());
                values.put(KEY_DESCRIPTION, trial.getDescription());
                values.put(KEY_TYPE, trial.getType());
                db.insert(TABLE_TRIAL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Adds all the trials  video and images to local database
     * @param list
     */
    public void addTrialImages(ArrayList<Trial> list){
        SQLiteDatabase db = this.getWritableDatabase();
        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Trial trialImg : list) {
                ContentValues values = new ContentValues();
                // Rows here are looked up by type alone. getTrialImage returns one row per type,
                // so when several rows share a type, only one of them is ever read.
                values.put(KEY_TYPE, trialImg.getType());
                values.put(KEY_IMAGE, trialImg.getImage());
                values.put(KEY_VIDEO, trialImg.getVideo());
                db.insert(TABLE_TRIAL_IMG_VIDEO, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     *Adds record of fuel price to the local database
     * @param fuel
     */
    public void addFuel(Fuel fuel){
        SQLiteDatabase db = this.getWritableDatabase();

        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The date column is declared DATE. The value is stored as getDateAd returns it and
            // read back with getString.
            values.put(KEY_DATE, fuel.getDateAd());
            // The price columns are REAL and read back with getDouble in getFuel, at indices 2 to
            // 7 in this same order.
            values.put(KEY_PETROL, fuel.getPetrol());
            values.put(KEY_DIESEL, fuel.getDiesel());
            values.put(KEY_KEROSENE, fuel.getKerosene());
            values.put(KEY_AVIATION, fuel.getAviation());
            values.put(KEY_AVIATION_INTERNATIONAL, fuel.getAviationBond());
            values.put(KEY_GAS, fuel.getGas());
            db.insert(TABLE_FUEL, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     *Adds all questions to the local database
     * @param questions
     */
    public void addQuestions(ArrayList<Question> questions){
        SQLiteDatabase db = this.getWritableDatabase();

        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Question question : questions) {
                ContentValues values = new ContentValues();
                // The question id is kept from the source so options and test questions can refer
                // to it. A repeated id makes insert return -1 for that row.
                values.put(KEY_ID, question.getId());
                values.put(KEY_TYPE, question.getType());
                values.put(KEY_CATEGORY, question.getCategory());
                values.put(KEY_QUESTION, question.getQuestion());
                values.put(KEY_CORRECT_ANSWER, question.getCorrectAnswer());
                db.insert(TABLE_QUESTION, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     *Adds all the possible options for the question to the local database
     * @param options
     */
    public void addOptions(ArrayList<Option> options){
        SQLiteDatabase db = this.getWritableDatabase();

        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Option option : options) {
                ContentValues values = new ContentValues();
                // question_id links the option to questions.id, and getOptions selects on it. The
                // option text goes into the column named "name".
                values.put(KEY_QUESTION_ID, option.getQuestionId());
                values.put(KEY_OPTION, option.getOption());
                db.insert(TABLE_OPTION, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     *Adds all the test questions to the local database
     * @param questions
     */
    public void addTestQuestions(ArrayList<Question> questions){
        SQLiteDatabase db = this.getWritableDatabase();

        // run all inserts in a single transaction
        db.beginTransaction();
        try {
            for (Question question : questions) {
                ContentValues values = new ContentValues();
                // Each row gets a local id here. updateTestQuestion later finds the row by that
                // id, and question_id points back to questions.id.
                values.put(KEY_QUESTION_ID, question.getQuestionId());
                values.put(KEY_ANSWER, question.getAnswer());
                values.put(KEY_STATUS, question.getStatus());
                db.insert(TABLE_TEST_QUESTION, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Returns all the sliders stored in the database
     * @return
     */
    public ArrayList<Slider> getAllSliders() {
        ArrayList<Slider> list = new ArrayList<Slider>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_SLIDER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Slider slider = new Slider();
                // Columns are read by position, in the order of CREATE_TABLE_SLIDER: id, title,
                // image, video_id, url. Reordering that statement, or adding a column before the
                // last one, shifts every index here.
                slider.setId(c.getInt(0));
                slider.setTitle(c.getString(1));
                slider.setImage(c.getString(2));
                slider.setVideo(c.getString(3));
                slider.setUrl(c.getString(4));

                // adding to list
                list.add(slider);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Returns all the pages stored in the database
     * @return
     */
    public ArrayList<Page> getAllPages() {
        ArrayList<Page> pages  = new ArrayList<Page>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PAGES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Page page = new Page();
                // The id is the local AUTOINCREMENT value assigned at insert time.
                page.setId(c.getInt(0));
                page.setTitle(c.getString(1));
                page.setDescription(c.getString(2));
                page.setImage(c.getString(3));
                page.setVideo(c.getString(4));

                // adding to list
                pages.add(page);
            } while (c.moveToNext());
        }
        c.close();
        return pages;
    }

    /**
     * Returns all the license forms data stored in the database
     * @return
     */
    public ArrayList<Form> getAllForms() {
        ArrayList<Form> forms = new ArrayList<Form>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_FORM;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Form form = new Form();
                form.setId(c.getInt(0));
                form.setTitle(c.getString(1));
                form.setUrl(c.getString(2));

                // adding to list
               forms.add(form);
            } while (c.moveToNext());
        }
        c.close();
        return forms;
    }

    /**
     * Returns all the Vehicle taxes stored in the database
     * @return
     */
    public ArrayList<Tax> getAllTaxes() {
        ArrayList<Tax> taxes = new ArrayList<Tax>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_TAX;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Tax tax = new Tax();
                tax.setId(c.getInt(0));
                tax.setTitle(c.getString(1));
                tax.setType(c.getString(2));
                tax.setCategory(c.getString(3));
                tax.setPrice(c.getString(4));

                // adding to list
                taxes.add(tax);
            } while (c.moveToNext());
        }
        c.close();
        return taxes;
    }

    /**
     * Returns all the traffic violation fines
     * @return
     */
    public ArrayList<Fine> getAllFines() {
        ArrayList<Fine> fines = new ArrayList<Fine>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_FINE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Fine fine = new Fine();
                // Column 1 is title, which holds the violation text written by addFines.
                fine.setId(c.getInt(0));
                fine.setViolation(c.getString(1));
                fine.setPrice(c.getString(2));

                // adding to list
                fines.add(fine);
            } while (c.moveToNext());

        }
        c.close();
        return fines;
    }

    /**
     * Returns Traffic Signs of same type
     * @return
     */
    public ArrayList<TrafficSign> getTrafficSigns(String type) {
        ArrayList<TrafficSign> list = new ArrayList<TrafficSign>();
        // Select by Nepali type
        String selectQuery = "SELECT * FROM " + TABLE_TRAFFIC_SIGN + " WHERE " + KEY_TYPE_NE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null type yields the text "null". A null argument therefore matches
        // rows whose type_ne is that text, never rows where the column is NULL.
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TrafficSign trafficSign = new TrafficSign();
                // Order of columns is id, image, description, type, type_ne, matching
                // CREATE_TABLE_TRAFFIC_SIGN.
                trafficSign.setId(c.getInt(0));
                trafficSign.setImage(c.getString(1));
                trafficSign.setDescription(c.getString(2));
                trafficSign.setTypeEnglish(c.getString(3));
                trafficSign.setTypeNepali(c.getString(4));

                // adding to list
                list.add(trafficSign);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Returns Trials of same type
     * @return
     */
    public ArrayList<Trial> getAllTrials(String type) {
        ArrayList<Trial> list = new ArrayList<Trial>();
        // Select by type
        String selectQuery = "SELECT * FROM " + TABLE_TRIAL + " WHERE " + KEY_TYPE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Trial trial= new Trial();
                trial.setId(c.getInt(0));
                trial.setTitle(c.getString(1));
                trial.setDescription(c.getString(2));
                trial.setType(c.getString(3));

                // adding to list
                list.add(trial);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Returns trial image and video url
     * @return
     */
    public Trial getTrialImage(String type) {
        // Select first row of the given type
        String selectQuery = "SELECT * FROM " + TABLE_TRIAL_IMG_VIDEO + " WHERE " + KEY_TYPE + " = ? LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        // Precondition: at least one trial_images row with this type must exist. With no match,
        // moveToFirst leaves the cursor before the first row and getInt(0) throws.
        if (c != null) {
            c.moveToFirst();
        }
        Trial trialImg = new Trial();
        // This id is the trial_images row id, which is unrelated to the trials id of the same
        // type.
        trialImg.setId(c.getInt(0));
        trialImg.setType(c.getString(1));
        trialImg.setImage(c.getString(2));
        trialImg.setVideo(c.getString(3));
        c.close();
        return trialImg;
    }

    /**
     * Returns the first Fuel price record
     * @return
     */
    public Fuel getFuel() {
        // Select first row
        String selectQuery = "SELECT * FROM " + TABLE_FUEL + " LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // Precondition: the fuels table holds at least one row. On an empty table, moveToFirst
        // leaves the cursor unpositioned and getInt(0) throws.
        if (c != null) {
            c.moveToFirst();
        }
        Fuel fuel = new Fuel();
        fuel.setId(c.getInt(0));
        fuel.setDateAd(c.getString(1));
        fuel.setPetrol(c.getDouble(2));
        fuel.setDiesel(c.getDouble(3));
        fuel.setKerosene(c.getDouble(4));
        fuel.setAviation(c.getDouble(5));
        fuel.setAviationBond(c.getDouble(6));
        fuel.setGas(c.getDouble(7));

        c.close();
        return fuel;
    }

    /**
     * Returns 20 random Questions from DB
     * @return
     */
    public ArrayList<Question> getQuestions() {
        ArrayList<Question> list = new ArrayList<Question>();
        // Select 20 random rows
        String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " ORDER BY RANDOM() LIMIT 20";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Question question = new Question();
                question.setId(c.getInt(0));
                question.setType(c.getString(1));
                question.setCategory(c.getString(2));
                question.setQuestion(c.getString(3));
                question.setCorrectAnswer(c.getString(4));
                // adding to list
                list.add(question);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Returns random questions of given category, at most limit of them
     * @return
     */
    public ArrayList<Question> getPractiseQuestions(String type, int limit) {
        ArrayList<Question> list = new ArrayList<Question>();
        // Select random rows of the category
        String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " WHERE " + KEY_CATEGORY + " = ?" +
                " ORDER BY RANDOM() LIMIT " + limit;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Question question = new Question();
                question.setId(c.getInt(0));
                question.setType(c.getString(1));
                question.setCategory(c.getString(2));
                // Only columns 0 to 3 are copied, so correct_answer stays unset on these objects,
                // unlike getQuestions and getSingleQuestion.
                question.setQuestion(c.getString(3));

                // adding to list
                list.add(question);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Returns all the options for a question
     * @return
     */
    public ArrayList<Option> getOptions(int id) {
        ArrayList<Option> list = new ArrayList<Option>();
        // Select by question id
        String selectQuery = "SELECT * FROM " + TABLE_OPTION + " WHERE " + KEY_QUESTION_ID + " = " + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Option option = new Option();
                option.setId(c.getInt(0));
                option.setQuestionId(c.getInt(1));
                option.setOption(c.getString(2));

                // adding to list
                list.add(option);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Returns test questions records
     * @return
     */
    public ArrayList<Question> getAllTestQuestions() {
        ArrayList<Question> questions = new ArrayList<Question>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_TEST_QUESTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Question question = new Question();
                question.setId(c.getInt(0));
                // Column 0 is the test_questions row id, the key updateTestQuestion matches on.
                // Column 1 is the questions.id it refers to.
                question.setQuestionId(c.getInt(1));
                question.setAnswer(c.getString(2));
                question.setStatus(c.getString(3));

                // adding to list
                questions.add(question);
            } while (c.moveToNext());
        }
        c.close();
        return questions;
    }

    /**
     * Returns a question from DB by id
     * @param id
     * @return
     */
    public Question getSingleQuestion(int id) {
        // Select by id
        String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " WHERE " + KEY_ID + " = "  + id + " LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // Precondition: a question with this id exists. Otherwise the cursor has no current row
        // and getInt(0) throws.
        if (c != null) {
            c.moveToFirst();
        }
        Question question = new Question();
        question.setId(c.getInt(0));
        question.setType(c.getString(1));
        question.setCategory(c.getString(2));
        question.setQuestion(c.getString(3));
        question.setCorrectAnswer(c.getString(4));
        c.close();
        return question;
    }

    /**
     * Update test questions details
     * @param question
     */
    public void updateTestQuestion(Question question){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The row id is written back unchanged, because the WHERE clause below selects the row by
        // this same id.
        values.put(KEY_ID, question.getId());
        values.put(KEY_QUESTION_ID, question.getQuestionId());
        values.put(KEY_ANSWER, question.getAnswer());
        values.put(KEY_STATUS, question.getStatus());

        // If no row has this id, update changes nothing and returns 0, and no row is inserted.
        db.update(TABLE_TEST_QUESTION, values, KEY_ID + " = ?", new String[] { String.valueOf(question.getId()) });
        db.close(); // Closing database connection
    }

}
