/*
 * Keeps one lazily built dynamic register table that merges two tables from the current year's
 * dynamic package, TABELA_DINAMICA_M350_A and TABELA_DINAMICA_M350_R, under a single DAO.
 * inicializar looks up each one separately and fills from whichever exist, A first and then R.
 * TabelaDinamicaM350AM350RRegras reads this singleton's items, and TabelaDinamicaM350R rebuilds it
 * when reloading.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350AM350R extends TabelaExternaDinamicaRegistro {
	
	private static TabelaDinamicaM350AM350R singleton = null;
	
	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM350AM350R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350AM350R();
		}
		return singleton;
	}
	
	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM350AM350R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM350AM350R());
		
		// The two lookups are independent: with only R present only R is filled, and with neither
		// present nothing is.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabelaM350A().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabelaM350R().getCod());
		if (tabela != null) {
			// The target is set again before the second fill so R is filled with R as target; when
			// both exist, the instance ends targeting R.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Also reached through TabelaDinamicaM350R.recarregar; the new instance reruns both
		// lookups, so A and R are reread together.
		esvaziarTabela();
		singleton = new TabelaDinamicaM350AM350R();
	}
	
	protected EnumTabelasExternas getEnumTabelaM350A() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_A;
	}
	
	protected EnumTabelasExternas getEnumTabelaM350R() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_R;
	}
	
	public List<String> getNomesOutrosCampos() {
		// A new list is built on each call; callers may alter it without affecting others.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}
}
