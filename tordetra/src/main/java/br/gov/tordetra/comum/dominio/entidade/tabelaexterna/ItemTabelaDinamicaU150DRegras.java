/*
 * Ties table regras_u150_d to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_u150_d". */
@Tabela(nome = "regras_u150_d")
public class ItemTabelaDinamicaU150DRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
