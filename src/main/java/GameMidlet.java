/*
 * Starts the game and holds every on-screen string. On its first run startApp loads the saved
 * settings, picks the texts for the saved language and builds the GameCanvas that runs the game;
 * later runs only show that canvas again. applyLanguage() copies one row of the texts table into
 * the static fields that the menu and board read, and the options test shows that a language
 * change takes effect at once.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Holds every text that the menu and the board show, set from GameData.language by
 * applyLanguage().
 */
public final class GameMidlet extends MIDlet {
	/**
	 * These names are kept outside texts, so the list reads the same in every language, and their
	 * order matches the rows of texts.
	 */
	static final String[] languageNames = { "English", "Deutsch", "Français", "Español", "Italiano" };
	// MenuScreen reads the length when it loads, so the five names exist from the start.
	static final String[] levelNames = new String[5];
	/**
	 * Unlike levelNames, this array is replaced on each applyLanguage(), so a reference kept from
	 * an earlier call still holds the old names.
	 */
	static String[] difficultyNames;
	static String[] onOffTexts;
	static String playText, continueText, optionsText, highScoresText, helpText, aboutText, exitText,
			selectText, backText, changeText, returnText, okText, resetText, yesText, noText, confirmText,
			recordText, difficultyLabel, soundLabel, languageLabel, attemptLabel, helpBody, aboutBody;

	// One row a language, in GameData.language order; applyLanguage() says which entry is which.
	private static final String[][] texts = {
		{ "Play", "Continue", "Options", "High scores", "Help", "About", "Exit", "Select", "Back",
			"Change", "Return", "OK", "Reset", "Yes", "No", "Are you sure?", "Record", "Difficulty: ",
			"Sound: ", "Language: ", "Attempt ", "Level", "Easy", "Normal", "Hard", "On", "Off",
			"Move the cursor with the arrows or 2, 4, 6 and 8, and shoot with FIRE or 5. A shot flies up"
			+ " and cracks the first block it meets. Clear every block to win the level; the faster, the"
			+ " higher the score.\nWalkers bounce around the board, and the magenta one passes through"
			+ " blocks. A walker touching the cursor costs an attempt. Five attempts are played.\nThe left"
			+ " soft key pauses the game. * turns the sound on or off.",
			"Version 1.0\n\nA block game for MIDP phones.\n\nClear the band of blocks with your shots before the"
			+ " walkers catch you. Every level adds rows of blocks, and every difficulty makes the walkers"
			+ " faster.\n\nScores and settings are kept on the phone.\n\nThanks for playing!" },
		{ "Spielen", "Weiter", "Optionen", "Bestenliste", "Hilfe", "Info", "Ende", "Wählen", "Zurück",
			"Ändern", "Zurück", "OK", "Löschen", "Ja", "Nein", "Sind Sie sicher?", "Rekord",
			"Schwierigkeit: ", "Ton: ", "Sprache: ", "Versuch ", "Level", "Leicht", "Normal", "Schwer",
			"An", "Aus",
			"Bewege den Cursor mit den Pfeilen oder 2, 4, 6 und 8 und schieße mit FEUER oder 5. Ein Schuss"
			+ " fliegt nach oben und bricht den ersten Block, den er trifft. Räume alle Blöcke ab, um das"
			+ " Level zu gewinnen; je schneller, desto mehr Punkte.\nLäufer prallen über das Feld, der"
			+ " magentafarbene geht durch Blöcke. Berührt ein Läufer den Cursor, kostet das einen Versuch."
			+ " Es gibt fünf Versuche.\nDie linke Softtaste hält das Spiel an. * schaltet den Ton ein oder"
			+ " aus.",
			"Version 1.0\n\nEin Blockspiel für MIDP-Handys.\n\nRäume das Band aus Blöcken mit deinen Schüssen ab,"
			+ " bevor die Läufer dich erwischen. Jedes Level bringt mehr Reihen, jede Schwierigkeit schnellere"
			+ " Läufer.\n\nPunkte und Einstellungen bleiben auf dem Handy.\n\nDanke fürs Spielen!" },
		{ "Jouer", "Continuer", "Options", "Meilleurs scores", "Aide", "À propos", "Quitter", "Choisir",
			"Retour", "Changer", "Retour", "OK", "Effacer", "Oui", "Non", "Êtes-vous sûr ?", "Record",
			"Difficulté : ", "Son : ", "Langue : ", "Essai ", "Niveau", "Facile", "Normal", "Difficile",
			"Activé", "Coupé",
			"Déplacez le curseur avec les flèches ou 2, 4, 6 et 8, et tirez avec FEU ou 5. Un tir monte et"
			+ " fissure le premier bloc qu'il rencontre. Détruisez tous les blocs pour gagner le niveau ;"
			+ " plus vite, plus de points.\nLes marcheurs rebondissent sur le plateau, le magenta traverse"
			+ " les blocs. Un marcheur qui touche le curseur coûte un essai. Cinq essais sont joués.\nLa"
			+ " touche gauche met le jeu en pause. * active ou coupe le son.",
			"Version 1.0\n\nUn jeu de blocs pour téléphones MIDP.\n\nDétruisez la bande de blocs avec vos tirs avant"
			+ " que les marcheurs ne vous attrapent. Chaque niveau ajoute des rangées, chaque difficulté"
			+ " accélère les marcheurs.\n\nScores et réglages restent sur le téléphone.\n\nMerci d'avoir joué !" },
		{ "Jugar", "Continuar", "Opciones", "Récords", "Ayuda", "Acerca de", "Salir", "Elegir", "Atrás",
			"Cambiar", "Volver", "Aceptar", "Borrar", "Sí", "No", "¿Está seguro?", "Récord",
			"Dificultad: ", "Sonido: ", "Idioma: ", "Intento ", "Nivel", "Fácil", "Normal", "Difícil",
			"Sí", "No",
			"Mueve el cursor con las flechas o 2, 4, 6 y 8, y dispara con FUEGO o 5. Un disparo sube y"
			+ " agrieta el primer bloque que encuentra. Elimina todos los bloques para ganar el nivel;"
			+ " cuanto antes, más puntos.\nLos caminantes rebotan por el tablero y el magenta atraviesa los"
			+ " bloques. Un caminante que toca el cursor cuesta un intento. Se juegan cinco intentos.\nLa"
			+ " tecla izquierda pausa el juego. * activa o quita el sonido.",
			"Versión 1.0\n\nUn juego de bloques para móviles MIDP.\n\nElimina la franja de bloques con tus disparos"
			+ " antes de que los caminantes te atrapen. Cada nivel añade filas y cada dificultad acelera a los"
			+ " caminantes.\n\nLas puntuaciones y los ajustes se guardan en el móvil.\n\n¡Gracias por jugar!" },
		{ "Gioca", "Continua", "Opzioni", "Punteggi", "Aiuto", "Info", "Esci", "Scegli", "Indietro",
			"Cambia", "Torna", "OK", "Azzera", "Sì", "No", "Sei sicuro?", "Record", "Difficoltà: ",
			"Suono: ", "Lingua: ", "Tentativo ", "Livello", "Facile", "Normale", "Difficile", "Sì", "No",
			"Muovi il cursore con le frecce o 2, 4, 6 e 8, e spara con FUOCO o 5. Un colpo sale e incrina"
			+ " il primo blocco che incontra. Elimina tutti i blocchi per vincere il livello; prima finisci,"
			+ " più punti fai.\nI camminatori rimbalzano sul campo e quello magenta attraversa i blocchi."
			+ " Un camminatore che tocca il cursore costa un tentativo. Si giocano cinque tentativi.\nIl"
			+ " tasto sinistro mette in pausa. * accende o spegne il suono.",
			"Versione 1.0\n\nUn gioco di blocchi per telefoni MIDP.\n\nElimina la fascia di blocchi con i tuoi colpi"
			+ " prima che i camminatori ti prendano. Ogni livello aggiunge file e ogni difficoltà rende i"
			+ " camminatori più veloci.\n\nPunteggi e impostazioni restano sul telefono.\n\nGrazie per aver giocato!" } };

