package br.gov.tordetra.comum.progresso;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

/**
 * Executa uma AcaoProgressiva numa thread própria e, enquanto ela roda, repassa o percentual
 * (e o título, se houver) a quem mostra o progresso. Se o usuário cancelar, encerra a ação.
 */
public class ControleProgresso {

	private static final int INTERVALO_PADRAO = 200;

	private final AcaoProgressiva<?, ?> acao;

	private final IMostrarProgresso mostrarProgresso;

	private final int intervalo;

	public ControleProgresso(AcaoProgressiva<?, ?> acao, IMostrarProgresso mostrarProgresso) {
		this(acao, mostrarProgresso, INTERVALO_PADRAO);
	}

	/** @param intervalo milissegundos entre duas atualizações do progresso */
	public ControleProgresso(AcaoProgressiva<?, ?> acao, IMostrarProgresso mostrarProgresso, int intervalo) {
		this.acao = acao;
		this.mostrarProgresso = mostrarProgresso;
		this.intervalo = intervalo > 0 ? intervalo : INTERVALO_PADRAO;
	}

	/**
	 * Executa a ação e espera que termine.
	 *
	 * @throws ExcecaoAcaoProgressiva o primeiro erro que a ação registrou
	 * @throws ExcecaoProcessoCanceladoOuFechado o usuário cancelou ou fechou a janela
	 */
	public void iniciar() throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado {
		Thread execucao = new Thread(acao, "AcaoProgressiva-" + acao.getClass().getSimpleName());
		execucao.setDaemon(true);
		boolean cancelado = false;
		mostrarProgresso.iniciarProgresso();
		try {
			execucao.start();
			while (execucao.isAlive()) {
				atualizar();
				if (mostrarProgresso.isCanceladoOuFechado()) {
					cancelado = true;
					acao.encerrar();
					execucao.join();
					break;
				}
				execucao.join(intervalo);
			}
			atualizar();
		} catch (InterruptedException e) {
			acao.encerrar();
			Thread.currentThread().interrupt();
			throw new ExcecaoProcessoCanceladoOuFechado("O processo foi interrompido.", e);
		} finally {
			mostrarProgresso.finalizarProgresso();
		}
		if (cancelado) {
			throw new ExcecaoProcessoCanceladoOuFechado("O processo foi cancelado pelo usuário.");
		}
		ExcecaoAcaoProgressiva excecao = acao.getExcecao();
		if (excecao != null) {
			throw excecao;
		}
	}

	private void atualizar() {
		if (acao instanceof AcaoProgressivaComTitulo<?, ?> comTitulo) {
			String titulo = comTitulo.getTitulo();
			if (titulo != null) {
				mostrarProgresso.setTituloAcao(titulo);
			}
		}
		mostrarProgresso.setProgresso(acao.getProgresso());
	}
}
