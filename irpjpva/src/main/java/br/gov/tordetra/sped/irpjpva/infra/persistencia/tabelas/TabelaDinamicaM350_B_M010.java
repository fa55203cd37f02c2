/*
 * Loads the M350 B table type from each dynamic package whose code ends in 2014, 2015, 2016 or
 * 2017, into one lazily created instance with its own DAO. TabelaDinamicaM350_B reads only the
 * current package year, while this class goes through every table of the type and fills each match
 * in turn. recarregar empties and rebuilds only this instance, with no cascade to another table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350_B_M010 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM350_B_M010 singleton;

	public static synchronized TabelaDinamicaM350_B_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_B_M010();
		}
		return singleton;
	}

	private TabelaDinamicaM350_B_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_B_M010());
		// The type code is the same one TabelaDinamicaM350_B uses, since getEnumTabela returns
		// TABELA_DINAMICA_M350_B.
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela t : tabelas) {
			// The year is the last four characters of the parent package code, so a code ending in
			// _2015 gives 2015. A code shorter than four characters makes substring throw.
			String ano = t.getPacotePai().getCod().substring(t.getPacotePai().getCod().length() - 4);
			if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")){
				// The target is reset for each match, so once the loop ends it is the last
				// matching table found.
				super.setTabelaAlvo(t);
				this.preencherTabela(SistemaTabelas.getCaminho(t));
			}
		}
	}
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaM350_B_M010();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_B;
	}
        
        @Override
        public List<String> getNomesOutrosCampos() {
            List<String> campos = new ArrayList<String>();
            campos.add("tipo_lancamento");
            return campos;
        }

}
