/*
 * Holds one four-choice question with an explanation per choice, the correct index, and the user's
 * pick, which starts at -1 for unanswered.
 */
package com.dramenex.main.quizes;

import java.io.Serializable;

// Класс для объектов Вопрос
public class Question implements Serializable {
	String[] choices;
	String[] explanations;
	int answerIndex;
	int selectedIndex;
	int choiceCount;
	String text;

	public Question() {
		choiceCount = 4;
		answerIndex = 0;
		selectedIndex = -1;
		choices = new String[choiceCount];
		explanations = new String[choiceCount];
	}

}
