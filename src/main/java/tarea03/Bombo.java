/*
 * Models the draw drum for one bingo session: it starts with balls 1 to 50 in a sorted pending
 * set, and sacarBola moves a randomly chosen ball into the sorted extracted set while keeping two
 * counters in step with the set sizes. cantarNumero turns a drawn number into the spoken call
 * text. verificarLinea and verificarBingo accept a CartonBingo only after the card itself has
 * flagged a line or bingo. They then check that every number marked on it was really drawn, and
 * record the first owner to pass each check. The listing methods and toString render both sets
 * with two-digit numbers, the listings adding ANSI colour codes.
 */
package tarea03;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeSet;

public class Bombo {
	
	//VARIABLES DE CLASE - ATRIBUTOS COMUNES
		
	private static final DateTimeFormatter FORMATO_FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	
	//VARIABLES DE INSTANCIA - ATRIBUTOS PROPIOS DE CADA OBJETO BOMBO
	private final int NUM_INICIAL_BOLAS = 50;
	
	private LocalDate fechaSorteo;
	/**
	 * Sorted sets, so listings and positional draws walk the balls in ascending order; a ball is
	 * in exactly one of the two sets at any time.
	 */
	private TreeSet<Integer> bolasPendientes = new TreeSet<Integer>();
	private TreeSet<Integer> bolasExtraidas = new TreeSet<Integer>();
	/**
	 * Counters kept equal to the two set sizes; the listings and the random draw range read these
	 * instead of calling size().
	 */
	private int numBolasExtraidas;
	private int numBolasPendientes;
	/**
	 * Owner names of the first verified line and bingo; null means no winner yet, and a non-null
	 * value makes the verify methods reject every later claim.
	 */
	private String ganadorLinea;
	private String ganadorBingo;
	
	public Bombo(LocalDate fechaSorteo){
		this.fechaSorteo = fechaSorteo;
		for(int i = 1; i <= NUM_INICIAL_BOLAS; i++) {
			bolasPendientes.add(i);
		}
		this.numBolasExtraidas = 0;
		this.numBolasPendientes = NUM_INICIAL_BOLAS;
		System.out.println("\u001B[32mSe ha creado un bombo correctamente (bolas del 1 al 50) para el sorteo de " + fechaSorteo.format(FORMATO_FECHA) + "!\u001B[0m\n");
	}
	
	public String listadoBolasPendientes(){
		// Numbers are padded to two digits and a new red-coloured row starts after every 20
		// entries, so a full drum of 50 prints as rows of 20, 20 and 10.
		String listadoBolasPendientes = "\n\u001B[31m     ";
		if(numBolasPendientes > 0) {
			int i=0;
			
			for(int bola: bolasPendientes) {
				listadoBolasPendientes += ((bola < 10)?"0"+bola:bola) + " ";
				if(++i % 20 == 0) {
					listadoBolasPendientes +="\n\u001B[31m     ";
				}
					
			}
		}
		else
			listadoBolasPendientes = "El bombo está vacío\n";
		return listadoBolasPendientes + "\n\u001B[0m";
	}
	
	public String listadoBolasExtraidas(){
		// Same layout as the pending listing, in blue, with its own message when nothing has been
		// drawn.
		String listadoBolasExtraidas = "\n\u001B[34m     ";
		if(numBolasExtraidas > 0) {
			int i=0;
			
			for(int bola: bolasExtraidas ) {
				listadoBolasExtraidas += ((bola < 10)?"0"+bola:bola) + " ";
				if(++i % 20 == 0) {
					listadoBolasExtraidas +="\n\u001B[34m     ";
				}
			}
		}else
			listadoBolasExtraidas = "Aún no se han extraído bolas del bombo\n";
		return listadoBolasExtraidas + "\n\u001B[0m";
	}
	
	public int getNumBolasExtraidas(){
		//Vemos el valor del atributo
		return numBolasExtraidas;
	}
	
	public int getNumBolasPendientes(){
		//Vemos el valor del atributo
		return numBolasPendientes;
	}
	
	public String cantarNumero(int numero) {
		final String[] numeros = {"", "UUUUNO", "DOOOOS", "TREEEES", "CUAAAATRO", "CIIIINCO", "SEEEEIS", "SIEEEETE", "OOOOCHO", "NUEEEEVE", 
				"DIEEEEZ", "OOOONCE", "DOOOOCE", "TREEEECE", "CATOOOORCE", "QUIIIINCE", "DIECISEEEEIS", "DIECISIEEEETE", 
				"DIECIOOOOCHO", "DIECINUEEEEVE", "VEEEEINTE", "VEINTIUUUUNO", "VEINTIDOOOOS", "VEINTITREEEES", "VEINTICUAAAATRO", 
				"VEINTICIIIINCO", "VEINTISEEEEIS", "VEINTISIEEEETE", "VEINTIOOOOCHO", "VEINTINUEEEEVE" };
		final String[] unidades = {"CERO", "UNO", "DOS", "TRES", "CUATRO", "CINCO", "SEIS", "SIETE", "OCHO", "NUEVE"};
		
		// Example: 47 gives "47  -  CUAREEEENTA Y SIETE!!... CUATRO, SIETE" and 5 gives "05  -
		// CIIIINCO!!... CERO, CINCO"; the closing part spells the tens digit and the units digit
		// separately.
		String textoCantar = ((numero < 10)?"0"+numero:numero) + "  -  ";
		
		// Below 30 each number has its own irregular name, so it is looked up directly by index;
		// from 30 on the name is built from a tens word, then " Y " and the unit unless the unit
		// is zero.
		if(numero < 30) {
			textoCantar += numeros[numero] + "!!";
		}else{
			switch(numero/10) {
			case 3:
				textoCantar += "TREIIIINTA";
				break;
			case 4:
				textoCantar += "CUAREEEENTA";
				break;
			case 5:
				textoCantar += "CIENCUEEEENTA";
				break;
			case 6:
				textoCantar += "SESEEEENTA";
				break;
			case 7:
				textoCantar += "SETEEEENTA";
				break;
			case 8:
				textoCantar += "OCHEEEENTA";
				break;
			}
			if(numero % 10 != 0)
				textoCantar += " Y " + unidades[numero%10] + "!!";
			else
				textoCantar += "!!";
		}
		
		textoCantar += "... " + unidades[numero/10] + ", " + unidades[numero % 10];
		
		return textoCantar;
	}
	
