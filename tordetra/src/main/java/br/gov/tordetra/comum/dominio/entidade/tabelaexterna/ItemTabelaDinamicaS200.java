/*
 * Ties table reg_s200 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_s200". */
@Tabela(nome = "reg_s200")
public class ItemTabelaDinamicaS200 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
