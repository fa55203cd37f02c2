/*
 * Ties table regras_u150_b to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_u150_b". */
@Tabela(nome = "regras_u150_b")
public class ItemTabelaDinamicaU150BRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
