/*
 * Loads the dynamic U182 table once into a shared instance. The private constructor runs
 * inicializar, which applies the parameters, sets the U182 DAO, and fills the table from the file
 * of the table registered under the dynamic package code and the package year. recarregar empties
 * this instance and installs a new one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaU182 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaU182 singleton;

	public static synchronized TabelaDinamicaU182 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// If construction throws, singleton stays null and the next call retries.
		if (singleton == null) {
			singleton = new TabelaDinamicaU182();
		}
		return singleton;
	}

	private TabelaDinamicaU182() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU182());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela()
				.getCod());
		// A missing table leaves the instance unfilled.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// On failure the assignment is skipped and the emptied instance remains the singleton.
		singleton = new TabelaDinamicaU182();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U182;
	}

}
