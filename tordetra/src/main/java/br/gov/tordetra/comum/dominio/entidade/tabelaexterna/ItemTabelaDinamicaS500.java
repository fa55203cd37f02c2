/*
 * Ties table reg_s500 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_s500". */
@Tabela(nome = "reg_s500")
public class ItemTabelaDinamicaS500 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
