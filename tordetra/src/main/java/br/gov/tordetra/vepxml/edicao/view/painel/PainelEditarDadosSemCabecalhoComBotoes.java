package br.gov.tordetra.vepxml.edicao.view.painel;

/**
 * Painel de edição sem cabeçalho com rodapé de botões: o painel central contém o
 * PainelRegistroComScroll e o rodapé é o terceiro componente.
 */
public class PainelEditarDadosSemCabecalhoComBotoes extends PainelEditarDadosSemCabecalho {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no behaviour of its own to the superclass.
	 */
	public PainelEditarDadosSemCabecalhoComBotoes(IPainelExibirRegistro painelExibirRegistro) {
		super(painelExibirRegistro);
	}
}