	static {
		// Runs when the class loads, so every text field is set before startApp loads the saved
		// language and applies it again.
		applyLanguage();
	}

	/**
	 * Built by the first startApp and kept for later calls.
	 */
	private GameCanvas canvas;

	static void applyLanguage() {
		// Precondition: GameData.language must be 0 to 4, one of the five rows.
		String[] text = texts[GameData.language];
		// Each row holds 29 entries: 0 to 20 the single texts, 21 the word for a level, 22 to 24
		// the difficulty names, 25 and 26 on and off, 27 the help page and 28 the about page.
		playText = text[0];
		continueText = text[1];
		optionsText = text[2];
		highScoresText = text[3];
		helpText = text[4];
		aboutText = text[5];
		exitText = text[6];
		selectText = text[7];
		backText = text[8];
		changeText = text[9];
		returnText = text[10];
		okText = text[11];
		resetText = text[12];
		yesText = text[13];
		noText = text[14];
		confirmText = text[15];
		recordText = text[16];
		// Entries 17 to 20 end with a space in every row, so callers can append a value directly.
		difficultyLabel = text[17];
		soundLabel = text[18];
		languageLabel = text[19];
		attemptLabel = text[20];
		for (int i = 0; i < levelNames.length; ++i) {
			// Example: English gives "Level 1" to "Level 5", and German gives the same because its
			// word is also "Level", which the options test relies on.
			levelNames[i] = text[21] + " " + (i + 1);
		}
		difficultyNames = new String[] { text[22], text[23], text[24] };
		onOffTexts = new String[] { text[25], text[26] };
		helpBody = text[27];
		aboutBody = text[28];
	}

	protected void startApp() {
		// The platform calls startApp again on each resume after pauseApp, so loading and building
		// happen only the first time.
		if (this.canvas == null) {
			// Settings load before applyLanguage so the saved language chooses the texts, and both
			// happen before the canvas is built.
			GameData.load();
			applyLanguage();
			this.canvas = new GameCanvas(this);
		}
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	/**
	 * Nothing happens here; the game pauses through GameCanvas.hideNotify when the canvas leaves
	 * the screen.
	 */
	protected void pauseApp() {
	}

	/**
	 * Nothing is saved here; scores are saved by GameCanvas.endLevel each time a level is won.
	 */
	protected void destroyApp(boolean unconditional) {
	}
}
