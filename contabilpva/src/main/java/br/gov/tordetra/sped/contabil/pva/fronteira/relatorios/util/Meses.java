package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.util;

/**
 * Meses nos dois sentidos: a chave "MesNN" (como a lista de meses do balancete) dá o nome do
 * mês, e o nome do mês dá o número com dois dígitos.
 */
public enum Meses {

	/**
	 * One enum serves both directions: valueOf("Mes03") gives "Março", and valueOf("Março") gives
	 * "03".
	 */
	Mes01("Janeiro"), Mes02("Fevereiro"), Mes03("Março"), Mes04("Abril"), Mes05("Maio"), Mes06("Junho"),
	Mes07("Julho"), Mes08("Agosto"), Mes09("Setembro"), Mes10("Outubro"), Mes11("Novembro"), Mes12("Dezembro"),

	/**
	 * These names must match the month names exactly, accents included, for valueOf to find them.
	 */
	Janeiro("01"), Fevereiro("02"), Março("03"), Abril("04"), Maio("05"), Junho("06"),
	Julho("07"), Agosto("08"), Setembro("09"), Outubro("10"), Novembro("11"), Dezembro("12");

	private final String descricao;

	private Meses(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
