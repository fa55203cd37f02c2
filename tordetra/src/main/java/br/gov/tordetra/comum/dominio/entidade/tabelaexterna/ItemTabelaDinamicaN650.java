/*
 * Ties table reg_n650 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_n650". */
@Tabela(nome = "reg_n650")
public class ItemTabelaDinamicaN650 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
