/*
 * Holds one lazily created instance of the M350 A dynamic register table. It is loaded through its
 * own DAO from the dynamic package of the current package year, and it reports tipo_lancamento as
 * its single extra field. recarregar empties this instance, builds a new one and then reloads
 * TabelaDinamicaM350AM350R, so that dependent table is rebuilt too.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350_A extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM350_A singleton;

	public static synchronized TabelaDinamicaM350_A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_A();
		}
		return singleton;
	}

	private TabelaDinamicaM350_A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_A());
                // The package code is the DINAMICO code, an underscore and the package year. When
                // that package lacks the table, the instance has its DAO but nothing is filled.
                Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
                if (tabela != null) {
                    super.setTabelaAlvo(tabela);
                    preencherTabela(SistemaTabelas.getCaminho(tabela));
                }
	}
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaM350_A();
		// Runs only after the replacement is assigned, so by then getSingleton already returns the
		// rebuilt table.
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
