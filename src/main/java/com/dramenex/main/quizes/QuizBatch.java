/*
 * Keeps an ordered list of questions and a cursor index that navigation moves, so each
 * per-question getter and setSelected act on the question at that cursor. The constructor fills
 * the list from loadQuestions, so a new batch starts with the three built-in questions at cursor
 * 0. Scoring counts questions whose pick equals their answer index, and reset clears every pick
 * and rewinds the cursor. The text helpers map choice indexes 0 to 3 onto letters A to D and build
 * the progress, choice and explanation strings for display.
 */
package com.dramenex.main.quizes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizBatch implements Serializable {

	List<Question> questions;
	/**
	 * Zero-based; nextQuestion and previousQuestion keep it within 0 to size-1, and set it to -1
	 * only when the list is empty.
	 */
	int index; 				// текущий номер вопроса. Формируется по кнопкам
								// навигации.

	public QuizBatch() {
		index = 0;		
		questions = new ArrayList<Question>();
		loadQuestions();		
	}

	public int getSelected(){
		// A result of -1 means the current question has not been answered yet.
		return questions.get(index).selectedIndex;
	}
	
	public void setSelected(int pChoice){
		questions.get(index).selectedIndex = pChoice;
	}
	
	public void reset(){
		for (Question q : questions){
			// -1 never equals a loaded answerIndex, which is 0 to 3, so a reset question counts as
			// wrong and shows as unanswered.
			q.selectedIndex = -1;
		}
		index = 0;
	}
	// Считаем число правильных ответов
	public int countCorrect() {
	
		int count = 0;
		for (Question q : questions) {
			// For example, picks 3, 1 and 2 against the answers 3, 1 and 0 give a count of 2.
			count = q.selectedIndex == q.answerIndex ? ++count : count;
		}
		return count;
	}

	// Процент правильных ответов
	public int getScorePercent() {
		float total = questions.size();
		// The result is truncated, so 2 of 3 gives 66.67 and returns 66; with an empty list 0/0 is
		// NaN, and the cast turns it into 0.
		return (int) ((float) countCorrect() * 100.0 / total);
	}

	// Выбираем букву для ответа
	public static CharSequence choiceLetter(int pIndex) {
		// Подбираем вспомогательную переменную
		int i = (pIndex >= 4) ? 3 : pIndex; // Задаем границы варианта, а вдруг
											// что то не предусмотрели...
		i = (i < 0) ? 0 : i; // Задаем границы варианта
		String letter = "A";
		// The clamping above means the switch always hits a case, so 7 becomes 3 and gives D, and
		// -2 becomes 0 and gives A.
		switch (i) {
		case 0:
			letter = "A";
			break;
		case 1:
			letter = "B";
			break;
		case 2:
			letter = "C";
			break;
		case 3:
			letter = "D";
			break;
		}
		return letter;
	}

	// Подсчитывает для заголовка
	public CharSequence getProgressText() {
		return String.valueOf(index+1) + " Of "
				+ String.valueOf(questions.size());
	}

	public CharSequence getQuestionText() {
		return questions.get(index).text;
	}

	public CharSequence getChoiceText(int pIndex) {
		// Подбираем вспомогательную переменную
		int i = (pIndex >= 4) ? 3 : pIndex; // Задаем границы варианта, а вдруг
											// что то не предусмотрели...
		i = (i < 0) ? 0 : i; // Задаем границы варианта

		// The result has the form letter, dot, space, choice text, so index 1 on the first
		// question gives "B. Crashing"; an index of 5 is clamped and shows D.
		return (choiceLetter(i) + ". " + (questions.get(index).choices[i]));
	}

	// Формируем текст Пояснения
	public CharSequence getExplanationText() {

		String text = "";

		// The text starts with the correct letter and its explanation, followed by a blank line.
		text = text + "Right Answer: " + choiceLetter(questions.get(index).answerIndex)
				+ "\n" + questions.get(index).explanations[questions.get(index).answerIndex] + "\n"
				+ "\n";

		int letterIndex = 0;
		// Then it appends every other choice whose explanation is longer than one character, so
		// the empty ones are skipped; for the second question only the right answer B is
		// explained.
		while (letterIndex < 4) {
			if (!(questions.get(index).answerIndex == letterIndex)
					&& (questions.get(index).explanations[letterIndex].length() > 1)) {
				text = text + choiceLetter(letterIndex) + ". "
						+ questions.get(index).explanations[letterIndex] + "\n";
				letterIndex++;
			} else letterIndex++;
		}
		return text;
	}

	public int getCorrectIndex() {
		return questions.get(index).answerIndex;
	}

	
	// Переключили. Рисованием вызывающий процесс занимается.
	// Возвращает текущий или -1
	public int nextQuestion() {
		// With 3 questions, index 2 stays 2, so calling this on the last question returns the same
		// index.
		if (questions.size() < 1) {
			index = -1; // И следующих нет
		} else {
			index += 1; // Двигаем в следующий интервал
			index = (index >= questions.size()) ? questions.size() - 1
					: index;
		}
		return index;
	}
	
	// Возвращает текущий или -1
	public int previousQuestion() {
		if (questions.size() < 1) {
			index = -1; // И следующих нет
		} else {
			index -= 1; // двигаем в предыдущий интервал
			// Both clamps keep the result within 0 to size-1, so calling this at 0 stays at 0, and
			// a cursor of -1 becomes 0.
			index = (index >= questions.size()) ? questions.size() - 1
					: index; // Проверяем границы области
			index = (index < 0) ? 0 : index; //Границы области
		}
		return index;
	}

	/**
	 * Each question gets a new Question so list entries never share arrays; answerIndex must stay
	 * 0 to 3 to fit the four-element arrays. A second call appends the same three questions again.
	 */
	public void loadQuestions() {		
		Question q = new Question();
		q.text = "You are project manager at the Company manufacturing motorbike alteration set. Company plans to introduce new product line compatible with new not released mobile phone design. These new products will be released to the market next season offered indefinitely. What technique should you use to determine the detail features and specification of the newly designed product line?";
		q.choices[0] = "Consulting with the stakeholders";
		q.explanations[0] = "Can be considered as part of right answer, but do not cover all aspects; we have to select \"Progressive elaboration\" as general answer to cover all possibility. (So called \u0093umbrella\u0094 answer)";
		q.choices[1] = "Crashing";
		q.explanations[1] = "Is schedule compression technique.";
		q.choices[2] = "Process analysis";
		q.explanations[2] = "Is quality assurance technique.";
		q.choices[3] = "Progressive elaboration";
		q.explanations[3] = " \u0093Progressive - elaboration allows a project management team to manage to a greater level of detail as the project evolves.\" (PMBOK) \u0096 4th Edition, p. 7.";
		q.answerIndex = 3;
		questions.add(q);

		q = new Question();
		q.text = "What balancing the competing project constraints include?";
		q.choices[0] = "Time, Schedules, and Quality";
		q.explanations[0] = "";
		q.choices[1] = "Scope, Quality, Schedule, Budget, Resources, Risk and others";
		q.explanations[1] = "\"Balancing the competing project constraints including, but not limited to: Scope, Quality, Schedule, Budget, Resources, Risk\" (PMBOK) - 4th Edition, p. 7.\n" +
				"\n" +
				"Don't be confused with widely used term \"Triple Constrains\": Time, Cost and Scope.";
		q.choices[2] = "Time, Money, and Scope";
		q.explanations[2] = "";
		q.choices[3] = "Time, Money, and Quality";
		q.explanations[3] = "";
		q.answerIndex = 1;
		questions.add(q);

		q = new Question();
		q.text = "Your organization uses the PMBOK as a tool for projects management. What is the recommended action for the processes in the PMBOK?";
		q.choices[0] = "Select appropriate processes required to meet the project objectives.";
		q.explanations[0] = "\"Select appropriate processes required to meet the project objectives.\" (PMBOK) - 4th Edition, p. 37.\n" +
				"NOTE: The PMBOK is a guide. Formal standard like ISO9000/9001, government standard and requirements are commonly more restrictive.";
		q.choices[1] = "All processes are to be followed as identified in the PMBOK.";
		q.explanations[1] = "";
		q.choices[2] = "You can select the processes as required but you always must execute processes that indicated as PMBOK compulsory for the project type. ";
		q.explanations[2] = "";
		q.choices[3] = "All processes are to be followed as identified in the PMBOK, otherwise the project manager is in violation of the PMI Code of Ethics and Professional Conduct.";
		q.explanations[3] = "";
		q.answerIndex = 0;
		questions.add(q);
	}
}
