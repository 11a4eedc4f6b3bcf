/*
 * Wraps the SharedPreferences file "data" for typed key-value reads and writes. It also turns the
 * backend's JSON replies into model objects and passes them to DatabaseHandler. Every save routine
 * takes the raw reply string, and json() parses it once and caches it in parsedResult and parsed.
 * That lets saveData run eight routines on the same string without parsing it again. A missing
 * table yields an empty JSONArray, so its routine still runs and hands its add method an empty
 * list. Download times are written to storage only after the tables.
 */
package calletia.beetech.com.calletia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
 * Key-value storage, and the routines that save the backend's replies to the database. A reply
 * is a JSON object holding one array per table, named and keyed as in DatabaseHandler; each save
 * routine stores the array of its table when the reply has one.
 */
public class Data {
    /**
     * Name of the preferences file that every storage call below opens.
     */
    private static final String STORAGE = "data";
    /**
     * The string that parsed was built from; json() compares against it with equals, so a
     * different string holding the same text still reuses the cache.
     */
    private String parsedResult;
    private JSONObject parsed;

    private SharedPreferences storage(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public void saveStringToStorage(String key, String value, Context context) {
        // commit writes synchronously, so a read straight after the save already sees the value.
        storage(context).edit().putString(key, value).commit();
    }

    public String getStringFromStorage(String key, Context context) {
        // A missing key reads as the empty string, as a missing long or int reads as 0 and a
        // missing boolean as false, so callers cannot tell a missing key from a stored default.
        return storage(context).getString(key, "");
    }

    public void saveLongToStorage(String key, long value, Context context) {
        storage(context).edit().putLong(key, value).commit();
    }

    public long getLongFromStorage(String key, Context context) {
        return storage(context).getLong(key, 0);
    }

    public void saveBooleanToStorage(String key, boolean value, Context context) {
        storage(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanFromStorage(String key, Context context) {
        return storage(context).getBoolean(key, false);
    }

    public void saveIntegerToStorage(String key, int value, Context context) {
        storage(context).edit().putInt(key, value).commit();
    }

    public int getIntegerFromStorage(String key, Context context) {
        return storage(context).getInt(key, 0);
    }

    /**
     * Saves a whole download (the first one, an update or the fuel prices) and keeps the server's
     * time of it as last_download_time, which the next update asks from.
     */
    public void saveData(String result, Context context) {
        // All eight routines read the same cached parse, because json() reparses only when the
        // string changes.
        saveSlider(result, context);
        savePages(result, context);
        saveForm(result, context);
        saveTax(result, context);
        saveFine(result, context);
        saveTrafficSign(result, context);
        saveFuel(result, context);
        saveTrial(result, context);
        // Read after the tables are written. It is null when the reply lacks the key, and then the
        // earlier stored time is kept.
        String time = value(result, "last_download_time");
        if (time != null) {
            saveStringToStorage("last_download_time", time, context);
        }
    }

    public void saveSlider(String result, Context context) {
        // An empty array when the reply has no "sliders", so the loop is skipped and addSliders
        // gets an empty list.
        JSONArray rows = rows(result, "sliders");
        ArrayList<Slider> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Slider slider = new Slider();
            slider.setId(row.optInt("id"));
            slider.setTitle(row.optString("title"));
            slider.setImage(row.optString("image"));
            // The reply's "video_id" is what the model keeps as its video.
            slider.setVideo(row.optString("video_id"));
            slider.setUrl(row.optString("url"));
            list.add(slider);
        }
        new DatabaseHandler(context).addSliders(list);
    }

    public void savePages(String result, Context context) {
        JSONArray rows = rows(result, "pages");
        ArrayList<Page> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Page page = new Page();
            page.setTitle(row.optString("title"));
            page.setDescription(row.optString("description"));
            page.setImage(row.optString("image"));
            page.setVideo(row.optString("video_id"));
            list.add(page);
        }
        new DatabaseHandler(context).addPages(list);
    }

    public void saveForm(String result, Context context) {
        JSONArray rows = rows(result, "license_forms");
        ArrayList<Form> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Form form = new Form();
            form.setTitle(row.optString("title"));
            form.setUrl(row.optString("url"));
            list.add(form);
        }
        new DatabaseHandler(context).addForms(list);
    }

