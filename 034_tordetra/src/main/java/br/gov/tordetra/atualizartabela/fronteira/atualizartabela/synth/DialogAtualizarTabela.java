package br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;

import java.util.List;

import javax.swing.JFrame;

/** Diálogo que lista as tabelas desatualizadas para o usuário escolher as que atualiza (aparência synth). */
public class DialogAtualizarTabela extends JDialogPadrao implements ISeletorTabelasAtualizar {

	private static final long serialVersionUID = 1L;

	public DialogAtualizarTabela(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	@Override
	public void setPacotesComTabelasAtualizar(List<Pacote> pacotes) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<Tabela> getTabelasSelecionadasParaAtualizar() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void naoHaTabelasDesatualizadas() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void tabelasAtualizadas() {
		throw new UnsupportedOperationException("TODO");
	}
}
