/*
 * Keeps one lazily built dynamic register table that scans all system tables of the
 * TABELA_DINAMICA_M300_C type rather than a single year. It fills from each table whose parent
 * package code ends in 2014 through 2017. Its DAO is the M300_C_M010 one from the PersistenciaPVA
 * factory, and tipo_lancamento is its extra field name.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM300_C_M010 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM300_C_M010 singleton = null;

	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * 
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_C_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_C_M010();
		}
		return singleton;
	}

	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * 
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_C_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_C_M010());

		List<Tabela> listaTabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());
		for (Tabela tabelaSistema : listaTabelas) {
			String cod = tabelaSistema.getPacotePai().getCod();
			// Takes the last four characters of the parent package code. A code ending in _2014
			// passes and one ending in _2013 is skipped. A code under four characters long makes
			// substring throw.
			String ano = cod.substring(tabelaSistema.getPacotePai().getCod().length() - 4);
			if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")) {
				// Each match sets the target again before its fill, so the last match in list
				// order remains the target.
				super.setTabelaAlvo(tabelaSistema);
				preencherTabela(SistemaTabelas.getCaminho(tabelaSistema));
			}
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The rebuilt instance repeats the whole scan over every table of the type.
		singleton = new TabelaDinamicaM300_C_M010();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_C;
	}

	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}

}
