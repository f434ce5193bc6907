/*
 * Represents one player's bingo card. The constructor validates size and date, assigns a
 * sequential id, counts the card per draw date in shared static state, picks distinct numbers from
 * 1 to 50 and lays them out with blank cells in a 3 by 7 grid. During play marcarNumero moves a
 * drawn number from the pending set to the marked set and replaces its grid cell with XX.
 * cantarLinea and cantarBingo scan that grid and set the flags read by Bombo's verifiers, so they
 * belong after marking and before verification.
 */
package tarea03;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeSet;

public class CartonBingo {
	
	//VARIABLES DE CLASE - ATRIBUTOS COMUNES
	public static final byte VALOR_MAXIMO = 50, MIN_NUMEROS = 15, MAX_NUMEROS = 21;
	/**
	 * Shared by all cards: the running count feeds the id sequence and the map counts cards per
	 * draw date; neither is ever decreased.
	 */
	public static int CANTIDAD_TOTAL_CARTONES = 0;
	public static HashMap<LocalDate, Integer> CANTIDAD_CARTONES_SORTEO = new HashMap<LocalDate, Integer>();
	
	private static final DateTimeFormatter FORMATO_FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * Grid markers: HUECO fills cells with no number and NUMERO_MARCADO replaces a number once
	 * marked; every other cell holds a two-digit number string.
	 */
	private static final String HUECO = "\u00B7\u00B7", NUMERO_MARCADO = "XX";
	
	//VARIABLES DE INSTANCIA - ATRIBUTOS PROPIOS DE CADA OBJETO CARTÓN
	private final int totalNumerosCarton;
	private String idCarton;
	private String propietario;
	private LocalDate fechaSorteo;
	
	private TreeSet<Integer> listaNumerosPendientes = new TreeSet<Integer>();
	private TreeSet<Integer> numerosMarcados = new TreeSet<Integer>();
	private int cantidadMarcados, cantidadPendientes;
		
	/**
	 * Indexed [row][column]: 3 rows of 7 give 21 cells, exactly MAX_NUMEROS, so a card of N
	 * numbers has 21 - N blank cells.
	 */
	private String[][] cartonArray = new String[3][7];
	
	private boolean cartonLinea=false, cartonBingo=false;
	
	
	/**
	 * The shorter constructors default to 15 numbers, owner "Desconocido" and today's date.
	 */
	public CartonBingo(){
		this(MIN_NUMEROS, "Desconocido", LocalDate.now());
	}
	
	public CartonBingo(String nombre){
		this(MIN_NUMEROS, nombre, LocalDate.now());
	}
	
	public CartonBingo(LocalDate fechaSorteo){
		this(MIN_NUMEROS, "Desconocido", fechaSorteo);
	}
	
	public CartonBingo(String nombre, LocalDate fechaSorteo) {
		this(MIN_NUMEROS, nombre, fechaSorteo);
	}
	
