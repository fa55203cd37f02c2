/*
 * Loads the V100 rules table of the dynamic package into the inherited rules store and shares one
 * instance through a static field. getSingleton creates the instance lazily. The private
 * constructor runs inicializar, which configures the base class, sets the DAO, looks up the table
 * descriptor through SistemaTabelas and fills the store from that descriptor's path.
 * getItensTabelaNaoRegras takes its items from the TabelaDinamicaV100 singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaV100Regras  extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaV100Regras singleton;

	/**
	 * Retorna um singleton para
	 * {@link br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaV100Regras}.
	 * @return {@link br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaV100Regras}.
	 * @throws ExcecaoLeituraTabelaExterna caso ocorra alguma exceção ao ler a tabela.
	 * @throws ExcecaoAcessoPersistencia caso ocorra alguma exceção ao persistir a tabela.
	 */
	public static synchronized TabelaDinamicaV100Regras getSingleton () throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia{
		// The lock is on the class, so racing first calls build a single instance; if the
		// constructor throws, the field stays null and a later call retries.
		if ( singleton==null ){
			singleton = new TabelaDinamicaV100Regras();
		}
		return singleton;
	}
	
    private TabelaDinamicaV100Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		parametrizar ( parametros );
		setDao(((PersistenciaPVA)PersistenciaPVA.getSingleton()).getFabricaDaoTabelas().getDaoDinamicaV100Regras());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(); the table code
		// comes from getEnumTabela().
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod()+"_"+ getAnoPacote(), getEnumTabela() .getCod()); 
		if (tabela != null){
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela)); 
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// References taken before this call keep the emptied object; if the new constructor
		// throws, the field still holds that emptied object.
		singleton=new TabelaDinamicaV100Regras();
		
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_V100_REGRAS;
	}

	/**
	 * @return the itensTabelaNaoRegras
	 */
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// This call may trigger the first load of TabelaDinamicaV100.
		return TabelaDinamicaV100.getSingleton().getListaItens();
	}			
}
