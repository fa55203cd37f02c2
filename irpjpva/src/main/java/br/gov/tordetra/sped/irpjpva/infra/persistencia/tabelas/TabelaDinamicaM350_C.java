/*
 * Holds one lazily built instance of the M350 C dynamic register table. It is loaded through its
 * own DAO from the dynamic package of the current package year and lists tipo_lancamento as its
 * single extra field. recarregar empties this instance and assigns a new one, without reloading
 * any related table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350_C extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM350_C singleton;

	public static synchronized TabelaDinamicaM350_C getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_C();
		}
		return singleton;
	}

	private TabelaDinamicaM350_C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_C());
                // The package code is the DINAMICO code, an underscore and getAnoPacote(). When
                // the package has no table of this type, only the DAO is configured.
                Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
                if (tabela != null) {
                    super.setTabelaAlvo(tabela);
                    preencherTabela(SistemaTabelas.getCaminho(tabela));
                }
	}
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Earlier references keep the emptied instance, while getSingleton returns this rebuilt
		// one from now on.
		singleton = new TabelaDinamicaM350_C();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_C;
	}
        
    @Override
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("tipo_lancamento");
        return campos;
    }

}
