/*
 * Ties table reg_t170 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_t170". */
@Tabela(nome = "reg_t170")
public class ItemTabelaDinamicaT170 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
