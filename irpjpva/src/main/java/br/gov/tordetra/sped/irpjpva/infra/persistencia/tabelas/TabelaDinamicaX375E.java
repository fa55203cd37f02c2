/*
 * Holds one dynamic external table in a lazily built shared instance that can be rebuilt. The
 * constructor runs inicializar, which sets parameters and the X375E DAO, then loads table data
 * only if SistemaTabelas knows the table. recarregar empties the current instance and then
 * replaces the static field, so references taken before a reload keep the emptied old instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Tabela X_375_E
 */
public class TabelaDinamicaX375E  extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaX375E singleton;

	/**
	 * Retorna um singleton para
	 * {@link br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaX375E}.
	 * @return {@link br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaX375E}.
	 * @throws ExcecaoLeituraTabelaExterna caso ocorra alguma exceção ao ler a tabela.
	 * @throws ExcecaoAcessoPersistencia caso ocorra alguma exceção ao persistir a tabela.
	 */
	public static synchronized TabelaDinamicaX375E getSingleton () throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia{
		// The method runs under the class lock, so two first callers build only one instance. If
		// the constructor throws, the field stays null and the next call tries again.
		if ( singleton==null ){
			singleton = new TabelaDinamicaX375E();
		}
		return singleton;
	}
	
    private TabelaDinamicaX375E() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		parametrizar ( parametros );
		setDao(((PersistenciaPVA)PersistenciaPVA.getSingleton()).getFabricaDaoTabelas().getDaoDinamicaX375E());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(), read after
		// parametrizar has run. A null result skips setting a target and filling, but the instance
		// is still created and kept.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod()+"_"+ getAnoPacote(), getEnumTabela() .getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela)); 
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton=new TabelaDinamicaX375E();
		
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_X375_E;
	}
}
