/*
 * Ties table regras_s100 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_s100". */
@Tabela(nome = "regras_s100")
public class ItemTabelaDinamicaS100Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
