/*
 * Ties table reg_p400 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p400". */
@Tabela(nome = "reg_p400")
public class ItemTabelaDinamicaP400 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
