/*
 * Tests for the 50-ball drum: drawing balls until it is empty, the spoken and listed forms of
 * numbers, checking prizes, and the summary text. Helper methods build an emptied drum and cards
 * that have a line or are full. The checking tests compare a fresh drum, with no balls drawn,
 * against one from which every ball has been taken.
 */
package tarea03;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class BomboTest {

	private static final LocalDate HOY = LocalDate.now();

	private static Bombo bomboVacio() {
		// Drawing all 50 balls puts every number from 1 to 50 among the extracted ones, so
		// anything a card has marked has been drawn.
		Bombo bombo = new Bombo(HOY);
		for (int i = 0; i < 50; i++)
			bombo.sacarBola();
		return bombo;
	}

	/** Cartón "prueba" con sus números marcados del 1 en adelante hasta que tiene línea. */
	private static CartonBingo cartonConLinea() {
		CartonBingo carton = new CartonBingo("prueba");
		// The loop stops as soon as cantarLinea reports true, so how far it counts depends on the
		// random layout of the card.
		for (int numero = 1; !carton.cantarLinea(); numero++)
			carton.marcarNumero(numero);
		return carton;
	}

	private static CartonBingo cartonCompleto() {
		CartonBingo carton = new CartonBingo("prueba");
		// A default card holds exactly the numbers 1 to 15, so marking 1 to 15 leaves nothing
		// pending.
		for (int numero = 1; numero <= 15; numero++)
			carton.marcarNumero(numero);
		carton.cantarBingo();
		return carton;
	}

	@Test
	void crearBomboYSacarBolas() {
		Bombo bombo = new Bombo(HOY);
		// A new drum holds 50 pending balls and none extracted.
		assertEquals(50, bombo.getNumBolasPendientes());
		assertEquals(0, bombo.getNumBolasExtraidas());
		TreeSet<Integer> bolas = new TreeSet<Integer>();
		for (int i = 1; i <= 50; i++) {
			// A TreeSet keeps only distinct values, so a size equal to i proves that each draw
			// returned a new ball.
			bolas.add(bombo.sacarBola());
			assertEquals(50 - i, bombo.getNumBolasPendientes());
			assertEquals(i, bombo.getNumBolasExtraidas());
			assertEquals(i, bolas.size());
		}
		// Fifty distinct values with a minimum of 1 and a maximum of 50 must be exactly the
		// numbers 1 to 50.
		assertEquals(1, bolas.first());
		assertEquals(50, bolas.last());
		assertThrows(IllegalStateException.class, bombo::sacarBola);
	}

	@Test
	void cantarNumero() {
		Bombo bombo = new Bombo(HOY);
		// Numbers are padded to two digits and each digit is then spelled out: 5 becomes "05" and
		// "CERO, CINCO", and 47 gives "CUATRO, SIETE".
		assertEquals("05  -  CIIIINCO!!... CERO, CINCO", bombo.cantarNumero(5));
		assertEquals("17  -  DIECISIEEEETE!!... UNO, SIETE", bombo.cantarNumero(17));
		assertEquals("40  -  CUAREEEENTA!!... CUATRO, CERO", bombo.cantarNumero(40));
		assertEquals("47  -  CUAREEEENTA Y SIETE!!... CUATRO, SIETE", bombo.cantarNumero(47));
	}

	@Test
	void listarBolas() {
		Bombo bombo = new Bombo(HOY);
		// Listings end with the ANSI reset code; pending balls appear in red rows of 20 after a
		// five-space indent, and extracted ones appear in blue.
		assertEquals("Aún no se han extraído bolas del bombo\n\n\u001B[0m", bombo.listadoBolasExtraidas());
		assertTrue(bombo.listadoBolasPendientes().contains("\u001B[31m     01 02 03 04 05 06 07 08 09 10 11 12 13 14 15 16 17 18 19 20 \n\u001B[31m     21 "));
		bombo = bomboVacio();
		assertEquals("El bombo está vacío\n\n\u001B[0m", bombo.listadoBolasPendientes());
		assertTrue(bombo.listadoBolasExtraidas().contains(" 40 \n\u001B[34m     41 42 43 44 45 46 47 48 49 50 \n\u001B[0m"));
	}

	@Test
	void verificarLinea() {
		CartonBingo conLinea = cartonConLinea();
		// A fresh drum has drawn nothing, so even a card that really has a line fails the check.
		assertFalse(new Bombo(HOY).verificarLinea(conLinea));
		Bombo bombo = bomboVacio();
		assertFalse(bombo.verificarLinea(new CartonBingo("prueba")));
		assertTrue(bombo.verificarLinea(conLinea));
		assertTrue(bombo.toString().contains("Ganador/a Línea: prueba"));
		// Once a line winner is recorded, a second card with a line is rejected.
		assertFalse(bombo.verificarLinea(cartonConLinea()));
	}

	@Test
	void verificarBingo() {
		CartonBingo completo = cartonCompleto();
		assertFalse(new Bombo(HOY).verificarBingo(completo));
		Bombo bombo = bomboVacio();
		assertFalse(bombo.verificarBingo(cartonConLinea()));
		assertTrue(bombo.verificarBingo(completo));
		assertTrue(bombo.toString().contains("Ganador/a Bingo: prueba"));
		// As with the line, only the first valid bingo is accepted.
		assertFalse(bombo.verificarBingo(cartonCompleto()));
	}

	@Test
	void resumenDelSorteo() {
		Bombo bombo = new Bombo(HOY);
		int bola = bombo.sacarBola();
		String resumen = bombo.toString();
		// The drawn ball is random, so the expected text adds a leading zero when it is below 10.
		assertTrue(resumen.contains("Bolas extraídas hasta el momento:\n" + ((bola < 10) ? "0" + bola : bola) + " \n"));
		assertTrue(resumen.contains("- Cantidad de bolas extraídas: 1"));
		assertTrue(resumen.contains("- Quedan aún en el bombo: 49"));
		assertTrue(resumen.contains("Aún nadie ha cantado Línea"));
		assertTrue(resumen.contains("Aún nadie ha cantado Bingo"));
	}
}
