/*
 * Ties table regras_t150 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_t150". */
@Tabela(nome = "regras_t150")
public class ItemTabelaDinamicaT150Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
