package br.gov.tordetra.sped.fiscalpva.nucleo.util;

/**
 * Controle de versao corrente. Por hora, fixa para toda a distribuicao.
 * */

public class VersaoCorrenteAplicativo {

	private static String versao;

	private static String nomeProduto;

	public static String getVersao() {

		// Lazily defaults to a fixed version; a value set through setVersao is kept, and setting
		// null brings the default back on the next read.
		if (versao == null) {
			// TODO deveria ser buscado de algumas definicaoes de
			// configuracao(como, por exemplo, sped-fiscalpva.properties). Como
			// esta definicao eh global, para toda a aplicacao, um
			// arquivo XML, separado, um arquivo de props, deve armazenar a
			// versao
			versao = "1.0.0";

		}

		return versao;
	}

	public static void setVersao(String versao) {
		VersaoCorrenteAplicativo.versao = versao;
	}

	public static String getNomeProduto() {
		// Same lazy default as the version: null means the fixed product name is used.
		if (nomeProduto == null) {
			// TODO deveria ser buscado de algumas definicaoes de
			// configuracao(como, por exemplo, sped-fiscalpva.properties).
			nomeProduto = "Sped Fiscal";
		}
		return nomeProduto;
	}

	public static void setNomeProduto(String nomeProduto) {
		VersaoCorrenteAplicativo.nomeProduto = nomeProduto;
	}

}
