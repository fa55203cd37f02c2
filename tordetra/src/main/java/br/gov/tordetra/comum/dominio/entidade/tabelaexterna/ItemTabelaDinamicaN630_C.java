/*
 * Ties table reg_n630_c to the registro row type, inheriting its ordem, tipo, formato, linha_ecf
 * and formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_n630_c". */
@Tabela(nome = "reg_n630_c")
public class ItemTabelaDinamicaN630_C extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
