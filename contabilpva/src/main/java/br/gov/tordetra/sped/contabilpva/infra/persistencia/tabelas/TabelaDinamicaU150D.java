/*
 * Provides the U150D dynamic balance table through a synchronized lazy singleton. The private
 * constructor calls inicializar, so the table is fully loaded before anyone receives it.
 * Parameters come from the inherited parametros, the DAO from the PVA persistence factory, and the
 * data from each table SistemaTabelas lists for this type code.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabelaDinamicaU150D extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaU150D singleton;
	
	public synchronized static TabelaDinamicaU150D getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null)
		{
			singleton = new TabelaDinamicaU150D();
		}
		
		return singleton;
	}
	
	/**
	 * Because loading happens in the constructor, any read or persistence failure surfaces from
	 * getSingleton or recarregar, and no half-built instance gets cached.
	 */
	private TabelaDinamicaU150D() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia 
	{
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150D());
		// The type code comes from getEnumTabela, so this list follows the enum constant returned
		// below; an empty list leaves the table unfilled.
		List<Tabela> tabelasU150D = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		Iterator<Tabela> iterator = tabelasU150D.iterator();
		while (iterator.hasNext()) {
			Tabela tabela = iterator.next();
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaU150D();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaU150D;
	}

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