	public CartonBingo(int totalNumeros, String nombre, LocalDate fechaSorteo) throws IllegalArgumentException {
		
		// Size must be within 15..21 and the date must be today or later; when either check fails
		// nothing is counted or generated.
		if(totalNumeros < MIN_NUMEROS || totalNumeros > MAX_NUMEROS)
			throw new IllegalArgumentException("\u001B[31m\u00A1ERROR! Cantidad de números no válida, no se puede crear un cartón con " + totalNumeros + " números (debe tener un mínimo de " + MIN_NUMEROS + " y un máximo " + MAX_NUMEROS + " números)\u001B[0m");
		else if(fechaSorteo == null || fechaSorteo.isBefore(LocalDate.now()))
			throw new IllegalArgumentException("\u001B[31m\u00A1ERROR! Fecha "+ ((fechaSorteo != null)?(fechaSorteo.format(FORMATO_FECHA)+" "):"") +"no válida, no se puede crear un cartón para una fecha inválida o para un sorteo que ya ha pasado!!\u001B[0m");
		else {
			this.propietario = nombre;
			this.fechaSorteo = fechaSorteo;
			
			// Post-increment gives the first card "C-000", the next "C-001", and so on.
			this.idCarton = "C-" + String.format("%03d", CANTIDAD_TOTAL_CARTONES++);
			this.totalNumerosCarton = totalNumeros;
			
			if(CANTIDAD_CARTONES_SORTEO.containsKey(fechaSorteo))
				CANTIDAD_CARTONES_SORTEO.put(fechaSorteo, CANTIDAD_CARTONES_SORTEO.get(fechaSorteo)+1);
			else
				CANTIDAD_CARTONES_SORTEO.put(fechaSorteo, 1);
			
			
			int numerosEnCarton = 0;
			Random r = new Random();
			
			while(numerosEnCarton < totalNumeros) {
				int aleatorio;
				// Owner "prueba" gets the fixed numbers 1..N; any other owner gets random distinct
				// values in 1..50, retrying whenever a value repeats.
				if(propietario.equals("prueba"))
					aleatorio = 1+numerosEnCarton;
				else	
					aleatorio = 1 + r.nextInt(VALOR_MAXIMO);
				if(!listaNumerosPendientes.contains(aleatorio)) {
					listaNumerosPendientes.add(aleatorio);
					numerosEnCarton++;
				}
			}
			Iterator<Integer> it = listaNumerosPendientes.iterator();
			// The grid is filled column by column, top to bottom, taking numbers in ascending
			// order. While blank budget remains, a cell becomes blank with roughly one-in-three
			// chance, otherwise it takes the next number. Because the cells equal the numbers plus
			// the budget, the numbers run out only when the remaining cells equal the remaining
			// budget, so every number lands in the grid exactly once. Example: 15 numbers leave 6
			// blanks to place.
			int huecosDisponibles = MAX_NUMEROS - totalNumeros;
			for (int i = 0; i < cartonArray[0].length; i++) {
				for (int j = 0; j < cartonArray.length; j++) {
					int aleatorio = (int)(Math.random()*500);
					String valorCasilla;
					if(huecosDisponibles > 0 && (aleatorio % 3) == 0) {
						valorCasilla = HUECO;
						huecosDisponibles--;
					}else{
						if(it.hasNext()){
							int valor = it.next();
							valorCasilla = String.valueOf((valor > 9)?valor:"0"+valor);
						}else{
							valorCasilla = HUECO;
							huecosDisponibles--;
						}
					}
					
					cartonArray[j][i]=valorCasilla;
				}
			}
			
			cantidadMarcados=0;
			cantidadPendientes=totalNumeros;
			
			System.out.println("\u001B[32m+ Se ha creado correctamente un cartón para " + propietario + " con " + totalNumeros + " números!\u001B[0m");
		}
	}
	
	/*------
	 * Función que me permite ver el listado de números pendientes de marcar
	 * 
	 */
	public String listadoNumerosPendientes(){
		String listadoNumerosPendientes = "";
		int i=0;
		// The set is ascending and only 1..9 are below 10, so those values sit within the first
		// nine entries and the ++i < 10 guard still pads all of them.
		if(cantidadPendientes > 0)
			for(int numero : listaNumerosPendientes) 
				listadoNumerosPendientes += (((++i) < 10) ? (numero < 10 ? "0"+numero: numero) : numero) + " ";
		else
			listadoNumerosPendientes = "Todos los números están marcados en este cartón ("+ idCarton + ")\n";
		return listadoNumerosPendientes;
	}
	
	/*------
	 * Función que me permite ver el listado de números marcados
	 * 
	 */
	public String listadoNumerosMarcados(){
		String listadoNumerosMarcados = "";
		// Bombo's verifiers parse this list back into integers, expecting the space-separated
		// numbers rather than the empty-card message.
		if(cantidadMarcados > 0)
			for(int numero: numerosMarcados) 
				listadoNumerosMarcados += ((numero < 10)? "0"+numero: numero) + " ";
		else
			listadoNumerosMarcados = "Aún no se ha marcado ningún número en este cartón ("+ idCarton + ")\n";
		return listadoNumerosMarcados;
	}
	
	public boolean tieneLinea(){
		return cartonLinea;
	}
	
	public boolean tieneBingo(){
		return cartonBingo;
	}
	
	public String getPropietario(){
		return propietario;
	}
	
	public int getCantidadNumerosMarcados(){
		return cantidadMarcados;
	}
	
	public int getCantidadNumerosPendientes(){
		return cantidadPendientes;
	}
	
	public String getIdCarton(){
		return idCarton;
	}
	
	public int diasHastaSorteo(){
		// Zero on the draw day and positive before it, counted in whole days from today.
		return (int) ChronoUnit.DAYS.between(LocalDate.now(), fechaSorteo);
	}
	
	public String getFechaSorteo(){
		return fechaSorteo.format(FORMATO_FECHA);
	}
	
	public int getTotalNumerosCarton(){
		return totalNumerosCarton;
	}
	
	public static int getTotalCartones(){
		return CANTIDAD_TOTAL_CARTONES;
	}
	
	public static int totalCartonesSorteo(LocalDate fechaSorteo){
		// Dates with no card yet give 0.
		return CANTIDAD_CARTONES_SORTEO.getOrDefault(fechaSorteo, 0);
	}
	
	public void	setPropietario(String nuevoPropietario){
		// The "prueba" rule for choosing numbers is applied only in the constructor, so changing
		// the owner later leaves the card's numbers as they are.
		this.propietario = nuevoPropietario;
	}
	
