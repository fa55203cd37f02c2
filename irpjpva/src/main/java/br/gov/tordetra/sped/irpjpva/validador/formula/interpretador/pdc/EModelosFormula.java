/*
 * Defines the seven formula templates the editor can insert, each with a numeric code, a label
 * shown in a combo box and a multi-line template text. The templates use the SE/ENTAO/SENAO/FIM_SE
 * and CASO/IGUAL/CASO_CONTRARIO/FIM_CASO keywords, some nested inside each other. The editor
 * matches the label the user picks against each constant's label and copies that constant's
 * template into the formula field. getNomesComandos lists the labels, and main prints four
 * templates to the console.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc;

import java.util.ArrayList;
import java.util.List;

public enum EModelosFormula {


	COMANDO_SE_ENTAO(1,"Comando SE-ENTAO", 
						"SE (expressão lógica) \n" +
						" ENTAO expressão\n" +
						"FIM_SE"),
	
	COMANDO_SE_ENTAO_SENAO(2,"Comando SE-ENTAO-SENAO", 
								"SE (expressão lógica) \n ENTAO expressão1 \n" +
								" SENAO expressão2 \n" +
								"FIM_SE"),
	
	/**
	 * Nests a full SE-ENTAO-SENAO inside both branches of the outer SE, so four result expressions
	 * in all.
	 */
	COMANDO_SE_DUPLO(3,"Comando Duplo SE", 
						"SE(expressão lógica 1)\n" +	
						"ENTAO SE(expressão lógica 2)\n" +
									"\tENTAO (expressão 1)\n" +
									"\tSENAO (expressão 2)\n" +
									"\tFIM_SE\n" +
						"SENAO SE(expressão lógica 3)\n" +
									"\tENTAO (expressão 3)\n" +
									"\tSENAO (expressão 4)\n" +
									"\tFIM_SE\n" +
						"FIM_SE"),

	/**
	 * Each IGUAL branch is closed by its own FIM_IGUAL, and CASO_CONTRARIO gives the fallback
	 * before FIM_CASO.
	 */
	COMANDO_CASO(4,"Comando CASO", 
						"CASO(expressão)\n" +
						"IGUAL(valor1) expressao1 FIM_IGUAL\n" +
						"IGUAL(valor2) expressao2 FIM_IGUAL\n" +
						"CASO_CONTRARIO expressao3\n" +
						"FIM_CASO"),
	
	COMANDO_CASO_SE(5,"Comando CASO e SE", 
						"CASO(expressão1)\n" +
						"IGUAL(valor1)\n" +
						"\tSE (expressão lógica) \n" +
						"\tENTAO expressão2 \n" + 
						"\tSENAO expressão3 \n" +
						"\tFIM_SE\n" +
						"FIM_IGUAL\n" +
						"IGUAL(valor2) expressao4 \n" +
						"FIM_IGUAL\n" +
						"CASO_CONTRARIO expressao5\n" +
						"FIM_CASO"),
	
	COMANDO_SE_CASO(6,"Comando SE e CASO", 
						"SE (expressão lógica) \n" +
						" ENTAO \n" +
						" \tCASO(expressão)\n" +
						"\tIGUAL(valor1) expressao1\n" +
						"\tFIM_IGUAL\n" +
						"\tIGUAL(valor2) expressao2\n" +
						"\tFIM_IGUAL\n" +
						"\tCASO_CONTRARIO expressao3 \n" +
						"\tFIM_CASO\n" +
						" SENAO expressão4\n" +
						" FIM_SE"),
	
	/**
	 * The second outer branch, IGUAL(valor4), has an empty body and is left for the user to fill.
	 */
	COMANDO_CASO_DUPLO(7,"Comando Duplo CASO", 
						"CASO(expressao1)\n" +
						"IGUAL(valor1)\n" +
						"\tCASO(expressao2)\n" +
						"\tIGUAL(valor2) expressao3\n" +
						"\tFIM_IGUAL\n" +
						"\tIGUAL(valor3) expressao4\n" +
						"\tFIM_IGUAL\n" +
						"\tCASO_CONTRARIO expressao5\n" +
						"\tFIM_CASO\n" +
						"FIM_IGUAL\n" +
						"IGUAL(valor4)\n" +
						"FIM_IGUAL\n" +
						"CASO_CONTRARIO expressão6\n" +
						"FIM_CASO");
	
	/**
	 * Codes run from 1 to 7 in declaration order.
	 */
	private final int codigo;
	/**
	 * The editor picks a template by comparing this label with equals, so labels must stay
	 * distinct from each other.
	 */
	private final String opcao;
	private final String template;
	
    EModelosFormula(int codigo, String opcao, String template) {
	    this.codigo = codigo;
	    this.opcao = opcao;
	    this.template = template;
    }

	public int getCodigo() {
		return codigo;
	}

	public String getOpcao() {
		return opcao;
	}
	
	public String getTemplate() {
		return template;
	}
	
	/**
	 * @return os nomes de todos os comandos, na ordem de declaracao
	 */
	public static List<String> getNomesComandos() {
		// Builds a new list on each call, in declaration order, so callers may change it without
		// touching the enum.
		List<String> lista = new ArrayList<String>();
		EModelosFormula[] modelos = EModelosFormula.values();
		for (int i = 0; i < modelos.length; i++) {
			lista.add(modelos[i].getOpcao());
		}
		return lista;
	}
    
    /**
     * Prints the templates of the four CASO-based models, tabs and line breaks included.
     */
    public static void main(String[] args) {
	    System.out.println(EModelosFormula.COMANDO_CASO.getTemplate());
	    System.out.println(EModelosFormula.COMANDO_CASO_SE.getTemplate());
	    System.out.println(EModelosFormula.COMANDO_SE_CASO.getTemplate());
	    System.out.println(EModelosFormula.COMANDO_CASO_DUPLO.getTemplate());
	   
    }
}
