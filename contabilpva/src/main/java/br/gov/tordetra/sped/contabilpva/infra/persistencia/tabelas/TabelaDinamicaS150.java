/*
 * Loads every external table of one type into a shared instance that is created the first time
 * getSingleton is called. The constructor runs inicializar, which sets the DAO returned by
 * getDaoDinamicaS150 and fills once per table found. recarregar empties the instance and replaces
 * it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela externa de dados dinâmica da EFD ECD.
 * 
 */
public class TabelaDinamicaS150 extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS150());

		// Tables are selected by the type code from getEnumTabela. An empty result means zero
		// fills.
		List<Tabela> tabelasS150 = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela s150 : tabelasS150) {
			// The target is set before each fill, so the fill reads the path of the same table.
			super.setTabelaAlvo(s150);
			preencherTabela(SistemaTabelas.getCaminho(s150));
		}

	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The next getSingleton call returns this new instance.
		singleton = new TabelaDinamicaS150(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaS150 singleton;

	/**
	 * Callers block on the class monitor while a first load runs. A load that throws leaves
	 * nothing stored.
	 */
	public synchronized static TabelaDinamicaS150 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaS150();
		}
		return singleton;
	}

	private TabelaDinamicaS150() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaS150;
	}

	/**
	 * The six names always come in this order, each time in a new ArrayList.
	 */
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>(6);
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}

}
