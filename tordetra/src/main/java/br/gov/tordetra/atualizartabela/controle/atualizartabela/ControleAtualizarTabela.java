package br.gov.tordetra.atualizartabela.controle.atualizartabela;

/** Controle do atualizador de tabelas; uma única instância por processo. */
public class ControleAtualizarTabela {

	private static ControleAtualizarTabela unicaInstancia;

	private ControleAtualizarTabela() {
	}

	/**
	 * Created on first call. Being synchronized, concurrent first calls still get the same
	 * instance.
	 */
	public static synchronized ControleAtualizarTabela obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleAtualizarTabela();
		}
		return unicaInstancia;
	}
}
