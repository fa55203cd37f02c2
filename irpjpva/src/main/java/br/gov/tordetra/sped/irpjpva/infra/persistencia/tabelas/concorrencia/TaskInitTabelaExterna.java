/*
 * Callable that checks one external table's file on disk and loads the table if the file is sound.
 * Loading invokes the class's static getSingleton. The task returns the enum constant when the
 * table is missing or fails its integrity check, and null when the table loaded. A caller
 * collecting the futures can therefore gather the tables that need repair. Any exception is
 * printed with the table's package and code, then rethrown as a system error.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class TaskInitTabelaExterna implements Callable<EnumTabelasExternas> {

	protected static final Class<?>[] ARRAY_CLASS_ZERO_LENGTH = new Class[0];
	protected static final Object[] ARRAY_OBJECT_ZERO_LENGTH = new Object[0];

	protected EnumTabelasExternas enumTabela;
	protected Class<? extends TabelaExterna> classTabelaExterna;

	public TaskInitTabelaExterna(EnumTabelasExternas enumTabela, Class<? extends TabelaExterna> classTabelaExterna) {
		this.enumTabela = enumTabela;
		this.classTabelaExterna = classTabelaExterna;
	}

	@Override
	public EnumTabelasExternas call() throws Exception {
		EnumTabelasExternas tabelaInconsistente = null;
		try {
			Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
			File arq = new File(SistemaTabelas.getCaminho(tabela));
			// A missing file short-circuits before verificarIntegridade runs, and either failure
			// skips loading.
			if ((!arq.exists()) || (!SistemaTabelas.verificarIntegridade(tabela))) {
				tabelaInconsistente = enumTabela;
				System.out.println("[INCONSISTENTE] " + enumTabela.getPacote().getCod() + "$" + enumTabela.getCod());
			} else {
				// The empty arrays match getSingleton's no-argument signature, and the null
				// receiver works because the method is static.
				Method metodoGetSingleton = classTabelaExterna.getMethod("getSingleton", ARRAY_CLASS_ZERO_LENGTH);
				metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
			}
			return tabelaInconsistente;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("[ERRO] " + enumTabela.getPacote().getCod() + "$" + enumTabela.getCod());
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

}
