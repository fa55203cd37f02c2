/*
 * Loads the dynamic M350 table into one lazily created shared instance. The rows come from every
 * external table of its type whose parent package code ends in a year from 2014 to 2017.
 * getSingleton builds the instance on first use, and the constructor runs inicializar. inicializar
 * parametrizes, attaches the DAO and fills the data once for each matching table. recarregar
 * empties the data and installs a new instance that loads again.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela m350
 * 
 * Ex. 2014, 2015, 2016 e 2017
 *
 */
public class TabelaDinamicaM350_C_M010 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM350_C_M010 singleton;

	/**
	 * Synchronized, so concurrent first calls build only one instance; if loading throws, the
	 * field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaM350_C_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_C_M010();
		}
		return singleton;
	}

	private TabelaDinamicaM350_C_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_C_M010());
		final List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			// The year is the last four characters of the parent package code: "X_2016" gives
			// "2016" and is filled, "X_2018" is skipped; a code shorter than four characters makes
			// substring throw StringIndexOutOfBoundsException.
			final String ano = tabela.getPacotePai().getCod().substring(tabela.getPacotePai().getCod().length() - 4);
			if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")) { // 2014, 2015, 2016 e 2017
				// A Tabela Alvo usada no preenchimento é alterada a cada tabela encontrada
				super.setTabelaAlvo(tabela);
				preencherTabela(SistemaTabelas.getCaminho(tabela));
			}
		}
	}

	/**
	 * Empties the current object before the shared reference is replaced, so any caller still
	 * holding it sees an emptied table.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton  = new TabelaDinamicaM350_C_M010();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_C;
	}

	/*
	 * Campos adicionais, além do campo código, que são utilizados no objeto
	 */
	@Override
	public List<String> getNomesOutrosCampos() {
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		final List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;

	}

}
