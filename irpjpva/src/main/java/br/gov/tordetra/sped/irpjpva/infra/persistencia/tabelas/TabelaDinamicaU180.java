/*
 * Loads the dynamic U180 table into a single shared instance that getSingleton creates on first
 * use. inicializar applies the parameters, sets the U180 DAO, and fills the table from the file of
 * the table found under the dynamic package key for the package year. recarregar empties the
 * current instance and installs a freshly loaded one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaU180 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaU180 singleton;

	public static synchronized TabelaDinamicaU180 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A constructor exception leaves singleton null, so the next call retries.
		if (singleton == null) {
			singleton = new TabelaDinamicaU180();
		}
		return singleton;
	}

	private TabelaDinamicaU180() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU180());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela()
				.getCod());
		// If the package lacks this table, no target is set and the table stays empty.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// If this throws, singleton still refers to the emptied instance.
		singleton = new TabelaDinamicaU180();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U180;
	}

}
