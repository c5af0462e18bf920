/*
 * Holds one word book: its list of words, a mode, per-day review stats and the word currently
 * shown, with the last three exposed as BehaviorSubjects. A book is built by parsing a versioned
 * text format. Raising, lowering, refreshing or adding a word moves it to a position chosen by
 * intensity and marks the book dirty. The first three of these also push updated stats.
 * pickNextWord chooses and publishes the next word according to the mode, and save writes the list
 * back in format 1.0.1.
 */
package com.alrilin.rote.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.util.IoUtils;
import com.alrilin.rote.model.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class Task {

    public final int taskId;
    /**
     * Set by every change to the words or mode and cleared only by a save that completes.
     * TaskManager writes a book only when this flag is true.
     */
    private boolean dirty;
    private List<Word> words;
    /**
     * The version read from the header, or "1.0.0" when there is none. save always writes the
     * 1.0.1 header whatever this holds.
     */
    private final String version;
    /**
     * Holds the word last chosen by a pick method, and null when no word qualified.
     */
    private BehaviorSubject<Word> currentWord;
    /**
     * 0 selects pickNextToReview and 1 selects pickRandomWord. The value is stored in preferences
     * per book label.
     */
    private BehaviorSubject<Integer> modeSubject;
    /**
     * Day-bucket counts. Each intensity change replaces the value with the result of
     * ReviewStats.update.
     */
    private BehaviorSubject<ReviewStats> statsSubject;



    /**
     * Returns null when the file does not exist, which lets TaskManager.buildTask fall back to the
     * bundled list.
     */
    public static Task loadFile(int taskId, File source) {
        if (source.exists()) {
            try {
                return parseReader(taskId, new BufferedReader(new FileReader(source)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * An IOException while reading gives an empty book tagged 1.0.1 instead of null. Parse errors
     * thrown by parseText are not caught here.
     */
    public static Task parseReader(int taskId, BufferedReader reader) {
        Task task = null;
        try {
            task =  parseText(taskId, IoUtils.readToString(reader));
        } catch (IOException e) {
            e.printStackTrace();
            task =  new Task(taskId, new ArrayList<Word>(), "1.0.1");
        }
        return task;
    }

    /**
     * Parses a word list: an optional "v.&lt;version&gt;" header, then one word per line,
     * optionally followed by its numbers in parentheses.
     */
    public static Task parseText(int taskId, String text) {
        final List<Word> words = new ArrayList<>();
        String version = "1.0.0";
        if (!TextUtils.isEmpty(text)) {
            // Example: "v.1.0.1\napple(3,2,5)\npear" gives version "1.0.1", then apple with three
            // numbers, then pear with none.
            final String[] lines = text.split("\\n");
            int index = 0;
            // Without a header, the first line is read as a word in format 1.0.0. Any version
            // other than 1.0.0 or 1.0.1 leaves the list empty.
            if (lines[0].startsWith("v.")) {
                version = lines[0].substring(2);
                index = 1;
            }
            if (version.equals("1.0.0")) {
                while (index < lines.length) {
                    final String line = lines[index++].trim();
                    if (line.isEmpty()) continue;
                    final int divIndex = line.indexOf('(');
                    String data = line.substring(divIndex + 1, line.length() - 1);
                    final String[] seg = data.split(",");
                    // A line without '(' becomes a bare word, and the data computed above is not
                    // used for it.
                    if (divIndex != -1) {
                        final int intensity = Integer.parseInt(seg[0]);
                        // Format 1.0.0 stores two numbers. The third Word value is set to 5 when
                        // the intensity is at least INTENSITY_JUST_NOW_VIEW and to 0 otherwise.
                        words.add(new Word(line.substring(0, divIndex), intensity, Integer.parseInt(seg[1]), intensity >= Word.INTENSITY_JUST_NOW_VIEW ? 5 : 0));
                    } else {
                        words.add(new Word(line));
                    }
                }
            } else if (version.equals("1.0.1")) {
                while (index < lines.length) {
                    final String line = lines[index++].trim();
                    if (line.isEmpty()) continue;

                    final int divIndex = line.indexOf('(');
                    String data = line.substring(divIndex + 1, line.length() - 1);
                    final String[] seg = data.split(",");
                    if (divIndex != -1) {
                        // Format 1.0.1 stores three numbers, so "apple(3,2,5)" becomes
                        // Word("apple", 3, 2, 5). A non-numeric value throws
                        // NumberFormatException.
                        words.add(new Word(line.substring(0, divIndex),
                                        Integer.parseInt(seg[0]), Integer.parseInt(seg[1]), Integer.parseInt(seg[2]))
                        );
                    } else {
                        words.add(new Word(line));
                    }
                }
            }
        }
        return new Task(taskId, words, version);
    }

    /**
     * taskId needs an entry in TaskManager.taskConfigs, because its label keys the saved mode. The
     * constructor tallies viewed words into the initial stats and then picks a first word.
     */
    public Task(int taskId, List<Word> words, String version) {
        this.taskId = taskId;
        this.words = words;
        this.version = version;
        modeSubject = BehaviorSubject.create((Integer) PrefsUtil.get("task_mode_" + TaskManager.taskConfigs.get(taskId).label, 0));
        currentWord = BehaviorSubject.create();
        final ReviewStats stats = new ReviewStats(this.words.size());
        for (int i = 0; i < this.words.size(); i++) {
            final Word w = this.words.get(i);
            if (w.intensity >= Word.INTENSITY_JUST_NOW_VIEW) {
                // Dividing by 86400, the seconds in a day, gives the day bucket. For example, an
                // intensity of 200000 falls in day 2.
                final int day = w.intensity / 86400;
                if (stats.counts.get(day) == 0) {
                    stats.counts.append(day, 0);
                }
                // Example: three words in day 2 leave a count of 3 under key 2.
                stats.counts.put(day, stats.counts.get(day) + 1);
            }
        }
        statsSubject = BehaviorSubject.create(stats);
        // A word is picked here, so anyone subscribing to observeWords gets a value straight away.
        pickNextWord();
    }

    /**
     * When a word has no meanings text, it is filled in from the local dictionary by copying
     * phonetics, audio URLs, meanings and collins onto the same Word object. A null word, or one
     * the dictionary lacks, passes through unchanged.
     */
    public Observable<Word> observeWords() {
        return currentWord.map(new Func1<Word, Word>() {
            @Override
            public Word call(Word word) {
                if (word != null) {
                    if (TextUtils.isEmpty(word.getMeaningsText())) {
                        final Word entry = TaskManager.getDictionary().lookup(word.key);
                        if (entry != null) {
                            word.ph_am = entry.ph_am;
                            word.ph_en = entry.ph_en;
                            word.ph_am_mp3 = entry.ph_am_mp3;
                            word.ph_en_mp3 = entry.ph_en_mp3;
                            word.meanings = entry.meanings;
                            word.collins = entry.collins;
                        }
                    }
                }
                return word;
            }
        });
    }

    public Observable<Integer> observeMode() {
        return modeSubject;
    }

    public Observable<ReviewStats> observeStats() {
        return statsSubject.asObservable();
    }


    /**
     * Only 0 and 1 are accepted, and an unchanged or unknown value does nothing. A real change
     * re-picks the current word and marks the book dirty so save stores the new mode.
     */
    public void setMode(int mode) {
        if (modeSubject.getValue() != mode) {
            if (mode == 0) {
                modeSubject.onNext(0);
                pickNextWord();
                dirty = true;
            } else if (mode == 1) {
                modeSubject.onNext(1);
                pickNextWord();
                dirty = true;
            }
        }

    }

    /**
     * The word is set to INTENSITY_UN_VIEW and inserted just after the leading run of words whose
     * intensity is at most that value. Then the next word is picked. A null word is ignored.
     */
    public void addWord(Word word) {
        if (word != null) {
            dirty = true;
            int insertIndex = 0;
            while (insertIndex < words.size() && words.get(insertIndex).intensity <= Word.INTENSITY_UN_VIEW) {
                insertIndex++;
            }
            word.intensity = Word.INTENSITY_UN_VIEW;
            words.add(insertIndex, word);
            pickNextWord();
        }
    }

    /**
     * Overwrites the file with a "v.1.0.1" header, the format that writeTo writes, followed by each
     * word, and stores the mode. A null or empty list writes nothing and leaves dirty unchanged, and
     * so does a failed write.
     */
    public void save(String path) {
        if(words != null && words.size() != 0) {
            try (OutputStream os = new FileOutputStream(new File(path))) {
                os.write("v.1.0.1\n".getBytes());
                for (Word w : words) {
                    w.writeTo(os);
                }
                dirty = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The mode is stored under the same per-label key the constructor reads.
            PrefsUtil.put("task_mode_" + TaskManager.taskConfigs.get(taskId).label, modeSubject.getValue());
        }
    }

    public Word currentWord() {
        return currentWord.getValue();
    }

    /**
     * Pushes the stats change from the old intensity to the one markViewed sets. The word then
     * moves before the first remaining word with a higher intensity, which places it after any
     * equal ones. Example: with remaining intensities [1, 3, 3, 7] and a new intensity of 3, it
     * lands at index 3.
     */
    public void raiseWord(Word word) {
        if (word != null) {
            dirty = true;
            final int prevLevel = word.intensity;

            word.markViewed();

            final int laterLevel = word.intensity;
            statsSubject.onNext(statsSubject.getValue().update(prevLevel, laterLevel));

            words.remove(word);

            int insertIndex = 0;
            while (insertIndex < words.size()) {
                final Word w = words.get(insertIndex);
                if (w.intensity > word.intensity) {
                    break;
                }
                insertIndex++;
            }
            words.add(insertIndex, word);

        }
    }

    public void lowerWord(Word word) {
        if (word != null) {
            dirty = true;
            final int prevLevel = word.intensity;

            word.reset();

            final int laterLevel = word.intensity;
            statsSubject.onNext(statsSubject.getValue().update(prevLevel, laterLevel));
            words.remove(word);

            int insertIndex = 0;
            while (insertIndex < words.size()) {
                final Word w = words.get(insertIndex);
                // After reset, the word goes before the first word with intensity at least
                // INTENSITY_UN_VIEW, which puts it ahead of the unviewed words.
                if (w.intensity >= Word.INTENSITY_UN_VIEW) {
                    break;
                }
                insertIndex++;
            }
            words.add(insertIndex, word);

        }
    }

    public int getMode() {
        return modeSubject.getValue();
    }

    /**
     * Works like raiseWord but uses markJustViewed, and reinserts the word after all words of
     * equal intensity.
     */
    public void refreshWord(Word word) {
        if (word != null) {
            dirty = true;
            final int prevLevel = word.intensity;
            word.markJustViewed();
            final int laterLevel = word.intensity;
            statsSubject.onNext(statsSubject.getValue().update(prevLevel, laterLevel));
            words.remove(word);

            int insertIndex = 0;
            while (insertIndex < words.size()) {
                final Word w = words.get(insertIndex);
                if (w.intensity > word.intensity) {
                    break;
                }
                insertIndex++;
            }
            words.add(insertIndex, word);
        }
    }

    public boolean containsWord(Word word) {
        return words.contains(word);
    }

    /**
     * Used in mode 1. It walks the list to the first word that has been viewed at least to
     * INTENSITY_JUST_NOW_VIEW and was last seen an hour (3600 s) or more ago, then may draw
     * another word from that point on. If no word qualifies, it publishes null.
     */
    public Word pickRandomWord() {
        Word chosen = null;
        final int now = Word.currentTimeSeconds();
        for (int i = 0; i < this.words.size(); i++) {
            chosen = this.words.get(i);

            if (chosen.intensity >= Word.INTENSITY_JUST_NOW_VIEW &&
                    (now - chosen.lastViewTime) >= 3600) {

                // Well-known words draw uniformly from i to the end. Example: i = 4 in a 10-word
                // list gives 4 + floor(r·6), so an index from 4 to 9.
                if (chosen.intensity >= Word.MUST_KNOW_INTENSITY) {
                    chosen = this.words.get(i + (int) (Math.random() * (this.words.size() - i)));
                } else if (chosen.intensity >= Word.MAYBE_KNOW_INTENSITY) {
                    // j ends at the first word of the trailing run at MUST_KNOW_INTENSITY or
                    // above, so the draw covers i up to just before that run. Example: size 10
                    // with indices 7 to 9 well known gives j = 7 and picks from i to 6.
                    int j = this.words.size() - 1;
                    while (this.words.get(j).intensity >= Word.MUST_KNOW_INTENSITY) {
                        j--;
                    }
                    j++;
                    chosen = this.words.get(i + (int) ((j - i) * Math.random()));
                    int redraws = 0;
                    // Redraws across i to the end, at most ten times, while the pick was seen
                    // within the last hour. Words below MAYBE_KNOW_INTENSITY keep the word at i.
                    while (now - chosen.lastViewTime < 3600 && redraws < 10) {
                        chosen = this.words.get(i + (int) (Math.random() * (this.words.size() - i)));
                        redraws++;
                    }
                }
                currentWord.onNext(chosen);
                return chosen;
            }
        }
        currentWord.onNext(null);
        return null;
    }

    /**
     * Used in mode 0. It first takes the first viewed word seen 90 s or more ago with viewCount
     * below 5, and the scan stops at any word whose viewCount is above 5. A count of exactly 5
     * neither qualifies nor stops the scan. Failing that, it takes the first forgotten or unviewed
     * word. The result, possibly null, is published.
     */
    public Word pickNextToReview() {
        Word chosen = null;
        for (final Word w : words) {
            if (w.intensity >= Word.INTENSITY_JUST_NOW_VIEW && (Word.currentTimeSeconds() - w.lastViewTime) >= 90 && w.viewCount < 5) {
                chosen = w;
                break;
            }
            if (w.viewCount > 5) {
                break;
            }
        }
        if (chosen == null) {
            for (final Word w : words) {
                if (w.intensity == Word.INTENSITY_FORGET || w.intensity == Word.INTENSITY_UN_VIEW) {
                    chosen = w;
                    break;
                }
            }
            currentWord.onNext(chosen);
            return chosen;
        }
        currentWord.onNext(chosen);
        return chosen;
    }

    /**
     * A mode other than 0 or 1 publishes nothing and returns null.
     */
    public Word pickNextWord() {
        if (modeSubject.getValue() == 0) {
            return pickNextToReview();
        } else if (modeSubject.getValue() == 1) {
            return pickRandomWord();
        } else {
            return null;
        }
    }

    /**
     * Groups viewed words by intensity / 86400, like the constructor's stats, and keeps list order
     * within each day. The result is null only when the list is null.
     */
    public SparseArray<List<Word>> groupWordsByDay() {
        if (words == null) {
            return null;
        }
        final SparseArray<List<Word>> result = new SparseArray<List<Word>>();

        for (int i = 0; i < words.size(); i++) {
            final Word w = words.get(i);

            if (w.intensity >= Word.INTENSITY_JUST_NOW_VIEW) {
                final int day = w.intensity / 86400;
                if (result.get(day) == null) {
                    result.append(day, new ArrayList<Word>());
                }
                result.get(day).add(w);
            }
        }
        return result;
    }

    public boolean isDirty() {
        return dirty;
    }

}