	public boolean marcarNumero(int bolaExtraida)throws IllegalStateException{
		
		boolean marcado = false;
		
		// Returns false when the drawn number is not on this card and throws once every number has
		// been marked. On a match the number moves to the marked set, both counters change and the
		// grid cell becomes XX.
		if(listaNumerosPendientes.size() > 0) {
			Iterator<Integer> it = listaNumerosPendientes.iterator();
			
			while(it.hasNext() && !marcado) {
				Integer numero = it.next();
				
				if(numero == bolaExtraida) {
					numerosMarcados.add(numero);
					it.remove();
					cantidadPendientes--;
					cantidadMarcados++;
					marcado = true;
					marcarXCarton(numero);
				}
			}
		}
		else
			throw new IllegalStateException("\u001B[31m No hay números pendientes de marcar en el cartón "  + idCarton+"\u001B[0m");
		return marcado;
	}
	
	public boolean cantarLinea(){
		// A line is any full row of 7 cells in which every cell is marked or blank; the scan stops
		// at the first such row, and the flag is never cleared afterwards.
		boolean puedeHaberLinea = true;
		boolean hayLinea=false;
		/*COMPROBAR LÍNEA HORIZONTAL*/
		for (int i = 0; i < cartonArray.length && !hayLinea; i++) {
			puedeHaberLinea=true;
			for (int j = 0; j < cartonArray[i].length && puedeHaberLinea; j++) {
				if(!cartonArray[i][j].equals(NUMERO_MARCADO) && !cartonArray[i][j].equals(HUECO)){
					puedeHaberLinea = false;
				}
			}
			if(puedeHaberLinea){
				cartonLinea=true;
				hayLinea = true;
			}
		}
		return hayLinea;
	}
	
	public boolean cantarBingo(){
		// Bingo holds when every cell in all 3 rows is marked or blank; after the first failing
		// cell the inner loops stop. The result is stored in the flag that Bombo.verificarBingo
		// reads.
		boolean hayBingo = true;
		
		/*COMPROBAR LÍNEAS HORIZONTALES*/
		for (int i = 0; i < cartonArray.length; i++) {
			for (int j = 0; j < cartonArray[i].length && hayBingo; j++) {
				if(!cartonArray[i][j].equals(NUMERO_MARCADO) && !cartonArray[i][j].equals(HUECO)){
					hayBingo = false;
				}
			}
		}
		cartonBingo=hayBingo;
		return hayBingo;
	}
		
	private boolean marcarXCarton(int bolaExtraida)throws IllegalStateException{
		
		boolean marcado = false;
		
		for (int i = 0; i < cartonArray.length; i++) {
			for (int j = 0; j < cartonArray[i].length; j++) {
					// Blank and marked cells are skipped before parsing, because only the
					// two-digit number strings can be given to Integer.parseInt.
					if(!cartonArray[i][j].equals(HUECO) && !cartonArray[i][j].equals(NUMERO_MARCADO) && (Integer.parseInt(cartonArray[i][j])==bolaExtraida)){
						cartonArray[i][j]=NUMERO_MARCADO;
						marcado=true;
					}
				}
			}
		
		// Every card number was placed in the grid, so a number still pending is found here; the
		// exception is raised only when the grid lacks it.
		if(!marcado) 
			throw new IllegalStateException("\u001B[31m\u00A1ERROR! No se pudo marcar el número en el cartón " + idCarton + "\u001B[0m");
		return marcado;
	}	
	
	public String toString(){
		final int ANCHO_CARTON = 35;
		String carton="", fila="";
		
		for (int i = 0; i < ANCHO_CARTON; i++) {
			if(i!=0 && i!= ANCHO_CARTON-1)
				fila+="-";
			else
				fila+="+";
		}
		carton+="\n"+ fila;
		// The header shows the card size, then the title and owner right-aligned and cut to 28
		// characters, keeping the box 35 characters wide.
		carton+="\n| N" + totalNumerosCarton + String.format("%28.28s", "BINGOTRASS - "+propietario)+ " |";
		carton+="\n"+ fila;
		
		for (int i = 0; i < cartonArray.length; i++) {
			for (int j = 0; j < cartonArray[i].length; j++) {
				if(j==0)
					carton+="\n|   ";
				// Each cell prints as two characters plus two spaces, so with the side margins
				// every row is also 35 characters wide.
				carton+= cartonArray[i][j] + "  ";
				if(j==cartonArray[i].length-1)
					carton+="  |";
			}
		}
		
		carton+="\n"+ fila;
		carton+="\n|  ID: "+ this.idCarton +" - SORTEO:" + this.fechaSorteo.format(FORMATO_FECHA)+"  |";
		carton+="\n"+ fila;
		return carton;		
	}//TOSTRING
	
} //CLASE de CARTON
