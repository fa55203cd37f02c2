/*
 * Ties table reg_p230 to the registro row type, inheriting its ordem, tipo, formato, linha_ecf and
 * formula columns.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p230". */
@Tabela(nome = "reg_p230")
public class ItemTabelaDinamicaP230 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
