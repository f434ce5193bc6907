package tarea03;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Juega por consola una partida de bingo del sorteo de hoy: da de alta los cartones de los
 * jugadores, extrae bolas hasta que un cartón canta un bingo válido y muestra el resumen.
 */
public class Principal {
	
	public static void main(String[] args) {
		Scanner teclado = new Scanner(System.in);
		LocalDate hoy = LocalDate.now();
		ArrayList<CartonBingo> cartones = new ArrayList<CartonBingo>();
		String nombre;
		
		//ALTA DE JUGADORES: un nombre vacío termina la lista cuando ya hay algún cartón
		do {
			System.out.print("\nNombre del jugador/a (vacío para empezar la partida): ");
			nombre = teclado.nextLine().trim();
			// An empty name skips the carton prompt, but the outer loop asks again until at least
			// one carton exists.
			boolean creado = nombre.isEmpty();
			while(!creado) {
				System.out.print("Cantidad de números del cartón de " + nombre + " (" + CartonBingo.MIN_NUMEROS + " a " + CartonBingo.MAX_NUMEROS + "): ");
				try {
					// NumberFormatException is an IllegalArgumentException, so non-numeric input
					// is reported and asked again like an out-of-range count.
					cartones.add(new CartonBingo(Integer.parseInt(teclado.nextLine().trim()), nombre, hoy));
					creado = true;
				} catch(IllegalArgumentException e) {
					System.out.println(e.getMessage());
				}
			}
		} while(!nombre.isEmpty() || cartones.isEmpty());
		
		Bombo bombo = new Bombo(hoy);
		for(CartonBingo carton: cartones)
			System.out.println(carton);
		
		//PARTIDA: primero se busca la línea y, una vez verificada, el bingo
		boolean hayLinea = false, hayBingo = false;
		while(!hayBingo) {
			int bola = bombo.sacarBola();
			System.out.println("\n" + bombo.cantarNumero(bola));
			// Every carton marks the ball before any claim is checked.
			for(CartonBingo carton: cartones)
				carton.marcarNumero(bola);
			// An invalid claim leaves hayLinea false, so later cartons may still claim the line.
			for(CartonBingo carton: cartones)
				if(!hayLinea && carton.cantarLinea())
					hayLinea = anunciarPremio(carton, "LÍNEA", bombo.verificarLinea(carton));
			// Bingo is only checked once a valid line exists.
			for(CartonBingo carton: cartones)
				if(hayLinea && !hayBingo && carton.cantarBingo())
					hayBingo = anunciarPremio(carton, "BINGO", bombo.verificarBingo(carton));
		}
		
		System.out.println(bombo);
	}
	
	private static boolean anunciarPremio(CartonBingo carton, String premio, boolean valido) {
		System.out.println("\n¡" + carton.getPropietario() + " canta " + premio + "!" + carton);
		if(valido)
			System.out.println("\u001B[32m¡Premio de " + premio + " válido para " + carton.getPropietario() + "!\u001B[0m");
		else
			System.out.println("\u001B[31m\u00A1ERROR! El premio de " + premio + " de " + carton.getPropietario() + " no es válido\u001B[0m");
		// Only a valid claim closes its phase.
		return valido;
	}
}
