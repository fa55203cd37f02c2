package br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;

import java.util.List;

import javax.swing.JFrame;

/** Diálogo que acompanha a transferência das tabelas (aparência synth). */
public class DialogAtualizarTabelaMonitorTransferencia extends JDialogPadrao implements IMonitorTransferenciaTabela {

	private static final long serialVersionUID = 1L;

	public DialogAtualizarTabelaMonitorTransferencia(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	@Override
	public void setTitulo(String titulo) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setTituloAcao(String titulo) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setTabelasTransferir(List<Tabela> tabelas) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public List<Tabela> getTabelasTransferir() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setProgresso(Object objetoProcessado, int progresso) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setTransferenciaConcluidaComSucesso(Tabela tabela) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setErroTransferenciaTabela(Tabela tabela, String msgErro) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void transferenciaConcluida() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean foiCanceladoOuFechado() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void exibir() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fechar() {
		throw new UnsupportedOperationException("TODO");
	}
}
