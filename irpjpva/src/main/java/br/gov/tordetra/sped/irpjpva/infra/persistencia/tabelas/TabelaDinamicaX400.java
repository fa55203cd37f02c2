/*
 * Keeps one shared, lazily built X400 table. The private constructor runs inicializar, which sets
 * the X400 DAO, finds the table in the dynamic package for the package year and, if it is found,
 * fills it from that table's file. TabelaDinamicaX400Regras reads its non-rules items through this
 * singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaX400 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaX400 singleton;

	/**
	 * Synchronized, so construction runs once even when the first calls are concurrent. A
	 * constructor that throws leaves singleton null, so the next call retries.
	 */
	public static synchronized TabelaDinamicaX400 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null)
			singleton = new TabelaDinamicaX400();
		return singleton;
	}

	private TabelaDinamicaX400() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaX400());
		Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
		if (t != null) {
			super.setTabelaAlvo(t);
			this.preencherTabela(SistemaTabelas.getCaminho(t));
		}
	}

	/**
	 * Empties this instance, then replaces the singleton with a freshly loaded one; references
	 * obtained before keep the emptied object.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		this.esvaziarTabela();
		singleton = new TabelaDinamicaX400();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_X400;
	}
}