	public int sacarBola()throws IllegalStateException{
		
		int bolaExtraida = -1;
		
		if(bolasPendientes.size() > 0){
			Iterator<Integer> it = bolasPendientes.iterator();
			Random r = new Random();
			
			// A random position in 0..numBolasPendientes-1 is picked and the iterator walks the
			// ascending set until it reaches that position; removing through the iterator avoids a
			// ConcurrentModificationException. Example: with pending balls {4, 9, 30} and position
			// 1, ball 9 is drawn.
			int posicionExtraer = r.nextInt(numBolasPendientes);
			int i = 0;
			while(it.hasNext()) {
				Integer bola = it.next();
				
				if(i==posicionExtraer) {
					bolaExtraida = bola;
					bolasExtraidas.add(bola);
					it.remove();
					numBolasPendientes--;
					numBolasExtraidas++;
				}
				i++;
			}
		}
		else
			throw new IllegalStateException("El bombo está vacío, no se pueden extraer bolas en este momento\n");
		
		return bolaExtraida;
	}
	
	public boolean verificarLinea(CartonBingo carton){
		boolean correcta = true;
		// A card is checked only if it has already flagged its own line through cantarLinea and
		// nobody has won the line yet. The marked numbers arrive as space-separated two-digit
		// strings such as "03 17 ", and split drops the trailing empty piece.
		if(carton.tieneLinea() && ganadorLinea == null){
			String[] numerosMarcadosCarton = carton.listadoNumerosMarcados().split(" ");
			for(int i = 0; i < numerosMarcadosCarton.length && correcta; i++)
				if (!bolasExtraidas.contains(Integer.parseInt(numerosMarcadosCarton[i])))
					correcta = false;
		}
		else correcta = false;
		if(correcta) ganadorLinea = carton.getPropietario();
		return correcta;
	}
	
	public boolean verificarBingo(CartonBingo carton){
		boolean correcto = true;
		// Bingo also requires every number on the card to be marked, then applies the same
		// drawn-ball check as verificarLinea.
		if(carton.tieneBingo() && carton.getCantidadNumerosMarcados() == carton.getTotalNumerosCarton() && ganadorBingo == null){
			String[] numerosMarcadosCarton = carton.listadoNumerosMarcados().split(" ");
			for(int i = 0; i < numerosMarcadosCarton.length && correcto; i++)
				if (!bolasExtraidas.contains(Integer.parseInt(numerosMarcadosCarton[i])))
					correcto = false;
		}
		else correcto = false;
		if(correcto) ganadorBingo = carton.getPropietario();
		return correcto;
	}
	
	
	
	public String toString(){
		String fila = "-----------------------------------";
		// Unlike the coloured listings, this summary breaks rows every 10 balls and shows
		// placeholder text while a winner is still null.
		String texto="\n\n"+fila+"\n   RESUMEN DEL SORTEO " + fechaSorteo.format(FORMATO_FECHA) + "\n"+fila;
		texto+="\nBolas NO extraídas hasta el momento:\n";
		int i = 0;
		for(Integer bola: bolasPendientes) {
			texto+=((bola < 10)?"0"+bola:bola) + " ";
			if(++i % 10 == 0)
				texto+="\n";
		}
		texto+="\n"+fila;
		texto+="\n Bolas extraídas hasta el momento:\n";
		i = 0;
		for(Integer bola: bolasExtraidas) {
			texto+=((bola < 10)?"0"+bola:bola) + " ";
			if(++i % 10 == 0)
				texto+="\n";
		}	
		texto+="\n"+fila;
		texto+="\n- Cantidad de bolas extraídas: " + numBolasExtraidas;
		texto+="\n- Quedan aún en el bombo: " + numBolasPendientes;
		texto+="\n"+fila;
		texto+="\n- Ganador/a Línea: " + ((ganadorLinea == null)?"Aún nadie ha cantado Línea":ganadorLinea);
		texto+="\n- Ganador/a Bingo: " + ((ganadorBingo == null)?"Aún nadie ha cantado Bingo":ganadorBingo);
		texto+="\n"+fila;
		return texto;
	}
}
