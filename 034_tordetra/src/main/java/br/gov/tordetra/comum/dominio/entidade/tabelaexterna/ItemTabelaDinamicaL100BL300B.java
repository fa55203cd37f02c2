package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "dinamica_l100_bl300_b". */
@Tabela(nome = "dinamica_l100_bl300_b")
public class ItemTabelaDinamicaL100BL300B extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
