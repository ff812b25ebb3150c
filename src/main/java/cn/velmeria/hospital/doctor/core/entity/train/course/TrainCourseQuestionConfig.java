/*
 * Describes one course question: its type code, its text, a list of Option entries, the answer
 * string, an interpretation type and a list of interpretation texts. The nested Option pairs an
 * option id with its description. The answer is held apart from the options, and nothing in this
 * class matches the one against the other. toString prints the options through Option.toString.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a training course with its options and its interpretation.
 */
public class TrainCourseQuestionConfig implements Serializable {

    @JsonField("type")
    private int type; // 1 单选，2 多选
    @JsonField("question_name")
    private String questionName;
    @JsonField("options")
    private List<Option> options;
    /**
     * answer is a single String for either question type; this class neither splits it nor checks
     * it against any optionId.
     */
    @JsonField("answer")
    private String answer;
    /**
     * interpretType is a bare int with no constants defined here; when it is never set it holds
     * the Java default 0.
     */
    @JsonField("interpret_type")
    private int interpretType;
    @JsonField("interprets")
    private List<String> interprets;

    public int getType() {
        return type;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public int getInterpretType() {
        return interpretType;
    }

    public List<String> getInterprets() {
        return interprets;
    }

    /**
     * An option of the question.
     */
    public static class Option implements Serializable {
        @JsonField("option_id")
        private String optionId;
        @JsonField("option_desc")
        private String optionDesc;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        @Override
        public String toString() {
            // Prints both option fields; List.toString calls this once for each entry when the
            // outer toString prints the options.
            return "Option{" +
                    "optionId='" + optionId + '\'' +
                    ", optionDesc='" + optionDesc + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TrainCourseQuestionConfig{" +
                "type=" + type +
                ", questionName='" + questionName + '\'' +
                ", options=" + options +
                ", answer='" + answer + '\'' +
                ", interpretType=" + interpretType +
                ", interprets=" + interprets +
                '}';
    }
}
