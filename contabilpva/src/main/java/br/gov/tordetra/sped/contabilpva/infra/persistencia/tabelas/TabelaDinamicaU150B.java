/*
 * Loads the U150B dynamic balance table into a per-class singleton. Construction runs inicializar:
 * it applies the inherited parametros, binds the U150B DAO from the PVA persistence factory, then
 * fills data from the path of every table SistemaTabelas lists under this type code. recarregar
 * empties the data and swaps in a freshly built instance.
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

public class TabelaDinamicaU150B extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaU150B singleton;
	
	/**
	 * Builds the instance on the first call; the class lock stops concurrent first callers from
	 * each loading the table. If the constructor throws, the field stays null, so the next call
	 * tries again.
	 */
	public synchronized static TabelaDinamicaU150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null)
		{
			singleton = new TabelaDinamicaU150B();
		}
		
		return singleton;
	}
	
	private TabelaDinamicaU150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia 
	{
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150B());
		List<Tabela> tabelasU150B = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		Iterator<Tabela> iterator = tabelasU150B.iterator();
		while (iterator.hasNext()) {
			Tabela tabela = iterator.next();
			// Target and path both come from the same tabela, so these two calls belong together
			// for each entry; an empty list fills nothing.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaU150B();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaU150B;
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