    public void saveTax(String result, Context context) {
        JSONArray rows = rows(result, "taxes");
        ArrayList<Tax> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Constructor arguments go in the order title, type, category, price.
            list.add(new Tax(row.optString("title"), row.optString("type"), row.optString("category"), row.optString("price")));
        }
        new DatabaseHandler(context).addTaxes(list);
    }

    public void saveFine(String result, Context context) {
        JSONArray rows = rows(result, "fines");
        ArrayList<Fine> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Fine fine = new Fine();
            // The reply's "title" becomes the fine's violation text.
            fine.setViolation(row.optString("title"));
            fine.setPrice(row.optString("price"));
            list.add(fine);
        }
        new DatabaseHandler(context).addFines(list);
    }

    public void saveTrafficSign(String result, Context context) {
        JSONArray rows = rows(result, "traffic_signs");
        ArrayList<TrafficSign> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            TrafficSign sign = new TrafficSign();
            sign.setImage(row.optString("image"));
            sign.setDescription(row.optString("description"));
            // "type" fills the English type and "type_ne" fills the Nepali type of the same sign.
            sign.setTypeEnglish(row.optString("type"));
            sign.setTypeNepali(row.optString("type_ne"));
            list.add(sign);
        }
        new DatabaseHandler(context).addTrafficSigns(list);
    }

    /**
     * The reply holds the current price; it replaces the stored row, since Home reads the first.
     */
    public void saveFuel(String result, Context context) {
        JSONArray rows = rows(result, "fuels");
        // With no fuel rows it returns before the drop, so the previously stored price survives.
        if (rows.length() == 0) {
            return;
        }
        // Only the first row is used, and any later rows in the reply are ignored.
        JSONObject row = rows.optJSONObject(0);
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // Dropping first keeps the table at one row; two downloads in a row still leave one price,
        // not two.
        databaseHandler.dropFuelTable();
        databaseHandler.addFuel(new Fuel(row.optString("date"), row.optDouble("petrol"), row.optDouble("diesel"),
                row.optDouble("kerosene"), row.optDouble("aviation_duty"), row.optDouble("aviation_bond"), row.optDouble("gas")));
    }

    /**
     * Saves the trial steps ("trials") and the image and video of each trial type
     * ("trial_images").
     */
    public void saveTrial(String result, Context context) {
        JSONArray rows = rows(result, "trials");
        ArrayList<Trial> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Trial trial = new Trial();
            // Step rows set no image or video, so both stay null.
            trial.setId(row.optInt("id"));
            trial.setTitle(row.optString("title"));
            trial.setDescription(row.optString("description"));
            trial.setType(row.optString("type"));
            list.add(trial);
        }
        // One handler serves both the steps and the pictures.
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        databaseHandler.addTrials(list);

        rows = rows(result, "trial_images");
        list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Picture rows keep id 0 and a null title and description, and are matched to steps
            // only by type.
            Trial trialImg = new Trial();
            trialImg.setType(row.optString("type"));
            trialImg.setImage(row.optString("image"));
            trialImg.setVideo(row.optString("video_id"));
            list.add(trialImg);
        }
        databaseHandler.addTrialImages(list);
    }

    /**
     * Saves the questions with their options, and the server's time of this download as
     * last_question_download_time.
     */
    public void saveQuestions(String result, Context context) {
        JSONArray rows = rows(result, "questions");
        ArrayList<Question> questions = new ArrayList<>();
        // Questions and options are both parsed before either is written.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Question question = new Question();
            question.setId(row.optInt("id"));
            question.setType(row.optString("type"));
            question.setCategory(row.optString("category"));
            question.setQuestion(row.optString("question"));
            question.setCorrectAnswer(row.optString("correct_answer"));
            questions.add(question);
        }
        rows = rows(result, "options");
        ArrayList<Option> options = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Option option = new Option();
            // question_id links each option to a question's id; options of a question keep the
            // order of the reply.
            option.setQuestionId(row.optInt("question_id"));
            option.setOption(row.optString("name"));
            options.add(option);
        }
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // Questions are added before the options that refer to them.
        databaseHandler.addQuestions(questions);
        databaseHandler.addOptions(options);
        // The reply's last_download_time is stored under its own key, so question downloads keep a
        // time separate from the one saveData records.
        String time = value(result, "last_download_time");
        if (time != null) {
            saveStringToStorage("last_question_download_time", time, context);
        }
    }

    /**
     * Makes the given questions the current test set: a fresh test_questions table, every answer
     * and status empty.
     */
    public void saveTestQuestion(ArrayList<Question> questions, Context context) {
        ArrayList<Question> testQuestions = new ArrayList<>();
        // Only the question's id is copied, as questionId. A null list throws
        // NullPointerException.
        for (Question question : questions) {
            Question testQuestion = new Question();
            testQuestion.setQuestionId(question.getId());
            testQuestion.setAnswer("");
            testQuestion.setStatus("");
            testQuestions.add(testQuestion);
        }
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // Dropped before the add so no old test rows remain; an empty list leaves no test
        // questions.
        databaseHandler.dropTestQuestionTable();
        databaseHandler.addTestQuestions(testQuestions);
    }

    /**
     * The reply as JSON, parsed once however many of its tables are saved; empty when it is not
     * JSON.
     */
    private JSONObject json(String result) {
        // A null result throws NullPointerException here. Any other string differing from the
        // cached one is parsed anew and replaces the cache.
        if (!result.equals(parsedResult)) {
            try {
                parsed = new JSONObject(result);
            } catch (JSONException e) {
                // A reply that is not JSON becomes an empty object, so every table reads as empty
                // and every value as null.
                parsed = new JSONObject();
            }
            parsedResult = result;
        }
        return parsed;
    }

    private JSONArray rows(String result, String table) {
        JSONArray rows = json(result).optJSONArray(table);
        // optJSONArray gives null when the key is missing or not an array, and this turns that
        // into an empty array.
        return rows == null ? new JSONArray() : rows;
    }

    private String value(String result, String key) {
        // The null fallback lets callers skip saving a time the reply does not carry.
        return json(result).optString(key, null);
    }
}
