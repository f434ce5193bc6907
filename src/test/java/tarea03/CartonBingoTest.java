/*
 * Tests for building a card, rejecting bad sizes and dates, the per-draw card counters, marking
 * numbers, calling line and bingo, and the fixed-width text grid. numerosFila reads the grid back
 * from toString, and cantarLineaYBingo uses it to pick the numbers of a real row. The card
 * counters are static, so tests compare values before and after a step rather than absolute
 * totals.
 */
package tarea03;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CartonBingoTest {

	private static final LocalDate HOY = LocalDate.now();

	/** Números de la fila (0 a 2) de la rejilla que muestra toString, sin huecos ni marcas. */
	static List<Integer> numerosFila(CartonBingo carton, int fila) {
		List<Integer> numeros = new ArrayList<Integer>();
		// Entries 4 to 6 of the split text are the three grid rows; characters 1 to 33 drop the
		// frame borders. Only cells made entirely of digits are kept, which skips blanks and "XX"
		// marks.
		for (String casilla : carton.toString().split("\n")[4 + fila].substring(1, 34).trim().split("\\s+"))
			if (casilla.matches("\\d+"))
				numeros.add(Integer.parseInt(casilla));
		return numeros;
	}

	private static int numeroId(CartonBingo carton) {
		// Ids match C-ddd, so dropping the two-character prefix leaves the number.
		return Integer.parseInt(carton.getIdCarton().substring(2));
	}

	@Test
	void crearCarton() {
		CartonBingo porDefecto = new CartonBingo("Ana");
		CartonBingo grande = new CartonBingo(21, "Luis", HOY);
		// Cards created one after another get consecutive ids.
		assertEquals(numeroId(porDefecto) + 1, numeroId(grande));
		assertTrue(grande.getIdCarton().matches("C-\\d{3}"));
		for (CartonBingo carton : new CartonBingo[] { porDefecto, grande }) {
			int total = carton.getTotalNumerosCarton();
			assertEquals(total, carton.getCantidadNumerosPendientes());
			assertEquals(0, carton.getCantidadNumerosMarcados());
			TreeSet<Integer> numeros = new TreeSet<Integer>();
			for (String numero : carton.listadoNumerosPendientes().trim().split(" "))
				numeros.add(Integer.parseInt(numero));
			List<Integer> enRejilla = new ArrayList<Integer>();
			for (int fila = 0; fila < 3; fila++)
				enRejilla.addAll(numerosFila(carton, fila));
			// The pending numbers are parsed into a set, so a size equal to the total proves there
			// are no duplicates.
			assertEquals(total, numeros.size());
			assertTrue(numeros.first() >= 1 && numeros.last() <= CartonBingo.VALOR_MAXIMO);
			// The grid numbers equal the pending set and their count equals the total, so each
			// number appears in the grid exactly once.
			assertEquals(numeros, new TreeSet<Integer>(enRejilla));
			assertEquals(total, enRejilla.size());
		}
		assertEquals(15, porDefecto.getTotalNumerosCarton());
		assertEquals(21, grande.getTotalNumerosCarton());
	}

	@Test
	void rechazarCantidadOFechaNoValidas() {
		// The static counter must not change when a constructor throws.
		int cartones = CartonBingo.getTotalCartones();
		LocalDate ayer = HOY.minusDays(1);
		// Sizes 15 and 21 are accepted elsewhere, so 14 and 22 test each side of the allowed
		// range.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> new CartonBingo(14, "Ana", HOY)).getMessage().contains(" 14 números"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> new CartonBingo(22, "Ana", HOY)).getMessage().contains(" 22 números"));
		// A past date is reported in dd/MM/yyyy form; a null date gets a message that shows no
		// date.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> new CartonBingo("Ana", ayer)).getMessage().contains("Fecha " + ayer.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " no válida"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> new CartonBingo("Ana", null)).getMessage().contains("Fecha no válida"));
		assertEquals(cartones, CartonBingo.getTotalCartones());
	}

	@Test
	void cartonesPorSorteo() {
		// Dates far in the future keep these per-draw counts separate from the cards that other
		// tests create for today.
		LocalDate sinCartones = HOY.plusDays(1000), sorteo = HOY.plusDays(1001);
		int cartones = CartonBingo.getTotalCartones();
		assertEquals(0, CartonBingo.totalCartonesSorteo(sinCartones));
		// The constructor that takes only a date also counts toward that draw.
		new CartonBingo(sorteo);
		new CartonBingo("Ana", sorteo);
		assertEquals(2, CartonBingo.totalCartonesSorteo(sorteo));
		assertEquals(0, CartonBingo.totalCartonesSorteo(sinCartones));
		assertEquals(cartones + 2, CartonBingo.getTotalCartones());
	}

	@Test
	void marcarNumeros() {
		CartonBingo carton = new CartonBingo("prueba");
		assertTrue(carton.listadoNumerosMarcados().startsWith("Aún no se ha marcado"));
		assertTrue(carton.marcarNumero(7));
		// Marking returns false for a number already marked and for one not on the card; 40 is
		// outside 1 to 15.
		assertFalse(carton.marcarNumero(7));
		assertFalse(carton.marcarNumero(40));
		assertEquals("07 ", carton.listadoNumerosMarcados());
		assertTrue(carton.listadoNumerosPendientes().startsWith("01 02 03 04 05 06 08 09 10 "));
		assertEquals(1, carton.getCantidadNumerosMarcados());
		assertEquals(14, carton.getCantidadNumerosPendientes());
		// Marking 7 again does no harm, since a repeat only returns false.
		for (int numero = 1; numero <= 15; numero++)
			carton.marcarNumero(numero);
		assertEquals(0, carton.getCantidadNumerosPendientes());
		assertTrue(carton.listadoNumerosPendientes().startsWith("Todos los números están marcados"));
		// Once nothing is pending, marking throws instead of returning false.
		assertThrows(IllegalStateException.class, () -> carton.marcarNumero(16));
	}

	@Test
	void cantarLineaYBingo() {
		CartonBingo carton = new CartonBingo("prueba");
		// Marking every number of the middle row except the last must not yet give a line.
		List<Integer> fila = numerosFila(carton, 1);
		for (int i = 0; i < fila.size() - 1; i++)
			carton.marcarNumero(fila.get(i));
		assertFalse(carton.cantarLinea());
		assertFalse(carton.tieneLinea());
		carton.marcarNumero(fila.get(fila.size() - 1));
		assertTrue(carton.cantarLinea());
		assertTrue(carton.tieneLinea());
		// Finds the smallest number from 1 that is not in that row, so it can be left as the only
		// unmarked number.
		int ultimo = 1;
		while (fila.contains(ultimo))
			ultimo++;
		for (int numero = 1; numero <= 15; numero++)
			if (numero != ultimo)
				carton.marcarNumero(numero);
		assertFalse(carton.cantarBingo());
		assertFalse(carton.tieneBingo());
		carton.marcarNumero(ultimo);
		assertTrue(carton.cantarBingo());
		assertTrue(carton.tieneBingo());
	}

	@Test
	void imprimirCarton() {
		LocalDate fecha = HOY.plusDays(3);
		CartonBingo carton = new CartonBingo(18, "prueba", fecha);
		carton.marcarNumero(1);
		String texto = carton.toString();
		// The first character is skipped before splitting; every line after it must be exactly 35
		// characters long.
		for (String linea : texto.substring(1).split("\n"))
			assertEquals(35, linea.length(), linea);
		assertTrue(texto.contains("| N18"));
		assertTrue(texto.contains("- prueba |"));
		// The marked number 1 is shown as XX in the grid.
		assertTrue(texto.contains("XX"));
		assertTrue(texto.contains("ID: " + carton.getIdCarton() + " - SORTEO:" + fecha.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
		assertEquals(3, carton.diasHastaSorteo());
	}
}
