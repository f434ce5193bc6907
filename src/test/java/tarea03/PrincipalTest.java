/*
 * Plays a full game through Principal.main with scripted keyboard input and captures its output.
 * The size 14 for Ana is rejected and retried with 15, Luis gets 21, and an empty name starts the
 * game.
 */
package tarea03;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PrincipalTest {

	@Test
	void jugarPartida() {
		InputStream entrada = System.in;
		PrintStream salida = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("Ana\n14\n15\nLuis\n21\n\n".getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(texto, true, StandardCharsets.UTF_8));
			Principal.main(new String[0]);
		} finally {
			System.setIn(entrada);
			System.setOut(salida);
		}
		String partida = texto.toString(StandardCharsets.UTF_8);
		assertTrue(partida.contains("no se puede crear un cartón con 14 números"));
		assertTrue(partida.matches("(?s).*- Ganador/a Línea: (Ana|Luis)\n- Ganador/a Bingo: (Ana|Luis)\n-+\\s*"), partida);
	}
}
