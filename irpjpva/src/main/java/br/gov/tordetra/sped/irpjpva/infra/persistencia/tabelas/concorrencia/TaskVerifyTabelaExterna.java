/*
 * Callable that reports whether an already resolved external table is usable. It returns true when
 * the table's file exists and passes verificarIntegridade, and false otherwise. Exceptions are
 * logged as severe and turned into false rather than propagated.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;

import java.io.File;
import java.util.concurrent.Callable;

public class TaskVerifyTabelaExterna implements Callable<Boolean> {

	protected EnumTabelasExternas enumTabela;
	protected Tabela tabelaExterna;
	
	public TaskVerifyTabelaExterna(EnumTabelasExternas enumTabela, Tabela tabelaExterna) {
		this.enumTabela = enumTabela;
		this.tabelaExterna = tabelaExterna;
	}
	
	@Override
	public Boolean call() {
		try {
			File arq = new File(SistemaTabelas.getCaminho(tabelaExterna));
			if ((!arq.exists()) || (!SistemaTabelas.verificarIntegridade(tabelaExterna))) {
				// The message gives only the enum code, not whether the file was absent or the
				// integrity check failed.
				LoggerSistema.getLogger().severe("Erro de integridade na tabela: [" + enumTabela.getCod() + "]");
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// Only the exception message is logged, without its stack trace.
			LoggerSistema.getLogger().severe(e.getMessage());
			return false;
		}
	}

}
