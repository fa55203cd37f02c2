package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "dinamica_m350_am350_r". */
@Tabela(nome = "dinamica_m350_am350_r")
public class ItemTabelaDinamicaM350AM350R extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
