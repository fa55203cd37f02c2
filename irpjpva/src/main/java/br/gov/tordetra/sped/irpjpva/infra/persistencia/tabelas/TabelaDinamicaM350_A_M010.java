/*
 * Loads the M350 A table type from every dynamic package whose code ends in a year from 2014
 * through 2017, into one lazily created instance with its own DAO. TabelaDinamicaM350_A reads only
 * the current package year, but inicializar here goes through all tables of the type and fills
 * each matching one in turn. recarregar rebuilds this instance and then reloads
 * TabelaDinamicaM350AM350R.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350_A_M010 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM350_A_M010 singleton;

	public static synchronized TabelaDinamicaM350_A_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_A_M010();
		}
		return singleton;
	}

	private TabelaDinamicaM350_A_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_A_M010());
		// getEnumTabela returns the same type code that TabelaDinamicaM350_A uses, so both classes
		// select from tables of one type.
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela t : tabelas) {
			// The last four characters of the parent package code are taken as the year, so a code
			// ending in _2016 yields 2016. substring needs the code to have at least four
			// characters.
			String ano = t.getPacotePai().getCod().substring(t.getPacotePai().getCod().length() - 4);
			if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")){
				// Each match resets the target before filling. After the loop, the target is the
				// last matching table in list order.
				super.setTabelaAlvo(t);
				this.preencherTabela(SistemaTabelas.getCaminho(t));
			}
		}
	}
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaM350_A_M010();
                // The dependent reload comes after the new singleton is in place.
                TabelaDinamicaM350AM350R.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_A;
	}
        
    @Override
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("tipo_lancamento");
        return campos;
    }

}
