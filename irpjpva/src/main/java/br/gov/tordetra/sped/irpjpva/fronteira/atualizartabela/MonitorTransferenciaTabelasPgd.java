/*
 * Satisfies the table-transfer monitor contract without any display: every progress, title, error
 * and completion callback is ignored. foiCanceladoOuFechado always reports false, so a transfer
 * driven by this monitor is never stopped from here. getTabelasTransferir returns null, and
 * setTabelasTransferir stores nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.List;

public class MonitorTransferenciaTabelasPgd implements IMonitorTransferenciaTabela {

	@Override
	public void setProgresso(Object objetoProcessado, int progresso) {
		
	}

	@Override
	public boolean foiCanceladoOuFechado() {
		return false;
	}

	

	@Override
	public void setErroTransferenciaTabela(Tabela t, String msgErro) {
	}

	@Override
	public void fechar() {
	}

	@Override
	public void exibir() {
		
	}

	@Override
	public void setTituloAcao(String titulo) {
		
	}

	@Override
	public void setTitulo(String titulo) {
		
	}

	@Override
	public void transferenciaConcluida() {
		
	}

	@Override
	public void setTabelasTransferir(List<Tabela> tabelas) {
		
	}

	@Override
	public void setTransferenciaConcluidaComSucesso(Tabela t) {
		
	}

	@Override
	public List<Tabela> getTabelasTransferir() {
		// Returns null, not an empty list, whatever was passed to setTabelasTransferir.
		return null;
	}
}
