/*
 * Dynamic table whose storage is filled from every configured table file of its type. Constructing
 * it runs inicializar, which clears the storage and then reads the files one by one. recarregar
 * swaps in a freshly built instance.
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

public class TabelaDinamicaL100A extends TabelaExternaDinamicaRegistroBalanco {
	
	private static TabelaDinamicaL100A singleton;
	
	/**
	 * tratarDinamica looks up a method with this exact name by reflection.
	 */
	public static synchronized TabelaDinamicaL100A getSingleton() throws ExcecaoLeituraTabelaExterna,  ExcecaoAcessoPersistencia {
		if(singleton == null) {
			singleton = new TabelaDinamicaL100A();
		}
		return singleton;
	}
	
	private TabelaDinamicaL100A()throws ExcecaoLeituraTabelaExterna,  ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	/**
	 * Each table becomes the target before its file is read, so afterwards the target is the last
	 * table listed. With no tables of the type, the storage is left empty.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100A());		
		esvaziarTabela();
		List<Tabela> tabelasL100A = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelasL100A) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
	
	/**
	 * Empties the storage, then the new instance's constructor empties and refills it. Callers
	 * still holding the old instance keep that object.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaL100A();
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaL100A;
	}
	
	/**
	 * Builds a new list of the six extra column names on every call.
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
