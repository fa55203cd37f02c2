package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

/** Descrição de uma coluna de tabela, devolvida por IGerenteBancoEmbutido.getColunas. */
public class ParametrosColuna {

	public ParametrosColuna() {
	}
}
