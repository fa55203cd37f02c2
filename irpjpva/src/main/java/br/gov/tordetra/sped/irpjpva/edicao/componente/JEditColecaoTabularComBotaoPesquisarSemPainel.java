package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Coleção tabular com botão de pesquisa usada fora de um painel de registro (em diálogos), que
 * recebe diretamente a fábrica de objetos da escrituração.
 */
public class JEditColecaoTabularComBotaoPesquisarSemPainel extends JEditColecaoTabularComBotaoPesquisar {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here fills this; it stays null until setFabricaObjetos is called by whoever builds
	 * the dialog.
	 */
	private FabricaObjetosVep fabricaObjetos;

	public JEditColecaoTabularComBotaoPesquisarSemPainel() {
		super();
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
	}
}
