/*
 * Keeps one shared, fully loaded instance of the P130 dynamic external table. Construction runs
 * inicializar, which applies the inherited parameters, binds the P130 DAO, looks the table up in
 * the dynamic package for the package year and fills it from that table's file. recarregar empties
 * the current instance and puts a freshly loaded one in its place.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaP130 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaP130 singleton;

	/**
	 * Synchronized, so concurrent first calls build only one instance. If construction throws, the
	 * field stays null and the next call tries again.
	 */
	public synchronized static TabelaDinamicaP130 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP130();
		}

		return singleton;

	}

	private TabelaDinamicaP130() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP130());

		// The package name is the DINAMICO code, an underscore, then getAnoPacote(). When no table
		// is found, the DAO stays bound but nothing is loaded.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
				getEnumTabela().getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}

	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP130();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P130;
	}


 

}
